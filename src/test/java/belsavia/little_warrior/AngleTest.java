package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleTest extends GameTest {

	/** A bullet's heading; a step so long that its squared length overflows has none. */
	@Test
	public void headings() {
		assertEquals(53, GameTools.getAngle(3, 4));
		assertEquals(307, GameTools.getAngle(3, -4));
		assertEquals(233, GameTools.getAngle(-3, -4));
		assertEquals(0, GameTools.getAngle(12, 50000));
	}
}
