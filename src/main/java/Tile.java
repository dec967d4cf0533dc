//This class is used to build maps in the game.
public class Tile {
	
	//indicates whether the tile can be passed over
	//by the hero
	boolean passable;
	
	//The default width and height of each tile.
	public static final int TILE_SIZE = 32;
	
	
	
	//Constructor.
	public Tile()
	{
		//all tiles are initially passable, but this can
		//be changed manually for particular tiles
		passable = true;
	}
	
	//Setter and getter for this boolean.
	public void setPassable(boolean input)
	{
		passable = input;
	}
	public boolean isPassable()
	{
		return passable;
	}
	
		
}
