/*
 * Saves a hero by confession at the church, then loads him through the title menu's file chooser
 * and checks that his name, gold, level, EXP, SP, equipment, items, spells, MP, map, place and
 * facing all come back; a second test cancels the chooser. The save file takes the hero's name,
 * Pilgrim.dq, and the @After step deletes it after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Test;

//Jobs 3 and 5: confession at the church saves the hero, Load Saved Game restores him.
public class SaveLoadTest extends GameDriver
{
	/**
	 * A relative path, so the file is looked for in the working directory.
	 */
	File save = new File("Pilgrim.dq");

	@After
	public void deleteSave()
	{
		save.delete();
	}

	//Open Load Saved Game from the title menu and wait for its file chooser.
	JFileChooser chooser() throws Exception
	{
		// Starts the game, opens the title menu and clicks Load Saved Game. The chooser opens in
		// its own dialog, so all windows are polled every 50 ms for up to 10 seconds, and the test
		// fails if none appears.
		startGame();
		press(ENTER);
		click(dialogWith("Load Saved Game"), "Load Saved Game");
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog)
					for (java.awt.Component component : components((JDialog) window))
						if (component instanceof JFileChooser)
							return (JFileChooser) component;
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	@Test
	public void aHeroSavedAtTheChurchLoadsBackWhole() throws Exception
	{
		newGame("Pilgrim");
		Hero hero = hero();
		hero.setGold(777);
		// 30 EXP brings the hero to level 3 with 23 SP, as the loaded values must show.
		hero.addEXP(30);
		hero.setItem(new ItemLookUpTable().getItem("katana"), 7);
		hero.getItem(4).setQuantity(3);
		((Equipment) hero.getItem(0)).equip(hero);
		hero.setSpell(new SpellLookUpTable().getSpell("minor heal"), 0);
		((HealingSpell) hero.getSpell(0)).cast(hero, hero);
		((WarpScroll) hero.getItem(6)).use(hero, frame);

		// Puts the hero at the church door (27,8) so that RIGHT faces the building at (28,8).
		onEdt(() -> frame.getMapPanel().setUpTownMap(27, 8));
		press(RIGHT);
		press(ENTER);
		JDialog church = dialogWith("\"Yes.\"");
		click(church, "\"Yes.\"");
		click(church, "\"Goodbye.\"");
		waitClosed(church);
		assertTrue(save.exists());
		closeWindows();

		JFileChooser chooser = chooser();
		// The filter accepts the .dq save and directories, so folders can be browsed, and rejects
		// other files.
		assertTrue(chooser.getFileFilter().accept(save));
		assertTrue(chooser.getFileFilter().accept(new File("src")));
		assertFalse(chooser.getFileFilter().accept(new File("pom.xml")));
		Window dialog = javax.swing.SwingUtilities.getWindowAncestor(chooser);
		onEdt(() -> {
			chooser.setSelectedFile(save.getAbsoluteFile());
			chooser.approveSelection();
		});
		waitClosed(dialog);
		// Gives the load that follows the chooser time to replace the hero before he is read.
		Thread.sleep(200);

		Hero loaded = hero();
		assertEquals("Pilgrim", loaded.getName());
		assertEquals(777, loaded.getGold());
		assertEquals(3, loaded.getLVL());
		assertEquals(30, loaded.getEXP());
		assertEquals(23, loaded.getSP());
		assertEquals(3, loaded.getStat(GameCharacter.ATK));
		assertEquals("wooden sword", loaded.getEquipment(0).getName());
		assertEquals("katana", loaded.getItem(7).getName());
		assertEquals(3, loaded.getItem(4).getQuantity());
		assertEquals("minor heal", loaded.getSpell(0).getName());
		assertEquals(2, loaded.getMP());
		assertEquals(DQFrame.MapPanel.TOWN, frame.getMapPanel().getCurrentMap());
		at(27, 8);
		assertEquals(DQFrame.MapPanel.RIGHT, facing());
	}

	@Test
	public void cancellingTheChooserLoadsNothing() throws Exception
	{
		JFileChooser chooser = chooser();
		Hero fresh = hero();
		Window dialog = javax.swing.SwingUtilities.getWindowAncestor(chooser);
		onEdt(chooser::cancelSelection);
		waitClosed(dialog);

		// Cancelling keeps the same hero and leaves the game on the title map.
		assertEquals(fresh, hero());
		assertEquals(DQFrame.MapPanel.TITLE, frame.getMapPanel().getCurrentMap());
	}
}
