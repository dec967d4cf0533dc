import java.applet.Applet;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

//This class represents a spell that can be used to recover hit points.
public class HealingSpell extends Spell implements Serializable{

	//The multiplier applied to the caster's WIS to determine
	//the effectiveness of this heal.
	private double WISmultiplier;



	//The default constructor.
	public HealingSpell(String nameIn, int costIn, double multiplierIn){

		//Call super's constructor.  This also sets the spell's name and MP cost.
		super(nameIn, costIn);

		//Set the spell's type to the one that corresponds to healing.
		type = 0;

		//Set the WIS multiplier to the argument.
		WISmultiplier = multiplierIn;
	}



	//Cast the spell by a hero onto a hero.  Modify the sound effect, return
	//a description of what happens.
	public String cast(Hero caster, Hero target)
	{
		//Set this according to the caster's WIS and the spell's WIS multiplier.
		int HPrecovered = (int)(caster.getStat(GameCharacter.WIS) * WISmultiplier);

		//If HPrecovered is negative, set it to 0.
		if(HPrecovered < 0)
			HPrecovered = 0;


		//Have to factor in whether this healing will exceed the target's maximum HP--
		//no over-healing.
		if(target.getStat(GameCharacter.MAX_HP) - target.getHP() < HPrecovered)
			HPrecovered = target.getStat(GameCharacter.MAX_HP) - target.getHP();


		//Recover HP.
		target.setHP(target.getHP() + HPrecovered);

		//Health spells cost MP to cast.
		caster.setMP(caster.getMP() - MPcost);

		//Set the sound effect.
		try
		{
			soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
			"audio_files/spell.wav"));
		}
		catch(IOException exception){soundEffectClip = null;}

		//Play the sound effect.
		soundEffectClip.play();


		//Return the following String.
		return caster.getName() + " casts " + name + ". He recovers " + HPrecovered + " HP.";
	}



	//Cast the spell by a monster onto a monster.  Modify the sound effect, return
	//a description of what happens.
	public String cast(Monster caster, Monster target)
	{
		//Set this according to the caster's WIS and the spell's WIS multiplier.
		int HPrecovered = (int)(caster.getStat(GameCharacter.WIS) * WISmultiplier);

		//If HPrecovered is negative, set it to 0.
		if(HPrecovered < 0)
			HPrecovered = 0;


		//Have to factor in whether this healing will exceed the target's maximum HP--
		//no over-healing.
		if(target.getStat(GameCharacter.MAX_HP) - target.getHP() < HPrecovered)
			HPrecovered = target.getStat(GameCharacter.MAX_HP) - target.getHP();


		//Recover HP.
		target.setHP(target.getHP() + HPrecovered);

		//Health spells cost MP to cast.
		caster.setMP(caster.getMP() - MPcost);


		//Set the sound effect.
		try
		{
			soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
			"audio_files/spell.wav"));
		}
		catch(IOException exception){soundEffectClip = null;}

		//Play the sound effect.
		soundEffectClip.play();

		//Return the following String.
		return "The " + caster.getName() + " casts " + name + ". It recovers " + HPrecovered + " HP.";
	}
}
