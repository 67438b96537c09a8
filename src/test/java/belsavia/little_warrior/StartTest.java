/*
 * Starts the game cold, waits through the loading screen to the menu, then checks the demo battle
 * running behind it: map width, both castles at level 3, and a least count of living units on each
 * side.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {

	/** Job 1: the start-up load runs its unit, then the menu shows with the demo battle. */
	@Test
	public void startsToTheMenuWithTheDemoBattle() throws Exception {
		Host.start();
		assertEquals(GameCanvas.ST_OPEN_LOAD, GameCanvas.gameStatus);
		Host.waitFrames(20);
		assertNotNull("the loading screen runs a unit", Engine.unit);
		// The load gets up to 200 frames, and the test fails if the menu never shows.
		assertTrue(Host.waitStatus(GameCanvas.ST_MENU, 200));
		Host.waitFrames(5);
		assertEquals(1708, Map.mapWidth);
		assertEquals(3, Engine.castle_red.level);
		assertEquals(3, Engine.castle_black.level);
		assertTrue(living(0) >= 6);
		assertTrue(living(1) >= 5);
		Host.shot("menu");
	}
}
