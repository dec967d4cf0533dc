//This class represents a tile in the maze generation
//algorithm of the random dungeon levels.
public class MazeTile extends Tile{
	
	//indicates whether the tile has been thrown into the
	//wall list during the maze generation algorithm
	private boolean inWallList;
	
	//indicates whether the tile has been visited during the
	//maze generation algorithm
	private boolean visited;
	
	//whether this tile serves as the dungeon's entrance
	private boolean entrance;
	
	//whether this tile serves as the dungeon's exit
	private boolean exit;
	
	//whether this tile is a treasure chest that the hero can loot
	private boolean treasureChest;
	
	//the tile's column and row
	private int column, row;
	
	
	
	
	//constructor
	public MazeTile(int columnIn, int rowIn)
	{
		//set the below booleans to false by default
		inWallList = false;
		visited = false;
		entrance = false;
		exit = false;
		treasureChest = false;
		
		column = columnIn;
		row = rowIn;
	}
	
	
	//setters & getters
	public void setInWallList(boolean input)
	{
		inWallList = input;
	}
	public boolean isInWallList()
	{
		return inWallList;
	}
	
	public void setVisited(boolean input)
	{
		visited = input;
	}
	public boolean hasBeenVisited()
	{
		return visited;
	}
	
	public void setEntrance(boolean input)
	{
		entrance = input;
	}
	public boolean isEntrance()
	{
		return entrance;
	}
	
	public void setExit(boolean input)
	{
		exit = input;
	}
	public boolean isExit()
	{
		return exit;
	}
	
	public void setTreasureChest(boolean input)
	{
		treasureChest = input;
	}
	public boolean isTreasureChest()
	{
		return treasureChest;
	}
	
	public int getColumn()
	{
		return column;
	}
	public int getRow()
	{
		return row;
	}
}
