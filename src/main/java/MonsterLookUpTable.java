//This class makes the monsters of the dungeon.
public class MonsterLookUpTable{

	//the monsters, one for each level from 1 to 50: each one's name
	//followed by the names of the spells it can cast
	private static final String[][] MONSTERS = {
		{"slime"},
		{"giant rat"},
		{"bat"},
		{"goblin"},
		{"imp", "minor blast"},
		{"wolf"},
		{"skeleton"},
		{"orc"},
		{"giant spider", "minor paralysis"},
		{"zombie"},
		{"ghoul"},
		{"harpy", "minor agility"},
		{"goblin shaman", "minor heal", "minor blast"},
		{"ogre"},
		{"wraith", "minor weakness"},
		{"lizard man"},
		{"dark elf", "minor blast", "minor blind"},
		{"werewolf"},
		{"gargoyle", "minor shield"},
		{"troll", "minor heal"},
		{"minotaur", "mid strength"},
		{"banshee", "mid stupidity"},
		{"cyclops"},
		{"golem"},
		{"evil priest", "mid heal", "mid blast"},
		{"basilisk", "mid paralysis"},
		{"wyvern"},
		{"vampire", "mid heal", "mid weakness"},
		{"manticore"},
		{"ice giant", "mid blast"},
		{"fire giant", "mid blast", "mid strength"},
		{"hydra", "mid heal"},
		{"lich", "mid blast", "mid opening", "mid stupidity"},
		{"chimera", "mid blast"},
		{"death knight", "mid exposure", "mid strength"},
		{"sea serpent"},
		{"griffin", "mid accelerate"},
		{"demon", "major blast"},
		{"beholder", "major blind", "mid blast"},
		{"iron golem", "major shield"},
		{"archmage", "major blast", "major barrier", "major heal"},
		{"behemoth"},
		{"shadow dragon", "major blast"},
		{"arch demon", "major blast", "major weakness"},
		{"titan", "major strength"},
		{"kraken", "major paralysis"},
		{"phoenix", "major heal", "major blast"},
		{"red dragon", "major blast", "major accelerate"},
		{"demon lord", "major blast", "major exposure", "major brakes"},
		{"ancient dragon", "major blast", "major heal", "major shield"}
	};



	//Return a new monster at full HP and MP, picked at random among the
	//monsters of the dungeon level and of the two levels before it.
	public Monster getRandomMonster(int dungeonLevel){

		int lowest = Math.max(1, dungeonLevel - 2);
		int level = lowest + (int)(Math.random() * (dungeonLevel - lowest + 1));

		//the monster's spells
		String[] row = MONSTERS[level - 1];
		SpellLookUpTable spellTable = new SpellLookUpTable();
		Spell[] spells = new Spell[row.length - 1];
		for(int i = 1; i < row.length; i++)
			spells[i - 1] = spellTable.getSpell(row[i]);

		Monster monster = new Monster(row[0], row[0].replace(' ', '_') + ".gif", spells);

		//Its stats, gold and EXP grow with its level.
		monster.setLVL(level);
		monster.setStat(8 * level, GameCharacter.MAX_HP);
		monster.setStat(4 * level, GameCharacter.MAX_MP);
		monster.setStat(4 * level, GameCharacter.ATK);
		monster.setStat(level, GameCharacter.ACC);
		monster.setStat(level / 2, GameCharacter.DEF);
		monster.setStat(level, GameCharacter.EVA);
		monster.setStat(level + 1, GameCharacter.WIS);
		monster.setStat(level / 2, GameCharacter.MDEF);
		monster.setStat(level, GameCharacter.SPD);
		monster.setHP(monster.getStat(GameCharacter.MAX_HP));
		monster.setMP(monster.getStat(GameCharacter.MAX_MP));
		monster.setGold(3 * level + level * level / 4);
		monster.setEXP(2 + level * level / 5);

		return monster;
	}
}
