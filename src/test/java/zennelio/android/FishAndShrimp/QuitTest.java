/*
 * Checks leaving the game: the back key's dialog shows the unsettled score and only its positive
 * button finishes the activity, while a restart mid-round reports that round on the next start.
 */
package zennelio.android.FishAndShrimp;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * Leaving the game, by the back key or halfway through a round.
 */
public class QuitTest extends GameTest {
	@Test
	public void TheBackKeyAsksWithTheUnsettledScore() {
		OpenToBet();
		AddScore100(null);
		Key(KeyEvent.KEYCODE_BACK);
		assertEquals("確定要離開遊戲嗎？\r\n未洗分數：100", Message());
		Button(BUTTON_NEGATIVE);
		assertFalse(_mActivity.isFinishing());
		Key(KeyEvent.KEYCODE_BACK);
		Button(BUTTON_POSITIVE);
		assertTrue(_mActivity.isFinishing());
	}

	@Test
	public void ARestartRefundsTheStakeOrReportsTheResult() {
		OpenToBet();
		AddScore100(null);
		// One stake of 1 is on the table, so the restart refunds it and the 100 coins stay whole.
		Tap(BET_X[0], BET_Y[0]);
		Restart();
		Frames(100);
		assertTrue(Saw("dialog: [中途離開] 中途斷線\r\n反還押注金 1"));
		assertEquals(100, Coin());

		Until("spoken: 請下注", 5000);
		Tap(BET_X[0], BET_Y[0]);
		Tap(725, 430);
		Restart();
		Frames(100);
		// The dice are random, so only the start of the result dialog is checked.
		assertTrue(_mStart._mSeen.stream().anyMatch(inSeen -> inSeen.startsWith("dialog: [中途離開] 中途結束\r\n開： ")));
	}
}
