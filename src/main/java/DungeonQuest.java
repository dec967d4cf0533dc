/*
*	Start of the program.
*/

public class DungeonQuest
{
	public static void main (String[] args)
	{
		DQFrame frame = new DQFrame();

		frame.show();
	}
}
