/*
 * Drives the game from the menu into a story battle and presses the music and effects switches in
 * each place, checking the Sound flags and whether the menu track (slot 20) or the battle track
 * (Engine.BGM) is playing. The last part calls Sound directly: stop and start on the battle track,
 * then releaseAll after Host.hide, then a start on the released slot.
 */
package belsavia.little_warrior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;

public class SoundSwitchTest extends GameTest {

	/** Job 3: the music and sound switches, in the menu and in play. */
	@Test
	public void switchesTurnMusicAndSoundOffAndOn() {
		toMenu();
		Sound sound = GameCanvas.sound;
		// Slot 20 is the menu's track, and each posMenu[4] press turns both the flag and its
		// playing on or off.
		assertTrue(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[4]);
		assertFalse(sound.music);
		assertFalse(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[4]);
		assertTrue(sound.music);
		assertTrue(sound.sound[20].isPlaying());
		press(GameCanvas.posMenu[5]);
		assertFalse(sound.effects);
		press(GameCanvas.posMenu[5]);
		assertTrue(sound.effects);

		story(0);
		assertTrue(sound.sound[Engine.BGM].isPlaying());
		press(GameCanvas.posPlay[1]);
		assertFalse(sound.music);
		assertFalse(sound.sound[Engine.BGM].isPlaying());
		press(GameCanvas.posPlay[2]);
		assertFalse(sound.effects);
		// Turning effects off leaves music alone, so this second posPlay[1] press turns the music
		// back on.
		press(GameCanvas.posPlay[1]);
		assertTrue(sound.sound[Engine.BGM].isPlaying());

		// a stopped track plays again; a reset lets every player go, and a cleared one is skipped
		shadowOf(sound.sound[Engine.BGM]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		sound.stop(Engine.BGM);
		assertFalse(sound.sound[Engine.BGM].isPlaying());
		// With the shadow emulating invalid states, this only passes if start brings a stopped
		// player back to a playable state.
		sound.start(Engine.BGM, true, true);
		assertTrue(sound.sound[Engine.BGM].isPlaying());
		Host.hide();
		// The player is held before releaseAll so its END state can still be checked afterwards.
		MediaPlayer player = sound.sound[Engine.BGM];
		sound.releaseAll();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Passes only if starting a released slot returns without an exception.
		sound.start(Engine.BGM, true, true);
	}
}
