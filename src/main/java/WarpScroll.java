import java.applet.Applet;
import java.applet.AudioClip;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

//This class is a magic scroll that warps the hero to the world map
//if he is currently in a dungeon, or to the last visited dungeon
//level otherwise.  It is the only item that doesn't display a message
//when it is used.
public class WarpScroll extends Item implements Serializable{
	
	
	//The default constructor.
	public WarpScroll(int valueIn){

		//Call super's constructor.  This also sets the name and value of the item.
		super("warp scroll", valueIn);

		//Set this item's type to the one that corresponds to warp scrolls.
		type = 7;
	}
	
	
	
	//the scroll returns no message
	public void use(Hero hero, DQFrame frame){
		
		//get the current map
		int currentMap = frame.getMapPanel().getCurrentMap();
		
		
		//if the hero is in a dungeon, he is warped to the world map
		if(currentMap == DQFrame.MapPanel.DUNGEON)
		{
			//update the last visited dungeon level
			hero.setLastVisitedDungeonLevel(frame.getMapPanel().getDungeonLevel());
			
			//set up the world map
			frame.getMapPanel().setUpWorldMap(5, 14);
			
			//set the hero at the starting dungeon level
			frame.getMapPanel().setDungeonLevel(0);
			
			//set the hero's direction
			frame.getMapPanel().setHeroFacing(DQFrame.MapPanel.FRONT);
		}
		
		//if the hero is in the world map, he is warped to the last visited dungeon
		else
		{
			//set up the dungeon map
			frame.getMapPanel().setUpDungeonMap(hero.getLastVisitedDungeonLevel());
			
			//set the hero's direction
			frame.getMapPanel().setHeroFacing(DQFrame.MapPanel.FRONT);
			
			//music
			frame.getMusicClip().stop();
			AudioClip musicClip;
			try
			{
				// The path starts from the working directory, so the game must be launched from
				// the folder that holds audio_files.
				musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
				"audio_files/dungeon.mid"));
			}
			catch(IOException exception){musicClip = null;}
			// The new clip is stored in the frame before it loops, so a later map change can stop
			// it through getMusicClip.
			frame.setMusicClip(musicClip);
			frame.getMusicClip().loop();
		}
		
		//set the sound effect
		frame.getSoundEffectClip().stop();
		try
		{
			// The frame's current effect was stopped above so the warp sound does not overlap it.
			soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" +
			"audio_files/warp.wav"));
		}
		catch(IOException exception){soundEffectClip = null;}
		
		//Play the sound effect.
		soundEffectClip.play();
	}
}
