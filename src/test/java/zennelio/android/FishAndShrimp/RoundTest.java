package zennelio.android.FishAndShrimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

public class RoundTest extends GameTest {
	private static final String[] NAME = { "金幣", "螃蟹", "金魚", "公雞", "蝦子", "葫蘆" };

	/**
	 * 10 on each of the six faces; a face pays its stake times one more than the dice showing it.
	 */
	private static int Win(final String inDice) {
		int win = 0;
		for (int face = 0; face < 6; face++) {
			final int count = inDice.length() - inDice.replace("" + face, "").length();
			win += (count > 0) ? 10 * (count + 1) : 0;
		}
		return win;
	}

	private void BetOnAll() {
		for (int i = 0; i < 6; i++) {
			Tap(BET_X[i], BET_Y[i]);
		}
	}

	@Test
	public void ARoundPaysTheFacesThatCameUp() {
		OpenToBet();
		AddScore100(null);
		Tap(COIN_X[1], COIN_Y);
		BetOnAll();
		assertEquals(40, Coin());
		Tap(725, 430);
		assertTrue(Saw("spoken: 下好離手"));
		final String dice = Prefs("RDice").getString("HITSTORY0", "");
		assertEquals(40 + Win(dice), Coin());
		assertTrue(Prefs("TABLE").getString("TABLE_mErrorMSG", "").startsWith("中途結束"));
		for (int i = 0; i < 3; i++) {
			assertTrue(Until("spoken: " + NAME[dice.charAt(i) - '0'], 15000));
		}
		assertTrue(Until("spoken: 您贏了", 2000));
		Frames(10000);
		assertEquals("", Prefs("TABLE").getString("TABLE_mErrorMSG", "?"));

		Restart();
		Until("spoken: 請下注", 5000);
		Tap(725, 430);
		assertEquals(dice, Prefs("RDice").getString("HITSTORY1", ""));
	}

	@Test
	public void TheCountdownStartsTheRoundAndAutoRepeatsTheBet() {
		OpenToBet();
		AddScore100(null);
		Tap(COIN_X[1], COIN_Y);
		BetOnAll();
		Tap(725, 430);
		Until("spoken: 請下注", 40000);
		final int coin = Coin();
		Tap(725, 355);
		assertTrue(Until("spoken: 下好離手", 10100));
		assertEquals(coin - 60 + Win(Prefs("RDice").getString("HITSTORY0", "")), Coin());
	}

	@Test
	public void HoldingRepeatsTheBet() {
		OpenToBet();
		AddScore100(null);
		Touch(MotionEvent.ACTION_DOWN, BET_X[2], BET_Y[2]);
		Frames(1100);
		Touch(MotionEvent.ACTION_UP, BET_X[2], BET_Y[2]);
		Frames(16);
		assertTrue(Coin() < 99);
	}

	@Test
	public void NoCoinsNoBet() {
		OpenToBet();
		Tap(BET_X[0], BET_Y[0]);
		assertEquals(0, Prefs("TABLE").getInt("TABLE_mBetAll", 0));
		assertFalse(Saw("sound: 01-2.WAV at 0.1"));
	}

	@Test
	public void PastTheCoinMaxTheBoxShowsInstead() {
		OpenToBet();
		Prefs("TABLE").edit().putInt("TABLE_mCoin", 10000).commit();
		Restart();
		Until("spoken: 請下注", 5000);
		Tap(BET_X[0], BET_Y[0]);
		assertEquals("超過限紅", Title());
		assertEquals(10000, Coin());
	}
}
