package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StoryEndTest extends GameTest {

	/** Job 12: destroying the enemy castle wins; the score screen, the next rank opened and saved. */
	@Test
	public void destroyingTheEnemyCastleWins() {
		toMenu();
		story(0);
		press(unitButton(0));
		newest().x = 640;
		Engine.castle_black.hp = 1;
		assertTrue(Host.waitStatus(GameCanvas.ST_SCORE, 400));
		assertEquals(1, Engine.rankData[0][0]);
		assertEquals(0, Engine.rankData[1][0]);
		Host.waitFrames(62);
		press(427, 240);
		assertEquals(GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		assertTrue(Arrays.asList(GameActivity.instance.fileList()).contains("belsavia_little_warrior_save"));
	}
}
