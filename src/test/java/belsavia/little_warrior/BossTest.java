package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest extends GameTest {

	/**
	 * On a boss rank the fallen castle brings out its dragon, and killing the dragon wins once its
	 * death, played here in three frames, is over.
	 */
	@Test
	public void killingTheBossDragonWins() {
		toMenu();
		story(4);
		press(unitButton(0));
		newest().x = 1060;
		Engine.castle_black.hp = 1;
		Unit dragon = null;
		for (int i = 0; i < 400 && dragon == null; i++) {
			Host.waitFrames(1);
			for (Object o : Engine.units.toArray()) {
				if (((Unit) o).type == 8) {
					dragon = (Unit) o;
				}
			}
		}
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		assertEquals(10, Engine.BGM);
		short[] dying = Data.u_frame[8][4][0];
		Data.u_frame[8][4] = new short[][] { dying, dying, dying };
		dragon.hp = 1;
		press(unitButton(0));
		assertTrue(Host.waitStatus(GameCanvas.ST_SCORE, 600));
		assertEquals(1, Engine.rankData[4][0]);
		assertEquals(0, Engine.rankData[5][0]);
	}
}
