/*
 * Opens help as the menu's fifth entry and reads the private static page index by reflection. From
 * page 0, left wraps to 4; two presses of right then go 4 to 0 to 1.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class HelpTest extends GameTest {

	/** Job 7: help has five pages; the arrows step and wrap; back returns to the menu. */
	@Test
	public void arrowsStepThroughFivePagesAndWrap() throws Exception {
		toMenu();
		for (int i = 0; i < 4; i++) {
			press(RIGHT);
		}
		press(CONFIRM);
		assertEquals(GameCanvas.ST_HELP, GameCanvas.gameStatus);
		// The field is private and static, so it is read by reflection with a null receiver.
		Field page = GameCanvas.class.getDeclaredField("index");
		page.setAccessible(true);
		assertEquals(0, page.getInt(null));
		press(GameCanvas.posHelp[1]);
		assertEquals(4, page.getInt(null));
		Host.waitFrames(1);
		assertEquals("the fifth page is drawn", true, GameTools.bitmap[118] != null);
		press(GameCanvas.posHelp[2]);
		press(GameCanvas.posHelp[2]);
		assertEquals(1, page.getInt(null));
		// Here posHelp[0] is the back button.
		press(GameCanvas.posHelp[0]);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}
}
