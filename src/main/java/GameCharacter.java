import java.io.Serializable;

//This class represents a character in the game.
public class GameCharacter implements Serializable{

	//the character's name
	String name = "";

	//the character's level
	int LVL;

	//the character's experience
	int EXP;

	//the amount of gold the character is carrying
	int gold;

	//the character's hit points
	int HP;

	//the character's magic points
	int MP;

	//the character's basic stats
	int[] stat;



	//constants referring to the various basic stats
	public static final int MAX_HP = 0;
	public static final int MAX_MP = 1;
	public static final int ATK = 2;
	public static final int ACC = 3;
	public static final int DEF = 4;
	public static final int EVA = 5;
	public static final int WIS = 6;
	public static final int MDEF = 7;
	public static final int SPD = 8;



	//The default constructor.
	public GameCharacter(){

		LVL = 1;
		EXP = 0;
		gold = 0;
		HP = 0;
		MP = 0;

		stat = new int[9];

		//Set all stats to 0 initially.
		for(int i = 0; i < 9; i++){
			stat[i] = 0;
		}



	}

	//character's name
	public String getName(){
		return name;
	}
	public void setName(String nameIn){
		name = nameIn;
	}

	//character's level
	public int getLVL(){
		return LVL;
	}
	public void setLVL(int lvlIn){
		LVL = lvlIn;
	}

	//character's experience
	public int getEXP(){
		return EXP;
	}
	public void setEXP(int expIn){
		EXP = expIn;
	}

	//hit points
	public int getHP(){
		return HP;
	}
	public void setHP(int hpIn){
		HP = hpIn;

		//If the character's HP is a negative value, set it to 0.
		if(HP < 0)
			HP = 0;

		//If the character's HP exceeds his maximum HP stat, set it to this
		//stat.
		if(HP > stat[MAX_HP])
			HP = stat[MAX_HP];
	}

	//magic points
	public int getMP(){
		return MP;

	}
	public void setMP(int mpIn)
	{
		MP = mpIn;

		//If the character's MP is a negative value, set it to 0.
		if(MP < 0)
			MP = 0;

		//If the character's MP exceeds his maximum MP stat,
		//set it to this stat.
		if(MP > stat[MAX_MP])
			MP = stat[MAX_MP];
	}

	//basic stats
	public int getStat(int statIn){
		return stat[statIn];
	}
	public void setStat(int value, int statIn){
		stat[statIn] = value;

		//If you reduce MAX_HP and it's less than the character's current HP, set
		//his current HP to this new maximum value.
		if(statIn == MAX_HP)
		{
			if(HP > stat[statIn])
				HP = stat[statIn];
		}

		//If you reduce MAX_MP and it's less than the character's current MP, set
		//his current MP to this new maximum value.
		else if(statIn == MAX_MP)
		{
			if(MP > stat[statIn])
				MP = stat[statIn];
		}
	}

	//gold
	public int getGold(){
		return gold;
	}
	public void setGold(int goldIn){
		gold = goldIn;
	}


}
