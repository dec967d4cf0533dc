import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayDeque;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

//Plays the game's own window as a player would: keys to the map panel, clicks
//on the buttons and fields of its dialogs.  The tests need a display.
public abstract class GameDriver
{
	/**
	 * Key codes the map panel reads; none of them is 0 or -1, which route uses as marks.
	 */
	static final int UP = KeyEvent.VK_UP, DOWN = KeyEvent.VK_DOWN, LEFT = KeyEvent.VK_LEFT,
		RIGHT = KeyEvent.VK_RIGHT, ENTER = KeyEvent.VK_ENTER, SPACE = KeyEvent.VK_SPACE;

	DQFrame frame;

	//a new game's window, shown on the title screen
	DQFrame startGame() throws Exception
	{
		// invokeAndWait makes sure frame is set and shown before this returns.
		SwingUtilities.invokeAndWait(() -> { frame = new DQFrame(); frame.show(); });
		return frame;
	}

	//a new game started from the title menu with the given hero name
	void newGame(String name) throws Exception
	{
		startGame();
		press(ENTER);
		JDialog title = dialogWith("Start New Game");
		click(title, "Start New Game");
		JDialog prompt = dialogWith("DONE");
		onEdt(() -> find(prompt, javax.swing.JFormattedTextField.class).setText(name));
		click(prompt, "DONE");
		// The title dialog closes only once the name prompt is done, so waiting on it covers both
		// dialogs.
		waitClosed(title);
	}

	//Walk from the new game's start at (5,14) into the dungeon at (15,4).
	void enterDungeon() throws Exception
	{
		press(RIGHT, 10);
		press(UP, 10);
	}

	//Walk the hero along a route, with no monster on the way.
	void walk(java.util.List<Integer> keys) throws Exception
	{
		set(frame, "encounterCounter", -1000);
		for (int key : keys)
			press(key);
	}

	//the keys that walk over passable tiles from one cell to another, or null
	static java.util.List<Integer> route(Map map, int column, int row, int toColumn, int toRow)
	{
		// key[c][r] is the key that moves from (c,r) one step toward the goal. 0 means not reached
		// and -1 marks the goal.
		int[][] key = new int[map.getWidth()][map.getHeight()];
		ArrayDeque<int[]> open = new ArrayDeque<int[]>();
		open.add(new int[] {toColumn, toRow});
		key[toColumn][toRow] = -1;
		// Each row is the offset to a neighbour and the key that walks from that neighbour back
		// into the current cell. For example, the neighbour one column to the right presses LEFT.
		int[][] steps = {{1, 0, LEFT}, {-1, 0, RIGHT}, {0, 1, UP}, {0, -1, DOWN}};
		//search back from the goal, noting the key that leads toward it
		while (!open.isEmpty())
		{
			int[] cell = open.poll();
			for (int[] step : steps)
			{
				int c = cell[0] + step[0], r = cell[1] + step[1];
				// The search is breadth-first, so each cell keeps the first key found, which lies
				// on a shortest route.
				if (c >= 0 && r >= 0 && c < map.getWidth() && r < map.getHeight() && key[c][r] == 0 && map.getTile(c, r).isPassable())
				{
					key[c][r] = step[2];
					open.add(new int[] {c, r});
				}
			}
		}
		// The start was never reached. When start and goal are the same cell, its mark is -1, so
		// an empty list is returned.
		if (key[column][row] == 0)
			return null;
		java.util.List<Integer> keys = new java.util.ArrayList<Integer>();
		while (column != toColumn || row != toRow)
		{
			int k = key[column][row];
			keys.add(k);
			column += k == RIGHT ? 1 : k == LEFT ? -1 : 0;
			row += k == DOWN ? 1 : k == UP ? -1 : 0;
		}
		return keys;
	}

	@After
	public void closeWindows() throws Exception
	{
		// Every window is disposed after each test, because dialogWith and noDialogShowing scan
		// all windows.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	//Run on the event thread without waiting for a dialog it opens, then let it settle.
	void onEdt(Runnable action) throws Exception
	{
		// invokeLater keeps a modal dialog opened by the action from blocking this thread. The
		// empty invokeAndWait returns once the events queued before it have run.
		SwingUtilities.invokeLater(action);
		SwingUtilities.invokeAndWait(() -> { });
	}

	//Release a key on the map panel, as the game listens for.
	void press(int key) throws Exception
	{
		Component panel = frame.getMapPanel();
		// Only KEY_RELEASED is sent, the event the game reacts to.
		onEdt(() -> panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
	}

	void press(int key, int times) throws Exception
	{
		for (int i = 0; i < times; i++)
			press(key);
	}

	//Release the mouse on a component, as a click ends.
	void release(Component component) throws Exception
	{
		// One click at (1,1); only the release is sent, and the fields react to that.
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
	}

	void click(Container container, String buttonText) throws Exception
	{
		AbstractButton button = button(container, buttonText);
		onEdt(button::doClick);
	}

	/**
	 * Returns the first button whose text matches exactly, searching breadth-first.
	 */
	AbstractButton button(Container container, String text)
	{
		for (Component component : components(container))
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
		throw new AssertionError("no button " + text);
	}

	JTextField field(Container container, String text)
	{
		for (Component component : components(container))
			if (component instanceof JTextField && text.equals(((JTextField) component).getText()))
				return (JTextField) component;
		throw new AssertionError("no field " + text);
	}

	<T> T find(Container container, Class<T> type)
	{
		for (Component component : components(container))
			if (type.isInstance(component))
				return type.cast(component);
		throw new AssertionError("no " + type.getSimpleName());
	}

	//the page of a tabbed dialog with the given title
	Container tab(Container container, String title)
	{
		JTabbedPane pane = find(container, JTabbedPane.class);
		// indexOfTab gives -1 for an unknown title, and getComponentAt then throws.
		return (Container) pane.getComponentAt(pane.indexOfTab(title));
	}

	static Iterable<Component> components(Container root)
	{
		// Breadth-first over every descendant; the root itself is not included.
		ArrayDeque<Component> all = new ArrayDeque<Component>();
		ArrayDeque<Container> open = new ArrayDeque<Container>();
		open.add(root);
		while (!open.isEmpty())
			for (Component component : open.poll().getComponents())
			{
				all.add(component);
				if (component instanceof Container)
					open.add((Container) component);
			}
		return all;
	}

	//the showing dialog that holds a button with this text
	JDialog dialogWith(String buttonText) throws Exception
	{
		// Polls every 50 ms for up to 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					try
					{
						button((JDialog) window, buttonText);
						return (JDialog) window;
					}
					catch (AssertionError notThisOne) { }
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	boolean noDialogShowing()
	{
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				return false;
		return true;
	}

	void waitClosed(Window window) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (window.isShowing() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// Returns after 20 seconds even if the window is still showing, leaving that to the
		// caller's assertions. It then lets events queued by the closing run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	//the game's own state, read as the window holds it
	Hero hero() throws Exception
	{
		// These read private fields by name, so renaming hero, map or heroFacing in the game
		// breaks them.
		return (Hero) get(frame, "hero");
	}

	Map map() throws Exception
	{
		return (Map) get(frame.getMapPanel(), "map");
	}

	int facing() throws Exception
	{
		return (Integer) get(frame.getMapPanel(), "heroFacing");
	}

	void at(int column, int row) throws Exception
	{
		// The position is compared as a "column,row" string so that a failure shows both
		// positions.
		org.junit.Assert.assertEquals(column + "," + row, map().getHeroColumn() + "," + map().getHeroRow());
	}

	static Object get(Object target, String name) throws Exception
	{
		Field field = field(target.getClass(), name);
		return field.get(target);
	}

	static void set(Object target, String name, Object value) throws Exception
	{
		field(target.getClass(), name).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws Exception
	{
		// Walks up the superclasses, since getDeclaredField only sees the class's own fields.
		for (Class<?> c = type; c != null; c = c.getSuperclass())
			try
			{
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException notHere) { }
		throw new NoSuchFieldException(name);
	}
}
