package belsavia.little_warrior;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SortTopTest {

	/** A new score takes its place in the descending table; one not above the lowest is dropped. */
	@Test
	public void sortTopKeepsTheFiveBest() {
		Engine engine = new Engine(null);
		engine.sortTop(850);
		assertArrayEquals(new int[] { 1000, 900, 850, 800, 700 }, Engine.top);
		engine.sortTop(700);
		assertArrayEquals(new int[] { 1000, 900, 850, 800, 700 }, Engine.top);
		engine.sortTop(5000);
		assertArrayEquals(new int[] { 5000, 1000, 900, 850, 800 }, Engine.top);
		engine.sortTop(900);
		assertArrayEquals(new int[] { 5000, 1000, 900, 900, 850 }, Engine.top);
	}
}
