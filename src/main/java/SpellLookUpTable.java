import java.io.Serializable;

//This class makes the spells of the game by name.
public class SpellLookUpTable implements Serializable{

	//the kinds of spells, in the order of the item shop's scrolls.  A spell's
	//name is its rank followed by its kind, such as "minor heal".
	static final String[] KIND = {"heal", "blast", "strength", "weakness", "shield", "exposure",
		"sight", "blind", "agility", "paralysis", "barrier", "opening", "accelerate", "brakes", "stupidity"};

	//the type of each kind: 0 healing, 1 offensive, 2 buffing, 3 debuffing
	private static final int[] KIND_TYPE = {0, 1, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 3};

	//the stat that each buffing or debuffing kind changes
	private static final int[] KIND_STAT = {0, 0, GameCharacter.ATK, GameCharacter.ATK,
		GameCharacter.DEF, GameCharacter.DEF, GameCharacter.ACC, GameCharacter.ACC,
		GameCharacter.EVA, GameCharacter.EVA, GameCharacter.MDEF, GameCharacter.MDEF,
		GameCharacter.SPD, GameCharacter.SPD, GameCharacter.WIS};

	//what each kind does
	private static final String[] KIND_EFFECT = {"Recovers the caster's HP", "Damages the foe",
		"Raises the caster's ATK", "Lowers the foe's ATK", "Raises the caster's DEF", "Lowers the foe's DEF",
		"Raises the caster's ACC", "Lowers the foe's ACC", "Raises the caster's EVA", "Lowers the foe's EVA",
		"Raises the caster's MDEF", "Lowers the foe's MDEF", "Raises the caster's SPD", "Lowers the foe's SPD",
		"Lowers the foe's WIS"};

	//the ranks of each kind, with their MP costs and WIS multipliers
	static final String[] RANK = {"minor", "mid", "major"};
	private static final int[] RANK_COST = {3, 8, 20};
	private static final double[] RANK_MULTIPLIER = {2.0, 4.0, 8.0};



	//Return a new spell of the given name, the empty spell slot for "",
	//or null if there is no such spell.
	public Spell getSpell(String name){

		if(name.equals(""))
			return new Spell("", 0);

		for(int r = 0; r < RANK.length; r++){
			for(int k = 0; k < KIND.length; k++){
				if(name.equals(RANK[r] + " " + KIND[k])){
					Spell spell;
					if(KIND_TYPE[k] == 0)
						spell = new HealingSpell(name, RANK_COST[r], RANK_MULTIPLIER[r]);
					else if(KIND_TYPE[k] == 1)
						spell = new OffensiveSpell(name, RANK_COST[r], RANK_MULTIPLIER[r]);
					else if(KIND_TYPE[k] == 2)
						spell = new BuffingSpell(name, RANK_COST[r], RANK_MULTIPLIER[r], KIND_STAT[k]);
					else
						spell = new DebuffingSpell(name, RANK_COST[r], RANK_MULTIPLIER[r], KIND_STAT[k]);

					//Offensive and debuffing spells are weakened by the target's MDEF.
					spell.description = KIND_EFFECT[k] + " by " + RANK_MULTIPLIER[r] + " x WIS" +
						(KIND_TYPE[k] % 2 == 1 ? ", less its MDEF" : "") + ". Costs " + RANK_COST[r] + " MP.";
					return spell;
				}
			}
		}

		return null;
	}
}
