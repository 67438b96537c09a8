/*
 * Pausing must freeze the battle clock timeF until any tap resumes it. posPlay[0] opens the back
 * prompt, whose second button returns to play and whose first leaves for rank selection.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest extends GameTest {

	/** Job 14: pause (any tap resumes) and the back prompt (stay or leave). */
	@Test
	public void pauseResumesAndBackPromptStaysOrLeaves() {
		toMenu();
		story(0);
		press(GameCanvas.posPlay[3]);
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		int time = Engine.timeF;
		Host.waitFrames(10);
		assertEquals("the battle stands still", time, Engine.timeF);
		press(500, 300);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		press(GameCanvas.posPlay[0]);
		assertEquals(GameCanvas.ST_BACK, GameCanvas.gameStatus);
		press(GameCanvas.posAskContinue[1]);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		press(GameCanvas.posPlay[0]);
		press(GameCanvas.posAskContinue[0]);
		// Leaving takes some frames, so the status is polled for up to 40.
		assertTrue(Host.waitStatus(GameCanvas.ST_SELECT_RANK, 40));
	}
}
