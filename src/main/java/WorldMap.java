//This class represents the world map, with the stairs down into the town
//at (5,15) and the dungeon's entrance at (15,4).
public class WorldMap extends Map {
	
	//the world's tiles, a row a line: '#' can't be passed
	private static final String[] LAYOUT = {
		"#####################",
		"#####################",
		"#####################",
		"#####################",
		"###############.#####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####............####",
		"#####.###############",
		"#####################",
		"#####################",
		"#####################",
		"#####################"
	};
	
	
	//Constructor.
	public WorldMap(int heroColumnIn, int heroRowIn)
	{
		layOut("world_map.gif", LAYOUT, heroColumnIn, heroRowIn);
	}
}
