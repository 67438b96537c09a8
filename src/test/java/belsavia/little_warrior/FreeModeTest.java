/*
 * Enters free mode through the menu's second entry and lets the score grow, then forces a loss by
 * raising the score, leaving the castle 1 hp and placing a camp 1 unit near it.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FreeModeTest extends GameTest {

	/** Job 13: free mode scores until the castle falls; the score enters the top table. */
	@Test
	public void scoreEntersTheTopTableWhenTheCastleFalls() {
		toMenu();
		press(RIGHT);
		press(CONFIRM);
		intoBattle();
		assertEquals(1, Engine.mode);
		Host.waitFrames(25);
		assertTrue("the score grows", Engine.score >= 10);
		Engine.score = 5000;
		Engine.castle_red.hp = 1;
		Engine.addUnitToUnits(215, Engine.roadLine, (byte) 0, (byte) 1);
		assertTrue(Host.waitStatus(GameCanvas.ST_SCORE, 600));
		assertTrue(Engine.top[0] >= 5000);
		// The old best of 1000 moves down one place when 5000 enters the table.
		assertEquals(1000, Engine.top[1]);
		Host.waitFrames(62);
		// A tap on the score screen leads to the continue prompt, whose second button returns to
		// the menu.
		press(427, 240);
		assertEquals(GameCanvas.ST_ASK_CONTINUE, GameCanvas.gameStatus);
		press(GameCanvas.posAskContinue[1]);
		assertTrue(Host.waitStatus(GameCanvas.ST_MENU, 40));
	}
}
