/*
 * Drives the four skill buttons on rank 3 with energy income off, so every drop in energy is a
 * skill price. Heal waits for a target, and a tap elsewhere cancels it at no cost. Aimed at a hurt
 * farmer it heals and charges. Arrow rain is aimed, while aura and fireball rain start at once.
 * Afterwards all four skills cool down, and a repeat press costs nothing.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkillTest extends GameTest {

	/** Job 10: heal and arrow rain are aimed or cancelled, aura and fireball rain act at once. */
	@Test
	public void skillsCostEnergyAndCoolDown() {
		toMenu();
		story(3);
		Engine.addEnergy = 0;
		int energy = Engine.energy;
		press(skillButton(0));
		assertTrue("heal waits for its target", Engine.isSkill);
		press(395, 125);
		assertFalse("cancelled", Engine.isSkill);
		assertEquals(energy, Engine.energy);

		press(unitButton(0));
		Unit farmer = newest();
		farmer.hp = 20;
		press(skillButton(0));
		// Aims at the unit's screen x, which is its world x plus Map.setOffX, and half its height
		// above its y.
		press(farmer.x + Map.setOffX, farmer.y - farmer.h / 2);
		assertFalse(Engine.isSkill);
		assertTrue("healed by 30%", farmer.hp >= 20 + 36);
		assertEquals(energy - Data.e_skillPrice[0], Engine.energy);

		press(skillButton(1));
		press(600, 300);
		// Compared with a tolerance of 1.
		assertEquals(45, Engine.castle_red.skillTime[1], 1);
		press(skillButton(2));
		press(skillButton(3));
		assertEquals(100, Engine.castle_red.skillTime[3]);
		// All four prices are taken, since income is zero and every press above succeeded.
		energy -= Data.e_skillPrice[0] + Data.e_skillPrice[1] + Data.e_skillPrice[2]
				+ Data.e_skillPrice[3];
		assertEquals(energy, Engine.energy);
		for (int i = 0; i < 4; i++) {
			assertTrue(Engine.castle_red.curFreezeTimeSkill[i] > 0);
		}
		// A skill still cooling down is refused without charge.
		press(skillButton(2));
		assertEquals("cooling down", energy, Engine.energy);
	}
}
