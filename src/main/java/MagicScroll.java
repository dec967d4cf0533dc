import java.io.Serializable;

//This class represents an item that imparts a spell upon use.
public class MagicScroll extends Item implements Serializable{

	//the spell that this scroll imparts upon use
	private Spell spell;


	//The default constructor.
	public MagicScroll(String nameIn, int valueIn){

		//Call super's constructor.  This also sets the item's name and value.
		super(nameIn, valueIn);

		//Set the item's type to the one that corresponds to magic scrolls.
		type = 6;

		//set the spell this scroll imparts upon use
		spell = new SpellLookUpTable().getSpell(nameIn);
	}




	//Use this item on the input hero.
	public String use(Hero hero){
		
		
		//check first if the hero already has a scroll's spell
		//in his spell list (a slot must be available, too)...
		if(hero.hasInSpellList(spell.getName()) || hero.firstEmptySlotInSpellList() == -1)
		{
			//If he already has the spell, or no slot is free,
			//don't use the scroll.  Return null in this case.
			return null;
		}
		
		//The hero can use the scroll.
		else
		{
			//Add the scroll's spell to the hero's spell list.
			hero.setSpell(spell,hero.firstEmptySlotInSpellList());
			
			
			//Return this message about what happens.
			return hero.getName() + " reads the scroll. He learns the spell " + spell.getName() + ".";
			
		}
		
	}




	//returns the spell
	public Spell getSpell()
	{
		return spell;
	}


}
