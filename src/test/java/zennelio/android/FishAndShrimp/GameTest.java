package zennelio.android.FishAndShrimp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import host.Start;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.GL10StandIn;
import zennelio.android.FishAndShrimp.ActivityF.FishAndShrimpActivity;
import zennelio.android.FishAndShrimp.Lib.R;

/**
 * Runs the game as the start does, and plays it as a player would: taps on the board, keys,
 * dialog buttons and list items.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	// board positions of RGame0N.csv
	protected static final int[] BET_X = { 235, 400, 565, 235, 400, 565 };
	protected static final int[] BET_Y = { 325, 325, 325, 425, 425, 425 };
	protected static final int[] COIN_X = { 32, 76, 120 };
	protected static final int COIN_Y = 420;

	protected final Start _mStart = new Start();
	protected final List<String> _mGL = new ArrayList<String>();
	protected FishAndShrimpActivity _mActivity;

	protected FishAndShrimpActivity Open() {
		return Open(GL10StandIn.Create(_mGL));
	}

	protected FishAndShrimpActivity Open(final GL10 inGL) {
		_mActivity = _mStart.Open(inGL);
		return _mActivity;
	}

	protected void Restart() {
		_mStart._mController.pause().stop().destroy();
		Open();
	}

	protected void Frames(final int inTime) {
		_mStart.Frames(inTime);
	}

	/**
	 * Plays until the start prints inText (or within inTime ms); true when it did.
	 */
	protected boolean Until(final String inText, final int inTime) {
		final int seen = _mStart._mSeen.size();
		for (int time = 0; time < inTime; time += Start.FRAME) {
			Frames(Start.FRAME);
			if (_mStart._mSeen.subList(seen, _mStart._mSeen.size()).contains(inText))
				return true;
		}
		return false;
	}

	protected boolean Saw(final String inText) {
		return _mStart._mSeen.contains(inText);
	}

	/**
	 * Opens the game and logs in with inPass, which becomes the password if there is none.
	 */
	protected void Login(final String inPass) {
		Open();
		Frames(100);
		Type(R.id.login_pass, inPass);
		Button(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Opens the game and ticks both boxes of the login: no password check from then on.
	 */
	protected void NoPasswordCheck() {
		Open();
		Frames(100);
		((CheckBox) Dialog().findViewById(R.id.login_bn_pass)).setChecked(true);
		((CheckBox) Dialog().findViewById(R.id.login_bn_nopass)).setChecked(true);
		Button(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Opens the game and plays until betting is open.
	 */
	protected void OpenToBet() {
		Open();
		Until("spoken: 請下注", 5000);
	}

	/**
	 * A tap, and two frames: the game sees it in the first, what it posts opens in the second.
	 */
	protected void Tap(final int inX, final int inY) {
		Touch(MotionEvent.ACTION_DOWN, inX, inY);
		Touch(MotionEvent.ACTION_UP, inX, inY);
		Frames(2 * Start.FRAME);
	}

	protected void Touch(final int inAction, final int inX, final int inY) {
		final long time = SystemClock.uptimeMillis();
		final float x = inX * _mStart._mView.getWidth() / 800f;
		final float y = inY * _mStart._mView.getHeight() / 480f;
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(time, time, inAction, x, y, 0));
	}

	protected void Key(final int inKeyCode) {
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, inKeyCode));
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, inKeyCode));
		Frames(Start.FRAME);
	}

	protected static AlertDialog Dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String Title() {
		return shadowOf(Dialog()).getTitle().toString();
	}

	protected static String Message() {
		return shadowOf(Dialog()).getMessage().toString();
	}

	protected void Button(final int inWhich) {
		Dialog().getButton(inWhich).performClick();
		Frames(Start.FRAME);
	}

	protected void Item(final int inIndex) {
		shadowOf(Dialog()).clickOnItem(inIndex);
		Frames(Start.FRAME);
	}

	protected void Type(final int inId, final String inText) {
		((EditText) Dialog().findViewById(inId)).setText(inText);
	}

	/**
	 * The score menu (開洗分 button), then the entry inIndex.
	 */
	protected void ScoreMenu(final int inIndex) {
		Tap(700, 290);
		Item(inIndex);
	}

	/**
	 * 開分 of the first amount (100), with inPass when a password is set (else null).
	 */
	protected void AddScore100(final String inPass) {
		ScoreMenu(0);
		Item(0);
		if (inPass != null) {
			Type(R.id.openscore_01, inPass);
			Button(AlertDialog.BUTTON_POSITIVE);
		}
		Button(AlertDialog.BUTTON_NEGATIVE);
	}

	/**
	 * The last media player made for the clip inClip of wave.fff.
	 */
	protected ShadowMediaPlayer Player(final String inClip) {
		for (int i = _mStart._mPlayers.size() - 1; i >= 0; i--) {
			if (inClip.equals(_mStart.Clip(_mStart._mPlayers.get(i))))
				return shadowOf(_mStart._mPlayers.get(i));
		}
		return null;
	}

	protected int Count(final String inSeen) {
		return java.util.Collections.frequency(_mStart._mSeen, inSeen);
	}

	protected int Coin() {
		return Prefs("TABLE").getInt("TABLE_mCoin", -1);
	}

	protected SharedPreferences Prefs(final String inName) {
		return _mActivity.getSharedPreferences(inName, Context.MODE_PRIVATE);
	}
}
