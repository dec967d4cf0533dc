import java.io.Serializable;

//This class represents an item that the hero can equip to raise his stats.
public class Equipment extends Item implements Serializable{

	//the bonuses given to each of the nine stats of GameCharacter
	int[] statBonus;



	//The default constructor.
	public Equipment(String nameIn, int valueIn){

		//Call super's constructor.  This also sets the item's name and value.
		super(nameIn, valueIn);

		//No bonuses until the item table sets them.
		statBonus = new int[9];
	}



	//the bonus this equipment gives to a stat
	public int getStatBonus(int stat){
		return statBonus[stat];
	}

	//Equip this item in the hero's equipment slot of its type, taking off
	//what was there first, and raise his stats by its bonuses.
	public void equip(Hero hero){

		//take off the old equipment, lowering his stats
		hero.removeEquipment(type);

		//put this one on
		hero.setEquipment(this, type);

		//add the stat bonuses
		for(int i = 0; i < 9; i++){
			hero.setStat(hero.getStat(i) + statBonus[i], i);
		}
	}
}
