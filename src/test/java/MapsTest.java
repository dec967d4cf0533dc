/*
 * Checks the maps and the moves between them: a walk from the world start into the town, back,
 * into the dungeon and out; room for the view around every passable world and town cell; entrances
 * and doors reachable by route; and the maze size of each dungeon level band. Only the first test
 * drives the window, and the others build maps directly and query their tiles.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

//Job 4 and the maps' special cells: the world, the town and the dungeon's entrance.
public class MapsTest extends GameDriver
{
	@Test
	public void theHeroWalksFromTheWorldToTheTownAndToTheDungeonAndBack() throws Exception
	{
		newGame("Walker");
		// At the start (5,14), LEFT only turns the hero, who stays on his cell.
		press(LEFT);
		at(5, 14);
		assertEquals(DQFrame.MapPanel.LEFT, facing());

		// DOWN steps onto (5,15), the town entrance, and puts the hero in town at (19,4); UP from
		// there reaches the exit on row 3 and brings him back to (5,14).
		press(DOWN);
		assertEquals(DQFrame.MapPanel.TOWN, frame.getMapPanel().getCurrentMap());
		at(19, 4);
		press(UP);
		assertEquals(DQFrame.MapPanel.WORLD, frame.getMapPanel().getCurrentMap());
		at(5, 14);

		enterDungeon();
		assertEquals(DQFrame.MapPanel.DUNGEON, frame.getMapPanel().getCurrentMap());
		assertEquals(1, frame.getMapPanel().getDungeonLevel());
		assertTrue(((MazeTile) map().getTile(map().getHeroColumn(), map().getHeroRow())).isEntrance());

		// Enter on the maze entrance leaves the dungeon and puts the hero at (15,5), next to the
		// world's dungeon entrance at (15,4).
		press(ENTER);
		assertEquals(DQFrame.MapPanel.WORLD, frame.getMapPanel().getCurrentMap());
		at(15, 5);
	}

	@Test
	public void everyWalkableCellKeepsItsViewInsideTheMap()
	{
		for (Map map : new Map[] {new WorldMap(5, 14), new TownMap(19, 4)})
			for (int c = 0; c < map.getWidth(); c++)
				for (int r = 0; r < map.getHeight(); r++)
					//(19,3) is the town's exit, left at once
					if (map.getTile(c, r).isPassable() && !(map instanceof TownMap && r == 3))
						assertTrue(c + "," + r, c >= 5 && c + 4 < map.getWidth() && r >= 4 && r + 4 < map.getHeight());
	}

	@Test
	public void theWorldsEntrancesAreJoinedToTheStart()
	{
		WorldMap world = new WorldMap(5, 14);
		// Start to town entrance, start to dungeon entrance, and from the dungeon's return cell
		// back to the start.
		assertNotNull(route(world, 5, 14, 5, 15));
		assertNotNull(route(world, 5, 14, 15, 4));
		assertNotNull(route(world, 15, 5, 5, 14));
	}

	@Test
	public void theTownsExitAndDoorsAreWhereTheMapPanelLooks()
	{
		TownMap town = new TownMap(19, 4);
		assertNotNull(route(town, 19, 4, 19, 3));
		// On row 3, only column 19, the exit, is passable.
		for (int c = 0; c < town.getWidth(); c++)
			assertEquals(c == 19, town.getTile(c, 3).isPassable());

		//each door: where the hero stands, and the building's tile that he faces
		int[][] doors = {{27, 8, 28, 8}, {13, 25, 14, 25}, {9, 10, 9, 9}, {28, 29, 29, 29}};
		for (int[] door : doors)
		{
			assertNotNull(route(town, 19, 4, door[0], door[1]));
			assertFalse(town.getTile(door[2], door[3]).isPassable());
		}
	}

	@Test
	public void eachDungeonBandHasItsOwnMazeSize()
	{
		// Pairs of {level, rooms}; levels 1 and 10 share 10 rooms, and level 11 with 20 rooms
		// gives a 48 by 47 maze.
		int[][] levelAndRooms = {{1, 10}, {10, 10}, {11, 20}, {25, 30}, {40, 40}, {50, 50}};
		for (int[] band : levelAndRooms)
		{
			DungeonMap dungeon = new DungeonMap(band[0], 1);
			assertEquals(2 * band[1] + 8, dungeon.getWidth());
			assertEquals(2 * band[1] + 7, dungeon.getHeight());
			assertTrue(((MazeTile) dungeon.getTile(dungeon.getHeroColumn(), dungeon.getHeroRow())).isEntrance());
		}
	}
}
