/*
 * Drives an operator menu that opens as soon as the object is built, with four entries: adding
 * score, clearing score, table settings and choosing a layout. Each entry chains AlertDialogs, and
 * each step's click listener opens the next step. The steps share fields: the chosen score index
 * and amount, the password EditText from the latest prompt, and the inflated settings view. When
 * the table's IsPass is true, a password prompt sits between choice and action. A wrong password
 * gives a dialog whose only button reopens the prompt. Results go to the table's OpenCoin,
 * CloseScore, setters and SaveNoteDefault.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMM;

import zennelio.android.FishAndShrimp.Lib.R;

class RDlgOpenClose {
	/**
	 * Labels for the score choice list; a chosen index also indexes _mOpenScoreBase, so the two
	 * arrays must stay aligned.
	 */
	static final String _mOpenScoreText[] = RConfig._mOpenScoreText;
	static final int _mOpenScoreBase[] = RConfig._mOpenScoreBase;
	private final RUI _mUI;
	private final RPKTable _mTable;
	/**
	 * Amount picked in the first add-score step. It is reset to 0 after OpenCoin consumes it.
	 */
	private int _mOpenScore = 0;
	/**
	 * Index of the picked score, kept so a password retry can rebuild the prompt with the same
	 * label.
	 */
	private int _mSel = 0;

	/**
	 * Points at the password field of whichever prompt was shown last, and is read only when that
	 * prompt's OK is clicked.
	 */
	private EditText _mDlgPass = null;
	
	/**
	 * Bet-time options. Spinner position i maps straight back to BET_TIME[i], and 0 gets its own
	 * label instead of a seconds value.
	 */
	private final static int BET_TIME[] = {
			0,
			5000,   // 1
			10000,  // 2
			15000,  // 3
			20000,  // 4
			30000,  // 5
	};

	/**
	 * Bet-limit options. Spinner position maps back by index, and 0 gets its own label instead of
	 * a number.
	 */
	private final static int BET_MAX[] = {
			0,
			10,     // 1
			50,     // 2
			100,    // 3
			500,    // 4
			1000,  // 5
	};

	/**
	 * Shared final OK handler for finished operations and for saved settings; it asks the UI to
	 * show its interstitial view.
	 */
	private final DialogInterface.OnClickListener _mIShowListen = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			_mUI.ShowInterstitialAdMobView();
		}
	};

	/**
	 * Builds and shows the top-level menu straight away, so creating the object is what opens the
	 * menu.
	 */
	public RDlgOpenClose(RUI inUI, RPKTable inTable) {
		_mUI = inUI;
		_mTable = inTable;
		final String selstr[] = { "開分", "洗分", "後台", "改版面" };
		final DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item index picks the flow: 0 adds score, 1 clears score, 2 opens settings, 3
				// picks a layout.
				if (which == 0) {
					mRunMenuOnOpenStart();
				} else if (1 == which) {
					mRunMenuOnCloseStart();
				} else if (2 == which) {
					mRunMenuOnManager();					
				} else if (3 == which) {
					mRunMenuOnBackImage();					
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("請選擇");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(selstr, ListClick);
		builder.show();

		_mUI.PlayError();
	}

	private void mRunMenuOnOpenStart() {
		// 設定分數
		final DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both fields are set before branching, because the password path and its retry
				// read them later.
				_mSel = which;
				_mOpenScore = _mOpenScoreBase[which];
				// Without a password requirement the score is opened at once.
				if (_mTable.IsPass()) {
					mRunMenuOnOpenStartPass(which);
				} else {
					mRunMenuOnOpenStartPassOK();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開分─1.請選擇分數");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(_mOpenScoreText, ListClick);
		builder.show();

		_mUI.PlayBN();
	}

	/**
	 * inSel only chooses the label; the amount applied later comes from _mOpenScore.
	 */
	private void mRunMenuOnOpenStartPass(int inSel) {
		final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				// _mDlgPass is read at click time, so it must still refer to this dialog's field.
				if (_mTable.CheckPass(_mDlgPass.getText().toString())) {
					mRunMenuOnOpenStartPassOK();
				} else {
					mRunMenuOnOpenStartPassErr();
				}
			}
		};

		Activity ac = _mUI.GetActivity();
		LayoutInflater li = LayoutInflater.from(ac);
		View beginView = li.inflate(R.layout.rdlg_pass, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─2.確定分數");
		builder.setView(beginView);

		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);

		TextView tv = beginView.findViewById(R.id.openscore_00);
		tv.setText("你將要開：" + _mOpenScoreText[inSel] +"\r\n\r\n點數收取無誤後請輸入開分員密碼\r\n");
		tv.setTextSize(20.0f);
		
		EditText ev = beginView.findViewById(R.id.openscore_01);
		// Stored before the dialog is shown so the OK listener can read the typed text.
		_mDlgPass = ev;
		ev.setHint("密碼");
		ev.setText("");

		builder.show();
		_mUI.PlayError();		
	}

	/**
	 * The dialog has only the retry button, which rebuilds the prompt from _mSel, and _mOpenScore
	 * stays set meanwhile.
	 */
	private void mRunMenuOnOpenStartPassErr() {
		final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				mRunMenuOnOpenStartPass(_mSel);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();		
	}	
	
	private void mRunMenuOnOpenStartPassOK() {
		// The amount is copied before _mOpenScore is cleared so the summary can still show it. For
		// example, choosing index 1 reports _mOpenScoreBase[1].
		final int score = _mOpenScore;
		_mTable.OpenCoin(_mOpenScore);
		_mOpenScore = 0;

		final AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.開分完成");
		builder.setNegativeButton("確定(OK)", _mIShowListen);
		builder.setMessage(String.format("開了 %d 分完成\r\n開分員：%s\r\n時間：%s", 
				score,
				_mTable.GetUserId(),
				_mTable.GetOpenCoinTime()));
		builder.show();
		_mUI.PlayError();		
	}

	/**
	 * When GetCoin returns 0 there is nothing to clear, so only an OK button is offered and the
	 * flow ends.
	 */
	private void mRunMenuOnCloseStart() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─1.確定分數");

		final int num = _mTable.GetCoin();
		if (num == 0) {
			builder.setMessage("目前沒有分數");
			builder.setNegativeButton("確定(OK)", null);
		} else {
			final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
				public void onClick(DialogInterface dialog, int which) {
					if (_mTable.IsPass()) {
						mRunMenuOnClosePass();					
					} else {
						mRunMenuOnClosePassOK();
					}
				}
			};

			builder.setPositiveButton("確定(OK)", ok);
			builder.setNegativeButton("取消(Cancel)", null);		
			// GetCoin is read again here rather than reusing num.
			builder.setMessage(String.format("你將要洗 %d分 ", _mTable.GetCoin()));
		}

		builder.show();

		_mUI.PlayBN();		
	}

	/**
	 * Same prompt layout as the add-score path, but the label shows the table's current coin
	 * count.
	 */
	private void mRunMenuOnClosePass() {
		final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				if (_mTable.CheckPass(_mDlgPass.getText().toString())) {
					mRunMenuOnClosePassOK();
				} else {
					mRunMenuOnClosePassErr();
				}
			}
		};

		Activity ac = _mUI.GetActivity();
		LayoutInflater li = LayoutInflater.from(ac);
		View beginView = li.inflate(R.layout.rdlg_pass, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─2.確定點數");
		builder.setView(beginView);

		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);

		TextView tv = beginView.findViewById(R.id.openscore_00);
		tv.setText("你將要洗：" + _mTable.GetCoin() +"\r\n\r\n請輸入開分員密碼後給付客戶點數\r\n");
		tv.setTextSize(20.0f);

		EditText ev = beginView.findViewById(R.id.openscore_01);
		_mDlgPass = ev;
		ev.setHint("密碼");
		ev.setText("");

		builder.show();
		_mUI.PlayBN();		
	}

	/**
	 * Unlike the add-score retry, this one also plays the error sound.
	 */
	private void mRunMenuOnClosePassErr() {
		final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				mRunMenuOnClosePass();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();		
		
		_mUI.PlayError();
	}	

	private void mRunMenuOnClosePassOK() {
		// The count is read before CloseScore runs, so the message shows the amount as it stood
		// when clearing began.
		final int coin = _mTable.GetCoin();
		_mTable.CloseScore();
		_mOpenScore = 0;

		final AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.洗分完成");
		builder.setNegativeButton("確定(OK)", _mIShowListen);
		builder.setMessage(String.format("洗了%d分完成", coin));
		builder.show();
		_mUI.PlayBN();
	}

	/**
	 * The list position is the game-mode value passed to SetGameMode, so this array's order must
	 * match the modes.
	 */
	private void mRunMenuOnBackImage() {
		final String item[] = {
			"卡通風",
			"復古風",
			"骰寶骰子風",
			"台式三六仔風"
		};
		
		final DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a real change saves and shows the notice; picking the current mode just
				// plays the sound.
				if (which != _mTable.GetGameMode()) {
					_mTable.SetGameMode(which);
					_mTable.SaveNoteDefault();
					JMM.MessageBox(_mUI.GetActivity(), "變更版面要下一局才會生效。");
				}
				_mUI.PlayBN();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("請設定版面");
		builder.setNegativeButton("確定", null);
		builder.setItems(item, ListClick);

		_mUI.PlayBN();
		
		builder.show();		
	}
	
	/**
	 * Reached from the menu and again from a wrong-password retry, so a retry re-checks IsPass and
	 * builds a fresh prompt.
	 */
	private void mRunMenuOnManager() {
		if (!_mTable.IsPass()) {
			mRunMenuOnManagerPassOK();
		} else {
			final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
				public void onClick(DialogInterface dialog, int which) {
					if (_mTable.CheckPass(_mDlgPass.getText().toString())) {
						mRunMenuOnManagerPassOK();
					} else {
						mRunMenuOnManagerPassErr();
					}
				}
			};

			Activity ac = _mUI.GetActivity();
			LayoutInflater li = LayoutInflater.from(ac);
			View beginView = li.inflate(R.layout.rdlg_pass, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
			builder.setTitle("後台─1.請輸入密碼");
			builder.setView(beginView);

			builder.setNegativeButton("取消(Cancel)", null);
			builder.setPositiveButton("確定(OK)", ok);

			TextView tv = beginView.findViewById(R.id.openscore_00);
			tv.setText("請輸入密碼\r\n");
			tv.setTextSize(20.0f);

			EditText ev = beginView.findViewById(R.id.openscore_01);
			_mDlgPass = ev;
			ev.setHint("密碼");
			ev.setText("");
			builder.show();

			_mUI.PlayBN();
		}
	}

	private void mRunMenuOnManagerPassErr() {
		final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				mRunMenuOnManager();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();		
		
		_mUI.PlayError();
	}	
	
	/**
	 * Inflated settings view. _mManagerOnClickListener reads the spinners from it, so it must be
	 * set before that listener fires.
	 */
	private View _mView;
	private void mRunMenuOnManagerPassOK() {
		Activity ac = _mUI.GetActivity();
		LayoutInflater li = LayoutInflater.from(ac);
		View beginView = li.inflate(R.layout.rdlg_manager, null);
		_mView = beginView;
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("後台─2.設定");
		builder.setView(beginView);

		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", _mManagerOnClickListener);
		Spinner sp;
		ArrayAdapter<String> adapter;

		sp = beginView.findViewById(R.id.spinner_bet_time);
		adapter = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Stays 0 when the table's current value is not in the array. For example, GetBetTime() of
		// 15000 selects position 3.
		int sel = 0;
		// Adapter rows are added in array order, so the selected position is also the array index
		// used on save.
		for (int i=0, value=0, num=BET_TIME.length; i < num; ++i) {
			value = BET_TIME[i];
			if (value == 0) {
				adapter.add("手動開始");
			} else {
				adapter.add(String.format("%d秒", (value/1000)));
			}
			if (BET_TIME[i] == _mTable.GetBetTime()) {
				sel = i;
			}
		}
		sp.setAdapter(adapter);
		sp.setSelection(sel);
		

		sp = beginView.findViewById(R.id.spinner_bet_max);
		adapter = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sel = 0;
		for (int i=0, value=0, num=BET_MAX.length; i < num; ++i) {
			value = BET_MAX[i];
			if (value == 0) {
				adapter.add("無限");
			} else {
				adapter.add(String.format("%d", value));
			}
			if (BET_MAX[i] == _mTable.GetBetMax()) {
				sel = i;
			}
		}
		sp.setAdapter(adapter);
		sp.setSelection(sel);

		sp = beginView.findViewById(R.id.spinner_04);
		adapter = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sel = 0;
		// The coin-limit list comes from RConfig._mCoinMax, and a 0 entry gets the unlimited
		// label.
		for (int i=0, num=RConfig._mCoinMax.length; i<num; ++i) {
			if (RConfig._mCoinMax[i] == 0) {
				adapter.add("不限紅");
			} else {
				adapter.add("" + RConfig._mCoinMax[i]);
			}
			if (RConfig._mCoinMax[i] == _mTable.GetCoinMax()) {
				sel = i;
			}
		}
		sp.setAdapter(adapter);
		sp.setSelection(sel);

		builder.show();
		_mUI.PlayBN();		
	}

	/**
	 * Applies all three spinners on OK by mapping each selected position back to its source array,
	 * then saves the table defaults once.
	 */
	final DialogInterface.OnClickListener _mManagerOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Spinner sp;
			sp = _mView.findViewById(R.id.spinner_bet_time);
			_mTable.SetBetTime(BET_TIME[sp.getSelectedItemPosition()]);
			sp = _mView.findViewById(R.id.spinner_bet_max);
			_mTable.SetBetMax(BET_MAX[sp.getSelectedItemPosition()]);
			sp = _mView.findViewById(R.id.spinner_04);
			_mTable.SetCoinMax(RConfig._mCoinMax[sp.getSelectedItemPosition()]);
			_mTable.SaveNoteDefault();
			_mUI.PlayBN();
		
			JMM.MessageBox(_mUI.GetActivity(), "如果有變動牌墎數的話，要等下次洗牌才會更新哦", "更新完成", _mIShowListen);
		}
	};
}
