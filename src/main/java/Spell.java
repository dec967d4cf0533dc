import java.applet.AudioClip;
import java.io.Serializable;

//This class represents a spell that a hero or a monster can cast.
public class Spell implements Serializable{

	//the spell's name
	String name;

	//the MP it costs to cast the spell
	int MPcost;

	//the spell's type: 0 healing, 1 offensive, 2 buffing, 3 debuffing,
	//4 monster melee
	int type;

	//a short description of the spell, set by the spell table
	String description;

	//the sound effect played when the spell is cast.  Sounds are not saved.
	transient AudioClip soundEffectClip;



	//The default constructor.
	public Spell(String nameIn, int costIn){

		//Set the spell's name and MP cost.
		name = nameIn;
		MPcost = costIn;

		description = "";
	}



	//Getters.
	public String getName(){
		return name;
	}
	public int getMPcost(){
		return MPcost;
	}
	public int getType(){
		return type;
	}
	public String getDescription(){
		return description;
	}
}
