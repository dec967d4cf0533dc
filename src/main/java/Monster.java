import java.util.ArrayList;

//This class represents a monster that the hero battles in a dungeon.
public class Monster extends GameCharacter{

	//the name of the monster's picture in image_files
	private String imageFileName;

	//the spells the monster can cast
	private Spell[] spells;



	//The default constructor.  The monster table sets the monster's stats.
	public Monster(String nameIn, String imageFileNameIn, Spell[] spellsIn){

		name = nameIn;
		imageFileName = imageFileNameIn;
		spells = spellsIn;
	}



	//the monster's picture
	public String getImageFileName(){
		return imageFileName;
	}
	public void setImageFileName(String fileNameIn){
		imageFileName = fileNameIn;
	}

	//Choose what the monster does this turn: a melee attack or one
	//of its spells that it has enough MP to cast.
	public Spell chooseRandomAction(){

		ArrayList<Spell> actions = new ArrayList<Spell>();
		actions.add(new MonsterMelee());

		for(int i = 0; i < spells.length; i++){
			if(spells[i].getMPcost() <= MP)
				actions.add(spells[i]);
		}

		return actions.get((int)(Math.random() * actions.size()));
	}
}
