import java.io.Serializable;

//This class represents a weapon that the hero can equip,
//doing more damage when making a physical attack.
public class Weapon extends Equipment implements Serializable{

	//The default constructor.
	public Weapon(String nameIn, int valueIn){

		//Call super's constructor.  This also sets the item's name and value.
		super(nameIn, valueIn);

		//Set the item's type to the one that corresponds to weapons.
		type = 0;
	}
}
