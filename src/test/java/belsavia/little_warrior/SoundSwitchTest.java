package belsavia.little_warrior;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundSwitchTest extends GameTest {

	/** Job 3: the music and sound switches, in the menu and in play. */
	@Test
	public void switchesTurnMusicAndSoundOffAndOn() {
		toMenu();
		Sound sound = GameCanvas.sound;
		assertTrue(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[4]);
		assertFalse(sound.music);
		assertFalse(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[4]);
		assertTrue(sound.music);
		assertTrue(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[5]);
		assertFalse(sound.sdds);
		press(GameCanvas.posMenu[5]);
		assertTrue(sound.sdds);

		story(0);
		assertTrue(sound.sound[Engine.BGM].isPlaying());
		press(GameCanvas.posPlay[1]);
		assertFalse(sound.music);
		assertFalse(sound.sound[Engine.BGM].isPlaying());
		press(GameCanvas.posPlay[2]);
		assertFalse(sound.sdds);
		press(GameCanvas.posPlay[1]);
		assertTrue(sound.sound[Engine.BGM].isPlaying());
	}
}
