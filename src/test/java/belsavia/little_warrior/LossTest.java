package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LossTest extends GameTest {

	/** Losing the castle asks to continue: retry starts the rank again, back leaves for the ranks. */
	@Test
	public void lossOffersRetryOrBack() {
		toMenu();
		story(0);
		lose();
		press(GameCanvas.posAskContinue[0]);
		loadBattle();
		assertEquals(Engine.castle_red.hpMax, Engine.castle_red.hp);
		assertEquals(0, living(1));
		lose();
		press(GameCanvas.posAskContinue[1]);
		assertEquals(GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		assertEquals(2, Engine.rankData[1][0]);
	}

	private static void lose() {
		Engine.castle_red.hp = 1;
		Engine.addUnitToUnits(215, Engine.roadLine, (byte) 0, (byte) 1);
		assertTrue(Host.waitStatus(GameCanvas.ST_ASK_CONTINUE, 600));
	}
}
