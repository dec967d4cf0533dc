import java.io.Serializable;

//This class represents a hero/player character.
public class Hero extends GameCharacter implements Serializable{

	//The last visited dungeon level,
	//used when the hero reads a warp scroll
	//to warp back to that level.
	private int lastVisitedDungeonLevel;

	//stat points accumulated when heroes level up
	private int SP;

	//the hero's inventory
	private Item[] inventory;

	//the hero's spell list  He can only cast spells currently in
	//his spell list, not his entire spell repertoire.
	private Spell[] spellList;

	//the hero's array of equipment
	private Equipment[] equipment;

	//a look up table for items
	private ItemLookUpTable itemTable;

	//a look up table for spells
	private SpellLookUpTable spellTable;



	//The default constructor.
	public Hero(){

		//Set his level to 1.
		LVL = 1;

		//Give him 0 EXP.
		EXP = 0;

		//Give him 3 SP.
		SP = 3;

		//Set his stats.  His remaining stats can be set
		//and modified during creation.

		//max HP
		stat[MAX_HP] = 10;

		//max MP
		stat[MAX_MP] = 5;

		//set current HP and MP
		HP = stat[MAX_HP];
		MP = stat[MAX_MP];

		//attack
		stat[ATK] = 1;

		//accuracy
		stat[ACC] = 1;

		//defense
		stat[DEF] = 1;

		//evasion
		stat[EVA] = 1;

		//wisdom
		stat[WIS] = 1;

		//magic defense
		stat[MDEF] = 1;

		//speed
		stat[SPD] = 1;

		//Give him 50 gold.
		gold = 50;

		//Set the last visited dungeon level to 1.
		lastVisitedDungeonLevel = 1;

		//Give him an inventory with 10 slots.
		inventory = new Item[10];

		//create and use the item table
		itemTable = new ItemLookUpTable();

		//starting items and equipment
		inventory[0] = itemTable.getItem("wooden sword");
		inventory[1] = itemTable.getItem("wooden shield");
		inventory[2] = itemTable.getItem("bandana");
		inventory[3] = itemTable.getItem("cloth shirt");
		inventory[4] = itemTable.getItem("herb");
		inventory[5] = itemTable.getItem("potion");
		inventory[6] = itemTable.getItem("warp scroll");
		inventory[7] = itemTable.getItem("");
		inventory[8] = itemTable.getItem("");
		inventory[9] = itemTable.getItem("");

		//Give him an equipment array with 5 slots.  The 0 slot is for weapons,
		//the 1 slot is for shields, the 2 slot is for headgear, the 3 slot
		//is for shirts, and the 4 slot is for armor.
		equipment = new Equipment[5];

		//He has no equipment initially.
		equipment[0] = (Equipment)itemTable.getItem("");
		equipment[1] = (Equipment)itemTable.getItem("");
		equipment[2] = (Equipment)itemTable.getItem("");
		equipment[3] = (Equipment)itemTable.getItem("");
		equipment[4] = (Equipment)itemTable.getItem("");

		//Give him a spell list with 10 empty slots.
		spellList = new Spell[10];

		//create and use the spell table
		spellTable = new SpellLookUpTable();



		//Set all of his spell slots to empty spells.
		spellList[0] = spellTable.getSpell("");
		spellList[1] = spellTable.getSpell("");
		spellList[2] = spellTable.getSpell("");
		spellList[3] = spellTable.getSpell("");
		spellList[4] = spellTable.getSpell("");
		spellList[5] = spellTable.getSpell("");
		spellList[6] = spellTable.getSpell("");
		spellList[7] = spellTable.getSpell("");
		spellList[8] = spellTable.getSpell("");
		spellList[9] = spellTable.getSpell("");

	}



	//The last dungeon level visited, used
	//when reading a warp scroll.
	public int getLastVisitedDungeonLevel(){
		return lastVisitedDungeonLevel;
	}
	public void setLastVisitedDungeonLevel(int levelIn){
		lastVisitedDungeonLevel = levelIn;
	}

	//stat points
	public int getSP(){
		return SP;
	}
	public void setSP(int spIn){
		SP = spIn;
	}

	//Add the input amount of gold to the hero's gold total.  Return
	//a message about this.
	public String addGold(int goldIn)
	{
		String message = " drops " + goldIn + " gold.\n";

		gold += goldIn;

		return message;
	}

	//Add the input amount of EXP to his already accumulated EXP
	//total.  Return a message about this.  Can also level him
	//up if he has accumulated enough EXP.
	public String addEXP(int EXPin)
	{
		String message = name + " gains " + EXPin + " EXP.\n";

		//Increase his EXP total.
		EXP += EXPin;

		//See if he needs to level up.  He can level up several times
		//at a gain of EXP.
		if(LVL == 1 && EXP >= 10)
			message += levelUp();
		if(LVL == 2 && EXP >= 25)
			message += levelUp();
		if(LVL == 3 && EXP >= 50)
			message += levelUp();
		if(LVL == 4 && EXP >= 75)
			message += levelUp();
		if(LVL == 5 && EXP >= 100)
			message += levelUp();
		if(LVL == 6 && EXP >= 150)
			message += levelUp();
		if(LVL == 7 && EXP >= 200)
			message += levelUp();
		if(LVL == 8 && EXP >= 250)
			message += levelUp();
		if(LVL == 9 && EXP >= 325)
			message += levelUp();
		if(LVL == 10 && EXP >= 400)
			message += levelUp();
		if(LVL == 11 && EXP >= 550)
			message += levelUp();
		if(LVL == 12 && EXP >= 750)
			message += levelUp();
		if(LVL == 13 && EXP >= 975)
			message += levelUp();
		if(LVL == 14 && EXP >= 1200)
			message += levelUp();
		if(LVL == 15 && EXP >= 1450)
			message += levelUp();
		if(LVL == 16 && EXP >= 1700)
			message += levelUp();
		if(LVL == 17 && EXP >= 2000)
			message += levelUp();
		if(LVL == 18 && EXP >= 2300)
			message += levelUp();
		if(LVL == 19 && EXP >= 2650)
			message += levelUp();
		if(LVL == 20 && EXP >= 3000)
			message += levelUp();
		if(LVL == 21 && EXP >= 3500)
			message += levelUp();
		if(LVL == 22 && EXP >= 4050)
			message += levelUp();
		if(LVL == 23 && EXP >= 4600)
			message += levelUp();
		if(LVL == 24 && EXP >= 5200)
			message += levelUp();
		if(LVL == 25 && EXP >= 5800)
			message += levelUp();
		if(LVL == 26 && EXP >= 6450)
			message += levelUp();
		if(LVL == 27 && EXP >= 7150)
			message += levelUp();
		if(LVL == 28 && EXP >= 7900)
			message += levelUp();
		if(LVL == 29 && EXP >= 8700)
			message += levelUp();
		if(LVL == 30 && EXP >= 9550)
			message += levelUp();
		if(LVL == 31 && EXP >= 10800)
			message += levelUp();
		if(LVL == 32 && EXP >= 12100)
			message += levelUp();
		if(LVL == 33 && EXP >= 13400)
			message += levelUp();
		if(LVL == 34 && EXP >= 14700)
			message += levelUp();
		if(LVL == 35 && EXP >= 16100)
			message += levelUp();
		if(LVL == 36 && EXP >= 17550)
			message += levelUp();
		if(LVL == 37 && EXP >= 19150)
			message += levelUp();
		if(LVL == 38 && EXP >= 20800)
			message += levelUp();
		if(LVL == 39 && EXP >= 22500)
			message += levelUp();
		if(LVL == 40 && EXP >= 24300)
			message += levelUp();
		if(LVL == 41 && EXP >= 26800)
			message += levelUp();
		if(LVL == 42 && EXP >= 29400)
			message += levelUp();
		if(LVL == 43 && EXP >= 32100)
			message += levelUp();
		if(LVL == 44 && EXP >= 35000)
			message += levelUp();
		if(LVL == 45 && EXP >= 38000)
			message += levelUp();
		if(LVL == 46 && EXP >= 41250)
			message += levelUp();
		if(LVL == 47 && EXP >= 44500)
			message += levelUp();
		if(LVL == 48 && EXP >= 48000)
			message += levelUp();
		if(LVL == 49 && EXP >= 52000)
			message += levelUp();

		return message;
	}

	//This method is used to bring the hero from his current
	//level to the next level.  Return a message about this.
	public String levelUp()
	{
		//Increase his level.
		LVL++;

		//Increase the stat points he accumulates by 10.
		SP += 10;

		//Return this message about this.
		return name + " attains LVL " + LVL + ", receives 10 SP.\n";
	}

	//get item in inventory slot
	public Item getItem(int slot){
		return inventory[slot];
	}

	//set item in inventory slot
	public void setItem(Item itemIn, int slot){
		inventory[slot] = itemIn;
	}

	//get spell in spell list slot
	public Spell getSpell(int slot){
		return spellList[slot];
	}

	//set spell in spell list slot
	public void setSpell(Spell spellIn, int slot){
		spellList[slot] = spellIn;
	}

	//get equipment in slot
	public Equipment getEquipment(int slot){
		return equipment[slot];
	}

	//set equipment in equipment slot
	public void setEquipment(Equipment itemIn, int slot)
	{
		equipment[slot] = itemIn;
	}

	//remove a piece of equipment, subtracting its stat
	//values from his total stats as well
	public void removeEquipment(int slot)
	{
		//subtract those stat values
		for(int i = 0; i < 9; i++){
			setStat(getStat(i) - getEquipment(slot).getStatBonus(i), i);
		}

		//empty out the equipment slot
		equipment[slot] = (Equipment)itemTable.getItem("");
	}

	//checks the inventory for the presence of an item.  Returns
	//the index of that item's slot in the inventory, or -1
	//if the item is not found.
	public int hasInInventory(String itemName)
	{
		for(int i = 0; i < inventory.length; i++){
			if(itemName.equals(inventory[i].getName()))
				return i;
		}

		return -1;
	}

	//checks the equipment for the presence of a piece of equipment.  Returns
	//true if it is indeed equipped.
	public boolean hasEquipped(String itemName){
		for(int i = 0; i < equipment.length; i++){
			if(itemName.equals(equipment[i].getName()))
				return true;
		}

		return false;
	}

	//find and return the index of the first slot in the inventory
	//that is empty.  Return -1 if the inventory has no free slots.
	public int firstEmptySlotInInventory()
	{
		for(int i = 0; i < inventory.length; i++){
			if(inventory[i].getName().equals(""))
				return i;
		}

		return -1;
	}

	//checks if all of the inventory is empty.
	public boolean inventoryIsEmpty()
	{
		String s = "";

		for(int i = 0; i < inventory.length; i++){
			s += inventory[i].getName();
		}

		if(s.equals(""))
			return true;
		return false;
	}

	//checks for the presence of an item that he can use to heal himself.
	//true if he has no such healing item.
	public boolean hasNoHealingItems()
	{
		for(int i = 0; i < inventory.length; i++){
			if(inventory[i].getType() == 5)
				return false;
		}

		return true;
	}

	//remove the spell from the spell list array.
	public void removeSpell(int slot)
	{
		spellList[slot] = spellTable.getSpell("");
	}

	//check if he has the inputted spell in his spell list array.
	public boolean hasInSpellList(String spellName){
		for(int i = 0; i < spellList.length; i++){
			if(spellName.equals(spellList[i].getName()))
				return true;
		}

		return false;
	}

	//find and return the index of the first slot in the spell list
	//that is empty.  Return -1 if the list has no free slots.
	public int firstEmptySlotInSpellList()
	{
		for(int i = 0; i < spellList.length; i++){
			if(spellList[i].getName().equals(""))
				return i;
		}

		return -1;
	}

	//check if his spell list is empty.
	public boolean spellListIsEmpty()
	{
		String s = "";

		for(int i = 0; i < spellList.length; i++){
			s += spellList[i].getName();
		}

		if(s.equals(""))
			return true;
		return false;
	}


}
