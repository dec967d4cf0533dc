//This class represents a treasure chest in a dungeon level.
public class TreasureChest{

	//the item inside the chest
	private Item contents;

	//the chest's column and row in the dungeon
	private int column, row;



	//constructor
	public TreasureChest(int level, int columnIn, int rowIn)
	{
		//fill the chest with an item fit for the dungeon level
		contents = new ItemLookUpTable().getRandomItem(level);

		column = columnIn;
		row = rowIn;
	}



	//getters
	public Item getContents()
	{
		return contents;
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
