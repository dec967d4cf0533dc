import java.applet.AudioClip;
import java.io.Serializable;

//This class represents an item that the hero can carry in his inventory.
public class Item implements Serializable{

	//the item's name
	String name;

	//the item's value in gold, its price in the shops
	int value;

	//the item's type: 0 weapon, 1 shield, 2 head gear, 3 body gear,
	//4 accessory, 5 healing item, 6 magic scroll, 7 warp scroll
	int type;

	//the number of copies of this item held in one inventory slot
	int quantity;

	//a short description of the item, set by the item table
	String description;

	//the sound effect played when the item is used.  Sounds are not saved.
	transient AudioClip soundEffectClip;



	//The default constructor.
	public Item(String nameIn, int valueIn){

		//Set the item's name and value.
		name = nameIn;
		value = valueIn;

		//A new item comes alone and without a description.
		quantity = 1;
		description = "";
	}



	//Getters and setters.
	public String getName(){
		return name;
	}
	public int getValue(){
		return value;
	}
	public int getType(){
		return type;
	}
	public int getQuantity(){
		return quantity;
	}
	public void setQuantity(int quantityIn){
		quantity = quantityIn;
	}
	public String getDescription(){
		return description;
	}
}
