/*
 * Checks the rules directly on model objects, with no window: equipment bonuses when equipping,
 * swapping and removing, the order of item tiers and prices, spell costs and effects, a monster's
 * choice of action, monster levels per floor, and chest contents. The item and spell lookup
 * tables, built once for each test instance, supply objects by name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

//The rules that the jobs rest on: equipment, spells, monsters and chests.
public class RulesTest
{
	ItemLookUpTable items = new ItemLookUpTable();
	SpellLookUpTable spells = new SpellLookUpTable();

	@Test
	public void equippingSwapsTheSlotsBonusesAndRemovingTakesThemOff()
	{
		// A new hero's base ATK is 1; the wooden sword adds 2 to make 3, and the copper sword
		// replaces it in slot 0 and adds 4 to make 5.
		Hero hero = new Hero();
		((Equipment) items.getItem("wooden sword")).equip(hero);
		assertEquals(3, hero.getStat(GameCharacter.ATK));
		((Equipment) items.getItem("copper sword")).equip(hero);
		assertEquals("the wooden sword came off", 5, hero.getStat(GameCharacter.ATK));
		assertEquals("copper sword", hero.getEquipment(0).getName());

		((Equipment) items.getItem("magic ring")).equip(hero);
		// The magic ring raises MAX_MP from 5 to 15; removing it from slot 4 brings MAX_MP back to
		// 5 and lowers the current MP of 15 to the new maximum.
		assertEquals(15, hero.getStat(GameCharacter.MAX_MP));
		hero.setMP(15);
		hero.removeEquipment(4);
		assertEquals(5, hero.getStat(GameCharacter.MAX_MP));
		assertEquals(5, hero.getMP());
		hero.removeEquipment(0);
		assertEquals(1, hero.getStat(GameCharacter.ATK));
	}

	@Test
	public void eachRoleRaisesItsOwnStatMoreWithEachTier()
	{
		// Four roles with three tiers each; every tier must beat the one before it in its role's
		// stat and in value.
		String[][] roles = {{"wooden sword", "copper sword", "mythril sword"}, {"copper dagger", "bronze knife", "katana"},
			{"walking stick", "novice staff", "wizard staff"}, {"leather boots", "bandit shoes", "ninja soles"}};
		int[] stat = {GameCharacter.ATK, GameCharacter.ACC, GameCharacter.WIS, GameCharacter.SPD};
		for (int i = 0; i < roles.length; i++)
			for (int tier = 1; tier < 3; tier++)
			{
				Equipment lower = (Equipment) items.getItem(roles[i][tier - 1]);
				Equipment higher = (Equipment) items.getItem(roles[i][tier]);
				assertTrue(higher.getName(), higher.getStatBonus(stat[i]) > lower.getStatBonus(stat[i]));
				assertTrue(higher.getName(), higher.getValue() > lower.getValue());
			}
		assertTrue(items.getItem("major heal").getValue() > items.getItem("mid heal").getValue());
		assertTrue(items.getItem("mid heal").getValue() > items.getItem("minor heal").getValue());
	}

	@Test
	public void aSpellCostsItsMPAndHealsNoMoreThanTheMaximum()
	{
		Hero hero = new Hero();
		// WIS 10 would heal more than the 3 HP that stand between 7 and the maximum of 10, so
		// healing stops at 10, and MP goes from 5 to 2.
		hero.setStat(10, GameCharacter.WIS);
		hero.setHP(7);
		String message = ((HealingSpell) spells.getSpell("minor heal")).cast(hero, hero);
		assertEquals(" casts minor heal. He recovers 3 HP.", message);
		assertEquals(10, hero.getHP());
		assertEquals(5 - 3, hero.getMP());
	}

	@Test
	public void offensiveAndDebuffingSpellsAreReducedByTheTargetsMDEF()
	{
		Hero hero = new Hero();
		hero.setMP(5);
		hero.setStat(3, GameCharacter.WIS);
		// Each spell removes WIS times 2 minus MDEF, that is 3 * 2 - 2 = 4, from ATK and then from
		// HP. MP is reset to 5 before the blast so that it can pay its cost of 3.
		Monster monster = new MonsterLookUpTable().getRandomMonster(10);
		monster.setStat(2, GameCharacter.MDEF);
		int atk = monster.getStat(GameCharacter.ATK);
		int hp = monster.getHP();

		((DebuffingSpell) spells.getSpell("minor weakness")).cast(hero, monster);
		assertEquals(atk - (3 * 2 - 2), monster.getStat(GameCharacter.ATK));
		hero.setMP(5);
		((OffensiveSpell) spells.getSpell("minor blast")).cast(hero, monster);
		assertEquals(hp - (3 * 2 - 2), monster.getHP());
		assertEquals(2, hero.getMP());
	}

	@Test
	public void aBuffRaisesTheCastersStatByHisWISAlone()
	{
		Hero hero = new Hero();
		hero.setStat(3, GameCharacter.WIS);
		hero.setStat(50, GameCharacter.MDEF);
		((BuffingSpell) spells.getSpell("mid accelerate")).cast(hero, hero);
		// SPD goes from 1 to 13, 1 + 3 * 4; the caster's MDEF of 50 takes nothing off.
		assertEquals(1 + 3 * 4, hero.getStat(GameCharacter.SPD));
	}

	@Test
	public void aMonsterNeverChoosesASpellItsMPCantPayFor()
	{
		// With 0 MP, 100 draws must all be melee; with full MP, at least one of 100 draws must be
		// a spell.
		Monster monster = new MonsterLookUpTable().getRandomMonster(50);
		monster.setMP(0);
		for (int i = 0; i < 100; i++)
			assertTrue(monster.chooseRandomAction() instanceof MonsterMelee);

		monster.setMP(monster.getStat(GameCharacter.MAX_MP));
		boolean castSpell = false;
		for (int i = 0; i < 100; i++)
			castSpell |= !(monster.chooseRandomAction() instanceof MonsterMelee);
		assertTrue(castSpell);
	}

	@Test
	public void eachFloorsMonstersAreOfItsLevelOrTheTwoBefore()
	{
		MonsterLookUpTable table = new MonsterLookUpTable();
		for (int floor = 1; floor <= 50; floor++)
			for (int i = 0; i < 20; i++)
			{
				Monster monster = table.getRandomMonster(floor);
				// Floor 10 allows levels 8 to 10; floor 1 allows only level 1, as Math.max keeps
				// the lower bound at 1.
				assertTrue(floor + ": " + monster.getLVL(), monster.getLVL() <= floor && monster.getLVL() >= Math.max(1, floor - 2));
				assertEquals(monster.getStat(GameCharacter.MAX_HP), monster.getHP());
				assertEquals(monster.getStat(GameCharacter.MAX_MP), monster.getMP());
				assertTrue(monster.getImageFileName(), new File("image_files/" + monster.getImageFileName()).isFile());
			}
	}

	@Test
	public void aChestHoldsOneItemFitForItsFloor()
	{
		TreasureChest chest = new TreasureChest(1, 5, 4);
		// The contents are fixed when the chest is built, so each call returns the same object.
		assertSame(chest.getContents(), chest.getContents());
		for (int i = 0; i < 20; i++)
		{
			// A floor 1 chest holds an item worth at most 40, and a floor 50 chest holds one worth
			// at least 800.
			assertTrue(new TreasureChest(1, 5, 4).getContents().getValue() <= 40);
			assertTrue(new TreasureChest(50, 5, 4).getContents().getValue() >= 800);
		}
	}
}
