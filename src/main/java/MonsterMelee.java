import java.applet.Applet;
import java.io.IOException;
import java.net.URL;

//This class represents an attack that a monster performs
//on a hero.
public class MonsterMelee extends Spell{

	//The default constructor.
	public MonsterMelee(){

		//Call super's constructor.  This also sets the name and MP cost of the spell.
		super("melee attack", 0);

		//Set the type to the one that represents melee attacks.
		type = 4;
	}



	//A monster makes a melee attack on the hero.  Return a string
	//representing the attack.
	public String attack(Monster monster, Hero hero){

		//Get an integer from 0 to 99.
		int range = (int)(Math.random()*100);

		//If this is greater or equal to 50 minus the monster's accuracy
		//stat plus the hero's evasion stat, the attack works, else it doesn't.
		if(range >= (50 - (monster.getStat(GameCharacter.ACC) - hero.getStat(GameCharacter.EVA)))){

			//The damage done is the monster's attack stat minus the hero's
			//defense stat.
			int damageDone = monster.getStat(GameCharacter.ATK) - hero.getStat(GameCharacter.DEF);

			//If this damage is 0 or less, set it to 1.
			if(damageDone <= 0)
				damageDone = 1;

			//Have to compensate for whether the hero is dealt more damage than
			//the HP he has left.
			if(hero.getHP() < damageDone)
				damageDone = hero.getHP();

			//Damage the hero.
			hero.setHP(hero.getHP() - damageDone);

			//Set the sound effect.
			try
			{
				soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
				"audio_files/enemy_hit.wav"));
			}
			catch(IOException exception){soundEffectClip = null;}

			//Start the sound effect.
			soundEffectClip.play();

			//Return a description of the attack.
			return "The " + monster.getName() + " hits " + hero.getName() + " for " + damageDone + " HP.";
		}

		//If the attack missed, this happens.
		else{

			//Set the sound effect.
			try
			{
				soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
				"audio_files/dodge.wav"));
			}
			catch(IOException exception){soundEffectClip = null;}

			//Start the sound effect.
			soundEffectClip.play();

			//Return a description of the attack.
			return "The " + monster.getName() + " takes a swing at " + hero.getName() + ", but he evades its attack.";
		}
	}
}
