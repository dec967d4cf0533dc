import java.applet.Applet;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

/*
*	Buffing spells. Increases a stat of the target.
*/

public class BuffingSpell extends Spell implements Serializable
{
	private double WISmultiplier;	//Number to multiply by the WIS stat of the caster to obtain stat increase.
	private int stat;

	public BuffingSpell (String nameIn, int costIn, double multiplierIn, int statIn)
	{
		super (nameIn, costIn);

		// Type 2 marks buffing spells; DebuffingSpell uses 3.
		type = 2;

		WISmultiplier = multiplierIn;
		stat = statIn;
	}

	public String cast (Hero caster, Hero target)
	{
		// The cast truncates toward zero, so WIS 25 with a multiplier of 0.3 gives 7.5 and a gain
		// of 7.
		int statIncrease = (int)(caster.getStat (GameCharacter.WIS) * WISmultiplier);	//Stat increase is a function of the caster's WIS stat.
		// A negative multiplier would lower the stat, so the gain is floored at 0 and a buff never
		// weakens the target.
		if (statIncrease < 0) statIncrease = 0;

		target.setStat (target.getStat (stat) + statIncrease, stat);

		// MP is taken without checking that the caster has MPcost left; callers must check first.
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
		// A stat index outside these seven constants leaves statName empty in the message.
		if (stat == GameCharacter.ATK) statName = "ATK";
		else if (stat == GameCharacter.ACC) statName = "ACC";
		else if (stat == GameCharacter.DEF) statName = "DEF";
		else if (stat == GameCharacter.EVA) statName = "EVA";
		else if (stat == GameCharacter.WIS) statName = "WIS";
		else if (stat == GameCharacter.MDEF) statName = "MDEF";
		else if (stat == GameCharacter.SPD) statName = "SPD";

		return caster.getName() + " casts " + name + ". His " + statName + " increases by " + statIncrease + ".";
	}

	public String cast (Monster caster, Monster target)
	{
		int statIncrease = (int)(caster.getStat (GameCharacter.WIS) * WISmultiplier);	//Stat increase is a function of the caster's WIS stat.
		if (statIncrease < 0) statIncrease = 0;

		target.setStat (target.getStat (stat) + statIncrease, stat);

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

		return "The " + caster.getName() + " casts " + name + ". Its " + statName + " increases by " + statIncrease + ".";
	}

	public int getStat()
	{
		return stat;
	}
}
