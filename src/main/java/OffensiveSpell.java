import java.applet.Applet;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

//This class represents a spell that can be used to damage an enemy.
public class OffensiveSpell extends Spell implements Serializable{

	//The multiplier applied to the caster's WIS to determine how much
	//damage this attack will do.
	private double WISmultiplier;



	//The default constructor.
	public OffensiveSpell(String nameIn, int costIn, double multiplierIn){

		//Call super's constructor.  This also sets the spell's name and MP cost.
		super(nameIn, costIn);

		//Set the spell's type to the one that corresponds to offensive spells.
		type = 1;

		//Set the WIS multiplier to the argument.
		WISmultiplier = multiplierIn;
	}



	//Cast the spell by a hero onto a monster.  Modify the sound effect, return
	//a description of what happens.
	public String cast(Hero caster, Monster target)
	{
		//Factor in the caster's WIS and the spell's WIS multiplier, as well
		//as the target's magic defense.
		int damageDone = (int)(caster.getStat(GameCharacter.WIS) * WISmultiplier) - target.getStat(GameCharacter.MDEF);

		//If the damage done is negative, damage done becomes 0.
		if(damageDone < 0)
			damageDone = 0;


		//Damage the target.
		target.setHP(target.getHP() - damageDone);

		//Offensive spells cost MP to cast.
		caster.setMP(caster.getMP() - MPcost);

		//Set the sound effect.
		try
		{
			soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
			"audio_files/boom.wav"));
		}
		catch(IOException exception){soundEffectClip = null;}

		//Play the sound effect.
		soundEffectClip.play();


		//Return the following String.
		return caster.getName() + " casts " + name + ". The " + target.getName() + " takes " + damageDone + " HP of damage.";
	}



	//Cast the spell by a monster onto a hero.  Modify the sound effect, return
	//a description of what happens.
	public String cast(Monster caster, Hero target)
	{
		//Factor in the caster's WIS and the spell's WIS multiplier, as well
		//as the target's magic defense.
		int damageDone = (int)(caster.getStat(GameCharacter.WIS) * WISmultiplier) - target.getStat(GameCharacter.MDEF);

		//If the damage done is negative, damage done becomes 0.
		if(damageDone < 0)
			damageDone = 0;

		//Factor in that the hero may have less HP than the spell
		//says it does.
		if(target.getHP() < damageDone)
			damageDone = target.getHP();


		//Damage the target.
		target.setHP(target.getHP() - damageDone);

		//Offensive spells cost MP to cast.
		caster.setMP(caster.getMP() - MPcost);

		//Set the sound effect.
		try
		{
			soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
			"audio_files/boom.wav"));
		}
		catch(IOException exception){soundEffectClip = null;}

		//Play the sound effect.
		soundEffectClip.play();


		//Return the following String.
		return "The " + caster.getName() + " casts " + name + ". " + target.getName() + " takes " + damageDone + " HP of damage.";
	}
}
