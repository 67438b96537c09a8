package belsavia.little_warrior;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SaveTest extends GameTest {

	/** Job 17: opened ranks and grades, top scores and bought gold and energy survive a restart. */
	@Test
	public void progressSurvivesARestart() {
		toMenu();
		Engine.rankData[0] = new byte[] { 1, 2 };
		Engine.rankData[1][0] = 0;
		Engine.top[2] = 850;
		Engine.gold2 = 50;
		Engine.energy2 = 70;
		GameCanvas.saveRMS();
		Host.hide();
		// a new process: the game's defaults, then the activity started again
		Engine.rankData = new byte[20][2];
		new Engine(GameCanvas.me);
		Engine.gold2 = Engine.energy2 = 0;
		assertEquals(2, Engine.rankData[1][0]);
		Robolectric.buildActivity(GameActivity.class).setup();
		assertArrayEquals(new byte[] { 1, 2 }, Engine.rankData[0]);
		assertEquals(0, Engine.rankData[1][0]);
		assertEquals(2, Engine.rankData[2][0]);
		assertEquals(850, Engine.top[2]);
		assertEquals(50, Engine.gold2);
		assertEquals(70, Engine.energy2);
	}
}
