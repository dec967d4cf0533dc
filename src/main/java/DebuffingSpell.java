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

		type = 3;

		WISmultiplier = multiplierIn;
		stat = statIn;
	}

	public String cast (Hero caster, Monster target)
	{
		int statDecrease = (int)(caster.getStat (6) * WISmultiplier) - target.getStat (7);	//Stat decrease is reduced by the target's MDEF stat.
		if (statDecrease < 0) statDecrease = 0;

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
		if (stat == 2) statName = "ATK";
		else if (stat == 3) statName = "ACC";
		else if (stat == 4) statName = "DEF";
		else if (stat == 5) statName = "EVA";
		else if (stat == 6) statName = "WIS";
		else if (stat == 7) statName = "MDEF";
		else if (stat == 8) statName = "SPD";

		return caster.getName() + " casts " + name + ". The " + target.getName() + "'s " + statName + " decreases by " + statDecrease + ".";
	}

	public String cast (Monster caster, Hero target)
	{
		int statDecrease = (int)(caster.getStat (6) * WISmultiplier) - target.getStat (7);	//Stat decrease is reduced by the target's MDEF stat.
		if (statDecrease < 0) statDecrease = 0;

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
		if (stat == 2) statName = "ATK";
		else if (stat == 3) statName = "ACC";
		else if (stat == 4) statName = "DEF";
		else if (stat == 5) statName = "EVA";
		else if (stat == 6) statName = "WIS";
		else if (stat == 7) statName = "MDEF";
		else if (stat == 8) statName = "SPD";

		return "The " + caster.getName() + " casts " + name + ". " + target.getName() + "'s " + statName + " decreases by " + statDecrease + ".";
	}
	
	public int getStat()
	{
		return stat;
	}
}
