package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitRulesTest extends GameTest {

	/** A unit button refuses short gold, short energy, a full cap and a cool-down. */
	@Test
	public void unitButtonRulesAndPayment() {
		toMenu();
		story(3);
		Engine.addGold = Engine.addEnergy = 0;
		Engine.gold = Data.e_unitsPrice[1] - 1;
		assertEquals(0, recruit(1));
		Engine.gold = 5000;
		Engine.energy = Data.e_unitsPrice2[1] - 1;
		assertEquals(0, recruit(1));
		Engine.energy = 5000;
		assertEquals(1, recruit(1));
		assertEquals("cooling down", 0, recruit(1));
		for (int i = 0; i < Data.e_unitsMaxNum[7]; i++) {
			Engine.castle_red.curFreezeTimeUnit[7] = 0;
			assertEquals(1, recruit(7));
		}
		Engine.castle_red.curFreezeTimeUnit[7] = 0;
		assertEquals("the cap is reached", 0, recruit(7));

		// bought gold and energy pay first; a shortfall spills into the earned amounts
		Engine.gold = 1000;
		Engine.gold2 = 30;
		Engine.energy = 1000;
		Engine.energy2 = 500;
		Engine.castle_red.curFreezeTimeUnit[1] = 0;
		assertEquals(1, recruit(1));
		assertEquals(0, Engine.gold2);
		assertEquals(1000 - (Data.e_unitsPrice[1] - 30), Engine.gold);
		assertEquals(500 - Data.e_unitsPrice2[1], Engine.energy2);
		assertEquals(1000, Engine.energy);
	}

	private static int recruit(int button) {
		int before = Engine.units.size();
		press(unitButton(button));
		Host.waitFrames(1);
		return Engine.units.size() - before;
	}
}
