/*
 * Builds one dungeon floor as a random maze on a grid of MazeTile objects, and draws the visible
 * part of it. The grid's size comes from a background image chosen by level. The constructor lays
 * a grid of candidate rooms and walls inside fixed margins, and places treasure chests, an exit
 * and an entrance in distinct random rooms. It then grows the maze outward from the entrance in
 * randomized Prim style, working through a list of frontier walls. levelChange decides whether the
 * hero starts on the exit, the entrance, or keeps the position it had. drawMap reads the finished
 * grid, and getChest looks up the TreasureChest objects created with the chest tiles.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/*
*	The dungeon map, generated as a random maze.
*/

public class DungeonMap extends Map
{
	/**
	 * Overlay images that drawMap paints on top of the background; each is read once, in the
	 * constructor.
	 */
	private Image floorImage;
	private Image entranceImage;
	private Image exitImage;
	private Image chestImage;

	private ArrayList wallList;		//List of tiles to potentially become passable.
	private ArrayList roomList;		//List of tiles to potentially become rooms.
	/**
	 * Holds one TreasureChest per chest tile, in placement order; getChest searches it by
	 * position.
	 */
	private TreasureChest chest[];
	private int random;		//Used as an index to retrieve a randomly chosen element from a list. Used during map generation.

	public static final int TOP = 0;
	public static final int RIGHT = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 3;

	//Margins of rows and columns left outside the maze.
	public static final int TOP_BUFFER = 3;
	public static final int RIGHT_BUFFER = 3;
	public static final int BOTTOM_BUFFER = 3;
	/**
	 * LEFT_BUFFER is 4 rather than 3 so that the first maze column, 4, is even and therefore a
	 * wall, just as the first maze row, 3, is odd and a wall; rooms thus begin at column 5 and row
	 * 4, the values tested below as LEFT_BUFFER+1 and TOP_BUFFER+1.
	 */
	public static final int LEFT_BUFFER = 4;

	/**
	 * level picks the background size and the chest count; a negative levelChange puts the hero on
	 * the exit, a positive one on the entrance, and zero leaves heroColumn and heroRow untouched.
	 */
	public DungeonMap (int level, int levelChange)
	{
		//Load images.
		try
		{
			floorImage = ImageIO.read (new File ("image_files/cave_floor.gif"));
			entranceImage = ImageIO.read (new File ("image_files/stairs_up.gif"));
			exitImage = ImageIO.read (new File ("image_files/stairs_down.gif"));
			chestImage = ImageIO.read (new File ("image_files/chest.gif"));

			// Only levels 1 to 50 load a background here, and width and height below are read from
			// image, so image must be set by then.
			if (level >= 1 && level <= 10)
				image = ImageIO.read (new File ("image_files/dungeon_floor_10x10.gif"));
			else if (level > 10 && level <= 20)
				image = ImageIO.read (new File ("image_files/dungeon_floor_20x20.gif"));
			else if (level > 20 && level <= 30)
				image = ImageIO.read (new File ("image_files/dungeon_floor_30x30.gif"));
			else if (level > 30 && level <= 40)
				image = ImageIO.read (new File ("image_files/dungeon_floor_40x40.gif"));
			else if (level > 40 && level <= 50)
				image = ImageIO.read (new File ("image_files/dungeon_floor_50x50.gif"));
		}
		catch (IOException exception)
		{
			// A failed read is only printed, and construction carries on with whatever image
			// holds.
			System.out.println ("Caught exception: " + exception);
		}

		// Grid size in tiles is the image size divided by TILE_SIZE, rounded down by integer
		// division.
		width = image.getWidth (null) / Tile.TILE_SIZE;
		height = image.getHeight (null) / Tile.TILE_SIZE;
		// Every cell, margins included, gets its own MazeTile, so later casts and lookups by
		// column and row never meet null.
		tile = new MazeTile[width][height];
		wallList = new ArrayList();
		roomList = new ArrayList();

		//Initialize MazeTile values.
		for (int i=0; i<width; i++)
			for (int j=0; j<height; j++)
				tile[i][j] = new MazeTile (i, j);

		//Set initial passable and non-passable tiles.
		//A margin of rows and columns is left out of the maze.
		for (int i=LEFT_BUFFER; i<(width-RIGHT_BUFFER); i++)
			for (int j=TOP_BUFFER; j<(height-BOTTOM_BUFFER); j++)
				if (i%2 == 0)
					tile[i][j].setPassable (false);		//Even-numbered columns are walls.
				else if (j%2 == 1)
					tile[i][j].setPassable (false);		//Odd-numbered rows are walls.
				else
					roomList.add (tile[i][j]);	//Otherwise, this tile is a potential room.

		// One chest per started block of ten levels: level 10 gives 9/10+1 = 1, level 15 gives
		// 14/10+1 = 2, level 50 gives 49/10+1 = 5; the loop below runs exactly that many times.
		chest = new TreasureChest[(level-1)/10+1];

		//Place treasure chests in randomly chosen rooms.
		for (int i=0; i<=((level-1)/10); i++)
		{
			// roomList must not be empty here; with size n the index falls in 0 to n-1.
			random = (int)(Math.random() * roomList.size());

			// The chest gets the room's own column and row so that getChest can match it against
			// the grid later.
			chest[i] = new TreasureChest (level, ((MazeTile)roomList.get (random)).getColumn(), ((MazeTile)roomList.get (random)).getRow());

			//Make chosen room a treasure chest, set room to non-passable, and remove that room from the roomList so that it does not get chosen again.
			((MazeTile)tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()]).setTreasureChest (true);
			// Unlike the exit and entrance rooms, a chest room is made non-passable.
			tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()].setPassable (false);
			// Removing the chosen room keeps every later pick, for chests, exit and entrance, on a
			// different room.
			roomList.remove (random);
		}

		//Choose a random "room" to be the exit.
		random = (int)(Math.random() * roomList.size());

		((MazeTile)tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()]).setExit (true);

		//Hero starts at exit if he just came from floor below.
		if (levelChange < 0)
		{
			// Copied before the removal below, while random still indexes the exit room.
			heroColumn = ((MazeTile)roomList.get (random)).getColumn();
			heroRow = ((MazeTile)roomList.get (random)).getRow();
		}

		// Removed only after its position may have been copied to the hero, since the lines above
		// reuse the same index.
		roomList.remove (random);

		//Choose a random "room" to be the entrance.
		random = (int)(Math.random() * roomList.size());

		((MazeTile)tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()]).setVisited (true);	//Maze algorithm starts at entrance so must mark this tile as visited.
		((MazeTile)tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()]).setEntrance (true);

		//Hero starts at entrance if he just came from floor above.
		if (levelChange > 0)
		{
			// The entrance stays in roomList; no room is drawn from the list after this point.
			heroColumn = ((MazeTile)roomList.get (random)).getColumn();
			heroRow = ((MazeTile)roomList.get (random)).getRow();
		}

		//Add potential paths around the entrance.
		if (((MazeTile)roomList.get (random)).getRow() != (TOP_BUFFER+1))
			wallList.add (tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()-1]);
		// Each boundary check skips a wall beyond the outermost room row or column; with width 20,
		// width-RIGHT_BUFFER-2 is 15, the last odd room column, because column 16 is the closing
		// wall.
		if (((MazeTile)roomList.get (random)).getColumn() != (width-RIGHT_BUFFER-2))
			wallList.add (tile[((MazeTile)roomList.get (random)).getColumn()+1][((MazeTile)roomList.get (random)).getRow()]);
		if (((MazeTile)roomList.get (random)).getRow() != (height-BOTTOM_BUFFER-2))
			wallList.add (tile[((MazeTile)roomList.get (random)).getColumn()][((MazeTile)roomList.get (random)).getRow()+1]);
		if (((MazeTile)roomList.get (random)).getColumn() != (LEFT_BUFFER+1))
			wallList.add (tile[((MazeTile)roomList.get (random)).getColumn()-1][((MazeTile)roomList.get (random)).getRow()]);

		// Each pass takes a random frontier wall and opens it only if it joins a visited room to
		// an unvisited one. That room is then marked visited and its other walls are queued. Every
		// processed wall is dropped, so the loop ends once no frontier remains.
		while (!wallList.isEmpty()) //Create maze from entrance.
		{
			random = (int)(Math.random() * wallList.size());

			// Frontier walls touch rooms, which sit at odd column and even row, so an even column
			// means a wall between a left and a right room, and an odd column a wall between rooms
			// above and below.
			if (((MazeTile)wallList.get (random)).getColumn()%2 == 0)
			{
				// If both neighbours are already visited the wall stays closed, since opening it
				// would join two parts of the maze that are already connected.
				if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).hasBeenVisited() ||
					!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).hasBeenVisited())
				{
					if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).hasBeenVisited()) //Left
					{
						((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).setVisited (true);
						// Opening the wall tile links the two rooms. The new room's walls on the
						// three sides facing away from this wall are then queued, except those at
						// the maze edge or already flagged by isInWallList.
						tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()].setPassable (true);

						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).getRow() != (TOP_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()-1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()-1]); //Up
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).getRow() != (height-BOTTOM_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()+1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()+1]); //Down
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()]).getColumn() != (LEFT_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-2][((MazeTile)wallList.get (random)).getRow()]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()-2][((MazeTile)wallList.get (random)).getRow()]); //Left
					}
					else if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).hasBeenVisited())
					{
						((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).setVisited (true);
						// Mirror of the left case for the room to the right; its Left wall is not
						// queued because that is the wall just opened.
						tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()].setPassable (true);

						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).getRow() != (TOP_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()-1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()-1]); //Up
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).getColumn() != (width-RIGHT_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+2][((MazeTile)wallList.get (random)).getRow()]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()+2][((MazeTile)wallList.get (random)).getRow()]); //Right
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()]).getRow() != (height-BOTTOM_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()+1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()+1]); //Down
					}
				}
			}
			else
			{
				// A wall in an odd column lies in an odd row between two vertically stacked rooms.
				if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).hasBeenVisited() ||
					!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).hasBeenVisited())
				{
					if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).hasBeenVisited()) //Up
					{
						((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).setVisited (true);
						// The room above gets its Up, Right and Left walls queued; its Down wall
						// is the one just opened.
						tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()].setPassable (true);

						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).getRow() != (TOP_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-2]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-2]); //Up
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).getColumn() != (width-RIGHT_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()-1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()-1]); //Right
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()-1]).getColumn() != (LEFT_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()-1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()-1]); //Left
					}
					else if (!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).hasBeenVisited()) //Down
					{
						((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).setVisited (true);
						// Mirror of the Up case; the room below gets its Right, Down and Left
						// walls queued.
						tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()].setPassable (true);

						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).getColumn() != (width-RIGHT_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()+1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()+1][((MazeTile)wallList.get (random)).getRow()+1]); //Right
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).getRow() != (height-BOTTOM_BUFFER-2) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+2]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+2]); //Down
						if (((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()][((MazeTile)wallList.get (random)).getRow()+1]).getColumn() != (LEFT_BUFFER+1) &&
							!((MazeTile)tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()+1]).isInWallList())
							wallList.add(tile[((MazeTile)wallList.get (random)).getColumn()-1][((MazeTile)wallList.get (random)).getRow()+1]); //Left
					}
				}
			}

			// Removed by index only after every lookup above, since they all use the same random
			// index.
			wallList.remove (random);
		}
	}

	@Override
	public void drawMap(Graphics g, int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY)
	{
		// The superclass draws first, so the floor, stairs and chest images here are painted over
		// it.
		super.drawMap (g, upperLeftX, upperLeftY, lowerRightX, lowerRightY);
		// panelX and panelY are pixel positions inside the viewport, starting at its corner, while
		// i and j are grid indices.
		int panelX = 0;
		int panelY = 0;

		/*
		*	Determine which map tiles to draw based on viewport boundaries.
		*	upperLeftX, upperLeftY are the pixel coordinates of the top left corner of the viewport.
		*	lowerRightX, lowerRightY are the pixel coordinates of the bottom right corner of the viewport.
		*/
		for (int i=upperLeftX/Tile.TILE_SIZE; i<lowerRightX/Tile.TILE_SIZE; i++)
		{
			// Reset for each column so that every column starts drawing at the top of the
			// viewport.
			panelY = 0;
			// If upperLeftY covers three whole tiles, row 3 is drawn at panelY 0 and row 4 at
			// TILE_SIZE; the upper bound is exclusive, so a partly visible last row is not drawn.
			for (int j=upperLeftY/Tile.TILE_SIZE; j<lowerRightY/Tile.TILE_SIZE; j++)
			{
				// Floor is drawn only on passable tiles inside the margins, so walls and margin
				// cells show only what the superclass drew.
				if (tile[i][j].isPassable() && i >= LEFT_BUFFER && i < (width-RIGHT_BUFFER) && j >= TOP_BUFFER && j < (height-BOTTOM_BUFFER))
					g.drawImage (floorImage, panelX, panelY, null);

				// Markers are drawn after the floor so they appear on top of it; the casts rely on
				// every cell holding a MazeTile, as the constructor ensures.
				if (((MazeTile)tile[i][j]).isEntrance())
					g.drawImage (entranceImage, panelX, panelY, null);
				if (((MazeTile)tile[i][j]).isExit())
					g.drawImage (exitImage, panelX, panelY, null);
				// Chest tiles are non-passable, so the chest image is drawn with no floor beneath
				// it.
				if (((MazeTile)tile[i][j]).isTreasureChest())
					g.drawImage (chestImage, panelX, panelY, null);

				// Steps to the next row position in the viewport, matching the step of j.
				panelY += Tile.TILE_SIZE;
			}

			// Steps to the next column position in the viewport, matching the step of i.
			panelX += Tile.TILE_SIZE;
		}
	}

	/**
	 * Linear search over chest by column and row; returns null when no chest stands at that
	 * position, so callers must allow for null.
	 */
	public TreasureChest getChest (int column, int row)
	{
		for (int i=0; i<chest.length; i++)
			if (chest[i].getColumn() == column && chest[i].getRow() == row)
				return chest[i];

		return null;
	}
}
