import java.io.Serializable;

//This class represents an item that can be used to recover hit or magic points.
public class HealingItem extends Item implements Serializable{
	
	//the number of HP recovered
	private int HPrestored;
	
	//the number of MP recovered
	private int MPrestored;
	
	
	
	//The default constructor.
	public HealingItem(String nameIn, int valueIn, int HPrestoredIn, int MPrestoredIn){
		
		//Call super's constructor.  This also sets the name and value of the item.
		super(nameIn, valueIn);
		
		//Set the type to the one that corresponds to healing items.
		type = 5;
		
		//Set the HP and MP recovered.
		HPrestored = HPrestoredIn;
		MPrestored = MPrestoredIn;
	}
	
	
	
	//Use this healing item on the target.  Return a description of the
	//effects.
	public String use(GameCharacter target){
		
		//HP recovered
		int actualHPrestored = HPrestored;
		
		//MP recovered
		int actualMPrestored = MPrestored;
		
		//Have to factor in whether this healing will increase HP or MP
		//to their maximums--no over-healing.
		if(target.getStat(GameCharacter.MAX_HP) - target.getHP() < HPrestored)
			actualHPrestored = target.getStat(GameCharacter.MAX_HP) - target.getHP();
		if(target.getStat(GameCharacter.MAX_MP) - target.getMP() < MPrestored)
			actualMPrestored = target.getStat(GameCharacter.MAX_MP) - target.getMP();
		
		
		//Increase the target's HP.
		target.setHP(target.getHP() + HPrestored);
		
		//Increase the target's MP.
		target.setMP(target.getMP() + MPrestored);
		
		
		//If the healing increases both HP and MP, return the following String.
		if(HPrestored != 0 && MPrestored != 0)
			return target.getName() + " uses " + name + ". He recovers " + actualHPrestored + " HP and " +
			actualMPrestored + " MP.";
		
		//If the healing just increases HP, return the following String.
		else if(HPrestored != 0)
			return target.getName() + " uses " + name + ". He recovers " + actualHPrestored + " HP.";
		
		//If the healing just increases MP, return the following String.
		else if(MPrestored != 0)
			return target.getName() + " uses " + name + ". He recovers " + actualMPrestored + " MP.";
		
		//This happens if an item recovers 0 in both HP and MP.
		else
			return null;
	}
}
