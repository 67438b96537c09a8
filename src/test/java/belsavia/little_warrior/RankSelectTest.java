/*
 * Flips the rank pages with both arrows while reading the private page field index2. Each press
 * toggles it between 0 and 1. Then a locked tile is tapped, back returns to the menu, and rank 0
 * is played in story mode.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class RankSelectTest extends GameTest {

	/** Job 8: two pages of ranks; a locked rank is refused, an open one leads into the battle. */
	@Test
	public void lockedRanksAreRefusedAndAnOpenOneIsPlayed() throws Exception {
		toMenu();
		press(CONFIRM);
		assertEquals(GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		Field page = GameCanvas.class.getDeclaredField("index2");
		page.setAccessible(true);
		press(GameCanvas.posSelectRank[1]);
		assertEquals(1, page.getInt(null));
		press(GameCanvas.posSelectRank[1]);
		assertEquals(0, page.getInt(null));
		press(GameCanvas.posSelectRank[0]);
		assertEquals(1, page.getInt(null));
		// This second press brings the page back to 0 before the tile is tapped.
		press(GameCanvas.posSelectRank[0]);
		// Follows pick()'s formula for column 1 of row 0, a tile that a fresh game leaves locked.
		press(190 + 129 + 44, 175);
		assertEquals("rank 2 is locked", GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		press(GameCanvas.posSelectRank[2]);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		story(0);
		assertEquals(0, Engine.mode);
	}
}
