/*
 * Drives the options menu and checks what each choice leaves behind: volume picks that still hold
 * after a restart, entries that start outside activities, and an entry that resets the saved
 * password flag and finishes the activity.
 */
package zennelio.android.FishAndShrimp;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;


/**
 * The options (menu key or option button), and the sound they set.
 */
public class OptionsTest extends GameTest {
	/**
	 * Takes the next intent from Robolectric's queue of started activities, as action and data;
	 * absent data prints as null, and with no intent at all the call throws and fails the test.
	 */
	private String Started() {
		final android.content.Intent intent = shadowOf(_mActivity).getNextStartedActivity();
		return intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void TheMenuKeySetsVolumesThatComeOutOfWaveFff() {
		OpenToBet();
		Key(KeyEvent.KEYCODE_MENU);
		assertEquals("更多...", Title());
		Item(0);
		Item(5);
		Key(KeyEvent.KEYCODE_MENU);
		Item(1);
		Item(3);

		// The volumes must outlast a restart, so they were saved; Start logs each clip with its
		// player's left volume, here 0.5 for the music and 0.3 for an effect.
		Restart();
		Frames(100);
		assertTrue(Saw("sound: GAME1.MP3 at 0.5"));
		assertTrue(Saw("sound: WRONG.WAV at 0.3"));
		// Pausing the activity must pause the music player, and resuming it must start the player
		// again.
		_mStart._mController.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, Player("GAME1.MP3").getState());
		_mStart._mController.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, Player("GAME1.MP3").getState());
	}

	@Test
	public void TheOptionButtonOpensSpeechSettingsAndLinks() {
		OpenToBet();
		final String[] started = { "com.android.settings.TTS_SETTINGS null",
				"android.intent.action.VIEW https://games.example/2019/05/blog-post.html",
				"android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example+Developer",
				"android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.fishgame" };
		// The option button is tapped again on each pass, and item 2 + i must start the i-th
		// expected intent.
		for (int i = 0; i < started.length; i++) {
			Tap(725, 235);
			Item(2 + i);
			assertEquals(started[i], Started());
		}
	}

	@Test
	public void AskForThePasswordAgainClosesTheGame() {
		NoPasswordCheck();
		Key(KeyEvent.KEYCODE_MENU);
		Item(6);
		Button(BUTTON_NEGATIVE);
		assertTrue(_mActivity.isFinishing());
		// The default of true means a missing key also fails this check.
		assertFalse(Prefs("TABLE").getBoolean("TABLE_mNoCheckPass", true));
	}
}
