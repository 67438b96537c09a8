package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class RankEndRulesTest extends GameTest {

	private Engine engine;

	/**
	 * The win grade follows the castle's hp and a win opens the next rank (rank 19, won by its
	 * dragon, opens none); losing the castle asks to continue; timed ranks end after 600 s of their
	 * clock, rank 13 as a win.
	 */
	@Test
	public void winsLossesAndTimedRanks() throws Exception {
		start();
		int[][] hpGrade = { { 2000, 0 }, { 1600, 1 }, { 1599, 2 }, { 1200, 2 }, { 1199, 3 } };
		for (int[] c : hpGrade) {
			end(0, c[0], 0);
			assertEquals(GameCanvas.ST_SCORE, GameCanvas.gameStatus);
			assertEquals(c[1], Engine.rankData[0][1]);
		}
		assertEquals(0, Engine.rankData[1][0]);
		Engine.rankEnd = Engine.win = true;
		Engine.rank = 19;
		engine.rankEnd();
		assertEquals(1, Engine.rankData[19][0]);
		assertEquals(2, Engine.rankData[18][0]);

		// a timed rank's first frame comes before the first tick that starts its clock
		end(7, 4000, 7000);
		Engine.sysTime = Engine.sysTimeCur = 0;
		engine.rankEnd();
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);

		end(0, 0, 4000);
		assertEquals(GameCanvas.ST_ASK_CONTINUE, GameCanvas.gameStatus);
		Engine.sysTime = System.currentTimeMillis() - 600000;
		end(7, 2000, 4000);
		assertEquals(GameCanvas.ST_ASK_CONTINUE, GameCanvas.gameStatus);
		Engine.sysTime = System.currentTimeMillis() - 600000;
		end(13, 2000, 4000);
		assertEquals(GameCanvas.ST_SCORE, GameCanvas.gameStatus);
		assertEquals(0, Engine.rankData[14][0]);
	}

	private void start() throws Exception {
		toMenu();
		story(0);
		press(GameCanvas.posPlay[3]);
		Field f = GameCanvas.class.getDeclaredField("engine");
		f.setAccessible(true);
		engine = (Engine) f.get(null);
	}

	/** The state at the end of a battle of the rank, as the castles' hp leave it. */
	private void end(int rank, int red, int black) {
		GameCanvas.setST(GameCanvas.ST_PAUSE);
		Engine.rank = (byte) rank;
		Engine.rankEnd = false;
		Engine.win = false;
		Engine.destroyEffOver = true;
		Engine.castle_red.hp = (short) red;
		Engine.castle_black.hp = (short) black;
		engine.rankEnd();
	}
}
