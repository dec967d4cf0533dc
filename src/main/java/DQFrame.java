/*
 * Runs the game window: a frame holds one map panel that draws the title screen or a tile map, and
 * that panel turns arrow, Enter and space key releases into movement, stair changes, chest
 * pickups, town services, menus and random battles. The frame's fields hold the state that every
 * inner class shares: the hero, the item and spell tables, the two audio clips, the dungeon floor,
 * the steps left before the next battle and the game-over flag. Modal dialogs for menus, shops,
 * chests and battles read and change that shared hero directly, then refresh their own fields. A
 * battle runs its turns as timed tasks on a java.util.Timer and ends by closing itself, after
 * which key handling on the map resumes.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;

/**
 * This class represents the game window.
 * 
 */
class DQFrame extends JFrame
{
  private Container contentPane;
  /**
   * The only panel in the frame. getMapPanel hands it out, and the inventory's warp-scroll branch
   * repaints it after a warp.
   */
  private MapPanel mapPanel;
  /**
   * The one hero that every dialog reads and changes. It is replaced by a fresh Hero on game over
   * and by the deserialized Hero when a save is loaded.
   */
  private Hero hero;
  /**
   * Looked up by an item's display name. The code empties an inventory slot by storing the entry
   * that getItem returns for an empty name.
   */
  private ItemLookUpTable itemTable;
  private SpellLookUpTable spellTable;
  /**
   * Background tune. Scene changes stop the old clip before loading the next one, so loops do not
   * pile up on top of each other.
   */
  private AudioClip musicClip;
  /**
   * Sound effect slot. A freshly loaded clip is stored here for each effect, so it always holds
   * whichever effect played last.
   */
  private AudioClip soundEffectClip;
  /**
   * Current dungeon floor, where 0 means outside. setUpDungeonMap adds +1 or -1 to it, and
   * BattleWindow uses it to pick the monster pool.
   */
  private int dungeonLevel;
  /**
   * Moves left before the next battle. It is set to a value in 10..24 on each floor change and
   * after each battle, and goes down only on successful dungeon steps. It is -1 at start and after
   * a reset, so the zero test in the key handler cannot fire before the hero first enters the
   * dungeon.
   */
  private int encounterCounter;
  /**
   * Set by CheckIfHeroSlain. While it is true, the next key release on the map resets the game
   * instead of handling the key.
   */
  private boolean gameOver;

  // Constants
  public static final int DEFAULT_WIDTH = 326;
  /**
   * Frame size in pixels. The menus, shops and battle window reuse both values so they cover the
   * game view exactly, and the small prompts reuse the width.
   */
  public static final int DEFAULT_HEIGHT = 320;

  /**
   * Constructs the DQFrame.
   */
  public DQFrame()
  {
    setTitle("Dungeon Quest");
    setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    // The size is fixed because the map view and the dialog panels place everything at absolute
    // pixel positions.
    setResizable(false);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    
    // A fresh hero and fresh lookup tables. The game-over branch of KeyHandler rebuilds the same
    // three objects to start over.
    hero = new Hero();
    itemTable = new ItemLookUpTable();
    spellTable = new SpellLookUpTable();
    
    // To avoid NullPointerException's
    try
    {
      // Audio is found through a file: URL built from the process working directory, so the game
      // must be started from the folder that holds audio_files. A malformed URL raises
      // MalformedURLException, which is an IOException, so the catch below covers it.
      musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/blank.wav"));
      soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/blank.wav"));
    }
    catch (IOException exception)
    {
      musicClip = null;
      soundEffectClip = null;
    }
    
    contentPane = getContentPane();
    // Building the MapPanel here also replaces musicClip with the title tune and starts it,
    // because the panel constructor writes the outer fields.
    mapPanel = new MapPanel();
    contentPane.add(mapPanel);
  }

  public MapPanel getMapPanel()
  {
    return mapPanel;
  }
  
  public AudioClip getMusicClip() 
  {
    return musicClip;
  }
  
  /**
   * Changes the background music.
   * @param clipIn the new audio clip to be played.
   */
  public void setMusicClip(AudioClip clipIn) 
  {
    musicClip = clipIn;
  }
  
  public AudioClip getSoundEffectClip() 
  {
    return soundEffectClip;
  }

  /**
   * This class represents the map panel.
   */
  public class MapPanel extends JPanel
  {
    /**
     * View rectangle in map pixels that is passed to drawMap. It spans 10 tiles across and 9 tiles
     * down, with the hero 5 columns from the left edge and 4 rows from the top. Each move shifts
     * both corners by one tile, so the hero stays at the fixed screen spot used in paintComponent.
     */
    private int upperLeftX;
    private int upperLeftY;
    private int lowerRightX;
    private int lowerRightY;
    /**
     * Map size in pixels, recomputed whenever a new map is set up.
     */
    private int mapWidth;
    private int mapHeight;
    /**
     * FRONT is the down-facing pose. The down arrow sets it, and the Enter chest check then looks
     * one row below the hero.
     */
    private int heroFacing = FRONT;
    /**
     * Starts on TITLE, so the first paint shows the title image and Enter opens the title menu.
     */
    private int currentMap = TITLE;
    /**
     * The current tile map. It stays null until one of the setUp methods runs; paintComponent
     * touches it only when currentMap is not TITLE.
     */
    private Map map;
    /**
     * Holds the title image on the title screen and map.getImage() afterwards. A null value makes
     * paintComponent draw nothing beyond the cleared background.
     */
    private Image mapImage;
    private Image heroImage;
    
    // Constants
    public static final int TITLE = 0;
    /**
     * Values stored in currentMap; the key handler and the setUp methods compare against these.
     */
    public static final int WORLD = 1;
    public static final int TOWN = 2;
    public static final int DUNGEON = 3;
    /**
     * Values stored in heroFacing. FRONT and BACK face down and up the rows; RIGHT and LEFT face
     * along the columns.
     */
    public static final int FRONT = 0;
    public static final int BACK = 1;
    public static final int RIGHT = 2;
    public static final int LEFT = 3;

    /**
     * Constructs the map panel.
     */
    public MapPanel()
    {
      // The panel constructor initializes game state that belongs to the frame, so it runs once
      // per program start. The game-over reset repeats these same assignments.
      dungeonLevel = 0;
      encounterCounter = -1;
      gameOver = false;
      
      // setFocusable lets the panel hold keyboard focus, which is how its KeyHandler receives the
      // key events.
      addKeyListener(new KeyHandler());
      setFocusable(true);
      
      try
      {
        musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/title.mid"));
        // The title tune is played once rather than looped. If the image cannot be read, mapImage
        // stays null and the panel stays blank.
        mapImage = ImageIO.read(new File("image_files/title_screen.gif"));
      }
      catch (IOException exception) 
      {
        mapImage = null;
      }
      
      musicClip.play();
    }

    /**
     * Paints the map panel.
     */
    public void paintComponent(Graphics paintbrush)
    {
      super.paintComponent(paintbrush);
      
      // To prevent NullPointerException's
      if (mapImage == null)
        return;
      
      if (currentMap == TITLE)
        paintbrush.drawImage(mapImage, 0, 0, null);
      else
      {
        // drawMap receives the view corners in map pixels. The hero sprite is then drawn on top at
        // the fixed pixel (160, 128), the spot of the hero's tile inside the view.
        map.drawMap(paintbrush, upperLeftX, upperLeftY, lowerRightX, lowerRightY);

        try
        {
          // The sprite file is reread from disk on every paint and chosen by the current facing.
          // If a read fails, heroImage keeps the sprite it held before.
          if (heroFacing == FRONT)
            heroImage = ImageIO.read(new File("image_files/hero1.gif"));
          if (heroFacing == BACK)
            heroImage = ImageIO.read(new File("image_files/hero3.gif"));
          if (heroFacing == RIGHT)
            heroImage = ImageIO.read(new File("image_files/hero6.gif"));
          if (heroFacing == LEFT)
            heroImage = ImageIO.read(new File("image_files/hero7.gif"));
        }
        catch (IOException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
        paintbrush.drawImage(heroImage, 160, 128, null);
      }
    }

    /**
     * Sets up the world map.
     * @param heroColumnIn the column the hero will be moved to.
     * @param heroRowIn the row the hero will be moved to.
     */
    public void setUpWorldMap(int heroColumnIn, int heroRowIn)
    {
      // Switches to the world map by building it with the hero on the given tile and deriving the
      // view corners from that tile. Example: a hero at column 15, row 5 gives columns 10..20 and
      // rows 1..10, each multiplied by TILE_SIZE.
      currentMap = WORLD;
      map = new WorldMap(heroColumnIn, heroRowIn);
      upperLeftX = (map.getHeroColumn() - 5) * Tile.TILE_SIZE;
      upperLeftY = (map.getHeroRow() - 4) * Tile.TILE_SIZE;
      lowerRightX = (map.getHeroColumn() + 5) * Tile.TILE_SIZE;
      lowerRightY = (map.getHeroRow() + 5) * Tile.TILE_SIZE;
      // A non-null map image keeps paintComponent from returning early on the next paint.
      mapImage = map.getImage();
      mapWidth = map.getWidth() * Tile.TILE_SIZE;
      mapHeight = map.getHeight() * Tile.TILE_SIZE;
      // The old tune is stopped before the reference is replaced, so the new loop does not overlap
      // it.
      musicClip.stop();
      try
      {
        musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/world.mid"));
      }
      catch (IOException exception)
      {
        musicClip = null;
      }
      musicClip.loop();
    }

    /**
     * Sets up the town map.
     * @param heroColumnIn the column the hero will be moved to.
     * @param heroRowIn the row the hero will be moved to.
     */
    public void setUpTownMap(int heroColumnIn, int heroRowIn)
    {
      // Same setup as the world map, but with a TownMap and the town tune. Callers pass the tile
      // next to an entrance, such as (19, 4) from the world stairs or (27, 8) after loading a
      // save.
      currentMap = TOWN;
      map = new TownMap(heroColumnIn, heroRowIn);
      upperLeftX = (map.getHeroColumn() - 5) * Tile.TILE_SIZE;
      upperLeftY = (map.getHeroRow() - 4) * Tile.TILE_SIZE;
      lowerRightX = (map.getHeroColumn() + 5) * Tile.TILE_SIZE;
      lowerRightY = (map.getHeroRow() + 5) * Tile.TILE_SIZE;
      mapImage = map.getImage();
      mapWidth = map.getWidth() * Tile.TILE_SIZE;
      mapHeight = map.getHeight() * Tile.TILE_SIZE;
      musicClip.stop();
      try
      {
        musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/town.mid"));
      }
      catch (IOException exception)
      {
        musicClip = null;
      }
      musicClip.loop();
    }

    /**
     * Sets up the dungeon.
     * @param levelChange the value to be added to the dungeon level.
     */
    public void setUpDungeonMap(int levelChange)
    {
      // The stairs sound plays first, on every floor change, including the step back outside.
      try
      {
        soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/stairs.wav"));
      }
      catch (IOException exception)
      {
        soundEffectClip = null;
      }
      soundEffectClip.play();
      
      currentMap = DUNGEON;
      // levelChange is +1 for going down and -1 for going up. Example: on floor 1 with -1 the
      // level becomes 0, so the else branch rebuilds the world map at column 15, row 5. That is
      // one row below the dungeon entrance tile (15, 4), which keeps the next key release from
      // re-entering at once.
      dungeonLevel += levelChange;
      if (dungeonLevel > 0)
      {
        // Math.random() lies in [0, 1), so this yields 10..24 moves. For example, 0.5 gives 17.5,
        // which is truncated to 17.
        encounterCounter = (int) (10 + Math.random() * 15);
        // The hero's start tile on the new floor comes from the map itself and is read back
        // through getHeroColumn and getHeroRow.
        map = new DungeonMap(dungeonLevel, levelChange);
        upperLeftX = (map.getHeroColumn() - 5) * Tile.TILE_SIZE;
        upperLeftY = (map.getHeroRow() - 4) * Tile.TILE_SIZE;
        lowerRightX = (map.getHeroColumn() + 5) * Tile.TILE_SIZE;
        lowerRightY = (map.getHeroRow() + 5) * Tile.TILE_SIZE;
        mapImage = map.getImage();
        mapWidth = map.getWidth() * Tile.TILE_SIZE;
        mapHeight = map.getHeight() * Tile.TILE_SIZE;
      }
      else
        setUpWorldMap(15, 5);
    }

    /**
     * Determines what is the current map.
     * @return the value associated with the current map.
     */
    public int getCurrentMap()
    {
      return currentMap;
    }

    /**
     * Determines what is the current dungeon level.
     * @return the value of the game's current dungeon level.
     */
    public int getDungeonLevel()
    {
      return dungeonLevel;
    }

    /**
     * Changes the current dungeon level.
     * @param levelIn the value to set the new dungeon level to.
     */
    public void setDungeonLevel(int levelIn)
    {
      // Sets the floor directly; setUpDungeonMap later adds its change on top of this value.
      dungeonLevel = levelIn;
    }

    /**
     * Changes the direction the hero is facing.
     * @param directionIn the value representing the new direction of the hero.
     */
    public void setHeroFacing(int directionIn)
    {
      // Expects FRONT, BACK, RIGHT or LEFT. Any other value leaves the last loaded sprite in
      // place.
      heroFacing = directionIn;
    }

    /**
     * Acting on key release rather than key press gives one step or one action per release.
     */
    private class KeyHandler extends KeyAdapter // Allows the game to respond to the user's actions
    {
      public void keyReleased(KeyEvent event)
      {
        int key = event.getKeyCode();

        if (gameOver) // Resets the game if the hero is slain
        {
          // Rebuilds the hero and tables and returns to the title screen, using the same values
          // the constructors set. The key that triggered the reset is otherwise ignored.
          hero = new Hero();
          itemTable = new ItemLookUpTable();
          spellTable = new SpellLookUpTable();
          heroFacing = FRONT;
          currentMap = TITLE;
          dungeonLevel = 0;
          encounterCounter = -1;
          gameOver = false;
          // The battle already stopped the music on defeat. Stopping again before replacing the
          // clip keeps this path valid whatever is playing.
          musicClip.stop();
          
          try
          {
            musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/title.mid"));
            mapImage = ImageIO.read(new File("image_files/title_screen.gif"));
          }
          catch (IOException exception)
          {
            mapImage = null;
          }
          
          musicClip.play();
        }

        else // Executes if hero is not dead
        {
          // If the left arrow key is pressed
          if (key == KeyEvent.VK_LEFT)
          {
            // If the hero is allowed to move there
            if (map.getTile(map.getHeroColumn() - 1, map.getHeroRow()).isPassable())
            {
              // The target tile's passability is checked before moving. The view shifts together
              // with the hero so that the sprite keeps its fixed screen spot.
              upperLeftX -= Tile.TILE_SIZE;
              lowerRightX -= Tile.TILE_SIZE;
              map.moveHeroLeft();
              
              // If the hero is in a dungeon, reduces the encounter counter by 1
              if (currentMap == DUNGEON)
                encounterCounter--;
            }
            // Else, keeps the hero where he is
            else 
            { 
              // A blocked move plays the bump sound instead. The facing still changes below, so
              // the hero turns toward the wall.
              soundEffectClip.stop();
              try
              {
                soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/bump.wav"));
              }
              catch (IOException exception)
              {
                soundEffectClip = null;
              }
              soundEffectClip.play();
            }
            // The facing is set whether or not the move succeeded. The Enter chest checks rely on
            // this to know which neighbouring tile to test.
            heroFacing = LEFT;
          }

          // If the right arrow key is pressed
          else if (key == KeyEvent.VK_RIGHT)
          {
            // If the hero is allowed to move there
            if (map.getTile(map.getHeroColumn() + 1, map.getHeroRow()).isPassable())
            {
              // Moving right shifts the view one tile along x, mirroring the left case.
              upperLeftX += Tile.TILE_SIZE;
              lowerRightX += Tile.TILE_SIZE;
              map.moveHeroRight();
              
              // If the hero is in a dungeon, reduces the encounter counter by 1
              if (currentMap == DUNGEON)
                encounterCounter--;
            }
            // Else, keeps the hero where he is
            else 
            { 
              soundEffectClip.stop();
              try
              {
                soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/bump.wav"));
              }
              catch (IOException exception)
              {
                soundEffectClip = null;
              }
              soundEffectClip.play();
            }
            heroFacing = RIGHT;
          }

          // If the up arrow key is pressed
          else if (key == KeyEvent.VK_UP)
          {
            // If the hero is allowed to move there
            if (map.getTile(map.getHeroColumn(), map.getHeroRow() - 1).isPassable())
            {
              // Up means row - 1. The view's y range shifts up with it, and the facing becomes
              // BACK.
              upperLeftY -= Tile.TILE_SIZE;
              lowerRightY -= Tile.TILE_SIZE;
              map.moveHeroUp();
              
              // If the hero is in a dungeon, reduces the encounter counter by 1
              if (currentMap == DUNGEON)
                encounterCounter--;
            }
            // Else, keeps the hero where he is
            else
            { 
              soundEffectClip.stop();
              try
              {
                soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/bump.wav"));
              }
              catch (IOException exception)
              {
                soundEffectClip = null;
              }
              soundEffectClip.play();
            }
            heroFacing = BACK;
          }

          // If the down arrow key is pressed
          else if (key == KeyEvent.VK_DOWN)
          {
            // If the hero is allowed to move there
            if (map.getTile(map.getHeroColumn(), map.getHeroRow() + 1).isPassable())
            {
              // Down means row + 1. This gives the FRONT facing, which the chest check uses to
              // look below the hero.
              upperLeftY += Tile.TILE_SIZE;
              lowerRightY += Tile.TILE_SIZE;
              map.moveHeroDown();
              
              // If the hero is in a dungeon, reduces the encounter counter by 1
              if (currentMap == DUNGEON)
                encounterCounter--;
            }
            // Else, keeps the hero where he is
            else
            { 
              soundEffectClip.stop();
              try
              {
                soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/bump.wav"));
              }
              catch (IOException exception)
              {
                soundEffectClip = null;
              }
              soundEffectClip.play();
            }
            heroFacing = FRONT;
          }

          // If the enter key is pressed
          else if (key == KeyEvent.VK_ENTER)
          { 
            // If currently viewing the title screen
            if (currentMap == TITLE)
              new TitleMenu(DQFrame.this).show();
            // If the hero is standing on the stairway exit, above the last floor
            else if (currentMap == DUNGEON && dungeonLevel < 50 && ((MazeTile) map.getTile(map.getHeroColumn(), map.getHeroRow())).isExit())
            {
              // The stair checks come before the chest checks, so standing on a stair tile takes
              // the stairs even when a chest is faced. Each condition tests currentMap == DUNGEON
              // first, so the MazeTile cast is never made on world or town tiles. The exit is
              // ignored on floor 50, which makes 50 the deepest floor. The counter set here is set
              // again inside setUpDungeonMap.
              encounterCounter = (int) (10 + Math.random() * 15);
              setUpDungeonMap(1);
            }
            // If the hero is standing on the stairway entrance
            else if (currentMap == DUNGEON && ((MazeTile) map.getTile(map.getHeroColumn(), map.getHeroRow())).isEntrance())
            {
              // Going up from floor 1 reaches level 0, and setUpDungeonMap then returns the hero
              // to the world map.
              encounterCounter = (int) (10 + Math.random() * 15);
              setUpDungeonMap(-1);
            }
            // If facing a treasure chest directly in front of him
            else if (currentMap == DUNGEON && heroFacing == FRONT)
            {
              // If the tile he is facing is a treasure chest
              if (((MazeTile) map.getTile(map.getHeroColumn(), map.getHeroRow() + 1)).isTreasureChest())
              {
                // Each chest branch tests the one neighbouring tile in the facing direction, and
                // exactly one facing branch matches. TreasureChestPrompt is modal, so show()
                // returns only after the player has chosen.
                try
                {
                  soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/treasure_chest.wav"));
                }
                catch (IOException exception)
                {
                  soundEffectClip = null;
                }
                soundEffectClip.play();
                // getChest is given the chest's tile, and the prompt later uses the same
                // coordinates to clear the chest.
                new TreasureChestPrompt(DQFrame.this, ((DungeonMap) map).getChest(map.getHeroColumn(), map.getHeroRow() + 1)).show();
              }
            }
            // If facing a treasure chest directly behind him
            else if (currentMap == DUNGEON && heroFacing == BACK)
            {
              // If the tile he is facing is a treasure chest
              if (((MazeTile) map.getTile(map.getHeroColumn(), map.getHeroRow() - 1)).isTreasureChest())
              {
                try
                {
                  soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/treasure_chest.wav"));
                }
                catch (IOException exception)
                {
                  soundEffectClip = null;
                }
                soundEffectClip.play();
                new TreasureChestPrompt(DQFrame.this, ((DungeonMap) map).getChest(map.getHeroColumn(), map.getHeroRow() - 1)).show();
              }
            }
            // If facing a treasure chest directly to his right
            else if (currentMap == DUNGEON && heroFacing == RIGHT)
            {
              // If the tile he is facing is a treasure chest
              if (((MazeTile) map.getTile(map.getHeroColumn() + 1, map.getHeroRow())).isTreasureChest())
              {
                try
                {
                  soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/treasure_chest.wav"));
                }
                catch (IOException exception)
                {
                  soundEffectClip = null;
                }
                soundEffectClip.play();
                new TreasureChestPrompt(DQFrame.this, ((DungeonMap) map).getChest(map.getHeroColumn() + 1, map.getHeroRow())).show();
              }
            }
            // If facing a treasure chest directly to his left
            else if (currentMap == DUNGEON && heroFacing == LEFT)
            {
              // If the tile he is facing is a treasure chest
              if (((MazeTile) map.getTile(map.getHeroColumn() - 1, map.getHeroRow())).isTreasureChest())
              {
                try
                {
                  soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/treasure_chest.wav"));
                }
                catch (IOException exception)
                {
                  soundEffectClip = null;
                }
                soundEffectClip.play();
                new TreasureChestPrompt(DQFrame.this, ((DungeonMap) map).getChest(map.getHeroColumn() - 1, map.getHeroRow())).show();
              }
            }
            // If standing in front of the church door
            else if (currentMap == TOWN && map.getHeroColumn() == 27 && map.getHeroRow() == 8 && heroFacing == RIGHT)
              new ChurchMenu(DQFrame.this).show();
            // If standing in front of the inn door
            else if (currentMap == TOWN && map.getHeroColumn() == 13 && map.getHeroRow() == 25 && heroFacing == RIGHT)
              new InnMenu(DQFrame.this).show();
            // If standing in front of the weapon and armor shop door
            else if (currentMap == TOWN && map.getHeroColumn() == 9 && map.getHeroRow() == 10 && heroFacing == BACK)
              new WeaponAndArmorShopMenu(DQFrame.this).show();
            // If standing in front of the item shop door
            else if (currentMap == TOWN && map.getHeroColumn() == 28 && map.getHeroRow() == 29 && heroFacing == RIGHT)
              new ItemShopMenu(DQFrame.this).show();
          }

          // If the spacebar key is pressed
          else if (key == KeyEvent.VK_SPACE)
          {
            // If anywhere but the game's title screen
            if (currentMap != TITLE)
              new MainMenu(DQFrame.this).show(); // Show the main menu
          }
        }

        // These are for detection of stairs (entering/exiting town or world map)
        
        // If exiting town through the stairs
        if (currentMap == TOWN && map.getHeroRow() == 3)
        {
          // These stair checks run after every key release, whatever the key. Row 3 is the town's
          // stair row. The hero arrives on the world map at (5, 14), one row above the world's
          // town stair at (5, 15), so the next release does not bounce him back.
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/stairs.wav"));
          }
          catch (IOException exception)
          {
            soundEffectClip = null;
          }
          soundEffectClip.play();
          setUpWorldMap(5, 14);
        }
        
        // If entering town through the stairs
        if (currentMap == WORLD && map.getHeroColumn() == 5 && map.getHeroRow() == 15)
        {
          // The hero arrives in town at (19, 4), one row below the exit row 3.
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/stairs.wav"));
          }
          catch (IOException exception)
          {
            soundEffectClip = null;
          }
          soundEffectClip.play();
          setUpTownMap(19, 4);
        }
        
        // If entering the dungeon
        if (currentMap == WORLD && map.getHeroColumn() == 15 && map.getHeroRow() == 4)
        {
          // The dungeon tune is set here rather than in setUpDungeonMap, so it starts only when
          // entering from the world. Floor changes inside the dungeon keep it playing, and leaving
          // to the world swaps it in setUpWorldMap.
          musicClip.stop();
          try
          {
            musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/dungeon.mid"));
          }
          catch (IOException exception)
          {
            musicClip = null;
          }
          musicClip.loop();

          // This value is overwritten by setUpDungeonMap, which seeds the counter again.
          encounterCounter = (int) (10 + Math.random() * 15);
          setUpDungeonMap(1);
        }

        // If there is an encounter, "seeds" the next encounter as well
        if (encounterCounter == 0)
        {
          // BattleWindow is modal, so show() blocks until CloseTask disposes it; the counter is
          // then reseeded for the next fight. Zero can only be reached by a dungeon step, because
          // the counter falls nowhere else.
          new BattleWindow(DQFrame.this).show();
          encounterCounter = (int) (10 + Math.random() * 15);
        }

        // Repaints after every release so that moves, turns and map changes show.
        repaint();
      }
    }

    /**
     * Modal chest dialog that ignores the window's close button, so the player must pick one of
     * its buttons. Which buttons appear depends on whether the item fits.
     */
    private class TreasureChestPrompt extends JDialog
    {
      private JTextArea promptArea;
      private JButton takeButton;
      private JButton yesButton;
      private JButton noButton;
      private TreasureChest chest;

      public TreasureChestPrompt(JFrame owner, TreasureChest chestIn)
      {
        super(owner, "", true);
        // The width matches the frame; the fixed 157-pixel height leaves room for the text area
        // and one row of buttons.
        setSize(DEFAULT_WIDTH, 157);
        setLocation(owner.getX(), owner.getY());
        setResizable(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLayout(new FlowLayout());

        chest = chestIn;
        promptArea = new JTextArea(hero.getName() + " opens the chest. It contains:     " + chest.getContents().getName() + "\n");
        promptArea.setLineWrap(true);
        promptArea.setWrapStyleWord(true);
        promptArea.setEditable(false);
        promptArea.setFocusable(false);
        promptArea.setSize(320, 100);
        add(promptArea);

        takeButton = new JButton("Take it");
        yesButton = new JButton("Yes");
        noButton = new JButton("No");
        takeButton.addActionListener(new TakeAction());
        yesButton.addActionListener(new YesAction());
        noButton.addActionListener(new NoAction());

        // If the hero has no space in his inventory and he hasn't yet collected the item inside this chest
        if (hero.firstEmptySlotInInventory() == -1 && hero.hasInInventory(chest.getContents().getName()) == -1)
        {
          // Offered only when every slot is full and there is no stack of this item to add to. In
          // every other case Take has somewhere to put the item.
          promptArea.append(hero.getName() + "'s inventory is full. Would you like to make room for this item?\n"
            + "Warning: Choosing \"No\" will destroy the chest along with its contents.");
          add(yesButton);
          add(noButton);
        }
        // Otherwise, the hero can accommodate the item in his inventory
        else
        {
          promptArea.append("\n\n\n");
          add(takeButton);
        }
      }

      private class YesAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // Closes without touching the chest, so it stays on its tile and can be opened again
          // after the player makes room.
          dispose(); // Returns control to the main window
        }
      }

      private class TakeAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // Take is shown only when the item is already held or a slot is empty. The else branch
          // below therefore always finds a free slot.
          String itemName = chest.getContents().getName();
          
          // If this item is already in the hero's inventory
          if (hero.hasInInventory(itemName) != -1)
          {
            int itemQuantity = hero.getItem(hero.hasInInventory(itemName)).getQuantity();
            hero.getItem(hero.hasInInventory(itemName)).setQuantity(itemQuantity + 1); // Increments the quantity of this item
          }
          // Else, find the first available slot in the hero's inventory and put it there
          else
            hero.setItem(chest.getContents(), hero.firstEmptySlotInInventory());

          ((MazeTile) map.getTile(chest.getColumn(), chest.getRow())).setTreasureChest(false);
          // Clearing the chest flag and making the tile passable turns the chest into floor, so
          // the same chest cannot be looted twice.
          map.getTile(chest.getColumn(), chest.getRow()).setPassable(true);
          dispose();
        }
      }

      private class NoAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          ((MazeTile) map.getTile(chest.getColumn(), chest.getRow())).setTreasureChest(false);
          // No removes the chest the same way Take does, but without adding the item.
          map.getTile(chest.getColumn(), chest.getRow()).setPassable(true);
          dispose();
        }
      }
    }

    /**
     * Small modal menu placed 88 pixels right and 160 pixels down from the frame's corner. Closing
     * it with the window button just returns to the title screen.
     */
    private class TitleMenu extends JDialog
    {
      public TitleMenu(JFrame owner)
      {
        super(owner, "", true);
        setSize(150, 100);
        setLocation(owner.getX() + 88, owner.getY() + 160);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new FlowLayout());

        JButton newGameButton = new JButton("Start New Game");
        JButton loadGameButton = new JButton("Load Saved Game");
        newGameButton.setMargin(new Insets(2, 15, 2, 15));
        loadGameButton.setMargin(new Insets(2, 10, 2, 10));
        newGameButton.addActionListener(new NewGameAction());
        loadGameButton.addActionListener(new LoadGameAction());

        add(newGameButton);
        add(loadGameButton);
      }

      private class NewGameAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // The name prompt is owned by this menu and disposes it when done, so both dialogs close
          // together.
          new NameEntryPrompt(TitleMenu.this).show(); // This prompt pops up before we go to the world map
        }
      }

      private class LoadGameAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // The chooser starts in the working directory, where ChurchMenu writes saves. The
          // DQFileFilter is the only filter offered.
          JFileChooser chooser = new JFileChooser();
          chooser.setFileFilter(new DQFileFilter());
          chooser.setAcceptAllFileFilterUsed(false);
          chooser.setCurrentDirectory(new File("."));
          chooser.showOpenDialog(DQFrame.this);

          // Nothing to load if the dialog was cancelled
          if (chooser.getSelectedFile() == null)
            return;
          String fileName = chooser.getSelectedFile().getPath();

          // Overriding resolveClass checks each class named in the stream before it is loaded. Any
          // class that isSaveGameClass rejects makes readObject throw InvalidClassException, an
          // IOException, which the catch below turns into a load that changes nothing.
          try (FileInputStream fileIn = new FileInputStream(fileName);
            ObjectInputStream objIn = new ObjectInputStream(fileIn)
            {
              protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
              {
                if (!isSaveGameClass(desc.getName()))
                  throw new InvalidClassException(desc.getName(), "unexpected class in save file");
                return super.resolveClass(desc);
              }
            })
          {
            // The loaded hero replaces the current one only after the whole object graph has been
            // read. The item and spell tables are kept as they are.
            hero = (Hero) objIn.readObject();
          }
          // Nothing is loaded from a save file that can't be read
          catch (IOException exception)
          {
            System.out.println("Caught exception: " + exception);
            return;
          }
          catch (ClassNotFoundException exception)
          {
            System.out.println("Caught exception: " + exception);
            return;
          }

          // The loaded game starts at town tile (27, 8) facing right, the same tile and facing
          // that open the church, where saving happens.
          heroFacing = RIGHT;
          setUpTownMap(27, 8);

          // The menu is disposed only after a successful load, so a failed load leaves the title
          // menu open.
          dispose();
        }

        // Accepts the game's own classes, primitive arrays and plain java.lang / java.util types
        private boolean isSaveGameClass(String name)
        {
          // Works on the JVM binary name. Array names first lose every leading '[': "[I" leaves
          // "I", a single-letter primitive code, and is accepted, while "[Ljava.lang.String;"
          // becomes "java.lang.String". The package is everything before the last dot. "Hero" (no
          // dot) passes and "java.util.ArrayList" passes, but "java.io.File" and
          // "java.util.concurrent.ConcurrentHashMap" fail because their packages match none of the
          // three names exactly.
          String type = name;
          boolean isArray = type.startsWith("[");
          while (type.startsWith("["))
            type = type.substring(1);
          if (isArray && type.length() == 1)
            return true;
          if (isArray && type.startsWith("L") && type.endsWith(";"))
            type = type.substring(1, type.length() - 1);
          int lastDot = type.lastIndexOf('.');
          String pkg = lastDot == -1 ? "" : type.substring(0, lastDot);
          return pkg.equals("") || pkg.equals("java.lang") || pkg.equals("java.util");
        }
      }
    }

    /**
     * Modal name entry owned by the title menu. On DONE it starts the world map and closes both
     * dialogs.
     */
    private class NameEntryPrompt extends JDialog
    {
      private JDialog owner;
      private JFormattedTextField nameField;

      public NameEntryPrompt(JDialog ownerIn)
      {
        super(ownerIn, "", true);
        owner = ownerIn;
        setSize(150, 100);
        setLocation(owner.getX(), owner.getY());
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new FlowLayout());

        JLabel promptLabel = new JLabel("Enter your name:");

        try
        {
          // The mask accepts any ten characters, while the field is drawn eight columns wide.
          // MaskFormatter's ParseException is covered by the broad catch.
          nameField = new JFormattedTextField(new MaskFormatter("**********"));
          nameField.setColumns(8);
        }
        catch (Exception exception)
        {
          System.out.println("Caught exception: " + exception);
        }

        JButton doneButton = new JButton("DONE");
        doneButton.setMargin(new Insets(0, 0, 0, 0));
        doneButton.addActionListener(new DoneAction());

        add(promptLabel);
        add(nameField);
        add(doneButton);
      }

      private class DoneAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // trim removes the placeholder spaces the mask keeps for positions the player left
          // empty. For example, three typed letters plus seven blanks become just the three
          // letters.
          hero.setName(nameField.getText().trim());
          // A new game starts at world tile (5, 14), the same tile the town exit uses.
          setUpWorldMap(5, 14);
          // The owner is disposed first, then this dialog. Both are modal, so their pending show()
          // calls in the title chain return.
          owner.dispose();
          dispose();
        }
      }
    }
  }

  /**
   * This class represents the main game menu for stats and inventory.
   */
  private class MainMenu extends JDialog
  {
    /**
     * These fields are shared by the three tab panels, so an inventory action can refresh the
     * status numbers, the spell list and the MP-remaining box at once. The Status and Spells
     * panels create them, and the Inventory panel uses them only after all three exist.
     */
    private JTextField hpField;
    private JTextField mpField;
    private JFormattedTextField[] statField;
    private JFormattedTextField spField;
    private JTextField[] spellField;
    private JTextField mpRemainingField;
    private JButton[] incStatButton;
    private JButton[] decStatButton;
    private JButton applyButton;
    /**
     * Stat values and SP as they were when the status tab was built or last applied. The minus
     * buttons and APPLY compare against these.
     */
    private int[] startStat;
    private int startSP;
    /**
     * SP not yet spent in the fields. Each plus spends one point and each minus returns one.
     */
    private int remainingSP;

    public MainMenu(JFrame owner)
    {
      super(owner, "Main Menu", true);

      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setFocusable(true);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      JTabbedPane tabbedMenuPane = new JTabbedPane();
      // Status is built first because it creates the stat fields and buttons that the inventory
      // actions refresh.
      StatusPanel statusPanel = new StatusPanel();
      tabbedMenuPane.add("Status", statusPanel);
      InventoryPanel inventoryPanel = new InventoryPanel();
      tabbedMenuPane.add("Inventory", inventoryPanel);
      SpellsPanel spellsPanel = new SpellsPanel();
      tabbedMenuPane.add("Spells", spellsPanel);
      add(tabbedMenuPane);

      // Escape closes the menu through this listener. The setFocusable call above lets the dialog
      // itself receive key events.
      addKeyListener(new KeyHandler());
    }

    private class KeyHandler extends KeyAdapter // Allows the game to respond to the user's actions
    {
      public void keyPressed(KeyEvent event)
      {
        int key = event.getKeyCode();

        // If the escape key is pressed
        if (key == KeyEvent.VK_ESCAPE)
          dispose(); // Closes the current window
      }
    }

    private class StatusPanel extends JPanel
    {
      public StatusPanel()
      {
        setLayout(null);
        // Snapshot of the nine stats, taken before any SP is staged.
        startStat = new int[9];
        for (int i = 0; i < 9; i++)
          startStat[i] = hero.getStat(i);
        startSP = hero.getSP();
        remainingSP = startSP;

        JLabel nameLabel = new JLabel(hero.getName());
        JLabel lvlLabel = new JLabel("LVL " + hero.getLVL());
        JLabel hpLabel = new JLabel("HP");
        JLabel mpLabel = new JLabel("MP");
        JLabel atkLabel = new JLabel("ATK");
        JLabel accLabel = new JLabel("ACC");
        JLabel defLabel = new JLabel("DEF");
        JLabel evaLabel = new JLabel("EVA");
        JLabel wisLabel = new JLabel("WIS");
        JLabel mdefLabel = new JLabel("MDEF");
        JLabel spdLabel = new JLabel("SPD");
        JLabel spLabel = new JLabel("SP");
        JLabel expLabel = new JLabel("EXP");
        JLabel expValueLabel = new JLabel("" + hero.getEXP());

        nameLabel.setSize(100, 10);
        nameLabel.setLocation(20, 15);
        lvlLabel.setSize(100, 10);
        lvlLabel.setLocation(100, 15);
        hpLabel.setSize(100, 10);
        hpLabel.setLocation(20, 35);
        mpLabel.setSize(100, 10);
        mpLabel.setLocation(20, 55);
        atkLabel.setSize(100, 10);
        atkLabel.setLocation(20, 75);
        accLabel.setSize(100, 10);
        accLabel.setLocation(20, 95);
        defLabel.setSize(100, 10);
        defLabel.setLocation(20, 115);
        evaLabel.setSize(100, 10);
        evaLabel.setLocation(20, 135);
        wisLabel.setSize(100, 10);
        wisLabel.setLocation(20, 155);
        mdefLabel.setSize(100, 10);
        mdefLabel.setLocation(20, 175);
        spdLabel.setSize(100, 10);
        spdLabel.setLocation(20, 195);
        spLabel.setSize(100, 10);
        spLabel.setLocation(20, 215);
        expLabel.setSize(100, 10);
        expLabel.setLocation(20, 235);
        expValueLabel.setSize(100, 10);
        expValueLabel.setLocation(100, 235);

        add(nameLabel);
        add(lvlLabel);
        add(hpLabel);
        add(mpLabel);
        add(atkLabel);
        add(accLabel);
        add(defLabel);
        add(evaLabel);
        add(wisLabel);
        add(mdefLabel);
        add(spdLabel);
        add(spLabel);
        add(expLabel);
        add(expValueLabel);

        // Nine rows 20 pixels apart starting at y = 32, one row per stat index.
        decStatButton = new JButton[9];
        for (int i = 0; i < 9; i++)
        {
          decStatButton[i] = new JButton("-");
          decStatButton[i].setMargin(new Insets(0, 0, 0, 0));
          decStatButton[i].setSize(16, 16);
          decStatButton[i].setLocation(84, 32 + 20 * i);
          decStatButton[i].addActionListener(new DecStatAction(i));
          add(decStatButton[i]);
        }

        // HP and MP show the current value followed by a slash. The MAX_HP and MAX_MP stat fields
        // are placed right after them at x = 130, so each of those rows reads as current/max.
        hpField = new JTextField(hero.getHP() + "/");
        mpField = new JTextField(hero.getMP() + "/");
        // An integer-format field, so getValue returns a Number that the buttons read back.
        spField = new JFormattedTextField(NumberFormat.getIntegerInstance());

        hpField.setEditable(false);
        hpField.setFocusable(false);
        hpField.setSize(30, 16);
        hpField.setLocation(100, 32);
        mpField.setEditable(false);
        mpField.setFocusable(false);
        mpField.setSize(30, 16);
        mpField.setLocation(100, 52);
        spField.setValue(remainingSP);
        spField.setEditable(false);
        spField.setFocusable(false);
        spField.setSize(25, 16);
        spField.setLocation(100, 212);

        add(hpField);
        add(mpField);
        add(spField);

        statField = new JFormattedTextField[9];
        for (int i = 0; i < 9; i++)
        {
          statField[i] = new JFormattedTextField(NumberFormat.getIntegerInstance());
          statField[i].setValue(hero.getStat(i));
          statField[i].setEditable(false);
          statField[i].setFocusable(false);
          statField[i].setSize(25, 16);
          if (i == GameCharacter.MAX_HP || i == GameCharacter.MAX_MP)
            statField[i].setLocation(130, 32 + 20 * i);
          else
            statField[i].setLocation(100, 32 + 20 * i);
          add(statField[i]);
        }

        incStatButton = new JButton[9];
        for (int i = 0; i < 9; i++)
        {
          incStatButton[i] = new JButton("+");
          incStatButton[i].setMargin(new Insets(0, 0, 0, 0));
          incStatButton[i].setSize(16, 16);
          if (i == GameCharacter.MAX_HP || i == GameCharacter.MAX_MP)
            incStatButton[i].setLocation(155, 32 + 20 * i);
          else
            incStatButton[i].setLocation(125, 32 + 20 * i);
          incStatButton[i].addActionListener(new IncStatAction(i));
          add(incStatButton[i]);
        }

        applyButton = new JButton("APPLY");
        applyButton.setMargin(new Insets(0, 0, 0, 0));
        applyButton.setSize(56, 22);
        applyButton.setLocation(236, 218);
        applyButton.addActionListener(new ApplyAction());
        add(applyButton);

        // With no SP, every plus button starts disabled. remainingSP equals startSP at this point,
        // so minus and APPLY always start disabled.
        if (remainingSP == 0)
          for (int i = 0; i < 9; i++)
            incStatButton[i].setEnabled(false);

        if (remainingSP == startSP)
        {
          for (int i = 0; i < 9; i++)
            decStatButton[i].setEnabled(false);
          applyButton.setEnabled(false);
        }
      }

      private class DecStatAction implements ActionListener
      {
        private int stat;

        public DecStatAction(int statIn)
        {
          stat = statIn;
        }

        public void actionPerformed(ActionEvent event)
        {
          // If any SP has been allocated
          if (remainingSP < startSP)
          {
            // The staged value lives only in the field until APPLY. Per SP, MAX_HP moves in steps
            // of 10, MAX_MP in steps of 5 and every other stat by 1.
            Number value = (Number) statField[stat].getValue();
            int v = value.intValue();

            if (v > 0)
            {
              if (stat == GameCharacter.MAX_HP)
                v -= 10;
              else if (stat == GameCharacter.MAX_MP)
                v -= 5;
              else
                v--;
              statField[stat].setValue(v);
              remainingSP++;
              spField.setValue(remainingSP);

              // Returning a point always leaves at least one SP, so every plus button is enabled
              // again.
              for (int i = 0; i < 9; i++)
                incStatButton[i].setEnabled(true);

              if (remainingSP == startSP)
              {
                for (int i = 0; i < 9; i++)
                  decStatButton[i].setEnabled(false);
                applyButton.setEnabled(false);
              }

              // This stat's minus button turns off once the stat is back at its starting value, so
              // a stat cannot go below its baseline. Example: MAX_HP 50 raised to 60 and lowered
              // back to 50 disables its minus button.
              if (v == startStat[stat])
                decStatButton[stat].setEnabled(false);
            }
          }
        }
      }

      private class IncStatAction implements ActionListener
      {
        private int stat;

        public IncStatAction(int statIn)
        {
          stat = statIn;
        }

        public void actionPerformed(ActionEvent event)
        {
          // Example with 2 SP on MAX_HP 50: the first plus gives 60 and leaves 1 SP; the second
          // gives 70 and leaves 0 SP, which disables all plus buttons.
          if (remainingSP > 0)
          {
            Number value = (Number) statField[stat].getValue();
            int v = value.intValue();
            if (stat == GameCharacter.MAX_HP)
              v += 10;
            else if (stat == GameCharacter.MAX_MP)
              v += 5;
            else
              v++;
            statField[stat].setValue(v);
            remainingSP--;
            spField.setValue(remainingSP);
            // Only this stat's minus button is enabled, so minus buttons are live only for stats
            // raised since the last apply.
            decStatButton[stat].setEnabled(true);
            if (remainingSP == 0)
              for (int i = 0; i < 9; i++)
                incStatButton[i].setEnabled(false);
            applyButton.setEnabled(true);
          }
        }
      }

      private class ApplyAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // Commits every field to the hero (setStat takes the value first and the index second).
          // The committed values become the new baseline, so staged points can no longer be taken
          // back.
          for (int i = 0; i < 9; i++)
          {
            Number value = (Number) statField[i].getValue();
            hero.setStat(value.intValue(), i);
            startStat[i] = hero.getStat(i);
            decStatButton[i].setEnabled(false);
          }
          // Only the unspent SP is kept. The plus buttons keep whatever state they had.
          hero.setSP(remainingSP);
          startSP = hero.getSP();
          applyButton.setEnabled(false);
        }
      }
    }

    /**
     * Ten inventory slots on the left and five equipment slots on the right. Clicking a field
     * selects its whole text and clears every other selection. USE and DROP/REMOVE then find their
     * target by scanning for the one field that has selected text.
     */
    private class InventoryPanel extends JPanel
    {
      private JTextArea descriptionArea;
      private JTextField[] itemField;
      private JTextField[] itemQuantityField;
      private JTextField[] equipmentField;
      private JButton useButton;
      private JButton removeButton;

      public InventoryPanel()
      {
        setLayout(null);

        itemField = new JTextField[10];
        itemQuantityField = new JTextField[10];
        for (int i = 0; i < 10; i++)
        {
          // Field index i matches the hero's inventory slot i; the actions rely on that index to
          // reach the hero's item.
          itemField[i] = new JTextField(hero.getItem(i).getName());
          itemField[i].setEditable(false);
          itemField[i].setLocation(20, 20 + i * 16);
          itemField[i].setSize(100, 16);
          itemField[i].addMouseListener(new ItemFieldClicked(itemField[i]));
          add(itemField[i]);

          // Empty slots show no quantity.
          if (!hero.getItem(i).getName().equals(""))
            itemQuantityField[i] = new JTextField("x" + hero.getItem(i).getQuantity());
          else
            itemQuantityField[i] = new JTextField();
          itemQuantityField[i].setEditable(false);
          itemQuantityField[i].setFocusable(false);
          itemQuantityField[i].setLocation(120, 20 + i * 16);
          itemQuantityField[i].setSize(25, 16);
          add(itemQuantityField[i]);
        }

        JLabel descriptionLabel = new JLabel("DESCRIPTION");
        JLabel weaponLabel = new JLabel("WEAPON");
        JLabel shieldLabel = new JLabel("SHIELD");
        JLabel headLabel = new JLabel("HEAD");
        JLabel bodyLabel = new JLabel("BODY");
        JLabel accessoryLabel = new JLabel("ACCESSORY");
        JLabel goldLabel = new JLabel("GOLD");

        descriptionLabel.setSize(100, 10);
        descriptionLabel.setLocation(20, 185);
        weaponLabel.setSize(100, 10);
        weaponLabel.setLocation(165, 20);
        shieldLabel.setSize(100, 10);
        shieldLabel.setLocation(165, 52);
        headLabel.setSize(100, 10);
        headLabel.setLocation(165, 84);
        bodyLabel.setSize(100, 10);
        bodyLabel.setLocation(165, 116);
        accessoryLabel.setSize(100, 10);
        accessoryLabel.setLocation(165, 148);
        goldLabel.setSize(100, 10);
        goldLabel.setLocation(165, 180);

        add(descriptionLabel);
        add(weaponLabel);
        add(shieldLabel);
        add(headLabel);
        add(bodyLabel);
        add(accessoryLabel);
        add(goldLabel);

        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setSize(125, 40);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        add(descriptionArea);

        // The equipment field index is the equipment slot. Equipping writes to the field whose
        // index equals the item's type.
        equipmentField = new JTextField[5];
        for (int i = 0; i < 5; i++)
        {
          equipmentField[i] = new JTextField(hero.getEquipment(i).getName());
          equipmentField[i].setEditable(false);
          equipmentField[i].setLocation(165, 33 + 32 * i);
          equipmentField[i].setSize(125, 16);
          equipmentField[i].addMouseListener(new EquipmentFieldClicked(equipmentField[i]));
          add(equipmentField[i]);
        }

        JTextField goldField = new JTextField("" + hero.getGold());
        goldField.setEditable(false);
        goldField.setFocusable(false);
        goldField.setLocation(165, 193);
        goldField.setSize(125, 16);
        add(goldField);

        // Both buttons start disabled until a field is clicked.
        removeButton = new JButton("DROP");
        useButton = new JButton("USE");
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setSize(56, 22);
        removeButton.setLocation(165, 218);
        removeButton.setEnabled(false);
        useButton.setMargin(new Insets(0, 0, 0, 0));
        useButton.setSize(56, 22);
        useButton.setLocation(236, 218);
        useButton.setEnabled(false);
        removeButton.addActionListener(new RemoveAction());
        useButton.addActionListener(new UseAction());
        add(removeButton);
        add(useButton);
      }

      private class ItemFieldClicked extends MouseAdapter
      {
        private JTextField textField;

        public ItemFieldClicked(JTextField fieldClicked)
        {
          textField = fieldClicked;
        }

        public void mouseReleased(MouseEvent event)
        {
          // Resetting every caret drops all other selections, so at most one field is selected
          // when a button is pressed.
          for (int i = 0; i < 10; i++)
            itemField[i].setCaretPosition(0);
          
          for (int i = 0; i < 5; i++)
            equipmentField[i].setCaretPosition(0);
          
          textField.selectAll();
          
          // The description is fetched before the empty test, so even an empty slot goes through
          // the table lookup.
          descriptionArea.setText(itemTable.getItem(textField.getText()).getDescription());
          
          if (textField.getText().equals(""))
          {
        	useButton.setText("USE");
            removeButton.setText("DROP");
            useButton.setEnabled(false);
            removeButton.setEnabled(false);
          }
          // If this is a piece of equipment that is already equipped
          else if (hero.hasEquipped(textField.getSelectedText()))
          {
            // An equipped item cannot be equipped again, so only DROP is offered.
            useButton.setText("EQUIP");
            removeButton.setText("DROP");
            useButton.setEnabled(false);
            removeButton.setEnabled(true);
          }
          // If this item is a magic scroll
          else if (itemTable.getItem(textField.getText()).getType() == 6)
          {
            // Type 6 items are magic scrolls. USE is offered only when the hero does not already
            // know the scroll's spell.
            String thisScrollsSpell = ((MagicScroll) itemTable.getItem(textField.getText())).getSpell().getName();
            
            // If the hero already knows the spell
            if (hero.hasInSpellList(thisScrollsSpell))
            {
              useButton.setText("USE");
              useButton.setEnabled(false);
            }
            // Else, the hero does not know this spell
            else
            {
              useButton.setText("USE");
              useButton.setEnabled(true);
            }
            removeButton.setText("DROP");
            removeButton.setEnabled(true);
          }
          // Else if the item is a healing item or a warp scroll
          else if (itemTable.getItem(textField.getText()).getType() == 5 || 
                   itemTable.getItem(textField.getText()).getType() == 7)
          {
            // Types 5 and 7 are consumables used straight from the menu.
            useButton.setText("USE");
            removeButton.setText("DROP");
            useButton.setEnabled(true);
            removeButton.setEnabled(true);
          }
          // Else, the item is not currently equipped
          else
          {
        	// Any other type is equipment that is not worn yet.
        	useButton.setText("EQUIP");
            removeButton.setText("DROP");
            useButton.setEnabled(true);
            removeButton.setEnabled(true);
          }
        }
      }

      private class EquipmentFieldClicked extends MouseAdapter
      {
        private JTextField textField;

        public EquipmentFieldClicked(JTextField fieldClicked)
        {
          textField = fieldClicked;
        }

        public void mouseReleased(MouseEvent event)
        { 
          for (int i = 0; i < 10; i++)
            itemField[i].setCaretPosition(0);
          
          for (int i = 0; i < 5; i++)
            equipmentField[i].setCaretPosition(0);
          
          textField.selectAll();
          
          // Equipment fields never enable USE. REMOVE is live only for a filled slot.
          descriptionArea.setText(itemTable.getItem(textField.getText()).getDescription());
          
          useButton.setEnabled(false);
          if (textField.getText().equals(""))
          {
        	useButton.setText("EQUIP");
            removeButton.setText("REMOVE");
            removeButton.setEnabled(false);
          }
          else
          {
        	useButton.setText("EQUIP");
            removeButton.setText("REMOVE");
            removeButton.setEnabled(true);
          }
        }
      }

      private class UseAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          for (int i = 0; i < 10; i++)
          {
            // getSelectedText returns null for a field with nothing selected, so .equals throws
            // and the catch moves on to the next slot. The first selected slot is handled and the
            // method returns.
            String selectedItem = itemField[i].getSelectedText();
            
            try
            {
              if (!selectedItem.equals(""))
              {
                // If the selected item is a healing item
                if (itemTable.getItem(selectedItem).getType() == 5)
                {
                  // The use result text goes to the description area. The stack then loses one, or
                  // the slot is cleared when that was the last copy.
                  descriptionArea.setText(((HealingItem) hero.getItem(i)).use(hero));
                  if (hero.getItem(i).getQuantity() > 1)
                  {
                    hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                    itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                  }
                  else
                  {
                    hero.setItem(itemTable.getItem(""), i);
                    itemField[i].setText("");
                    itemQuantityField[i].setText("");
                    removeButton.setEnabled(false);
                    useButton.setEnabled(false);
                  }
                }
                // If the selected item is a magic scroll
                else if (itemTable.getItem(selectedItem).getType() == 6)
                {
                  // After a scroll is used, the spell tab's ten fields are rewritten from the
                  // hero's spell list, so any change it made shows there.
                  descriptionArea.setText(((MagicScroll) hero.getItem(i)).use(hero));
                  if (hero.getItem(i).getQuantity() > 1)
                  {
                    hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                    itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                  }
                  else
                  {
                    hero.setItem(itemTable.getItem(""), i);
                    itemField[i].setText("");
                    itemQuantityField[i].setText("");
                    removeButton.setEnabled(false);
                  }
                  useButton.setEnabled(false);
                  
                  for (int j = 0; j < 10; j++)
                    spellField[j].setText(hero.getSpell(j).getName());
                }
                // If the selected item is a warp scroll
                else if (itemTable.getItem(selectedItem).getType() == 7)
                {
                  ((WarpScroll) hero.getItem(i)).use(hero, DQFrame.this);
                  // The warp scroll receives the frame so it can act on the map. The menu then
                  // repaints the map and closes itself.
                  if (hero.getItem(i).getQuantity() > 1)
                    hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                  else
                    hero.setItem(itemTable.getItem(""), i);
                  
                  mapPanel.repaint();
                  dispose(); // Return to the game
                }
                // Else, the item is a piece of equipment
                else
                {
                  ((Equipment) hero.getItem(i)).equip(hero);
                  // The item's type serves as the equipment slot index. The newly equipped name is
                  // selected in that slot and the inventory field's selection is dropped, so
                  // REMOVE then acts on the equipment slot.
                  equipmentField[hero.getItem(i).getType()].setText(selectedItem);
                  equipmentField[hero.getItem(i).getType()].selectAll();
                  itemField[i].setCaretPosition(0);
                  
                  removeButton.setText("REMOVE");
                  removeButton.setEnabled(true);
                  useButton.setEnabled(false);
                }
                
                // Every action that can change the hero's numbers rebuilds the status tab: current
                // HP/MP, all nine stat fields, MP remaining, and a fresh SP baseline. The fresh
                // baseline discards any staged points that were not applied.
                hpField.setText(hero.getHP() + "/");
                mpField.setText(hero.getMP() + "/");
                for (int j = 0; j < 9; j++)
                  statField[j].setValue(hero.getStat(j));
                mpRemainingField.setText("" + hero.getMP());
                for (int j = 0; j < 9; j++)
                  startStat[j] = hero.getStat(j);
                startSP = hero.getSP();
                remainingSP = startSP;
                spField.setValue(remainingSP);
                // Recomputes the button states from the new baseline, just as the constructor did.
                if (remainingSP == 0)
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(false);
                else
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(true);
                if (remainingSP == startSP)
                {
                  for (int j = 0; j < 9; j++)
                    decStatButton[j].setEnabled(false);
                  applyButton.setEnabled(false);
                }

                return;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
        }
      }

      private class RemoveAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          // Equipment slots are checked first; a selected one is unequipped, the tabs are
          // refreshed and the loop is left. The inventory loop below still runs, but with one
          // selection at most it finds nothing after an equipment slot was handled.
          for (int i = 0; i < 5; i++)
          {    
            String selectedItem = equipmentField[i].getSelectedText();
            
            try
            {
              if (!selectedItem.equals(""))
              {
                hero.removeEquipment(i);    
                equipmentField[i].setText("");
                hpField.setText(hero.getHP() + "/");
                mpField.setText(hero.getMP() + "/");
                for (int j = 0; j < 9; j++)
                  statField[j].setValue(hero.getStat(j));
                mpRemainingField.setText("" + hero.getMP());
                for (int j = 0; j < 9; j++)
                  startStat[j] = hero.getStat(j);
                startSP = hero.getSP();
                remainingSP = startSP;
                spField.setValue(remainingSP);
                if (remainingSP == 0)
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(false);
                else
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(true);
                if (remainingSP == startSP)
                {
                  for (int j = 0; j < 9; j++)
                    decStatButton[j].setEnabled(false);
                  applyButton.setEnabled(false);
                }
                descriptionArea.setText("");
                useButton.setEnabled(false);
                removeButton.setEnabled(false);
                
                break;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
          
          // Dropping from a stack removes one copy. Dropping the last copy first unequips it when
          // its name matches an equipped item, then empties the slot.
          for (int i = 0; i < 10; i++)
          {
            String selectedItem = itemField[i].getSelectedText();
            
            try
            {
              if (!selectedItem.equals(""))
              {
                if (hero.getItem(i).getQuantity() > 1)
                {
                  hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                  itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                }
                else
                {
                  if (selectedItem.equals(hero.getEquipment(0).getName()))
                  {
                    hero.removeEquipment(0);
                    equipmentField[0].setText("");
                  }
                  else if (selectedItem.equals(hero.getEquipment(1).getName()))
                  {
                    hero.removeEquipment(1);
                    equipmentField[1].setText("");
                  }
                  else if (selectedItem.equals(hero.getEquipment(2).getName()))
                  {
                    hero.removeEquipment(2);
                    equipmentField[2].setText("");
                  }
                  else if (selectedItem.equals(hero.getEquipment(3).getName()))
                  {
                    hero.removeEquipment(3);
                    equipmentField[3].setText("");
                  }
                  else if (selectedItem.equals(hero.getEquipment(4).getName()))
                  {
                    hero.removeEquipment(4);
                    equipmentField[4].setText("");
                  }
                  
                  // Empties the slot with the table's empty-name entry, the same value used
                  // everywhere a slot is cleared.
                  hero.setItem(itemTable.getItem(""), i);
                  itemField[i].setText("");
                  itemQuantityField[i].setText("");
                  descriptionArea.setText("");
                  useButton.setEnabled(false);
                  removeButton.setEnabled(false);
                }
                
                hpField.setText(hero.getHP() + "/");
                mpField.setText(hero.getMP() + "/");
                for (int j = 0; j < 9; j++)
                  statField[j].setValue(hero.getStat(j));
                mpRemainingField.setText("" + hero.getMP());
                for (int j = 0; j < 9; j++)
                  startStat[j] = hero.getStat(j);
                startSP = hero.getSP();
                remainingSP = startSP;
                spField.setValue(remainingSP);
                if (remainingSP == 0)
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(false);
                else
                  for (int j = 0; j < 9; j++)
                    incStatButton[j].setEnabled(true);
                if (remainingSP == startSP)
                {
                  for (int j = 0; j < 9; j++)
                    decStatButton[j].setEnabled(false);
                  applyButton.setEnabled(false);
                }
                
                return;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
        }
      }
    }

    /**
     * Ten spell slots. Only healing spells (type 0) can be cast from here, and REMOVE makes the
     * hero forget a spell.
     */
    private class SpellsPanel extends JPanel
    {
      private JTextArea descriptionArea;
      private JButton removeButton;
      private JButton castButton;

      public SpellsPanel()
      {
        setLayout(null);

        // Assigns the menu-level spellField, which the inventory's scroll branch rewrites.
        spellField = new JTextField[10];
        for (int i = 0; i < 10; i++)
        {
          spellField[i] = new JTextField(hero.getSpell(i).getName());
          spellField[i].setEditable(false);
          spellField[i].setLocation(20, 20 + 16 * i);
          spellField[i].setSize(125, 16);
          spellField[i].addMouseListener(new SpellFieldClicked(spellField[i]));
          add(spellField[i]);
        }

        JLabel descriptionLabel = new JLabel("DESCRIPTION");
        JLabel mpLabel = new JLabel("MP REMAINING");

        descriptionLabel.setSize(100, 10);
        descriptionLabel.setLocation(20, 185);
        mpLabel.setSize(100, 10);
        mpLabel.setLocation(165, 200);

        add(descriptionLabel);
        add(mpLabel);

        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setSize(125, 40);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        add(descriptionArea);

        // Also a menu-level field, so inventory and status refreshes keep it in step with the
        // hero's MP.
        mpRemainingField = new JTextField("" + hero.getMP());
        mpRemainingField.setEditable(false);
        mpRemainingField.setFocusable(false);
        mpRemainingField.setLocation(255, 197);
        mpRemainingField.setSize(35, 16);
        add(mpRemainingField);

        removeButton = new JButton("REMOVE");
        castButton = new JButton("CAST");
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setSize(56, 22);
        removeButton.setLocation(165, 218);
        removeButton.setEnabled(false);
        castButton.setMargin(new Insets(0, 0, 0, 0));
        castButton.setSize(56, 22);
        castButton.setLocation(236, 218);
        castButton.setEnabled(false);
        removeButton.addActionListener(new RemoveAction());
        castButton.addActionListener(new CastAction());
        add(removeButton);
        add(castButton);
      }

      private class SpellFieldClicked extends MouseAdapter
      {
        private JTextField textField;

        public SpellFieldClicked(JTextField fieldClicked)
        {
          textField = fieldClicked;
        }

        public void mouseReleased(MouseEvent event)
        {    
          for (int i = 0; i < 10; i++)
            spellField[i].setCaretPosition(0);
          textField.selectAll();
          // As in the inventory tab, the description is looked up before the empty test.
          descriptionArea.setText(spellTable.getSpell(textField.getText()).getDescription());
          
          if (textField.getText().equals(""))
          {
            castButton.setEnabled(false);
            removeButton.setEnabled(false);
          }
          // Else if the hero does not yet have enough MP for this spell or if this
          // is not a healing spell
          else if (hero.getMP() < spellTable.getSpell(textField.getText()).getMPcost() || 
                   spellTable.getSpell(textField.getText()).getType() != 0)
          {
            // CAST stays off for non-healing spells and whenever MP is below the cost. For
            // example, 4 MP against a cost of 5 disables it.
            castButton.setEnabled(false);
            removeButton.setEnabled(true);
          }
          // Else, the hero had enough MP and this is a healing spell
          else
          {
            castButton.setEnabled(true);
            removeButton.setEnabled(true);
          }
        }
      }

      private class CastAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          String selectedSpell = "";
          for (int i = 0; i < 10; i++)
          {
            selectedSpell = spellField[i].getSelectedText();
            
            try
            {
              if (!selectedSpell.equals(""))
              {
                // The hero casts the spell on himself, and the returned text is shown. Only the
                // selected slot casts, then the loop ends.
                descriptionArea.setText(((HealingSpell) hero.getSpell(i)).cast(hero, hero));
                try
				{
				  soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/spell.wav"));
				}
				catch (IOException exception)
				{
				  soundEffectClip = null;
				}
				soundEffectClip.play();
				
                hpField.setText(hero.getHP() + "/");
                
                break;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
          
          // MP is refreshed after the loop, in both the status tab and this tab. After the break,
          // selectedSpell holds the spell just cast, and the final test turns CAST off when
          // another cast is no longer affordable.
          mpField.setText(hero.getMP() + "/");
          mpRemainingField.setText("" + hero.getMP());
          
          if (hero.getMP() < spellTable.getSpell(selectedSpell).getMPcost())
            castButton.setEnabled(false);
        }
      }

      private class RemoveAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          String selectedSpell = "";
          for (int i = 0; i < 10; i++)
          {
            selectedSpell = spellField[i].getSelectedText();
            
            try
            {
              if (!selectedSpell.equals(""))
              {
                // The field is reloaded from the hero after removal, so it shows whatever the hero
                // now holds in slot i.
                hero.removeSpell(i);
                spellField[i].setText(hero.getSpell(i).getName());
                descriptionArea.setText("");
                removeButton.setEnabled(false);
                
                break;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
        }
      }
    }
  }

  /**
   * This class represents the church menu when the hero enters town.
   */
  private class ChurchMenu extends JDialog
  {
    private JTextArea promptArea;
    private JButton yesButton;
    private JButton noButton;
    private JButton goodbyeButton;

    /**
     * Modal church dialog that can only be left through Goodbye, which appears once the player
     * answers. Answering Yes saves the game.
     */
    public ChurchMenu(JFrame owner)
    {
      super(owner, "", true);
      setSize(DEFAULT_WIDTH, 157);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setLayout(new FlowLayout());

      promptArea = new JTextArea("\"Welcome. Have you come for confession?\"\n\n\n\n");

      // Buttons for confession
      yesButton = new JButton("\"Yes.\"");
      noButton = new JButton("\"Uhhh...not today.\"");
      // Goodbye is created now but added only after an answer.
      goodbyeButton = new JButton("\"Goodbye.\"");

      promptArea.setLineWrap(true);
      promptArea.setWrapStyleWord(true);
      promptArea.setEditable(false);
      promptArea.setFocusable(false);
      promptArea.setSize(320, 100);

      yesButton.addActionListener(new YesAction());
      noButton.addActionListener(new NoAction());
      goodbyeButton.addActionListener(new GoodbyeAction());

      add(promptArea);
      add(yesButton);
      add(noButton);
    }

    private class YesAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        // Serializes the whole hero to a file named after the hero with a .dq ending, in the
        // working directory where the load chooser starts.
        try (FileOutputStream fileOut = new FileOutputStream(hero.getName() + ".dq");
          ObjectOutputStream objOut = new ObjectOutputStream(fileOut))
        {
          objOut.writeObject(hero);
        }
        catch (IOException exception)
        {
          System.out.println("Caught exception: " + exception);
          // On failure the Yes and No buttons stay in place, so the player can try again.
          promptArea.setText("\"Alas, your confession could not be recorded. Your deeds are not saved.\"\n\n\n");
          return;
        }

        promptArea.setText("\"Bless you. May the gods watch over you during all your adventures.\"\n\n\n");
        // Swaps the answer buttons for Goodbye.
        remove(yesButton);
        remove(noButton);
        add(goodbyeButton);
      }
    }

    private class NoAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        promptArea.setText("\"Hmmm. You should try to come to confession more often. May the gods watch over you during all your adventures.\"\n\n\n");
        remove(yesButton);
        remove(noButton);
        add(goodbyeButton);
      }
    }

    private class GoodbyeAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        dispose();
      }
    }
  }

  /**
   * This class represents the inn menu when the hero enters town.
   */
  private class InnMenu extends JDialog
  {
    private int fee;
    private JTextArea promptArea;
    private JButton yesButton;
    private JButton noButton;
    private JButton goodbyeButton;

    public InnMenu(JFrame owner)
    {
      super(owner, "", true);
      setSize(DEFAULT_WIDTH, 157);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setLayout(new FlowLayout());
      // The fee grows with level: a level 3 hero pays 30 gold.
      fee = hero.getLVL() * 10;

      promptArea = new JTextArea("\"Welcome weary traveler. Would you like to rest for the night? The fee is " + fee + " gold.\"\n\n\n");

      // Buttons for the innkeeper's offer
      yesButton = new JButton("\"Yes please.\"");
      noButton = new JButton("\"No thanks.\"");
      goodbyeButton = new JButton("\"Goodbye.\"");

      promptArea.setLineWrap(true);
      promptArea.setWrapStyleWord(true);
      promptArea.setEditable(false);
      promptArea.setFocusable(false);
      promptArea.setSize(320, 100);

      yesButton.addActionListener(new YesAction());
      noButton.addActionListener(new NoAction());
      goodbyeButton.addActionListener(new GoodbyeAction());

      add(promptArea);
      add(yesButton);
      add(noButton);
    }

    private class YesAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        // Resting fills HP and MP to the MAX_HP and MAX_MP stats and takes the fee. With too
        // little gold nothing changes. Either way only Goodbye remains afterwards.
        if (hero.getGold() >= fee)
        {
          hero.setHP(hero.getStat(GameCharacter.MAX_HP));
          hero.setMP(hero.getStat(GameCharacter.MAX_MP));
          hero.setGold(hero.getGold() - fee);
          promptArea.setText("\"I hope you enjoyed your stay. Goodbye.\"\n\n\n\n");
        }
        else
          promptArea.setText("\"I'm sorry, but you don't have enough gold. Please come again when you do. Goodbye.\"\n\n\n");

        remove(yesButton);
        remove(noButton);
        add(goodbyeButton);
      }
    }

    private class NoAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        promptArea.setText("\"Alright, have a good day then.\"\n\n\n\n");
        remove(yesButton);
        remove(noButton);
        add(goodbyeButton);
      }
    }

    private class GoodbyeAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        dispose();
      }
    }
  }

  /**
   * This class represents the weapon and armor shop when the hero enters town.
   */
  private class WeaponAndArmorShopMenu extends JDialog
  {
    /**
     * Shared by the Buy and Sell tabs: the sell tab's slot fields and both gold boxes live here,
     * so a purchase can update the sell list and both gold readouts.
     */
    private JTextField[] itemField;
    private JTextField[] itemQuantityField;
    private JTextField buyGoldField;
    private JTextField sellGoldField;

    public WeaponAndArmorShopMenu(JFrame owner)
    {
      super(owner, "Weapon Shop", true);

      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setFocusable(true);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      JTabbedPane tabbedMenuPane = new JTabbedPane();
      // Both tabs are built before any button can fire, so BuyAction can reach the sell tab's
      // fields.
      BuyPanel buyPanel = new BuyPanel();
      SellPanel sellPanel = new SellPanel();
      tabbedMenuPane.add("Buy", buyPanel);
      tabbedMenuPane.add("Sell", sellPanel);
      add(tabbedMenuPane);
    }

    private class BuyPanel extends JPanel
    {
      private JTextArea inventoryArea;
      private JTextArea descriptionArea;
      private JButton buyButton;

      public BuyPanel()
      {
        setLayout(null);

        // One item name per line; each name must match an item table entry. The last line has no
        // newline.
        inventoryArea = new JTextArea("");
        inventoryArea.append("copper sword\n");
        inventoryArea.append("leather shield\n");
        inventoryArea.append("leather hat\n");
        inventoryArea.append("leather armor\n");
        inventoryArea.append("copper bracers\n");
        inventoryArea.append("copper dagger\n");
        inventoryArea.append("leather cap\n");
        inventoryArea.append("leather tunic\n");
        inventoryArea.append("leather boots\n");
        inventoryArea.append("walking stick\n");
        inventoryArea.append("fur hood\n");
        inventoryArea.append("fur robe\n");
        inventoryArea.append("magic ring\n");
        inventoryArea.append("bronze sword\n");
        inventoryArea.append("bronze shield\n");
        inventoryArea.append("bronze helmet\n");
        inventoryArea.append("bronze armor\n");
        inventoryArea.append("bronze bracers\n");
        inventoryArea.append("bronze knife\n");
        inventoryArea.append("bandit bandana\n");
        inventoryArea.append("bandit tunic\n");
        inventoryArea.append("bandit shoes\n");
        inventoryArea.append("novice staff\n");
        inventoryArea.append("novice hood\n");
        inventoryArea.append("novice robe\n");
        inventoryArea.append("novice ring\n");
        inventoryArea.append("iron sword\n");
        inventoryArea.append("iron shield\n");
        inventoryArea.append("iron helmet\n");
        inventoryArea.append("iron armor\n");
        inventoryArea.append("iron gauntlets\n");
        inventoryArea.append("iron dagger\n");
        inventoryArea.append("robber mask\n");
        inventoryArea.append("robber tunic\n");
        inventoryArea.append("robber boots\n");
        inventoryArea.append("apprentice staff\n");
        inventoryArea.append("apprentice hood\n");
        inventoryArea.append("apprentice robe\n");
        inventoryArea.append("apprentice ring\n");
        inventoryArea.append("steel sword\n");
        inventoryArea.append("steel shield\n");
        inventoryArea.append("steel helmet\n");
        inventoryArea.append("steel armor\n");
        inventoryArea.append("steel gauntlets\n");
        inventoryArea.append("steel dagger\n");
        inventoryArea.append("burglar mask\n");
        inventoryArea.append("burglar tunic\n");
        inventoryArea.append("burglar shoes\n");
        inventoryArea.append("journeyman staff\n");
        inventoryArea.append("journeyman hat\n");
        inventoryArea.append("journeyman robe\n");
        inventoryArea.append("journeyman ring\n");
        inventoryArea.append("silver sword\n");
        inventoryArea.append("silver shield\n");
        inventoryArea.append("silver helmet\n");
        inventoryArea.append("silver armor\n");
        inventoryArea.append("silver bracers\n");
        inventoryArea.append("thief dagger\n");
        inventoryArea.append("thief cap\n");
        inventoryArea.append("thief tunic\n");
        inventoryArea.append("thief boots\n");
        inventoryArea.append("master staff\n");
        inventoryArea.append("master hat\n");
        inventoryArea.append("master robe\n");
        inventoryArea.append("master ring\n");
        inventoryArea.append("platinum sword\n");
        inventoryArea.append("platinum shield\n");
        inventoryArea.append("platinum helmet\n");
        inventoryArea.append("platinum armor\n");
        inventoryArea.append("platinum bracers\n");
        inventoryArea.append("hunting bow\n");
        inventoryArea.append("hunting cap\n");
        inventoryArea.append("hunting vest\n");
        inventoryArea.append("hunting boots\n");
        inventoryArea.append("hermit staff\n");
        inventoryArea.append("hermit hood\n");
        inventoryArea.append("hermit robe\n");
        inventoryArea.append("hermit ring\n");
        inventoryArea.append("mythril sword\n");
        inventoryArea.append("mythril shield\n");
        inventoryArea.append("mythril helmet\n");
        inventoryArea.append("mythril armor\n");
        inventoryArea.append("mythril gauntlets\n");
        inventoryArea.append("katana\n");
        inventoryArea.append("ninja mask\n");
        inventoryArea.append("ninja gi\n");
        inventoryArea.append("ninja soles\n");
        inventoryArea.append("wizard staff\n");
        inventoryArea.append("wizard hat\n");
        inventoryArea.append("wizard robe\n");
        inventoryArea.append("wizard ring");
        // Putting the caret at 0 keeps the scroll pane at the top of the list.
        inventoryArea.setCaretPosition(0);
        inventoryArea.setEditable(false);
        inventoryArea.addMouseListener(new InventoryAreaClicked());

        JScrollPane inventoryScrollPane = new JScrollPane(inventoryArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        inventoryScrollPane.setLocation(20, 20);
        inventoryScrollPane.setSize(125, 160);
        add(inventoryScrollPane);

        descriptionArea = new JTextArea("\"Do you see anything you would like to buy?\"");
        JLabel goldLabel = new JLabel("GOLD");
        buyGoldField = new JTextField("" + hero.getGold());
        buyButton = new JButton("Buy");

        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setSize(200, 40);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        goldLabel.setLocation(165, 167);
        goldLabel.setSize(100, 10);
        buyGoldField.setEditable(false);
        buyGoldField.setFocusable(false);
        buyGoldField.setLocation(200, 164);
        buyGoldField.setSize(90, 16);
        buyButton.setEnabled(false);
        buyButton.setLocation(236, 218);
        buyButton.setSize(56, 22);
        buyButton.setMargin(new Insets(0, 0, 0, 0));
        buyButton.addActionListener(new BuyAction());

        add(descriptionArea);
        add(goldLabel);
        add(buyGoldField);
        add(buyButton);
      }

      private class InventoryAreaClicked extends MouseAdapter
      {
        public void mouseReleased(MouseEvent event)
        {
          try
          {
            // Selects the whole line under the click, so the selected text is the choice. The
            // trailing newline in the selection is trimmed before the lookup.
            inventoryArea.select(inventoryArea.getLineStartOffset(inventoryArea.getLineOfOffset(inventoryArea.getCaretPosition())),
              inventoryArea.getLineEndOffset(inventoryArea.getLineOfOffset(inventoryArea.getCaretPosition())));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }

          try
          {
            // A click that leaves no selection yields null here; the resulting exception lands in
            // the catch, which clears the description and disables Buy.
            if (!inventoryArea.getSelectedText().equals(""))
            {
              String selectedItem = inventoryArea.getSelectedText().trim();
              descriptionArea.setText("Price: " + itemTable.getItem(selectedItem).getValue()
                + " gold\n" + itemTable.getItem(selectedItem).getDescription());

              // If the hero has enough gold to purchase the selected item
              if (hero.getGold() >= itemTable.getItem(selectedItem).getValue())
                buyButton.setEnabled(true);
              else
                buyButton.setEnabled(false);
            }
          }
          catch (NullPointerException exception)
          {
            descriptionArea.setText("");
            buyButton.setEnabled(false);
          }
        }
      }

      private class BuyAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          try
          {
            // Example: with 100 gold and a price of 40, one purchase leaves 60 and Buy stays
            // enabled; a second leaves 20 and disables it. A held item stacks, a new item takes
            // the first empty slot, and a full inventory only shows a message, with no gold spent.
            String selectedItem = inventoryArea.getSelectedText().trim();
            // If the hero has enough gold to purchase the selected item
            if (itemTable.getItem(selectedItem).getValue() <= hero.getGold())
            {
              // If a copy of this item already exists in the hero's inventory
              if (hero.hasInInventory(selectedItem) != -1)
              {
                int slot = hero.hasInInventory(selectedItem);
                hero.getItem(slot).setQuantity(hero.getItem(slot).getQuantity() + 1);
                hero.setGold(hero.getGold() - itemTable.getItem(selectedItem).getValue());
              }
              else if (hero.firstEmptySlotInInventory() != -1)
              {
                hero.setItem(itemTable.getItem(selectedItem), hero.firstEmptySlotInInventory());
                hero.setGold(hero.getGold() - itemTable.getItem(selectedItem).getValue());
              }
              // Else, the hero lacks available space in his inventory
              else
                descriptionArea.setText("\"I'm sorry, but it looks like your inventory is full. You'll have to make room before you can purchase this item.\"");

              // Both gold boxes and every filled sell slot are refreshed. Slots that are empty are
              // left untouched.
              buyGoldField.setText("" + hero.getGold());
              sellGoldField.setText("" + hero.getGold());

              for (int i = 0; i < 10; i++)
              {
                if (!hero.getItem(i).getName().equals(""))
                {
                  itemField[i].setText(hero.getItem(i).getName());
                  itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                }
              }

              // If the hero no longer has enough gold to buy this item again
              if (hero.getGold() < itemTable.getItem(selectedItem).getValue())
                buyButton.setEnabled(false);
            }
          }
          catch (NullPointerException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
        }
      }
    }

    private class SellPanel extends JPanel
    {
      private JTextArea descriptionArea;
      private JButton sellButton;

      public SellPanel()
      {
        setLayout(null);

        // Writes the menu-level arrays that BuyAction refreshes.
        itemField = new JTextField[10];
        itemQuantityField = new JTextField[10];
        for (int i = 0; i < 10; i++)
        {
          itemField[i] = new JTextField(hero.getItem(i).getName());
          if (!hero.getItem(i).getName().equals(""))
            itemQuantityField[i] = new JTextField("x" + hero.getItem(i).getQuantity());
          else
            itemQuantityField[i] = new JTextField();
          itemField[i].setEditable(false);
          itemField[i].setLocation(20, 20 + i * 16);
          itemField[i].setSize(100, 16);
          itemQuantityField[i].setEditable(false);
          itemQuantityField[i].setFocusable(false);
          itemQuantityField[i].setLocation(120, 20 + i * 16);
          itemQuantityField[i].setSize(25, 16);
          itemField[i].addMouseListener(new ItemFieldClicked(itemField[i]));
          add(itemField[i]);
          add(itemQuantityField[i]);
        }

        descriptionArea = new JTextArea("\"Do you have anything you would like to sell?\"");
        JLabel goldLabel = new JLabel("GOLD");
        sellGoldField = new JTextField("" + hero.getGold());
        sellButton = new JButton("Sell");

        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setSize(200, 40);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        goldLabel.setLocation(165, 167);
        goldLabel.setSize(100, 10);
        sellGoldField.setEditable(false);
        sellGoldField.setFocusable(false);
        sellGoldField.setLocation(200, 164);
        sellGoldField.setSize(90, 16);
        sellButton.setEnabled(false);
        sellButton.setLocation(236, 218);
        sellButton.setSize(56, 22);
        sellButton.setMargin(new Insets(0, 0, 0, 0));
        sellButton.addActionListener(new SellAction());

        add(descriptionArea);
        add(goldLabel);
        add(sellGoldField);
        add(sellButton);
      }

      private class ItemFieldClicked extends MouseAdapter
      {
        private JTextField textField;

        public ItemFieldClicked(JTextField fieldClicked)
        {
          textField = fieldClicked;
        }

        public void mouseReleased(MouseEvent event)
        {
          for (int i = 0; i < 10; i++)
            itemField[i].setCaretPosition(0);
          
          textField.selectAll();
          
          // The sale price is half the item's value with integer division: an item worth 25 gold
          // sells for 12.
          descriptionArea.setText("Price: " + itemTable.getItem(textField.getText()).getValue() / 2
            + " gold\n" + itemTable.getItem(textField.getText()).getDescription());
          
          if (textField.getText().equals(""))
          {
            sellButton.setEnabled(false);
            descriptionArea.setText("");
          }
          else
            sellButton.setEnabled(true);
        }
      }

      private class SellAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          for (int i = 0; i < 10; i++)
          {
            // Same one-selection scan as the inventory tab: unselected fields throw on null and
            // are skipped.
            String selectedItem = itemField[i].getSelectedText();
            try
            {
              if (!selectedItem.equals(""))
              {
                if (hero.getItem(i).getQuantity() > 1)
                {
                  hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                  itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                }
                else
                {
                  // Selling the last copy first unequips it when its name matches one of the five
                  // equipped items.
                  if (selectedItem.equals(hero.getEquipment(0).getName()))
                    hero.removeEquipment(0);
                  else if (selectedItem.equals(hero.getEquipment(1).getName()))
                    hero.removeEquipment(1);
                  else if (selectedItem.equals(hero.getEquipment(2).getName()))
                    hero.removeEquipment(2);
                  else if (selectedItem.equals(hero.getEquipment(3).getName()))
                    hero.removeEquipment(3);
                  else if (selectedItem.equals(hero.getEquipment(4).getName()))
                    hero.removeEquipment(4);

                  hero.setItem(itemTable.getItem(""), i);
                  itemField[i].setText("");
                  itemQuantityField[i].setText("");
                  descriptionArea.setText("");
                  sellButton.setEnabled(false);
                }
                
                // The price is looked up by the saved name, which still works after the slot has
                // been cleared.
                hero.setGold(hero.getGold() + itemTable.getItem(selectedItem).getValue() / 2);
                buyGoldField.setText("" + hero.getGold());
                sellGoldField.setText("" + hero.getGold());
                
                return;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
        }
      }
    }
  }

  /**
   * This class represents the item shop when the hero enters town.
   */
  private class ItemShopMenu extends JDialog
  {
    /**
     * Same two-tab layout and shared fields as the weapon shop, with its own stock list.
     */
    private JTextField[] itemField;
    private JTextField[] itemQuantityField;
    private JTextField buyGoldField;
    private JTextField sellGoldField;

    public ItemShopMenu(JFrame owner)
    {
      super(owner, "Item Shop", true);

      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setFocusable(true);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      JTabbedPane tabbedMenuPane = new JTabbedPane();
      BuyPanel buyPanel = new BuyPanel();
      SellPanel sellPanel = new SellPanel();
      tabbedMenuPane.add("Buy", buyPanel);
      tabbedMenuPane.add("Sell", sellPanel);
      add(tabbedMenuPane);
    }

    private class BuyPanel extends JPanel
    {
      private JTextArea inventoryArea;
      private JTextArea descriptionArea;
      private JButton buyButton;

      public BuyPanel()
      {
        setLayout(null);

        inventoryArea = new JTextArea("");
        // Names must match item table entries. The final entry has no trailing newline.
        inventoryArea.append("herb\n");
        inventoryArea.append("potion\n");
        inventoryArea.append("strong herb\n");
        inventoryArea.append("strong potion\n");
        inventoryArea.append("special herb\n");
        inventoryArea.append("special potion\n");
        inventoryArea.append("warp scroll\n");
        inventoryArea.append("minor heal\n");
        inventoryArea.append("minor blast\n");
        inventoryArea.append("minor strength\n");
        inventoryArea.append("minor weakness\n");
        inventoryArea.append("minor shield\n");
        inventoryArea.append("minor exposure\n");
        inventoryArea.append("minor sight\n");
        inventoryArea.append("minor blind\n");
        inventoryArea.append("minor agility\n");
        inventoryArea.append("minor paralysis\n");
        inventoryArea.append("minor barrier\n");
        inventoryArea.append("minor opening\n");
        inventoryArea.append("minor accelerate\n");
        inventoryArea.append("minor brakes\n");
        inventoryArea.append("minor stupidity\n");
        inventoryArea.append("mid heal\n");
        inventoryArea.append("mid blast\n");
        inventoryArea.append("mid strength\n");
        inventoryArea.append("mid weakness\n");
        inventoryArea.append("mid shield\n");
        inventoryArea.append("mid exposure\n");
        inventoryArea.append("mid sight\n");
        inventoryArea.append("mid blind\n");
        inventoryArea.append("mid agility\n");
        inventoryArea.append("mid paralysis\n");
        inventoryArea.append("mid barrier\n");
        inventoryArea.append("mid opening\n");
        inventoryArea.append("mid accelerate\n");
        inventoryArea.append("mid brakes\n");
        inventoryArea.append("mid stupidity\n");
        inventoryArea.append("major heal\n");
        inventoryArea.append("major blast\n");
        inventoryArea.append("major strength\n");
        inventoryArea.append("major weakness\n");
        inventoryArea.append("major shield\n");
        inventoryArea.append("major exposure\n");
        inventoryArea.append("major sight\n");
        inventoryArea.append("major blind\n");
        inventoryArea.append("major agility\n");
        inventoryArea.append("major paralysis\n");
        inventoryArea.append("major barrier\n");
        inventoryArea.append("major opening\n");
        inventoryArea.append("major accelerate\n");
        inventoryArea.append("major brakes\n");
        inventoryArea.append("major stupidity");
        inventoryArea.setCaretPosition(0);
        inventoryArea.setEditable(false);
        inventoryArea.addMouseListener(new InventoryAreaClicked());

        JScrollPane inventoryScrollPane = new JScrollPane(inventoryArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        inventoryScrollPane.setLocation(20, 20);
        inventoryScrollPane.setSize(125, 160);
        add(inventoryScrollPane);

        descriptionArea = new JTextArea("\"Do you see anything you would like to buy?\"");
        JLabel goldLabel = new JLabel("GOLD");
        buyGoldField = new JTextField("" + hero.getGold());
        buyButton = new JButton("Buy");

        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setSize(200, 40);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        goldLabel.setLocation(165, 167);
        goldLabel.setSize(100, 10);
        buyGoldField.setEditable(false);
        buyGoldField.setFocusable(false);
        buyGoldField.setLocation(200, 164);
        buyGoldField.setSize(90, 16);
        buyButton.setEnabled(false);
        buyButton.setLocation(236, 218);
        buyButton.setSize(56, 22);
        buyButton.setMargin(new Insets(0, 0, 0, 0));
        buyButton.addActionListener(new BuyAction());

        add(descriptionArea);
        add(goldLabel);
        add(buyGoldField);
        add(buyButton);
      }

      private class InventoryAreaClicked extends MouseAdapter
      {
        public void mouseReleased(MouseEvent event)
        {
          try
          {
            // Same whole-line selection rule as the weapon shop's list.
            inventoryArea.select(inventoryArea.getLineStartOffset(inventoryArea.getLineOfOffset(inventoryArea.getCaretPosition())),
              inventoryArea.getLineEndOffset(inventoryArea.getLineOfOffset(inventoryArea.getCaretPosition())));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }

          try
          {
            if (!inventoryArea.getSelectedText().equals(""))
            {
              String selectedItem = inventoryArea.getSelectedText().trim();
              descriptionArea.setText("Price: " + itemTable.getItem(selectedItem).getValue()
                + " gold\n" + itemTable.getItem(selectedItem).getDescription());

              // If the hero has enough gold to purchase the selected item
              if (hero.getGold() >= itemTable.getItem(selectedItem).getValue())
                buyButton.setEnabled(true);
              else
                buyButton.setEnabled(false);
            }
          }
          catch (NullPointerException exception)
          {
            descriptionArea.setText("");
            buyButton.setEnabled(false);
          }
        }
      }

      private class BuyAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          try
          {
            // Buying stacks onto a held item, fills the first empty slot, or is refused when the
            // inventory is full, exactly as in the weapon shop.
            String selectedItem = inventoryArea.getSelectedText().trim();
            // If the hero has enough gold to purchase the selected item
            if (itemTable.getItem(selectedItem).getValue() <= hero.getGold())
            {
              // If a copy of this item already exists in the hero's inventory
              if (hero.hasInInventory(selectedItem) != -1)
              {
                int slot = hero.hasInInventory(selectedItem);
                hero.getItem(slot).setQuantity(hero.getItem(slot).getQuantity() + 1);
                hero.setGold(hero.getGold() - itemTable.getItem(selectedItem).getValue());
              }
              else if (hero.firstEmptySlotInInventory() != -1)
              {
                hero.setItem(itemTable.getItem(selectedItem), hero.firstEmptySlotInInventory());
                hero.setGold(hero.getGold() - itemTable.getItem(selectedItem).getValue());
              }
              // Else, the hero lacks available space in his inventory
              else
                descriptionArea.setText("\"I'm sorry, but it looks like your inventory is full. You'll have to make room before you can purchase this item.\"");

              buyGoldField.setText("" + hero.getGold());
              sellGoldField.setText("" + hero.getGold());

              for (int i = 0; i < 10; i++)
              {
                if (!hero.getItem(i).getName().equals(""))
                {
                  itemField[i].setText(hero.getItem(i).getName());
                  itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                }
              }

              // If the hero no longer has enough gold to buy this item again
              if (hero.getGold() < itemTable.getItem(selectedItem).getValue())
                buyButton.setEnabled(false);
            }
          }
          catch (NullPointerException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
        }
      }
    }

    private class SellPanel extends JPanel
    {
      private JTextArea descriptionArea;
      private JButton sellButton;

      public SellPanel()
      {
        setLayout(null);

        // These are the arrays that this menu's BuyAction refreshes after a purchase.
        itemField = new JTextField[10];
        itemQuantityField = new JTextField[10];
        for (int i = 0; i < 10; i++)
        {
          itemField[i] = new JTextField(hero.getItem(i).getName());
          if (!hero.getItem(i).getName().equals(""))
            itemQuantityField[i] = new JTextField("x" + hero.getItem(i).getQuantity());
          else
            itemQuantityField[i] = new JTextField();
          itemField[i].setEditable(false);
          itemField[i].setLocation(20, 20 + i * 16);
          itemField[i].setSize(100, 16);
          itemQuantityField[i].setEditable(false);
          itemQuantityField[i].setFocusable(false);
          itemQuantityField[i].setLocation(120, 20 + i * 16);
          itemQuantityField[i].setSize(25, 16);
          itemField[i].addMouseListener(new ItemFieldClicked(itemField[i]));
          add(itemField[i]);
          add(itemQuantityField[i]);
        }

        descriptionArea = new JTextArea("\"Do you have anything you would like to sell?\"");
        JLabel goldLabel = new JLabel("GOLD");
        sellGoldField = new JTextField("" + hero.getGold());
        sellButton = new JButton("Sell");

        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        descriptionArea.setFocusable(false);
        descriptionArea.setLocation(20, 200);
        descriptionArea.setSize(200, 40);
        descriptionArea.setFont(new Font("Arial", Font.PLAIN, 10));
        goldLabel.setLocation(165, 167);
        goldLabel.setSize(100, 10);
        sellGoldField.setEditable(false);
        sellGoldField.setFocusable(false);
        sellGoldField.setLocation(200, 164);
        sellGoldField.setSize(90, 16);
        sellButton.setEnabled(false);
        sellButton.setLocation(236, 218);
        sellButton.setSize(56, 22);
        sellButton.setMargin(new Insets(0, 0, 0, 0));
        sellButton.addActionListener(new SellAction());

        add(descriptionArea);
        add(goldLabel);
        add(sellGoldField);
        add(sellButton);
      }

      private class ItemFieldClicked extends MouseAdapter
      {
        private JTextField textField;

        public ItemFieldClicked(JTextField fieldClicked)
        {
          textField = fieldClicked;
        }

        public void mouseReleased(MouseEvent event)
        {
          for (int i = 0; i < 10; i++)
            itemField[i].setCaretPosition(0);
          
          textField.selectAll();
          
          // Half price, rounded down.
          descriptionArea.setText("Price: " + itemTable.getItem(textField.getText()).getValue() / 2
            + " gold\n" + itemTable.getItem(textField.getText()).getDescription());
          
          if (textField.getText().equals(""))
          {
            sellButton.setEnabled(false);
            descriptionArea.setText("");
          }
          else
            sellButton.setEnabled(true);
        }
      }

      private class SellAction implements ActionListener
      {
        public void actionPerformed(ActionEvent event)
        {
          for (int i = 0; i < 10; i++)
          {
            String selectedItem = itemField[i].getSelectedText();
            try
            {
              if (!selectedItem.equals(""))
              {
                // A stack loses one copy; a last copy is unequipped if worn and its slot is
                // emptied.
                if (hero.getItem(i).getQuantity() > 1)
                {
                  hero.getItem(i).setQuantity(hero.getItem(i).getQuantity() - 1);
                  itemQuantityField[i].setText("x" + hero.getItem(i).getQuantity());
                }
                else
                {
                  if (selectedItem.equals(hero.getEquipment(0).getName()))
                    hero.removeEquipment(0);
                  else if (selectedItem.equals(hero.getEquipment(1).getName()))
                    hero.removeEquipment(1);
                  else if (selectedItem.equals(hero.getEquipment(2).getName()))
                    hero.removeEquipment(2);
                  else if (selectedItem.equals(hero.getEquipment(3).getName()))
                    hero.removeEquipment(3);
                  else if (selectedItem.equals(hero.getEquipment(4).getName()))
                    hero.removeEquipment(4);

                  hero.setItem(itemTable.getItem(""), i);
                  itemField[i].setText("");
                  itemQuantityField[i].setText("");
                  descriptionArea.setText("");
                  sellButton.setEnabled(false);
                }
                
                // Adds half the value, looked up by the saved name even after the slot has been
                // cleared.
                hero.setGold(hero.getGold() + itemTable.getItem(selectedItem).getValue() / 2);
                buyGoldField.setText("" + hero.getGold());
                sellGoldField.setText("" + hero.getGold());
                
                return;
              }
            }
            catch (NullPointerException exception)
            {
              System.out.println("Caught exception: " + exception);
            }
          }
        }
      }
    }
  }

  /**
   * This class represents the battle window interface.
   */
  private class BattleWindow extends JDialog
  {
    private JPanel battlePanel;
    private JButton attackButton;
    private JButton spellsButton;
    private JButton itemsButton;
    private JButton fleeButton;
    private JTextField hpField;
    private JTextField mpField;
    private JFormattedTextField maxHpField;
    private JFormattedTextField maxMpField;
    private JTextArea battleLog;
    private MonsterLookUpTable monsterTable;
    private Monster monster;
    /**
     * A single Timer thread runs the turn tasks one at a time, in order of their scheduled times.
     * CloseTask cancels it.
     */
    private Timer timer = new Timer();
    /**
     * The last 0..99 roll, shared by the flee and hit checks.
     */
    private int random;
    /**
     * Set once either side is slain. The later tasks of a round check it and then do nothing.
     */
    private boolean battleOver = false;
    /**
     * Hero stats at the start of the battle. CloseTask writes them back, so battle buffs and
     * debuffs do not carry over.
     */
    private int[] startStat;

    public BattleWindow(JFrame owner)
    {
      super(owner, "", true);
      monsterTable = new MonsterLookUpTable();
      // The monster pool depends on the current dungeon floor.
      monster = monsterTable.getRandomMonster(dungeonLevel);
      startStat = new int[9];
      for (int i = 0; i < 9; i++)
        startStat[i] = hero.getStat(i);
      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setLocation(owner.getX(), owner.getY());
      setResizable(false);
      setFocusable(true);
      // The window cannot be closed by hand; only CloseTask disposes it.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      battlePanel = new BattlePanel();
      add(battlePanel);
    }

    private class BattlePanel extends JPanel
    {
      public BattlePanel()
      {
        setLayout(null);

        attackButton = new JButton("ATTACK");
        spellsButton = new JButton("SPELLS");
        itemsButton = new JButton("ITEMS");
        fleeButton = new JButton("FLEE");
        JLabel nameLabel = new JLabel(hero.getName());
        JLabel hpLabel = new JLabel("HP");
        JLabel mpLabel = new JLabel("MP");
        hpField = new JTextField(hero.getHP() + "/");
        mpField = new JTextField(hero.getMP() + "/");
        // Max HP and MP sit in formatted fields placed right after the current-value fields, so
        // each pair reads as current/max.
        maxHpField = new JFormattedTextField(hero.getStat(GameCharacter.MAX_HP));
        maxMpField = new JFormattedTextField(hero.getStat(GameCharacter.MAX_MP));
        
        // Uses "An" when the name's first character is a lowercase vowel.
        if (monster.getName().charAt(0) == 'a' || monster.getName().charAt(0) == 'e' || 
            monster.getName().charAt(0) == 'i'|| monster.getName().charAt(0) == 'o' || monster.getName().charAt(0) == 'u')
          battleLog = new JTextArea("An " + monster.getName() + " approaches. ");
        else
          battleLog = new JTextArea("A " + monster.getName() + " approaches. ");
        
        // Difficulty by level gap d = hero level − monster level: d ≥ 5 is way too easy, 2..4
        // easy, −1..1 fair, −4..−2 tough, and d ≤ −5 hopeless. Example: a level 3 hero against a
        // level 6 monster gives −3, a tough fight.
        if (hero.getLVL() - monster.getLVL() >= 5)
          battleLog.append("This fight looks way too easy.\n");
        else if (hero.getLVL() - monster.getLVL() >= 2 && hero.getLVL() - monster.getLVL() <= 4)
          battleLog.append("This looks like an easy fight.\n");
        else if (hero.getLVL() - monster.getLVL() >= -1 && hero.getLVL() - monster.getLVL() <= 1)
          battleLog.append("This looks like a fair fight.\n");
        else if (hero.getLVL() - monster.getLVL() >= -4 && hero.getLVL() - monster.getLVL() <= -2)
          battleLog.append("This looks like a tough fight.\n");
        else
          battleLog.append("This fight looks hopeless. Fleeing is highly recommended.\n");
        
        JScrollPane battleLogScrollPane = new JScrollPane(battleLog, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        attackButton.setMargin(new Insets(0, 0, 0, 0));
        attackButton.setSize(60, 20);
        attackButton.setLocation(20, 160);
        spellsButton.setMargin(new Insets(0, 0, 0, 0));
        spellsButton.setSize(60, 20);
        spellsButton.setLocation(20, 190);
        itemsButton.setMargin(new Insets(0, 0, 0, 0));
        itemsButton.setSize(60, 20);
        itemsButton.setLocation(20, 220);
        fleeButton.setMargin(new Insets(0, 0, 0, 0));
        fleeButton.setSize(60, 20);
        fleeButton.setLocation(20, 250);

        nameLabel.setSize(100, 10);
        nameLabel.setLocation(100, 160);
        hpLabel.setSize(20, 10);
        hpLabel.setLocation(100, 175);
        mpLabel.setSize(20, 10);
        mpLabel.setLocation(200, 175);

        hpField.setEditable(false);
        hpField.setFocusable(false);
        hpField.setSize(30, 16);
        hpField.setLocation(120, 172);
        mpField.setEditable(false);
        mpField.setFocusable(false);
        mpField.setSize(30, 16);
        mpField.setLocation(220, 172);
        maxHpField.setEditable(false);
        maxHpField.setFocusable(false);
        maxHpField.setSize(25, 16);
        maxHpField.setLocation(150, 172);
        maxMpField.setEditable(false);
        maxMpField.setFocusable(false);
        maxMpField.setSize(25, 16);
        maxMpField.setLocation(250, 172);

        battleLog.setEditable(false);
        battleLog.setFocusable(false);
        battleLog.setLineWrap(true);
        battleLog.setWrapStyleWord(true);

        battleLogScrollPane.setSize(200, 80);
        battleLogScrollPane.setLocation(100, 190);

        // Spells and items start disabled when the hero has nothing to use; EndRound applies the
        // same two tests.
        if (hero.spellListIsEmpty())
          spellsButton.setEnabled(false);
        if (hero.hasNoHealingItems())
          itemsButton.setEnabled(false);

        attackButton.addActionListener(new AttackAction());
        spellsButton.addActionListener(new SpellsAction());
        itemsButton.addActionListener(new ItemsAction());
        fleeButton.addActionListener(new FleeAction());

        add(attackButton);
        add(spellsButton);
        add(itemsButton);
        add(fleeButton);
        add(nameLabel);
        add(hpLabel);
        add(hpField);
        add(maxHpField);
        add(mpLabel);
        add(mpField);
        add(maxMpField);
        add(battleLogScrollPane);
        
        // Battle music replaces the dungeon tune. Victory and flight bring the dungeon tune back,
        // while defeat only stops the music.
        musicClip.stop();
        try
        {
          musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/battle.mid"));
        }
        catch (IOException exception) 
        {
          musicClip = null;
        }
        musicClip.loop();
      }

      public void paintComponent(Graphics paintbrush)
      {
        super.paintComponent(paintbrush);
        Image monsterImage = null;
        try
        {
          // The image is reread on each paint. Once the monster is slain its file name is swapped,
          // so the next paint shows the blank image.
          monsterImage = ImageIO.read(new File("image_files/" + monster.getImageFileName()));
        }
        catch (IOException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
        paintbrush.drawImage(monsterImage, 80, 0, null);
      }
    }

    private class AttackAction implements ActionListener // This is for if the attack button is pressed
    {
      public void actionPerformed(ActionEvent event)
      {
        // All four buttons turn off for the round. EndRound turns them back on at 4000 ms unless
        // the battle has ended.
        attackButton.setEnabled(false);
        spellsButton.setEnabled(false);
        itemsButton.setEnabled(false);
        fleeButton.setEnabled(false);
        
        // If the hero is at least as fast as the monster
        if (hero.getStat(GameCharacter.SPD) >= monster.getStat(GameCharacter.SPD))
        {
          // A hero at least as fast: attack at 0 ms, monster check at 1000, monster turn at 2000
          // (which schedules the hero check at 3000), EndRound at 4000. A tie in SPD goes to the
          // hero.
          timer.schedule(new HeroAttackFirst(), 0); 
          timer.schedule(new CheckIfMonsterSlain(), 1000);  
          timer.schedule(new MonsterActionSecond(), 2000); 
          timer.schedule(new EndRound(),4000);
        }   
        else  
        {
          // A slower hero: monster at 0 ms, hero check at 1000, hero turn at 2000 (which schedules
          // the monster check at 3000), EndRound at 4000.
          timer.schedule(new MonsterActionFirst(), 0);
          timer.schedule(new CheckIfHeroSlain(), 1000);
          timer.schedule(new HeroAttackSecond(), 2000);
          timer.schedule(new EndRound(),4000);
        }
      }
    }

    private class SpellsAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        JPopupMenu popup = new JPopupMenu();
        // One entry per spell slot. Empty slots are created but never added, so the popup lists
        // only known spells, greyed out when MP is below the cost.
        JMenuItem[] menuItem = new JMenuItem[10]; // number of slots for spells
          
        for (int i = 0; i < 10; i++)
        {    
          menuItem[i] = new JMenuItem(hero.getSpell(i).getName());
          if (!hero.getSpell(i).getName().equals(""))
          {
            menuItem[i].setToolTipText(hero.getSpell(i).getDescription());
            menuItem[i].addActionListener(new SpellsMenuItemAction(hero.getSpell(i)));
            // If the hero does not yet have enough MP for this spell
            if (hero.getMP() < hero.getSpell(i).getMPcost())
              menuItem[i].setEnabled(false);
            popup.add(menuItem[i]);
          }
        }
        // The popup opens against the button's right edge.
        popup.show(spellsButton, spellsButton.getWidth() - 1, 0);
      }
      
      private class SpellsMenuItemAction implements ActionListener
      {
        Spell spell;
        
        public SpellsMenuItemAction(Spell spellIn)
        {
          spell = spellIn;
        }

        public void actionPerformed(ActionEvent event)
        {
          attackButton.setEnabled(false);
          spellsButton.setEnabled(false);
          itemsButton.setEnabled(false);
          fleeButton.setEnabled(false);
          
          // If the hero is at least as fast as the monster
          if (hero.getStat(GameCharacter.SPD) >= monster.getStat(GameCharacter.SPD))
          {
            // Same timeline as an attack, with the spell taking the hero's turn.
            timer.schedule(new HeroCastSpellFirst(spell), 0);
            timer.schedule(new CheckIfMonsterSlain(), 1000); 
            timer.schedule(new MonsterActionSecond(), 2000);
            timer.schedule(new EndRound(),4000);
          }
          else
          {
            timer.schedule(new MonsterActionFirst(), 0);
            timer.schedule(new CheckIfHeroSlain(), 1000);
            timer.schedule(new HeroCastSpellSecond(spell), 2000);
            timer.schedule(new EndRound(),4000);
          }
        }
      }
    }

    private class ItemsAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event) 
      {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem[] menuItem = new JMenuItem[10];
          
        for (int i = 0; i < 10; i++)
        {    
          // Only filled slots holding healing items (type 5) are listed.
          menuItem[i] = new JMenuItem(hero.getItem(i).getName() + " x" + hero.getItem(i).getQuantity());
          if (!hero.getItem(i).getName().equals("") && hero.getItem(i).getType() == 5)
          {
            menuItem[i].setToolTipText(hero.getItem(i).getDescription());
            menuItem[i].addActionListener(new ItemsMenuItemAction(i));
            popup.add(menuItem[i]);
          }
        }
        popup.show(itemsButton, itemsButton.getWidth() - 1, 0);
      }
      
      private class ItemsMenuItemAction implements ActionListener
      {
        private int inventorySlot;
        
        public ItemsMenuItemAction(int slotIn)
        {
          inventorySlot = slotIn;
        }

        public void actionPerformed(ActionEvent event)
        {
          attackButton.setEnabled(false);
          spellsButton.setEnabled(false);
          itemsButton.setEnabled(false);
          fleeButton.setEnabled(false);
         
          // If the hero is at least as fast as the monster
          if (hero.getStat(GameCharacter.SPD) >= monster.getStat(GameCharacter.SPD))
          {
            // No monster check follows a first-turn item, because the item acts on the hero. The
            // monster still acts at 2000.
            timer.schedule(new HeroUseItemFirst(inventorySlot), 0);
            timer.schedule(new MonsterActionSecond(), 2000);
            timer.schedule(new EndRound(),4000);
          }
          else
          {
            timer.schedule(new MonsterActionFirst(), 0);
            timer.schedule(new CheckIfHeroSlain(), 1000);
            timer.schedule(new HeroUseItemSecond(inventorySlot), 2000);
            timer.schedule(new EndRound(),4000);
          }
        }
      }
    }

    private class FleeAction implements ActionListener
    {
      public void actionPerformed(ActionEvent event)
      {
        attackButton.setEnabled(false);
        spellsButton.setEnabled(false);
        itemsButton.setEnabled(false);
        fleeButton.setEnabled(false);
        
        // The escape succeeds when the 0..99 roll is at least 50 minus the level gap. Example:
        // hero 5 against monster 3 needs 48 or more, a 52 in 100 chance; hero 2 against monster 7
        // needs 55, a 45 in 100 chance.
        random = (int) (Math.random() * 100);
        // If the hero managed to flee from the monster
        if (random >= 50 - (hero.getLVL() - monster.getLVL()))
        {
          battleLog.append(hero.getName() + " flees from the " + monster.getName() + ".\n");
          musicClip.stop();
          try
          {
            musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/dungeon.mid"));
          }
          catch (IOException exception) 
          {
            musicClip = null;
          }
          musicClip.loop();
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/stairs.wav"));
          }
          catch (IOException exception) 
          {
            soundEffectClip = null;
          }
          soundEffectClip.play();
          // CloseTask restores the starting stats and closes the window two seconds later.
          timer.schedule(new CloseTask(), 2000);
        }  
        else // Chance of escape is based on player's level and monster's level
        {
          battleLog.append(hero.getName() + " tries to escape, but the " + monster.getName() + " blocks his path.\n");
          // A failed escape costs the hero's turn: the monster acts at 2000, the hero check
          // follows at 3000, and EndRound runs at 4000.
          timer.schedule(new MonsterActionFirst(), 2000);
          timer.schedule(new CheckIfHeroSlain(), 3000);
          timer.schedule(new EndRound(),4000);
        }
      } 
    }

    private class HeroAttackFirst extends TimerTask // Executes if the hero is at least as fast as the monster
    {
      public void run()
      {
    	//if there was no miss
        random = (int) (Math.random() * 100);
        // A hit needs a 0..99 roll of at least 50 minus (ACC − EVA). Example: ACC 12 against EVA 8
        // needs 46 or more, a 54 in 100 chance. A gap of 50 or more always hits.
        if (random >= 50 - (hero.getStat(GameCharacter.ACC) - monster.getStat(GameCharacter.EVA)))
        {
          // Damage is ATK minus DEF with a floor of 1: ATK 10 against DEF 14 still deals 1.
          int damage = hero.getStat(GameCharacter.ATK) - monster.getStat(GameCharacter.DEF);
          
          if (damage <= 0)     // ensures damage never "heals" a monster
            damage = 1;
          
          monster.setHP(monster.getHP() - damage);
          
          battleLog.append(hero.getName() + " hits the " + monster.getName() + " for " + damage + " HP.\n");
          
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/hit.wav"));
          }
          catch (IOException exception)
          {
            soundEffectClip = null;
          }
          soundEffectClip.play(); 
        }
        //if there was a miss
        else
        {
          battleLog.append(hero.getName() + " takes a swing at the " + monster.getName() + ", but it evades his attack.\n");
          
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/dodge.wav"));
          }
          catch (IOException exception) 
          {
            soundEffectClip = null;
          }
          soundEffectClip.play();
        }
        
        // Scroll automatically as text scrolls off the screen
        try
        {
          // Moving the caret to the end of the last line makes the scroll pane follow the newest
          // entry.
          battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
        }
        catch(BadLocationException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
      }   
    }   
    
    private class HeroAttackSecond extends TimerTask // Executes after monster has performed its turn
    {
      public void run()
      {
        // Do nothing if the battle is over
        if (!battleOver)
        {
          // Skipped when the monster already killed the hero in the earlier check. The hit and
          // damage rules are the same as for the first-turn attack.
          random = (int) (Math.random() * 100);
          
          if (random >= 50 - (hero.getStat(GameCharacter.ACC) - monster.getStat(GameCharacter.EVA)))
          {
            int damage = hero.getStat(GameCharacter.ATK) - monster.getStat(GameCharacter.DEF);   
            
            if (damage <= 0)     // ensures damage never "heals" a monster
              damage = 1;
            
            monster.setHP(monster.getHP() - damage);
           
            battleLog.append(hero.getName() + " hits the " + monster.getName() + " for " + damage + " HP.\n");
           
            try
            {
              soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/hit.wav"));
            }
            catch (IOException exception) 
            {
              soundEffectClip = null;
            }
            soundEffectClip.play();
          }   
          else // If miss
          {
            battleLog.append(hero.getName() + " takes a swing at the " + monster.getName() + ", but it evades his attack.\n");
           
            try
            {
              soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/dodge.wav"));
            }
            catch (IOException exception) 
            {
              soundEffectClip = null;
            }
            soundEffectClip.play();
          }
          
          // Scroll automatically as text scrolls off the screen
          try
          {
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          // This task schedules the monster check itself, so the check lands at 3000 ms in the
          // round.
          timer.schedule(new CheckIfMonsterSlain(), 1000);  
        }
      }   
    }

    private class HeroCastSpellFirst extends TimerTask // Executes if the hero is at least as fast as the monster
    {
      Spell spell;
      
      public HeroCastSpellFirst(Spell spellIn)
      {
        spell = spellIn;
      }
      
      public void run()
      {
        // The spell type picks the cast and the target: types 0 (healing) and 2 (buff) act on the
        // hero himself, types 1 (attack) and 3 (debuff) on the monster.
        if (spell.getType() == 0)
          battleLog.append(((HealingSpell) spell).cast(hero, hero) + "\n");
        else if (spell.getType() == 1)
          battleLog.append(((OffensiveSpell) spell).cast(hero, monster) + "\n");
        else if (spell.getType() == 2)
          battleLog.append(((BuffingSpell) spell).cast(hero, hero) + "\n");
        else if (spell.getType() == 3)
          battleLog.append(((DebuffingSpell) spell).cast(hero, monster) + "\n");
        
        // Scroll automatically as text scrolls off the screen
        try
        {
          battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
        }
        catch(BadLocationException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
        // Both HP and MP fields refresh, since a spell can change either.
        hpField.setText(hero.getHP() + "/");
        mpField.setText(hero.getMP() + "/");
      }  
    }
    
    private class HeroCastSpellSecond extends TimerTask // Executes after monster has performed its turn
    {
      Spell spell;
      
      public HeroCastSpellSecond(Spell spellIn)
      {
        spell = spellIn;
      }
      
      public void run()
      {
        // Do nothing if the battle is over
        if (!battleOver)
        {
          if (spell.getType() == 0)
            battleLog.append(((HealingSpell) spell).cast(hero, hero) + "\n");
          else if (spell.getType() == 1)
            battleLog.append(((OffensiveSpell) spell).cast(hero, monster) + "\n");
          else if (spell.getType() == 2)
            battleLog.append(((BuffingSpell) spell).cast(hero, hero) + "\n");
          else if (spell.getType() == 3)
            battleLog.append(((DebuffingSpell) spell).cast(hero, monster) + "\n");
          
          // Scroll automatically as text scrolls off the screen
          try
          {
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          hpField.setText(hero.getHP() + "/");
          mpField.setText(hero.getMP() + "/");
          // As with the second-turn attack, the monster check is scheduled from here.
          timer.schedule(new CheckIfMonsterSlain(), 1000);
        }
      }
    }
    
    private class HeroUseItemFirst extends TimerTask // Executes if the hero is at least as fast as the monster
    {
      private int inventorySlot;
      private Item item;
      
      public HeroUseItemFirst(int slotIn)
      {
        inventorySlot = slotIn;
        // The item is taken from the slot when the menu entry is clicked. At run time it is used,
        // then the stack is reduced or the slot is cleared when it was the last copy.
        item = hero.getItem(inventorySlot);
      }
      
      public void run()
      {
        battleLog.append(((HealingItem) item).use(hero) + "\n");
        if (item.getQuantity() > 1)
          item.setQuantity(item.getQuantity() - 1);
        else
          hero.setItem(itemTable.getItem(""), inventorySlot);
        
        // Scroll automatically as text scrolls off the screen
        try
        {
          battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
        }
        catch(BadLocationException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
        hpField.setText(hero.getHP() + "/");
        mpField.setText(hero.getMP() + "/");
      }
    }
    
    private class HeroUseItemSecond extends TimerTask // Executes after monster has performed its turn
    {
      private int inventorySlot;
      private Item item;
      
      public HeroUseItemSecond(int slotIn)
      {
        inventorySlot = slotIn;
        // Captured at click time like the first-turn version, and used only if the battle is still
        // on.
        item = hero.getItem(inventorySlot);
      }
      
      public void run()
      {
        // Do nothing if the battle is over
        if (!battleOver)
        {
          battleLog.append(((HealingItem) item).use(hero) + "\n");
          if (item.getQuantity() > 1)
            item.setQuantity(item.getQuantity() - 1);
          else
            hero.setItem(itemTable.getItem(""), inventorySlot);
          
          // Scroll automatically as text scrolls off the screen
          try
          {
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          hpField.setText(hero.getHP() + "/");
          mpField.setText(hero.getMP() + "/");
        }
      }
    }
    
    private class MonsterActionFirst extends TimerTask // Executes if the monster is faster than the hero or the hero failed to flee
    {
      public void run()
      {
        // The monster picks one action per turn. Types 0..3 match the hero's spell types with
        // caster and target swapped, and type 4 is a plain melee attack on the hero.
        Spell monsterAction = monster.chooseRandomAction();
        
        if (monsterAction.getType() == 0)
          battleLog.append(((HealingSpell) monsterAction).cast(monster, monster) + "\n");
        else if (monsterAction.getType() == 1)
          battleLog.append(((OffensiveSpell) monsterAction).cast(monster, hero) + "\n");
        else if (monsterAction.getType() == 2)
          battleLog.append(((BuffingSpell) monsterAction).cast(monster, monster) + "\n");
        else if (monsterAction.getType() == 3)
          battleLog.append(((DebuffingSpell) monsterAction).cast(monster, hero) + "\n");
        else if (monsterAction.getType() == 4)
          battleLog.append(((MonsterMelee) monsterAction).attack(monster, hero) + "\n");
        
        // Scroll automatically as text scrolls off the screen
        try
        {  
          battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
        }
        catch(BadLocationException exception)
        {
          System.out.println("Caught exception: " + exception);
        }
        // Only HP is refreshed after the monster acts.
        hpField.setText(hero.getHP() + "/");
      }
    }

    private class MonsterActionSecond extends TimerTask // Executes after player has performed its turn
    {
      public void run()
      {
        // Do nothing if the battle is over
        if (!battleOver)
        {
          Spell monsterAction = monster.chooseRandomAction();
          
          if (monsterAction.getType() == 0)
            battleLog.append(((HealingSpell) monsterAction).cast(monster, monster) + "\n");
          else if (monsterAction.getType() == 1)
            battleLog.append(((OffensiveSpell) monsterAction).cast(monster, hero) + "\n");
          else if (monsterAction.getType() == 2)
            battleLog.append(((BuffingSpell) monsterAction).cast(monster, monster) + "\n");
          else if (monsterAction.getType() == 3)
            battleLog.append(((DebuffingSpell) monsterAction).cast(monster, hero) + "\n");
          else if (monsterAction.getType() == 4)
            battleLog.append(((MonsterMelee) monsterAction).attack(monster, hero) + "\n");
          
          // Scroll automatically as text scrolls off the screen
          try
          {  
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch(BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          hpField.setText(hero.getHP() + "/");
          // Schedules the hero check one second after the monster's second-turn action.
          timer.schedule(new CheckIfHeroSlain(), 1000);
        }
      }   
    }

    private class CheckIfMonsterSlain extends TimerTask
    {
      public void run()
      {
        // Only an HP of exactly 0 counts as slain. On a kill the rewards are logged, the dungeon
        // tune and the win sound play, and the window closes five seconds later.
        if (monster.getHP() == 0)
        {
          monster.setImageFileName("blank.gif");
          battlePanel.repaint();
          
          battleLog.append("The " + monster.getName() + " is slain.\n");
          // addGold and addEXP return the text to log, so each call both changes the hero and
          // reports the change.
          battleLog.append("The " + monster.getName() + hero.addGold(monster.getGold()));
          battleLog.append(hero.addEXP(monster.getEXP()));
          
          // Scroll automatically as text scrolls off the screen
          try
          {  
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          // Setting battleOver makes the rest of the round's tasks and EndRound do nothing.
          battleOver = true;
          musicClip.stop();
          try
          {
            musicClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/dungeon.mid"));
          }
          catch (IOException exception) 
          {
            musicClip = null;
          }
          musicClip.loop();
          try
          {
            soundEffectClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + "audio_files/win_battle.wav"));
          }
          catch (IOException exception) 
          {
            soundEffectClip = null;
          }
          soundEffectClip.play();
          timer.schedule(new CloseTask(), 5000);
        }
      }    
    }

    private class CheckIfHeroSlain extends TimerTask
    {
      public void run()
      {
        // The same exact-zero test, applied to the hero. Defeat sets gameOver, so the first key
        // release on the map after this window closes resets the whole game.
        if (hero.getHP() == 0)
        {
          battleLog.append(hero.getName() + " is slain.\n");
          
          // Scroll automatically as text scrolls off the screen
          try
          {   
            battleLog.setCaretPosition(battleLog.getLineEndOffset(battleLog.getLineCount() - 1));
          }
          catch (BadLocationException exception)
          {
            System.out.println("Caught exception: " + exception);
          }
          battleOver = true;
          gameOver = true;
          // The music stops with no replacement; the title tune starts again at the reset.
          musicClip.stop();
          timer.schedule(new CloseTask(), 5000);
        }
      }    
    }

    private class EndRound extends TimerTask
    {
      public void run()
      {
        // Do nothing if the battle is over (scheduled EndRound tasks occur even if the battle has ended)
        if (!battleOver)
        {
          // Spells and items are re-enabled only if the hero still has a spell or a healing item,
          // so a potion used up this round can leave Items off.
          attackButton.setEnabled(true);
          if (!hero.spellListIsEmpty())
            spellsButton.setEnabled(true);
          if (!hero.hasNoHealingItems())
            itemsButton.setEnabled(true);
          fleeButton.setEnabled(true);
        }
      }
    }

    private class CloseTask extends TimerTask // Allows timer to close the window at the end of battle
    {
      public void run()
      {
        // Resets all of the hero's stats
        for (int i = 0; i < 9; i++)
          hero.setStat(startStat[i], i);
        // Stats are restored first, then the timer is cancelled so that no queued task runs after
        // the window is gone.
        timer.cancel();

        // Disposing ends the modal show() call in the map's key handler, which then reseeds the
        // encounter counter.
        BattleWindow.this.dispose();
      }   
    }
  }
}
