package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TopTest extends GameTest {

	/** Job 5: top scores lists the five best free-mode scores; back returns to the menu. */
	@Test
	public void showsTheFiveBestScores() throws Exception {
		toMenu();
		press(RIGHT);
		press(RIGHT);
		press(CONFIRM);
		assertEquals(GameCanvas.ST_TOP, GameCanvas.gameStatus);
		assertEquals(5, Engine.top.length);
		assertEquals(1000, Engine.top[0]);
		Host.waitFrames(2);
		Host.shot("top");
		press(BACK);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}
}
