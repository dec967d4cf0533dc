/*
 * Drives the hero to a treasure chest on the first floor and checks taking it, refusing it with a
 * full inventory, and the stairs between floors. chest() finds the chest tile. openChest() uses
 * GameDriver.route to reach a passable side of it, faces the chest and presses Enter. Each test
 * then answers the prompt and inspects the tile and the inventory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import org.junit.Test;

//Job 6: the dungeon's chests and stairs.
public class DungeonTest extends GameDriver
{
	//the first treasure chest of the floor
	MazeTile chest() throws Exception
	{
		// Scans column by column, so the chest nearest the left edge wins; null when the floor has
		// none.
		for (int c = 0; c < map().getWidth(); c++)
			for (int r = 0; r < map().getHeight(); r++)
				if (((MazeTile) map().getTile(c, r)).isTreasureChest())
					return (MazeTile) map().getTile(c, r);
		return null;
	}

	//Walk next to the chest, face it and press Enter.
	JDialog openChest(MazeTile chest, String button) throws Exception
	{
		// Each row is a neighbour's offset from the chest and the key that faces the chest from
		// that neighbour.
		int[][] sides = {{-1, 0, RIGHT}, {1, 0, LEFT}, {0, -1, DOWN}, {0, 1, UP}};
		for (int[] side : sides)
		{
			java.util.List<Integer> keys = route(map(), map().getHeroColumn(), map().getHeroRow(), chest.getColumn() + side[0], chest.getRow() + side[1]);
			// route gives null for an unreachable cell, and the passable check rules out walls
			// beside the chest.
			if (keys != null && map().getTile(chest.getColumn() + side[0], chest.getRow() + side[1]).isPassable())
			{
				walk(keys);
				press(side[2]);
				press(ENTER);
				return dialogWith(button);
			}
		}
		throw new AssertionError("no way to the chest");
	}

	@Test
	public void aChestsItemIsTakenAndTheStairsLeadDownAndUp() throws Exception
	{
		newGame("Delver");
		enterDungeon();
		Map firstFloor = map();
		MazeTile chest = chest();
		Item item = ((DungeonMap) firstFloor).getChest(chest.getColumn(), chest.getRow()).getContents();
		int slot = hero().hasInInventory(item.getName());
		// The count held before opening, 0 when the hero has none.
		int quantity = slot == -1 ? 0 : hero().getItem(slot).getQuantity();

		JDialog prompt = openChest(chest, "Take it");
		click(prompt, "Take it");
		waitClosed(prompt);
		slot = hero().hasInInventory(item.getName());
		assertEquals(quantity + 1, hero().getItem(slot).getQuantity());
		// A taken chest turns into floor that can be walked on.
		assertFalse(chest.isTreasureChest());
		assertTrue(chest.isPassable());

		//down the stairs to a new floor, arriving on its stairs up
		for (int c = 0; c < map().getWidth(); c++)
			for (int r = 0; r < map().getHeight(); r++)
				if (((MazeTile) map().getTile(c, r)).isExit())
					walk(route(map(), map().getHeroColumn(), map().getHeroRow(), c, r));
		// The hero now stands on the stairs down; Enter takes them to level 2, arriving on its
		// stairs up.
		press(ENTER);
		assertEquals(2, frame.getMapPanel().getDungeonLevel());
		assertNotSame(firstFloor, map());
		assertTrue(((MazeTile) map().getTile(map().getHeroColumn(), map().getHeroRow())).isEntrance());

		//and back up, arriving on the stairs down of a new first floor
		press(ENTER);
		// Climbing builds a fresh first floor rather than returning to the old one.
		assertEquals(1, frame.getMapPanel().getDungeonLevel());
		assertNotSame(firstFloor, map());
		assertTrue(((MazeTile) map().getTile(map().getHeroColumn(), map().getHeroRow())).isExit());
	}

	@Test
	public void withAFullInventoryYesKeepsTheChestAndNoDestroysIt() throws Exception
	{
		newGame("Hoarder");
		enterDungeon();
		MazeTile chest = chest();
		Item item = ((DungeonMap) map()).getChest(chest.getColumn(), chest.getRow()).getContents();
		// Distinct items for the ten slots; a name matching the chest's item is skipped so no slot
		// can stack with it.
		String[] others = {"katana", "ninja gi", "ninja soles", "wizard hat", "wizard robe", "wizard ring", "mythril helmet", "mythril armor", "mythril shield", "hunting bow"};
		ItemLookUpTable table = new ItemLookUpTable();
		int next = 0;
		for (int i = 0; i < 10; i++)
		{
			if (others[next].equals(item.getName()))
				next++;
			hero().setItem(table.getItem(others[next++]), i);
		}

		JDialog prompt = openChest(chest, "Yes");
		click(prompt, "Yes");
		waitClosed(prompt);
		// Yes leaves the chest closed on its tile.
		assertTrue(chest.isTreasureChest());

		prompt = openChest(chest, "No");
		click(prompt, "No");
		waitClosed(prompt);
		assertFalse(chest.isTreasureChest());
		assertTrue(chest.isPassable());
		// No destroys the chest, so its item never reaches the inventory.
		assertEquals(-1, hero().hasInInventory(item.getName()));
	}
}
