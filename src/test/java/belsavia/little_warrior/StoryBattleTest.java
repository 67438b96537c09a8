/*
 * Plays story rank 3 in real frames: gold rises over time, one recruit shows up as a living unit
 * on side 0, and the test waits for the enemy's first wave and the first death, then drags left to
 * scroll the map. The last part draws a single mirrored frame off-screen and counts its pixels.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class StoryBattleTest extends GameTest {

	/** Job 9: income, recruiting, the enemy's waves, the fight, and the map scrolled by a drag. */
	@Test
	public void recruitsFightsAndScrolls() throws Exception {
		toMenu();
		story(3);
		assertEquals(8, Engine.castle_red.giveUnit.length);
		int gold = Engine.gold;
		Host.waitFrames(25);
		assertTrue("gold comes in", Engine.gold > gold);
		press(unitButton(1));
		Host.waitFrames(2);
		assertEquals(1, living(0));
		assertEquals(1, Engine.unitCurNum[1]);
		// This wait is capped at 600 frames and the next at 1200, and each ends once its condition
		// holds, so a stalled battle fails the assert instead of hanging.
		for (int i = 0; i < 600 && living(1) == 0; i++) {
			Host.waitFrames(1);
		}
		assertTrue("the enemy sends a wave", living(1) > 0);
		for (int i = 0; i < 1200 && Engine.killedNum + Engine.killEnemyNum == 0; i++) {
			Host.waitFrames(1);
		}
		assertTrue("a unit falls", Engine.killedNum + Engine.killEnemyNum > 0);
		Host.shot("battle");
		Host.drag(600, 200, 300, 200);
		Host.waitFrames(2);
		assertTrue("the map scrolled by the drag", Map.setOffX < -250);

		// a mirrored frame draws its own clip of a sprite sheet, the right half here, and no more
		Host.hide();
		// The 20x10 sheet is red on its left half and green on its right, so any red in the output
		// means pixels from outside the clip were drawn.
		Bitmap sheet = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.RED);
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		new Canvas(sheet).drawRect(10, 0, 20, 10, green);
		GameTools.bitmap[0] = sheet;
		Bitmap out = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		GameTools.drawRoleFrame(new Canvas(out), new Paint(), new short[][] { { 0 } }, 20, 10, 0,
				new short[][] { { 0, 10, 0, 10, 10 } }, new short[][] { { 0, 0, 0 } }, 3, true);
		int drawn = 0;
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				assertNotEquals(Color.RED, out.getPixel(x, y));
				drawn += out.getPixel(x, y) == Color.GREEN ? 1 : 0;
			}
		}
		// 100 green pixels make exactly one 10x10 block, the size of the green half.
		assertEquals(100, drawn);
		// (15, 5) lies inside that drawn block.
		assertEquals(Color.GREEN, out.getPixel(15, 5));
	}
}
