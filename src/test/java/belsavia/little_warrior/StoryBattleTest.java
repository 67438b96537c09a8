package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryBattleTest extends GameTest {

	/** Job 9: income, recruiting, the enemy's waves, the fight, and the map scrolled by a drag. */
	@Test
	public void recruitsFightsAndScrolls() throws Exception {
		toMenu();
		story(3);
		assertEquals(8, Engine.castle_red.giveUnit.length);
		int gold = Engine.gold;
		Host.waitFrames(25);
		assertTrue("gold comes in", Engine.gold > gold);
		press(unitButton(1));
		Host.waitFrames(2);
		assertEquals(1, living(0));
		assertEquals(1, Engine.unitCurNum[1]);
		for (int i = 0; i < 600 && living(1) == 0; i++) {
			Host.waitFrames(1);
		}
		assertTrue("the enemy sends a wave", living(1) > 0);
		for (int i = 0; i < 1200 && Engine.killedNum + Engine.killEnemyNum == 0; i++) {
			Host.waitFrames(1);
		}
		assertTrue("a unit falls", Engine.killedNum + Engine.killEnemyNum > 0);
		Host.shot("battle");
		Host.drag(600, 200, 300, 200);
		Host.waitFrames(2);
		assertTrue("the map scrolled by the drag", Map.setOffX < -250);
	}
}
