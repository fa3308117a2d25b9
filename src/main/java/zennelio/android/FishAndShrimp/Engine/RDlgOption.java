/*
 * Constructing this class immediately shows an options list whose entries depend on whether the
 * table reports the password check as passed. If it has not passed, a seventh item for password
 * prompting is added. The index the user picks is kept in _mSel, and the volume submenu reads it
 * afterward to pick which volume setter to call. The other items hand off to the UI (home page,
 * more apps, update) or to the speech settings. The password item marks the table and finishes the
 * activity.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JSpeak.JSpeakEngine;

// pk option ------------
class RDlgOption {
	/**
	 * Index of the last item picked in the main list; mWaveVolume reads it after the fact, so it
	 * must be set before that submenu opens.
	 */
	private int			_mSel = 0;
	private final RUI			_mUI;
	private final RPKTable		_mTable;

	public RDlgOption(final RUI inUI, final RPKTable inTable) {
		_mUI = inUI;
		_mTable = inTable;
		// The dialog opens from the constructor, so creating an instance is all a caller needs to
		// do to show it.
		mStart();
	}

	// dialog --------------------------------------------
	private void mStart() {
		final String[]	item;
		// item
		if (_mTable.IsCheckPass()) {
			item = new String[] { "音樂音量", "音效音量",
					"語音設定",
					"連到官網遊戲說明 ...", "連到我們的更多遊戲 ...",
					"遊戲版本更新 ..."};
		} else {
			item = new String[] { "音樂音量", "音效音量",
					"語音設定",
					"連到官網遊戲說明 ...", "連到我們的更多遊戲 ...",
					"遊戲版本更新 ...", "詢問密碼" };
		}

		//
		final DialogInterface.OnClickListener	ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Stored before dispatch so the volume submenu opened by cases 0 and 1 knows which
				// of the two entries was chosen.
				_mSel = which;
				switch (_mSel) {
					case 0:			// 音樂音量
					case 1:
						mWaveVolume();
						break;

					case 2:
						JSpeakEngine.SpeakSetting();
						break;

					case 3:			// 官網
						mToMyHome();
						break;

					case 4:			// 更多遊戲
						mToMyApps();
						break;

					case 5:			// 更新
						mToGooglePlayUpdate();
						break;

					case 6:			// 詢問密碼
						mLoadKeyPass();
						break;
				}
			}
		};
		//
		final AlertDialog.Builder	builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("更多...");
		builder.setNegativeButton("確定", null);
		builder.setItems(item, ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	// 到我的首頁
	private void mToMyHome() {
		_mUI.ToMyHome();
	}

	// 更多遊戲
	private void mToMyApps() {
		_mUI.ToMyApps();
	}

	// 到 facebook
	private void mToFacebook() {
		_mUI.ToMyFacebook();
	}

	// 音量設定
	private void mWaveVolume() {
		// Eleven entries, so which runs from 0 to 10 and which * 10 gives 0 to 100; picking "30%"
		// (index 3) passes 30.
		final String[]	item = { "靜音", "10%", "20%", "30%", "40%",
								"50%", "60%", "70%", "80%", "90%", "100%" };
		//
		final DialogInterface.OnClickListener	ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Main-list index 0 routes to SoundVolume and 1 to WaveVolume.
				if (_mSel == 0) {
					_mUI.SoundVolume(which * 10);
				} else if (1 == _mSel) {
					_mUI.WaveVolume(which * 10);
				} else if (2 == _mSel) {
					_mUI.SpeechVolume(which * 10);
				}
				_mUI.PlayBN();
			}
		};
		//
		final AlertDialog.Builder	builder = new AlertDialog.Builder(_mUI.GetActivity());
		if (_mSel == 0) {
			builder.setTitle("選項─音樂音量");
		} else if (1 == _mSel) {
			builder.setTitle("選項─音效音量");
		} else {
			builder.setTitle("選項─語音音量");
		}
		builder.setNegativeButton("確定", null);
		builder.setItems(item, ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	// 到 Google Play 更新
	private void mToGooglePlayUpdate() {
		_mUI.ToUpdate();
	}

	// 登入時詢問密碼
	private void mLoadKeyPass() {
		//
		final DialogInterface.OnClickListener	ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// The table is updated before the activity finishes, so the change is recorded
				// before the app closes, as the dialog message tells the user to restart.
				_mTable.LoginCheckPass();
				_mUI.GetActivity().finish();
			}
		};
		//
		final AlertDialog.Builder	builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("選項─登入時詢問密碼");
		// Unlike the other dialogs, the negative button carries a listener here, so pressing it
		// both records the setting and closes the activity.
		builder.setNegativeButton("確定", ListClick);
		builder.setMessage("下次登入時請輸入密碼\r\n按『確定』後即離開程式，\r\n請重新啟動。");
		_mUI.PlayBN();
		builder.show();
	}
}
