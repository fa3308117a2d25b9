/*
 * Tests the score menu's entries: adding score, clearing it, the back office and the board style.
 * Each test opens it by tap and list item, enters a password where one is set, and reads coins
 * from the TABLE preferences. Texture uploads are counted in the recorded GL calls.
 */
package zennelio.android.FishAndShrimp;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;

import zennelio.android.FishAndShrimp.Lib.R;

/**
 * The score menu: 開分, 洗分, 後台, 改版面.
 */
public class OpenCloseTest extends GameTest {
	private static final String ADS = "toast: Show Interstitial Ads ...";

	/**
	 * BackOffice reports spinner positions in this order.
	 */
	private static final int[] SPINNER = { R.id.spinner_bet_time, R.id.spinner_bet_max, R.id.spinner_04 };

	private Spinner Spinner(final int inId) {
		return (Spinner) Dialog().findViewById(inId);
	}

	/**
	 * Logs in and opens the back office: the three spinners' positions.
	 */
	private int[] BackOffice() {
		Login("1234");
		ScoreMenu(2);
		Type(R.id.openscore_01, "1234");
		Button(BUTTON_POSITIVE);
		return Arrays.stream(SPINNER).map(inId -> Spinner(inId).getSelectedItemPosition()).toArray();
	}

	private long Textures() {
		// Each uploaded texture leaves one glTexImage2D call in the log.
		return _mGL.stream().filter("glTexImage2D"::equals).count();
	}

	@Test
	public void AddScoreStraightInWithoutPassword() {
		OpenToBet();
		AddScore100(null);
		assertEquals(100, Coin());
		assertEquals("開局─3.開分完成", Title());
	}

	@Test
	public void AddScoreAsksThePassword() {
		Login("1234");
		ScoreMenu(0);
		// The second amount gives 500. After a wrong password, the negative button returns to the
		// entry.
		Item(1);
		Type(R.id.openscore_01, "9999");
		Button(BUTTON_POSITIVE);
		assertEquals("密碼輸入錯誤", Title());
		Button(BUTTON_NEGATIVE);
		Type(R.id.openscore_01, "1234");
		Button(BUTTON_POSITIVE);
		assertEquals(500, Coin());
	}

	@Test
	public void ClearScore() {
		Login("1234");
		ScoreMenu(1);
		assertEquals("目前沒有分數", Message());
		AddScore100("1234");
		ScoreMenu(1);
		Button(BUTTON_POSITIVE);
		Type(R.id.openscore_01, "1234");
		Button(BUTTON_POSITIVE);
		assertEquals("洗了100分完成", Message());
		assertEquals(0, Coin());
	}

	@Test
	public void TheBackOfficeKeepsItsSettings() {
		// 10 s, 100 a slot, 10000 coins
		assertArrayEquals(new int[] { 2, 3, 1 }, BackOffice());
		for (int i = 0; i < SPINNER.length; i++) {
			// 1 + i / 2 selects positions 1, 1 and 2, which the restart must read back.
			Spinner(SPINNER[i]).setSelection(1 + i / 2);
		}
		Button(BUTTON_POSITIVE);
		assertEquals("更新完成", Title());

		Restart();
		assertArrayEquals(new int[] { 1, 1, 2 }, BackOffice());
	}

	@Test
	public void AnotherBoardStyleTakesEffectNextRound() {
		OpenToBet();
		ScoreMenu(3);
		Item(2);
		assertEquals("變更版面要下一局才會生效。", Message());
		final long textures = Textures();
		// The style change waits for the next round, so the round is played out for up to 40 s
		// before the ad and the loading.
		assertTrue(Until("spoken: 更換版面，請稍候", 40000));
		assertTrue(Until(ADS, 100));
		Frames(200);
		// RGame02.csv's 27 files and its board's 8 tiles
		assertEquals(textures + 35, Textures());
		assertTrue(Until("spoken: 下好離手", 15000));
		final String dice = Prefs("RDice").getString("HITSTORY0", "");
		// The first character of the saved dice row, read as a digit, picks the expected spoken
		// word: '0' picks 一.
		assertTrue(Until("spoken: " + "一二三四五六".charAt(dice.charAt(0) - '0'), 15000));
	}

	@Test
	public void EveryFifthInterstitialRequestShows() {
		OpenToBet();
		for (int i = 0; i < 6; i++) {
			AddScore100(null);
		}
		// Six top-ups produce exactly two ad toasts.
		assertEquals(2, Count(ADS));
	}
}
