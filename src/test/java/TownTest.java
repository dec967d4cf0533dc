/*
 * Drives the town's inn, weapon shop and item shop. enter places the hero at a door, turns him to
 * face it and presses Enter, then waits for the dialog; select picks a line of a shop's list; and
 * description reads the panel's text. The tests check prices, gold, refusals, stacking, selling
 * back at half price, a full inventory, and that every line of both shops names an item of the
 * right class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

//Job 5: the inn and the two shops, entered at their doors.
public class TownTest extends GameDriver
{
	//Stand at a door of the town, face it and press Enter.
	JDialog enter(int column, int row, int facing, String button) throws Exception
	{
		// Places the hero at the door; the facing key then only turns him, as the building tile
		// ahead can't be entered, which at confirms.
		onEdt(() -> frame.getMapPanel().setUpTownMap(column, row));
		press(facing);
		at(column, row);
		press(ENTER);
		return dialogWith(button);
	}

	//Click a line of a shop's list.
	void select(Container buy, String line) throws Exception
	{
		JTextArea list = (JTextArea) get(buy, "inventoryArea");
		// Puts the caret at the line's first character; the newline keeps a name from matching the
		// start of a longer line. If the line is absent, indexOf gives -1 and setCaretPosition
		// throws.
		onEdt(() -> list.setCaretPosition(list.getText().indexOf(line + "\n")));
		release(list);
	}

	String description(Container panel) throws Exception
	{
		return ((JTextArea) get(panel, "descriptionArea")).getText();
	}

	@Test
	public void theInnRestsTheHeroForHisLevelTimesTenGoldAndRefusesWithoutIt() throws Exception
	{
		newGame("Sleeper");
		// At level 2 a rest costs 2 * 10 = 20 gold, so gold goes from 50 to 30 and HP back to the
		// maximum of 10.
		hero().setLVL(2);
		hero().setHP(1);
		JDialog inn = enter(13, 25, RIGHT, "\"Yes please.\"");
		click(inn, "\"Yes please.\"");
		click(inn, "\"Goodbye.\"");
		waitClosed(inn);
		assertEquals(10, hero().getHP());
		assertEquals(50 - 20, hero().getGold());

		// 19 gold is less than 20, so the inn refuses and neither HP nor gold changes.
		hero().setGold(19);
		hero().setHP(1);
		inn = enter(13, 25, RIGHT, "\"Yes please.\"");
		click(inn, "\"Yes please.\"");
		assertTrue(((JTextArea) get(inn, "promptArea")).getText().contains("you don't have enough gold"));
		assertEquals(1, hero().getHP());
		assertEquals(19, hero().getGold());
	}

	@Test
	public void theWeaponShopSellsAtItsPriceBuysBackAtHalfAndRefusesAFullInventory() throws Exception
	{
		newGame("Buyer");
		JDialog shop = enter(9, 10, UP, "Buy");
		Container buy = tab(shop, "Buy");
		Container sell = tab(shop, "Sell");

		select(buy, "copper sword");
		// The 40 gold price takes gold from 50 to 10, and the sword goes into slot 7.
		assertEquals("Price: 40 gold\nA blade of soft copper. ATK +4", description(buy));
		click(buy, "Buy");
		assertEquals(10, hero().getGold());
		assertEquals(7, hero().hasInInventory("copper sword"));
		assertFalse("10 gold can't buy another", button(buy, "Buy").isEnabled());

		release(field(sell, "copper sword"));
		// Selling pays half the price, 20 of 40, so gold returns to 30.
		assertTrue(description(sell).startsWith("Price: 20 gold\n"));
		click(sell, "Sell");
		assertEquals(30, hero().getGold());
		assertEquals(-1, hero().hasInInventory("copper sword"));

		hero().setGold(1000);
		// Slots 7 to 9 are filled, which with the starting items leaves no slot free.
		hero().setItem(new ItemLookUpTable().getItem("katana"), 7);
		hero().setItem(new ItemLookUpTable().getItem("ninja gi"), 8);
		hero().setItem(new ItemLookUpTable().getItem("ninja mask"), 9);
		select(buy, "leather shield");
		click(buy, "Buy");
		assertTrue(description(buy).contains("your inventory is full"));
		assertEquals(1000, hero().getGold());
		assertEquals(-1, hero().hasInInventory("leather shield"));
	}

	@Test
	public void theItemShopStacksWhatTheHeroAlreadyHas() throws Exception
	{
		newGame("Herbalist");
		JDialog shop = enter(28, 29, RIGHT, "Buy");
		Container buy = tab(shop, "Buy");

		select(buy, "herb");
		click(buy, "Buy");
		// The bought herb stacks on the herb the hero starts with, making 2, and costs 5 gold,
		// from 50 to 45.
		assertEquals(2, hero().getItem(hero().hasInInventory("herb")).getQuantity());
		assertEquals(45, hero().getGold());
	}

	//the class of a weapon or armor, told by the last word of its name
	static Class<?> kind(String name)
	{
		// Takes the word after the last space, so "copper sword" gives "sword"; a one-word name
		// such as "katana" has no space, indexOf returns -1, and the whole name is kept.
		String last = name.substring(name.lastIndexOf(' ') + 1);
		String[][] kinds = {{"sword", "dagger", "knife", "staff", "stick", "bow", "katana"}, {"shield"},
			{"hat", "helmet", "cap", "hood", "mask", "bandana"}, {"armor", "tunic", "robe", "vest", "gi"},
			{"bracers", "gauntlets", "boots", "shoes", "soles", "ring"}};
		Class<?>[] classes = {Weapon.class, Shield.class, HeadGear.class, BodyGear.class, Accessory.class};
		for (int i = 0; i < kinds.length; i++)
			if (java.util.Arrays.asList(kinds[i]).contains(last))
				return classes[i];
		throw new AssertionError(name);
	}

	@Test
	public void everyLineOfBothShopsIsAnItemOfItsKind() throws Exception
	{
		newGame("Browser");
		ItemLookUpTable table = new ItemLookUpTable();
		JDialog shop = enter(9, 10, UP, "Buy");
		String[] lines = ((JTextArea) get(tab(shop, "Buy"), "inventoryArea")).getText().split("\n");
		// The weapon shop lists 91 lines, and each one's class must match the kind told by its
		// last word.
		assertEquals(91, lines.length);
		for (String line : lines)
			assertEquals(line, kind(line), table.getItem(line).getClass());
		// The first shop's dialog is closed before the second is entered.
		onEdt(shop::dispose);

		shop = enter(28, 29, RIGHT, "Buy");
		lines = ((JTextArea) get(tab(shop, "Buy"), "inventoryArea")).getText().split("\n");
		assertEquals(52, lines.length);
		for (String line : lines)
		{
			Item item = table.getItem(line);
			// Herbs and potions are healing items, the warp scroll is its own class, and every
			// other line is a magic scroll named after its spell.
			if (line.endsWith("herb") || line.endsWith("potion"))
				assertEquals(HealingItem.class, item.getClass());
			else if (line.equals("warp scroll"))
				assertEquals(WarpScroll.class, item.getClass());
			else
				assertEquals(line, ((MagicScroll) item).getSpell().getName());
			assertTrue(line, item.getDescription().length() > 0);
		}
	}
}
