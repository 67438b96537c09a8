/*
 * Puts two drops on the road, taps each on screen at its x plus Map.setOffX, then waits up to
 * thirty frames for the resource list to empty; drop type 0 must add 200 gold and type 3 must add
 * 1000 energy.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DropTest extends GameTest {

	/** Job 15: a tapped drop flies to its counter and adds its gold or energy. */
	@Test
	public void tappedDropsAddGoldAndEnergy() {
		toMenu();
		story(2);
		// Cleared so that the gold and energy deltas checked at the end come from the two drops
		// alone.
		Engine.addGold = Engine.addEnergy = 0;
		int gold = Engine.gold, energy = Engine.energy;
		Engine.addResourceToResources(300, Engine.roadLine, (byte) 0);
		Engine.addResourceToResources(500, Engine.roadLine, (byte) 3);
		press(300 + Map.setOffX, Engine.roadLine - 9);
		press(500 + Map.setOffX, Engine.roadLine - 23);
		// Stops as soon as both drops are collected.
		for (int i = 0; i < 30 && !Engine.resources.isEmpty(); i++) {
			Host.waitFrames(1);
		}
		assertTrue(Engine.resources.isEmpty());
		assertEquals(gold + 200, Engine.gold);
		assertEquals(energy + 1000, Engine.energy);
	}
}
