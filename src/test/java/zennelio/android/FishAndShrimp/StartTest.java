/*
 * Checks a fresh start: the version toast, an AdView inside the banner container, the music
 * playing and the login dialog; then loading uploads the textures, plays the loading sound and
 * reaches the bet prompt.
 */
package zennelio.android.FishAndShrimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import zennelio.android.FishAndShrimp.Lib.R;

public class StartTest extends GameTest {
	@Test
	public void StartShowsVersionBannerMusicAndLogin() {
		Open();
		Frames(100);
		assertTrue(Saw("toast: 極．魚蝦蟹 (103)"));
		// The AdView is the first child of the first child of the adview container.
		final ViewGroup banner = (ViewGroup) ((ViewGroup) _mActivity.findViewById(R.id.adview)).getChildAt(0);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(ShadowMediaPlayer.State.STARTED, Player("GAME1.MP3").getState());
		assertTrue(Dialog().isShowing());
		assertEquals("登入─1.請輸入密碼", Title());
	}

	@Test
	public void LoadingReadsTheBoardThenTheRoundStarts() {
		Open();
		Frames(200);
		// 28 files in point/RGame00.csv, the 800 x 480 board among them in 8 tiles
		assertEquals(35, _mGL.stream().filter("glTexImage2D"::equals).count());
		assertTrue(Saw("sound: W01.MP3 at 0.1"));
		// Loading must finish within 3 s of game time after the 200 ms already run.
		assertTrue(Until("spoken: 請下注", 3000));
	}
}
