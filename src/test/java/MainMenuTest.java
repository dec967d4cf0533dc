/*
 * Drives the game window to check the main menu that Space opens: spending SP on the Status tab,
 * using, equipping, removing and dropping items on the Inventory tab, casting and removing spells
 * on the Spells tab, and the warp scroll's trips between world and dungeon. Each test starts a new
 * game under its own hero name, opens the menu, picks a tab and works its fields and buttons
 * through the GameDriver helpers it extends. mainMenu, use and warp are shared steps the tests
 * chain, and a field is always selected before the button that acts on it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

//Jobs 8 and 9: the main menu's Status, Inventory and Spells tabs, and the warp scroll.
public class MainMenuTest extends GameDriver
{
	/**
	 * Presses Space and returns the dialog that holds an APPLY button, which is the main menu.
	 */
	JDialog mainMenu() throws Exception
	{
		press(SPACE);
		return dialogWith("APPLY");
	}

	//Click an inventory or spell field, then a button of its tab.
	void use(Container tab, String field, String button) throws Exception
	{
		// The field is released first so that the tab's button acts on that entry; the order of
		// these two calls matters.
		release(field(tab, field));
		click(tab, button);
	}

	@Test
	public void statusSpendsSPWithPlusAndMinusAndApplyKeepsIt() throws Exception
	{
		newGame("Stats");
		Container status = tab(mainMenu(), "Status");
		java.util.List<javax.swing.AbstractButton> plus = new java.util.ArrayList<javax.swing.AbstractButton>();
		java.util.List<javax.swing.AbstractButton> minus = new java.util.ArrayList<javax.swing.AbstractButton>();
		// Sorts the tab's buttons by label: each JButton whose text is "+" goes to plus, and every
		// other JButton goes to minus.
		for (java.awt.Component component : components(status))
			if (component instanceof javax.swing.JButton)
				(((javax.swing.JButton) component).getText().equals("+") ? plus : minus).add((javax.swing.JButton) component);

		//the buttons come in the order of the stats
		onEdt(plus.get(GameCharacter.MAX_HP)::doClick);
		onEdt(plus.get(GameCharacter.ATK)::doClick);
		onEdt(plus.get(GameCharacter.ATK)::doClick);
		onEdt(minus.get(GameCharacter.ATK)::doClick);
		// ATK still reads 1 before APPLY, so two pluses and a minus only change pending points,
		// not the hero.
		assertEquals(1, hero().getStat(GameCharacter.ATK));
		click(status, "APPLY");

		// After APPLY, MAX_HP and ATK each carry one applied point, and 1 SP is left over.
		assertEquals(20, hero().getStat(GameCharacter.MAX_HP));
		assertEquals(2, hero().getStat(GameCharacter.ATK));
		assertEquals(1, hero().getSP());
		// Once applied, the point can't be taken back, so ATK's minus is disabled.
		assertFalse(minus.get(GameCharacter.ATK).isEnabled());
	}

	@Test
	public void inventoryUsesReadsEquipsRemovesAndDrops() throws Exception
	{
		newGame("Packer");
		// HP starts at 1 so the herb's healing shows, and it takes HP to 10.
		hero().setHP(1);
		hero().setItem(new ItemLookUpTable().getItem("minor heal"), 7);
		Container inventory = tab(mainMenu(), "Inventory");

		use(inventory, "herb", "USE");
		assertEquals(10, hero().getHP());
		// The new hero's single herb is used up, so hasInInventory returns -1.
		assertEquals(-1, hero().hasInInventory("herb"));

		use(inventory, "minor heal", "USE");
		// Using the minor heal item in slot 7 teaches the spell and removes the item.
		assertTrue(hero().hasInSpellList("minor heal"));
		assertEquals(-1, hero().hasInInventory("minor heal"));

		use(inventory, "wooden sword", "EQUIP");
		assertEquals("wooden sword", hero().getEquipment(0).getName());
		assertEquals(3, hero().getStat(GameCharacter.ATK));
		// Index 0 of equipmentField is the weapon slot, the same slot that getEquipment(0) reads.
		release(((JTextField[]) get(inventory, "equipmentField"))[0]);
		click(inventory, "REMOVE");
		// Removal leaves the slot holding an item with an empty name, and ATK drops back to its
		// base of 1.
		assertEquals("", hero().getEquipment(0).getName());
		assertEquals(1, hero().getStat(GameCharacter.ATK));

		use(inventory, "bandana", "DROP");
		assertEquals(-1, hero().hasInInventory("bandana"));
	}

	@Test
	public void spellsCastAHealingSpellThatTheMPPaysForAndRemoveASpell() throws Exception
	{
		newGame("Caster");
		hero().setSpell(new SpellLookUpTable().getSpell("minor heal"), 0);
		hero().setSpell(new SpellLookUpTable().getSpell("minor blast"), 1);
		hero().setHP(1);
		Container spells = tab(mainMenu(), "Spells");

		// With minor blast selected, CAST stays disabled.
		release(field(spells, "minor blast"));
		assertFalse("only healing spells are cast here", button(spells, "CAST").isEnabled());

		use(spells, "minor heal", "CAST");
		assertEquals(3, hero().getHP());
		assertEquals(2, hero().getMP());
		// Minor heal costs 3 MP, taking MP from 5 to 2, so the 2 left can't pay for a second cast.
		assertFalse("2 MP can't pay for another", button(spells, "CAST").isEnabled());

		use(spells, "minor heal", "REMOVE");
		assertFalse(hero().hasInSpellList("minor heal"));
		assertTrue(hero().hasInSpellList("minor blast"));
	}

	/**
	 * Uses a warp scroll from the Inventory tab and waits until the menu closes as the hero is
	 * moved.
	 */
	void warp() throws Exception
	{
		JDialog menu = mainMenu();
		use(tab(menu, "Inventory"), "warp scroll", "USE");
		waitClosed(menu);
	}

	@Test
	public void theWarpScrollGoesToTheLastFloorWarpedFromAndOutToTheWorld() throws Exception
	{
		newGame("Warper");
		// Three scrolls for three warps, so the last warp uses up the stack.
		hero().getItem(hero().hasInInventory("warp scroll")).setQuantity(3);
		// The first warp, made from the world with no floor yet recorded, lands on dungeon level
		// 1.
		warp();
		assertEquals(DQFrame.MapPanel.DUNGEON, frame.getMapPanel().getCurrentMap());
		assertEquals(1, frame.getMapPanel().getDungeonLevel());

		//a monster attacks within 25 steps
		for (int step = 0; step < 25 && noDialogShowing(); step++)
			for (int key : new int[] {LEFT, RIGHT, UP, DOWN})
				if (noDialogShowing())
					press(key);
		JDialog battle = dialogWith("FLEE");
		hero().setLVL(100);
		click(battle, "FLEE");
		waitClosed(battle);

		// Setting floor 7 makes the warp out record 7 as the last visited level and put the hero
		// at the world start (5,14).
		frame.getMapPanel().setDungeonLevel(7);
		warp();
		assertEquals(DQFrame.MapPanel.WORLD, frame.getMapPanel().getCurrentMap());
		at(5, 14);
		assertEquals(7, hero().getLastVisitedDungeonLevel());

		// A warp from the world goes back to the recorded floor 7 and spends the third and last
		// scroll.
		warp();
		assertEquals(DQFrame.MapPanel.DUNGEON, frame.getMapPanel().getCurrentMap());
		assertEquals(7, frame.getMapPanel().getDungeonLevel());
		assertEquals(-1, hero().hasInInventory("warp scroll"));
	}
}
