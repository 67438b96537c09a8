package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpgradeTest extends GameTest {

	/** Job 11: for gold and energy the castle rises a level, with more unit and skill buttons. */
	@Test
	public void upgradeRaisesTheCastle() {
		toMenu();
		story(5);
		Engine.addGold = Engine.addEnergy = 0;
		Castle castle = Engine.castle_red;
		assertEquals(0, castle.level);
		int gold = Engine.gold, energy = Engine.energy;
		press(35, 443);
		assertEquals(1, castle.level);
		assertEquals(gold - Data.e_castlePrice[0], Engine.gold);
		assertEquals(energy - Data.e_castlePrice[0], Engine.energy);
		assertEquals(4000, castle.hpMax);
		assertEquals(3, castle.giveUnit.length);
		assertEquals(2, castle.skill.length);
		press(unitButton(2));
		Host.waitFrames(1);
		assertEquals(1, Engine.unitCurNum[2]);
	}
}
