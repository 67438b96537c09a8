package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game started as a player starts it, on an 854x480 landscape screen; each test class runs in
 * a fresh process (see the pom), as the game keeps its state in statics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

	static final float[] CONFIRM = GameCanvas.posMenu[0], LEFT = GameCanvas.posMenu[1],
			RIGHT = GameCanvas.posMenu[2], BACK = GameCanvas.posMenu[3];

	static void toMenu() {
		Host.start();
		assertTrue(Host.waitStatus(GameCanvas.ST_MENU, 300));
	}

	/** Taps a button and lets the game act on it. */
	static void press(float[] box) {
		Host.tap(box);
		Host.waitFrames(3);
	}

	static void press(float x, float y) {
		Host.tap(x, y);
		Host.waitFrames(3);
	}

	/** From the menu through rank selection, the intro and the loading into the battle. */
	static void story(int rank) {
		press(CONFIRM);
		assertEquals(GameCanvas.ST_SELECT_RANK, GameCanvas.gameStatus);
		pick(rank);
	}

	/** On the rank selection: opens the rank, taps its tile and goes into the battle. */
	static void pick(int rank) {
		Engine.rankData[rank][0] = 0;
		if (rank >= 12) {
			press(GameCanvas.posSelectRank[1]);
		}
		int slot = rank % 12;
		press(190 + slot % 4 * 129 + 44, 140 + slot / 4 * 92 + 35);
		intoBattle();
		assertEquals(rank, Engine.rank);
	}

	/** From the mode intro to the battle, tapping through the rank intro where there is one. */
	static void intoBattle() {
		assertEquals(GameCanvas.ST_MODE_INTRO, GameCanvas.gameStatus);
		Host.waitFrames(32);
		Host.tap(427, 240);
		loadBattle();
	}

	/** Waits out the loading, tapping through the rank intro where there is one. */
	static void loadBattle() {
		for (int i = 0; i < 200 && GameCanvas.gameStatus == GameCanvas.ST_LOAD; i++) {
			Host.waitFrames(1);
		}
		for (int i = 0; i < 3 && GameCanvas.gameStatus == GameCanvas.ST_RANK_INTRO; i++) {
			Host.waitFrames(32);
			Host.tap(427, 240);
			Host.idle();
		}
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		Host.waitFrames(2);
	}

	/** The middle of unit button i, or of skill button i, at the castle's level. */
	static float[] unitButton(int i) {
		return GameCanvas.pos_play_play_giveUnit[Engine.castle_red.level][i];
	}

	static float[] skillButton(int i) {
		return GameCanvas.pos_play_play_skill[Engine.castle_red.level][i];
	}

	/** The player's newest unit. */
	static Unit newest() {
		Unit newest = null;
		for (Object o : Engine.units.toArray()) {
			if (((Unit) o).camp == 0 && (newest == null || ((Unit) o).ID > newest.ID)) {
				newest = (Unit) o;
			}
		}
		return newest;
	}

	static int living(int camp) {
		int n = 0;
		for (Object o : Engine.units.toArray()) {
			if (((Unit) o).camp == camp && ((Unit) o).hp > 0) {
				n++;
			}
		}
		return n;
	}
}
