package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Job 1: the start-up load runs its unit, then the menu shows with the demo battle. */
	@Test
	public void startsToTheMenuWithTheDemoBattle() throws Exception {
		Host.start();
		assertEquals(GameCanvas.ST_OPEN_LOAD, GameCanvas.gameStatus);
		Host.waitFrames(20);
		assertNotNull("the loading screen runs a unit", Engine.unit);
		assertTrue(Host.waitStatus(GameCanvas.ST_MENU, 200));
		Host.waitFrames(5);
		assertEquals(1708, Map.mapWidth);
		assertNotNull(Engine.castle_red);
		assertNotNull(Engine.castle_black);
		assertEquals(3, Engine.castle_red.level);
		assertTrue(Engine.units.size() >= 11);
		Host.shot("menu");
	}
}
