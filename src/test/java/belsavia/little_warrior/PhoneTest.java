package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneTest extends GameTest {

	/** Job 18: when the surface goes the game pauses with its overlay; a tap resumes the battle. */
	@Test
	public void interruptionPausesAndATapResumes() {
		toMenu();
		story(0);
		Host.hide();
		assertEquals(GameCanvas.ST_PHONE, GameCanvas.gameStatus);
		Host.show();
		int time = Engine.timeF;
		Host.waitFrames(10);
		assertEquals(GameCanvas.ST_PHONE, GameCanvas.gameStatus);
		assertEquals(time, Engine.timeF);
		press(427, 240);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		Host.waitFrames(10);
		assertTrue(Engine.timeF > time);
	}
}
