import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

//This class is used to build maps in the game.
public class Map {
	
	//the map's component tiles
	Tile[][] tile;
	
	//An image of the map
	Image image;
	
	//the map's dimensions
	int width;
	int height;
	
	//the hero's location on the map, updated
	//as he takes steps
	int heroColumn;
	int heroRow;
	
	
	//Getters and setters.
	public Image getImage()
	{
		return image;
	}
	public Tile getTile(int column, int row)
	{
		return tile[column][row];
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
	public int getHeroColumn()
	{
		return heroColumn;
	}
	public int getHeroRow()
	{
		return heroRow;
	}
	
	//Move the hero one space right.
	public void moveHeroRight()
	{
		// Nothing here checks bounds or passability, so callers must check the target tile first.
		heroColumn++;
	}
	
	//Move the hero one space left.
	public void moveHeroLeft()
	{
		heroColumn--;
	}
	
	//Move the hero one space down.
	public void moveHeroDown()
	{
		heroRow++;
	}
	
	//Move the hero one space up.
	public void moveHeroUp()
	{
		heroRow--;
	}
	
	
	//Load the map's picture from image_files, size the map to it, and lay out
	//its tiles from the rows of a layout, where '#' marks a tile that can't
	//be passed.  The hero starts at the given tile.
	void layOut(String imageFileName, String[] layout, int heroColumnIn, int heroRowIn)
	{
		try
		{
			image = ImageIO.read(new File("image_files/" + imageFileName));
		}
		catch(IOException exception)
		{
			throw new UncheckedIOException("Can't read the map's picture " + imageFileName, exception);
		}
		
		// Integer division counts whole tiles only, so a partial tile at the right or bottom edge
		// of the picture gets no Tile.
		width = image.getWidth(null) / Tile.TILE_SIZE;
		height = image.getHeight(null) / Tile.TILE_SIZE;
		tile = new Tile[width][height];
		
		for(int i = 0; i < width; i++)
			for(int j = 0; j < height; j++)
			{
				tile[i][j] = new Tile();
				// layout[j] is row j and its character i is column i, so the layout needs at least
				// height rows, each at least width characters long.
				tile[i][j].setPassable(layout[j].charAt(i) != '#');
			}
		
		heroColumn = heroColumnIn;
		heroRow = heroRowIn;
	}
	
	
	//Draw parts of the map.
	public void drawMap(Graphics g, int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY)
	{
		// The chosen part of the picture is scaled to fill a fixed 320 by 288 area at the top-left
		// corner.
		g.drawImage(image, 0, 0, 320, 288,  
				upperLeftX, upperLeftY, lowerRightX, lowerRightY, null);
	}
	
	
}
