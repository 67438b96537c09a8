package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest extends GameTest {

	/** Job 6: About shows its four lines of text; back returns to the menu. */
	@Test
	public void showsFourLinesAndGoesBack() {
		toMenu();
		for (int i = 0; i < 3; i++) {
			press(RIGHT);
		}
		press(CONFIRM);
		assertEquals(GameCanvas.ST_ABOUT, GameCanvas.gameStatus);
		Host.waitFrames(2);
		for (int line = 0; line < 4; line++) {
			assertTrue("line " + line + " is drawn", textIn(150 + 60 * line, 172 + 60 * line));
		}
		press(BACK);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	/** Whether the band of rows holds the about text's yellow. */
	private static boolean textIn(int top, int bottom) {
		for (int y = top; y < bottom; y++) {
			for (int x = 100; x < 754; x++) {
				if (Host.screen.getPixel(x, y) == 0xFFFFFF00) {
					return true;
				}
			}
		}
		return false;
	}
}
