/*
 * Starts the game, either through its main method or through the driver, and checks the title
 * screen, its menu, the case where the title picture is missing, and a new game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

//Jobs 1 and 2: the start, the title menu and a new game.
public class TitleTest extends GameDriver
{
	@Test
	public void mainOpensTheTitleScreenWhoseEnterOpensTheTitleMenu() throws Exception
	{
		// main runs on the Swing event thread, and the game's frame is then found among the
		// showing frames by its title.
		SwingUtilities.invokeAndWait(() -> DungeonQuest.main(new String[0]));
		for (Frame window : Frame.getFrames())
			if (window.isShowing() && "Dungeon Quest".equals(window.getTitle()))
				frame = (DQFrame) window;
		assertNotNull(frame);
		assertEquals(DQFrame.MapPanel.TITLE, frame.getMapPanel().getCurrentMap());

		press(ENTER);
		JDialog menu = dialogWith("Start New Game");
		button(menu, "Load Saved Game");
	}

	@Test
	public void withoutItsPictureTheTitleScreenStillOpensItsMenu() throws Exception
	{
		File picture = new File("image_files/title_screen.gif"), aside = new File("image_files/title_screen.gif.aside");
		// The assertion fails if the picture can't be renamed, so this test never passes without
		// first hiding it.
		assertTrue(picture.renameTo(aside));
		try
		{
			startGame();
		}
		finally
		{
			// The finally block puts the picture back even if startGame throws.
			aside.renameTo(picture);
		}
		assertEquals(DQFrame.MapPanel.TITLE, frame.getMapPanel().getCurrentMap());
		press(ENTER);
		dialogWith("Start New Game");
	}

	@Test
	public void newGameNamesTheHeroAndPutsHimOnTheWorldMap() throws Exception
	{
		newGame("Aldo");

		// Starting a new game leaves no dialog open and puts the named hero at the world start
		// (5,14).
		assertTrue(noDialogShowing());
		assertEquals("Aldo", hero().getName());
		assertEquals(DQFrame.MapPanel.WORLD, frame.getMapPanel().getCurrentMap());
		at(5, 14);
	}
}
