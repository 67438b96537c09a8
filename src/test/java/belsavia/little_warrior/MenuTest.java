/*
 * Checks the menu's six entries by their effect. The selection is back at the first entry after
 * each return to the menu, since every step count below starts from entry 0.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTest {

	/** Job 2: the arrows step through the six entries, wrapping; the middle button opens one. */
	@Test
	public void arrowsStepAndWrapAndTheMiddleButtonOpens() {
		toMenu();
		// Left from the first entry wraps to the sixth, which shows a toast and leaves the menu as
		// it is.
		press(LEFT);
		press(CONFIRM);
		Host.idle();
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		// Right wraps from the sixth entry to the first, which opens rank selection.
		press(RIGHT);
		press(CONFIRM);
		assertEquals(GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		press(GameCanvas.posSelectRank[2]);
		byte[] opened = { GameCanvas.ST_TOP, GameCanvas.ST_ABOUT, GameCanvas.ST_HELP };
		// Entries 2, 3 and 4 open the top table, about and help in that order.
		for (int entry = 2; entry <= 4; entry++) {
			assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
			for (int i = 0; i < entry; i++) {
				press(RIGHT);
			}
			press(CONFIRM);
			assertEquals(opened[entry - 2], GameCanvas.gameStatus);
			press(BACK);
		}
		// One step right is free mode, which sets mode 1.
		press(RIGHT);
		press(CONFIRM);
		assertEquals(GameCanvas.ST_MODE_INTRO, GameCanvas.gameStatus);
		assertEquals(1, Engine.mode);
	}
}
