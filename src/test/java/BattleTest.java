/*
 * Plays battles on the dungeon's first floor through the battle dialog's buttons and popup menus,
 * then checks the battle log and the hero's HP, MP, gold, EXP and stats. battle() starts a fight
 * from where enterDungeon leaves the hero. round() clicks an action and polls until the round
 * ends. menuItem() finds SPELLS and ITEMS entries in whatever window shows them. Each test edits
 * the hero's stats directly between steps to force the outcome it checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

//Job 7: battles on the first floor, where the monsters are of level 1.
public class BattleTest extends GameDriver
{
	//Step from the dungeon's first floor into a battle.
	JDialog battle() throws Exception
	{
		set(frame, "encounterCounter", 1);
		// encounterCounter is set to 1 first, and the step onto the first passable neighbour,
		// tried in this order, is expected to open the battle dialog.
		for (int key : new int[] {LEFT, RIGHT, UP, DOWN})
		{
			int c = map().getHeroColumn() + (key == RIGHT ? 1 : key == LEFT ? -1 : 0);
			int r = map().getHeroRow() + (key == DOWN ? 1 : key == UP ? -1 : 0);
			if (map().getTile(c, r).isPassable())
			{
				press(key);
				return dialogWith("ATTACK");
			}
		}
		throw new AssertionError("no step from the entrance");
	}

	//Click a button, then wait until the round is over.
	void round(JDialog battle, AbstractButton action) throws Exception
	{
		// onEdt posts the click without waiting, so a modal step can't block the test; the
		// half-second pause lets ATTACK turn disabled before polling, or the loop could end at
		// once.
		onEdt(action::doClick);
		Thread.sleep(500);
		long end = System.currentTimeMillis() + 10000;
		while (battle.isShowing() && !button(battle, "ATTACK").isEnabled() && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	AbstractButton menuItem(String text) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end)
		{
			// Menu items are AbstractButtons, so button() finds popup entries too; windows without
			// the text throw and are skipped until the 5 second limit.
			for (java.awt.Window window : java.awt.Window.getWindows())
				if (window.isShowing())
					try
					{
						return button(window, text);
					}
					catch (AssertionError notThisOne) { }
			Thread.sleep(50);
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void theHeroHealsWithASpellAndAnItemThenSlaysTheMonster() throws Exception
	{
		newGame("Fighter");
		enterDungeon();
		Hero hero = hero();
		//a healing spell that his MP pays for, and one that it doesn't
		hero.setSpell(new SpellLookUpTable().getSpell("minor heal"), 0);
		hero.setSpell(new SpellLookUpTable().getSpell("major blast"), 1);
		JDialog battle = battle();
		String log = find(battle, JTextArea.class).getText();
		// "An?" accepts both "A" and "An" before the monster's name.
		assertTrue(log, log.matches("An? [a-z ]+ approaches\\. This looks like a fair fight\\.\n"));

		// With DEF 1000 and only 2 HP, the test relies on the monster's turns not slaying the
		// hero.
		hero.setStat(1000, GameCharacter.DEF);
		hero.setHP(2);
		onEdt(button(battle, "SPELLS")::doClick);
		// major blast costs 20 MP, more than the hero holds, so its entry is disabled.
		assertFalse(menuItem("major blast").isEnabled());
		round(battle, menuItem("minor heal"));
		// The expected starting MP of 5, less the 3 MP of a minor spell.
		assertEquals(5 - 3, hero.getMP());
		assertTrue(find(battle, JTextArea.class).getText().contains("casts minor heal. He recovers 2 HP."));

		onEdt(button(battle, "ITEMS")::doClick);
		round(battle, menuItem("herb x1"));
		// -1 means no slot holds a herb, so the single herb was used up.
		assertEquals(-1, hero.hasInInventory("herb"));
		assertTrue(hero.getHP() >= 9);

		hero.setStat(1000, GameCharacter.ATK);
		hero.setStat(1000, GameCharacter.ACC);
		onEdt(button(battle, "ATTACK")::doClick);
		waitClosed(battle);
		assertTrue(find(battle, JTextArea.class).getText().contains(" is slain.\nThe "));
		// First floor monsters are level 1: 3*1 + 1*1/4 = 3 gold and 2 + 1*1/5 = 2 EXP, on top of
		// the 50 starting gold.
		assertEquals(50 + 3, hero.getGold());
		assertEquals(2, hero.getEXP());
		assertEquals("the stats a battle changes come back", 1, hero.getStat(GameCharacter.ATK));
	}

	@Test
	public void aSlainHeroEndsTheGameAndTheNextKeyReturnsToTheTitle() throws Exception
	{
		newGame("Victim");
		enterDungeon();
		JDialog battle = battle();
		hero().setHP(1);
		// EVA -1000 is meant to let the monster's attack land on the 1 HP hero.
		hero().setStat(-1000, GameCharacter.EVA);
		onEdt(button(battle, "ATTACK")::doClick);
		waitClosed(battle);
		assertEquals(0, hero().getHP());

		// Any key after the defeat leads back to the title, with the hero reset to an empty name.
		press(DOWN);
		assertEquals(DQFrame.MapPanel.TITLE, frame.getMapPanel().getCurrentMap());
		assertEquals("", hero().getName());
	}

	@Test
	public void aHeroFarAboveTheMonsterFlees() throws Exception
	{
		newGame("Runner");
		enterDungeon();
		JDialog battle = battle();
		hero().setLVL(100);
		onEdt(button(battle, "FLEE")::doClick);
		waitClosed(battle);
		assertTrue(find(battle, JTextArea.class).getText().contains("Runner flees from the "));
		// Fleeing leaves the gold at its starting 50.
		assertEquals(50, hero().getGold());
	}
}
