package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class UpgradeRulesTest extends GameTest {

	/** The upgrade is refused while short; a damaged castle keeps its damage; rank 1 allows one. */
	@Test
	public void upgradeRules() {
		toMenu();
		story(1);
		Engine.addGold = Engine.addEnergy = 0;
		Castle castle = Engine.castle_red;
		Engine.gold = Data.e_castlePrice[0] - 1;
		press(35, 443);
		assertEquals(0, castle.level);
		Engine.gold = 1000;
		castle.hp = 1500;
		press(35, 443);
		assertEquals(1, castle.level);
		assertEquals(3500, castle.hp);
		assertFalse("rank 1 upgrades once", castle.canUpgrade);
		Engine.gold = Engine.energy = 5000;
		press(35, 443);
		assertEquals(1, castle.level);
	}
}
