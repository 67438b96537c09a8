/*
 * Checks three charging rules on rank 3 with energy income off. A heal aimed at empty ground ends
 * aiming with no charge or cooldown. A skill priced one above the energy held is refused. energy2
 * is spent before energy.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SkillRulesTest extends GameTest {

	/** Heal over empty ground is free; a skill short of energy is refused; energy2 pays first. */
	@Test
	public void skillCharges() {
		toMenu();
		story(3);
		Engine.addEnergy = 0;
		Engine.energy = 1000;
		press(skillButton(0));
		press(600, 250);
		assertFalse(Engine.isSkill);
		assertEquals("nobody healed, nothing paid", 1000, Engine.energy);
		// The third argument is a double tolerance of 0, so the cooldown must not have started at
		// all.
		assertEquals(0, Engine.castle_red.curFreezeTimeSkill[0], 0);

		Engine.energy = Data.e_skillPrice[2] - 1;
		press(skillButton(2));
		assertEquals(0, Engine.castle_red.skillTime[2]);

		Engine.energy = 1000;
		Engine.energy2 = 50;
		press(skillButton(2));
		assertEquals(200, Engine.castle_red.skillTime[2]);
		assertEquals(0, Engine.energy2);
		// With energy2 at 50, a price p takes all 50 from energy2 and p - 50 from energy. A price
		// of 300 would leave 1000 - 250 = 750.
		assertEquals(1000 - (Data.e_skillPrice[2] - 50), Engine.energy);
	}
}
