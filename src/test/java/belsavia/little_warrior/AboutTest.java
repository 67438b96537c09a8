package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest extends GameTest {

	/** Job 6: About shows its four lines of text; back returns to the menu. */
	@Test
	public void showsAboutAndGoesBack() throws Exception {
		toMenu();
		for (int i = 0; i < 3; i++) {
			press(RIGHT);
		}
		press(CONFIRM);
		assertEquals(GameCanvas.ST_ABOUT, GameCanvas.gameStatus);
		assertEquals(4, GameCanvas.me.about.length);
		press(BACK);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}
}
