import java.applet.Applet;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

/*
*	Debuffing spells. Decreases a stat of the target.
*/

public class DebuffingSpell extends Spell implements Serializable
{
	private double WISmultiplier;	//Number to multiply by the WIS stat of the caster to obtain stat decrease.
	private int stat;

	public DebuffingSpell (String nameIn, int costIn, double multiplierIn, int statIn)
	{
		super (nameIn, costIn);

		// Type 3 marks debuffing spells; BuffingSpell uses 2.
		type = 3;

		WISmultiplier = multiplierIn;
		stat = statIn;
	}

	public String cast (Hero caster, Monster target)
	{
		// WIS 30 with multiplier 0.5 gives 15. Against MDEF 6 the stat drops by 9; against MDEF 15
		// or more it drops by 0.
		int statDecrease = (int)(caster.getStat (GameCharacter.WIS) * WISmultiplier) - target.getStat (GameCharacter.MDEF);	//Stat decrease is reduced by the target's MDEF stat.
		// Without this floor a high MDEF would turn the debuff into a buff.
		if (statDecrease < 0) statDecrease = 0;

		// Nothing here keeps the target's stat from going below zero.
		target.setStat (target.getStat (stat) - statDecrease, stat);

		caster.setMP (caster.getMP() - MPcost);		//Caster loses MP.

		try
		{
			soundEffectClip = Applet.newAudioClip (new URL ("file:" + System.getProperty ("user.dir") + "/" + "audio_files/spell.wav"));
		}
		catch (IOException exception)
		{
			soundEffectClip = null;
		}

		soundEffectClip.play();

		//Determine which stat is affected.
		String statName = "";
		// A stat index outside these seven constants leaves statName empty.
		if (stat == GameCharacter.ATK) statName = "ATK";
		else if (stat == GameCharacter.ACC) statName = "ACC";
		else if (stat == GameCharacter.DEF) statName = "DEF";
		else if (stat == GameCharacter.EVA) statName = "EVA";
		else if (stat == GameCharacter.WIS) statName = "WIS";
		else if (stat == GameCharacter.MDEF) statName = "MDEF";
		else if (stat == GameCharacter.SPD) statName = "SPD";

		return caster.getName() + " casts " + name + ". The " + target.getName() + "'s " + statName + " decreases by " + statDecrease + ".";
	}

	public String cast (Monster caster, Hero target)
	{
		int statDecrease = (int)(caster.getStat (GameCharacter.WIS) * WISmultiplier) - target.getStat (GameCharacter.MDEF);	//Stat decrease is reduced by the target's MDEF stat.
		if (statDecrease < 0) statDecrease = 0;

		target.setStat (target.getStat (stat) - statDecrease, stat);

		// As with buffs, MP is deducted without checking that the caster can pay MPcost.
		caster.setMP (caster.getMP() - MPcost);		//Caster loses MP.

		try
		{
			soundEffectClip = Applet.newAudioClip (new URL ("file:" + System.getProperty ("user.dir") + "/" + "audio_files/spell.wav"));
		}
		catch (IOException exception)
		{
			soundEffectClip = null;
		}

		soundEffectClip.play();

		//Determine which stat is affected.
		String statName = "";
		if (stat == GameCharacter.ATK) statName = "ATK";
		else if (stat == GameCharacter.ACC) statName = "ACC";
		else if (stat == GameCharacter.DEF) statName = "DEF";
		else if (stat == GameCharacter.EVA) statName = "EVA";
		else if (stat == GameCharacter.WIS) statName = "WIS";
		else if (stat == GameCharacter.MDEF) statName = "MDEF";
		else if (stat == GameCharacter.SPD) statName = "SPD";

		return "The " + caster.getName() + " casts " + name + ". " + target.getName() + "'s " + statName + " decreases by " + statDecrease + ".";
	}
	
	/**
	 * Returns the index of the affected stat, not its value.
	 */
	public int getStat()
	{
		return stat;
	}
}
