/*
 * Pausing through posPlay[4] brings up a list of nine packs. Picking item 1 and confirming starts
 * a purchase that adds nothing to gold2. Only calling the pay callback directly with code 1 and
 * the pack's pay string credits 888 gold2 and energy2. A tap then resumes play.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopTest extends GameTest {

	/** Job 16: the pack list, the confirmation, and the purchase: unpaid adds nothing, paid adds. */
	@Test
	public void purchaseAddsOnlyWhenPaid() {
		toMenu();
		story(0);
		press(GameCanvas.posPlay[4]);
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(9, list.getListView().getCount());
		Shadows.shadowOf(list).clickOnItem(1);
		Host.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Confirming only records the chosen pack in payCode; nothing is credited yet.
		assertEquals("the stand-in answers unpaid", 0, Engine.gold2);
		assertEquals(1, DiaLog.payCode);
		// This direct call credits the pack.
		DiaLog.payCallback.onResult(1, DiaLog.payString[1], null);
		assertEquals(888, Engine.gold2);
		assertEquals(888, Engine.energy2);
		press(427, 240);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
	}
}
