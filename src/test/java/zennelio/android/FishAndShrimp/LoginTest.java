/*
 * Tests login dialog flows through GameTest: a first password kept, a wrong one rejected,
 * quitting, skipping the check, removing the password and the home button. Restart destroys the
 * activity and opens it again, so saved preferences carry into the next login.
 */
package zennelio.android.FishAndShrimp;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import zennelio.android.FishAndShrimp.Lib.R;

public class LoginTest extends GameTest {
	@Test
	public void TheFirstPasswordIsKeptThenChecked() {
		Login("");
		// An empty password only warns. Closing the warning brings the entry back.
		assertEquals("你未輸入密碼 ", Message());
		Button(BUTTON_POSITIVE);
		assertEquals("登入─1.請輸入密碼", Title());
		Type(R.id.login_pass, "1234");
		Button(BUTTON_POSITIVE);
		assertEquals("登入─2.登入完成", Title());
		// The completion message shows the stored user id as four zero-padded digits.
		assertTrue(Message().contains(String.format("『%04d』", Prefs("TABLE").getInt("TABLE_mUserId", -1))));

		Restart();
		Login("9999");
		assertEquals("密碼錯誤", Title());
		Button(BUTTON_POSITIVE);
		Type(R.id.login_pass, "1234");
		Button(BUTTON_POSITIVE);
		assertEquals("登入─2.登入完成", Title());
	}

	@Test
	public void QuitAfterAWrongPasswordCloses() {
		Login("1234");
		Restart();
		Login("9999");
		Dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		// One 16 ms frame lets the quit take effect.
		Frames(16);
		assertTrue(_mActivity.isFinishing());
	}

	@Test
	public void BothBoxesTickedStopTheCheck() {
		NoPasswordCheck();
		Restart();
		Frames(100);
		// Across both openings, the login dialog appeared only once: on the first.
		assertEquals(1, Count("dialog: [登入─1.請輸入密碼]"));
	}

	@Test
	public void RemovingThePasswordClearsItAndTheScore() {
		Login("1234");
		AddScore100("1234");
		Restart();
		Frames(100);
		Dialog().findViewById(R.id.login_bn_removepass).performClick();
		Frames(16);
		// Removal first asks for confirmation, showing the 100 not yet cleared; confirming then
		// clears the password and the coins.
		assertTrue(Message().contains("未洗分數：100"));
		Button(BUTTON_POSITIVE);
		assertEquals("移除密碼完成", Title());
		assertEquals("", Prefs("TABLE").getString("TABLE_mPass", "?"));
		assertEquals(0, Coin());
	}

	@Test
	public void TheHomeButtonOpensTheWebPage() {
		Open();
		Frames(100);
		Dialog().findViewById(R.id.login_bn_myhome).performClick();
		// The home button starts an ACTION_VIEW intent for a web address.
		final Intent intent = shadowOf(_mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://games.example/2019/05/blog-post.html", intent.getDataString());
	}
}
