/*
 * Opens the exit prompt twice, first with the menu's back button and then with the Back key, and
 * each time cancels it and checks the game is still in the menu.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends GameTest {

	/** Job 4: the exit button and the Back key ask to confirm; cancelling stays in the menu. */
	@Test
	public void exitAsksAndCancelStaysInTheMenu() {
		toMenu();
		press(BACK);
		cancelPrompt();
		Host.back();
		cancelPrompt();
	}

	/**
	 * Idles so the dialog comes up, cancels it, waits frames so the game loop acts, then resets
	 * the shadow so the next call finds the new dialog instead of this one.
	 */
	private static void cancelPrompt() {
		Host.idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		Host.waitFrames(3);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		ShadowAlertDialog.reset();
	}
}
