import java.io.Serializable;
import java.util.ArrayList;

//This class makes the items of the game by name.
public class ItemLookUpTable implements Serializable{

	//the weapons and armor with their descriptions, in the order of the weapon and
	//armor shop.  The hero's starting gear comes first (tier 0), then each tier from
	//copper and leather to mythril has thirteen roles: the fighter's weapon, shield,
	//head gear, body gear and accessory, the thief's weapon, head gear, body gear and
	//accessory, and the mage's weapon, head gear, body gear and accessory.
	private static final String[][] EQUIPMENT = {
		{"wooden sword", "A practice sword of carved oak."},
		{"wooden shield", "A round shield of planks."},
		{"bandana", "A cloth tied around the head."},
		{"cloth shirt", "A plain shirt of homespun cloth."},

		{"copper sword", "A blade of soft copper."},
		{"leather shield", "Hide stretched over a frame."},
		{"leather hat", "A hat of boiled leather."},
		{"leather armor", "A coat of hardened leather."},
		{"copper bracers", "Copper bands for the forearms."},
		{"copper dagger", "A short copper blade."},
		{"leather cap", "A snug cap for quiet work."},
		{"leather tunic", "A light tunic that moves with you."},
		{"leather boots", "Soft boots for quick feet."},
		{"walking stick", "A stick that steadies the mind."},
		{"fur hood", "A warm hood of rabbit fur."},
		{"fur robe", "A robe lined with fur."},
		{"magic ring", "A plain ring that holds a little magic."},

		{"bronze sword", "A sturdy blade of bronze."},
		{"bronze shield", "A heavy shield of bronze."},
		{"bronze helmet", "A bronze helmet with a nose guard."},
		{"bronze armor", "Scales of bronze on leather."},
		{"bronze bracers", "Bronze bands for the forearms."},
		{"bronze knife", "A keen knife of bronze."},
		{"bandit bandana", "A bandit's red bandana."},
		{"bandit tunic", "A dark tunic favored by bandits."},
		{"bandit shoes", "Worn shoes made for running."},
		{"novice staff", "A novice's staff of ash."},
		{"novice hood", "The hood of a novice mage."},
		{"novice robe", "The robe of a novice mage."},
		{"novice ring", "A ring given to novice mages."},

		{"iron sword", "A well-forged iron blade."},
		{"iron shield", "An iron shield with a boss."},
		{"iron helmet", "A full iron helmet."},
		{"iron armor", "A suit of iron mail."},
		{"iron gauntlets", "Iron gloves for the fighter."},
		{"iron dagger", "A balanced iron dagger."},
		{"robber mask", "A mask that hides the face."},
		{"robber tunic", "A tunic with many pockets."},
		{"robber boots", "Boots with soft soles."},
		{"apprentice staff", "An apprentice's staff of yew."},
		{"apprentice hood", "The hood of an apprentice mage."},
		{"apprentice robe", "The robe of an apprentice mage."},
		{"apprentice ring", "A ring set with a small gem."},

		{"steel sword", "A sharp blade of tempered steel."},
		{"steel shield", "A tall shield of steel."},
		{"steel helmet", "A visored steel helmet."},
		{"steel armor", "Plates of polished steel."},
		{"steel gauntlets", "Steel gloves with riveted joints."},
		{"steel dagger", "A steel dagger that never dulls."},
		{"burglar mask", "A burglar's black mask."},
		{"burglar tunic", "A tunic as dark as night."},
		{"burglar shoes", "Shoes that make no sound."},
		{"journeyman staff", "A staff carved with runes."},
		{"journeyman hat", "The wide hat of a traveling mage."},
		{"journeyman robe", "A robe stitched with runes."},
		{"journeyman ring", "A ring that hums with power."},

		{"silver sword", "A gleaming silver blade."},
		{"silver shield", "A shield of blessed silver."},
		{"silver helmet", "A silver helmet with wings."},
		{"silver armor", "Armor of silver plate."},
		{"silver bracers", "Silver bands etched with vines."},
		{"thief dagger", "The dagger of a master thief."},
		{"thief cap", "The cap of a master thief."},
		{"thief tunic", "The tunic of a master thief."},
		{"thief boots", "The boots of a master thief."},
		{"master staff", "A staff topped with a crystal."},
		{"master hat", "The pointed hat of a master mage."},
		{"master robe", "The robe of a master mage."},
		{"master ring", "A ring with a glowing stone."},

		{"platinum sword", "A blade of gleaming platinum."},
		{"platinum shield", "A shield of platinum."},
		{"platinum helmet", "A crested platinum helmet."},
		{"platinum armor", "Armor of platinum plate."},
		{"platinum bracers", "Platinum bands that never tarnish."},
		{"hunting bow", "A long bow that seldom misses."},
		{"hunting cap", "A cap with a feather."},
		{"hunting vest", "A vest for stalking prey."},
		{"hunting boots", "Boots for the long chase."},
		{"hermit staff", "The gnarled staff of a hermit."},
		{"hermit hood", "The ragged hood of a hermit."},
		{"hermit robe", "The ragged robe of a hermit."},
		{"hermit ring", "A hermit's ring of old bone."},

		{"mythril sword", "A blade of light, hard mythril."},
		{"mythril shield", "A shield of mythril."},
		{"mythril helmet", "A helmet of mythril."},
		{"mythril armor", "Armor of mythril links."},
		{"mythril gauntlets", "Gloves of mythril."},
		{"katana", "A curved blade of folded steel."},
		{"ninja mask", "The mask of a ninja."},
		{"ninja gi", "The dark garb of a ninja."},
		{"ninja soles", "Soft soles for silent steps."},
		{"wizard staff", "The staff of a great wizard."},
		{"wizard hat", "The starry hat of a wizard."},
		{"wizard robe", "The starry robe of a wizard."},
		{"wizard ring", "A wizard's ring of deep power."}
	};

	//for each role: the item type (equipment slot), the stat it raises,
	//how much it raises it per tier, and its price per tier
	private static final int[] ROLE_TYPE = {0, 1, 2, 3, 4, 0, 2, 3, 4, 0, 2, 3, 4};
	private static final int[] ROLE_STAT = {GameCharacter.ATK, GameCharacter.DEF, GameCharacter.DEF,
		GameCharacter.DEF, GameCharacter.DEF, GameCharacter.ACC, GameCharacter.EVA, GameCharacter.EVA,
		GameCharacter.SPD, GameCharacter.WIS, GameCharacter.MDEF, GameCharacter.MDEF, GameCharacter.MAX_MP};
	private static final int[] ROLE_BONUS = {2, 1, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 5};
	private static final int[] ROLE_PRICE = {10, 8, 6, 10, 6, 10, 6, 10, 6, 10, 6, 10, 6};

	//how many times the base price each tier costs
	private static final int[] TIER_PRICE = {1, 4, 10, 25, 60, 150, 350, 800};

	//the names of the nine stats, for the descriptions
	private static final String[] STAT_NAME = {"MAX HP", "MAX MP", "ATK", "ACC", "DEF", "EVA", "WIS", "MDEF", "SPD"};

	//the healing items, with their price, HP restored and MP restored
	private static final String[] HEALING = {"herb", "potion", "strong herb", "strong potion", "special herb", "special potion"};
	private static final int[][] HEALING_VALUES = {{5, 20, 0}, {8, 0, 10}, {60, 100, 0}, {90, 0, 50}, {400, 500, 0}, {600, 0, 250}};

	//the price of a magic scroll of each spell rank (minor, mid, major)
	private static final int[] SCROLL_PRICE = {30, 300, 2000};



	//Return a new item of the given name, the empty inventory slot for "",
	//or null if there is no such item.
	public Item getItem(String name){

		//the empty slot, also used for empty equipment slots
		if(name.equals(""))
			return new Equipment("", 0);

		//weapons and armor
		for(int i = 0; i < EQUIPMENT.length; i++){
			if(name.equals(EQUIPMENT[i][0])){
				int tier = i < 4 ? 0 : (i - 4) / 13 + 1;
				int role = i < 4 ? i : (i - 4) % 13;
				int price = ROLE_PRICE[role] * TIER_PRICE[tier];

				Equipment equipment;
				if(ROLE_TYPE[role] == 0)
					equipment = new Weapon(name, price);
				else if(ROLE_TYPE[role] == 1)
					equipment = new Shield(name, price);
				else if(ROLE_TYPE[role] == 2)
					equipment = new HeadGear(name, price);
				else if(ROLE_TYPE[role] == 3)
					equipment = new BodyGear(name, price);
				else
					equipment = new Accessory(name, price);

				equipment.statBonus[ROLE_STAT[role]] = ROLE_BONUS[role] * (tier + 1);
				equipment.description = EQUIPMENT[i][1] + " " + STAT_NAME[ROLE_STAT[role]] + " +" + ROLE_BONUS[role] * (tier + 1);
				return equipment;
			}
		}

		//healing items
		for(int i = 0; i < HEALING.length; i++){
			if(name.equals(HEALING[i])){
				Item item = new HealingItem(name, HEALING_VALUES[i][0], HEALING_VALUES[i][1], HEALING_VALUES[i][2]);
				if(HEALING_VALUES[i][1] != 0)
					item.description = "A " + name + ". Restores " + HEALING_VALUES[i][1] + " HP.";
				else
					item.description = "A " + name + ". Restores " + HEALING_VALUES[i][2] + " MP.";
				return item;
			}
		}

		//the warp scroll
		if(name.equals("warp scroll")){
			Item item = new WarpScroll(20);
			item.description = "Warps out of a dungeon, or back to the last floor warped from.";
			return item;
		}

		//magic scrolls, named after the spells they teach
		for(int r = 0; r < SpellLookUpTable.RANK.length; r++){
			if(name.startsWith(SpellLookUpTable.RANK[r] + " ")){
				MagicScroll scroll = new MagicScroll(name, SCROLL_PRICE[r]);
				if(scroll.getSpell() != null){
					scroll.description = "A scroll. Read it to learn the spell " + name + ".";
					return scroll;
				}
			}
		}

		return null;
	}



	//Return a random item fit for a dungeon level: one whose price lies between
	//a tenth of and the whole price of a sword of that level's tier.
	public Item getRandomItem(int level){

		int highest = ROLE_PRICE[0] * TIER_PRICE[Math.min(7, level / 7 + 1)];

		//every item of the game
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < EQUIPMENT.length; i++)
			names.add(EQUIPMENT[i][0]);
		for(int i = 0; i < HEALING.length; i++)
			names.add(HEALING[i]);
		names.add("warp scroll");
		for(int r = 0; r < SpellLookUpTable.RANK.length; r++)
			for(int k = 0; k < SpellLookUpTable.KIND.length; k++)
				names.add(SpellLookUpTable.RANK[r] + " " + SpellLookUpTable.KIND[k]);

		//the items within that price range
		ArrayList<Item> fit = new ArrayList<Item>();
		for(int i = 0; i < names.size(); i++){
			Item item = getItem(names.get(i));
			if(item.getValue() >= highest / 10 && item.getValue() <= highest)
				fit.add(item);
		}

		return fit.get((int)(Math.random() * fit.size()));
	}
}
