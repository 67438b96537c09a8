package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArmedPressTest extends GameTest {

	/** A unit button pressed as the player leaves a battle does not fire in the next one. */
	@Test
	public void pressArmedAsABattleEndsDoesNotCarryOver() {
		toMenu();
		story(5);
		press(35, 443);
		assertEquals(1, Engine.castle_red.level);
		Host.tap(unitButton(2));
		Host.tap(GameCanvas.posPlay[0]);
		assertTrue("the press is still armed", Engine.waitTime_giveUnit[2] > 0);
		press(GameCanvas.posAskContinue[0]);
		assertTrue(Host.waitStatus(GameCanvas.ST_SELECT_RANK, 40));
		pick(0);
		assertEquals(1, Engine.castle_red.giveUnit.length);
		Host.waitFrames(20);
		assertEquals("no unit from the old press", 0, living(0));
	}
}
