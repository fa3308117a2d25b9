/*
 * Turns engine requests into work done by a JMMMessage handler. Each public Show or Send method
 * posts a code with an optional payload, and the listener switches on that code to open a dialog,
 * show a toast, ad or message box, write debug output or quit. Callers such as the per-frame game
 * loop only post messages; dialogs and toasts are created inside the listener. Construction posts
 * a toast with the version text.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.widget.Toast;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;

class RMessage {
	/**
	 * The codes only need to be distinct, because the listener's switch matches them by value.
	 */
	private static final int MSG_LOGIN				= 1;
	private static final int MSG_OPENCLOSE			= 2;
	private static final int MSG_OPTION				= 3;
	private static final int MSG_SHOW_I_ADS			= 70;
	private static final int MSG_TOAST				= 90;
	private static final int MSG_QUIT_GAME			= 80;
	private static final int MSG_MESSAGEBOX			= 95;
	private static final int MSG_DEBUG				= 99;

	/**
	 * Pairs text and title because a posted message carries a single object.
	 */
	private class MMESSAGEBOX
	{
		public final String _mMsg;
		public final String _mTitle;

		public MMESSAGEBOX(String inMsg, String inTitle)
		{
			_mMsg = inMsg;
			_mTitle = inTitle;
		}
	}

	private final RUI _mUI;
	private final RPKTable _mTable;
	private final REngineListen _mListen;

	// handles posted messages on the UI thread
	private final JMMMessage _mMSG = new JMMMessage(new JMMMessage.JMMMessageListen() {
		
		@Override
		public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2) {
			switch (inWhat) {
			case MSG_LOGIN:
				mOnLogin();
				break;

			case MSG_OPENCLOSE:
				mOnOpenClose();
				break;

			case MSG_OPTION:
				mOnOption();
				break;

			case MSG_SHOW_I_ADS:
				_mUI.ShowInterstitialAdMobView();
				break;

			case MSG_MESSAGEBOX:
				// The cast works because ShowMessageBox is the only sender of this code and always
				// attaches an MMESSAGEBOX.
				mOnMessageBox((MMESSAGEBOX)inObj);
				break;
				
	        case MSG_TOAST:
				// A null payload is skipped rather than shown.
				if (inObj != null)
				{
					Toast.makeText(_mUI.GetActivity(), inObj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;

	        case MSG_QUIT_GAME:
	        	mOnQuitGame();
				break;

			case MSG_DEBUG:
				// With a string, the first integer argument is passed as an index; without one,
				// the plain debug view is used.
				if (inObj != null)
				{
					_mUI.Debug((String)inObj, inArg1);
				}
				else
				{
					_mUI.Debug();
				}
				break;

			default:
				break;
			}
		}
	});

	public RMessage(RUI inUI, RPKTable inTable, REngineListen inListen)
	{
		_mTable = inTable;
		_mUI = inUI;
		_mListen = inListen;
		SendToast(RConfig.VERSION());
	}

	public void SendToast(String inStr) {
		_mMSG.SendMessage(MSG_TOAST, inStr, 0, 0);
	}

	public void SendBetScoreErrorToast() {
		SendToast("點數不足");
	}

	private void Debug() {
	}
	
	public void SendDebug(String inStr) {
		_mMSG.SendMessage(MSG_DEBUG, inStr, 0, 0);
	}

	public void SendDebug(String inStr, int inIndex) {
		_mMSG.SendMessage(MSG_DEBUG, inStr, inIndex, 0);
	}

	// Option
	private void mOnOption()
	{
		new RDlgOption(_mUI, _mTable);
	}

	public void ShowOption()
	{
		_mMSG.SendMessage(MSG_OPTION);
	}

	// login
	public void ShowLogin()
	{
		_mMSG.SendMessage(MSG_LOGIN);
	}

	private void mOnLogin()
	{
		// The login dialog opens only when the table's IsCheckPass is true.
		if (_mTable.IsCheckPass())
		{
			new RDlgLogin(_mUI, _mTable);
		}
	}

	// open close
	public void ShowOpenClose()
	{
		_mMSG.SendMessage(MSG_OPENCLOSE);
	}

	public void mOnOpenClose()
	{
		new RDlgOpenClose(_mUI, _mTable);
	}

	// message box
	private void mOnMessageBox(MMESSAGEBOX inMsg)
	{
		JMM.MessageBox(_mUI.GetActivity(), inMsg._mMsg, inMsg._mTitle);
		_mUI.PlayError();
	}

	public void ShowMessageBox(String inMsg, String inTitle)
	{
		_mMSG.SendMessage(MSG_MESSAGEBOX, new MMESSAGEBOX(inMsg, inTitle), 1, 1);
	}

	public void ShowCoinMaxErrorMessageBox()
	{
		// Shows the current coin and the coin limit on separate lines.
		ShowMessageBox(String.format("目前Coin超過限紅，\r\n請點【開洗分】洗分後再進行遊戲\r\n目前Coin：%d\r\n限紅：%d", _mTable.GetCoin(), _mTable.GetCoinMax()), "超過限紅");
	}

	public void ShowBetErrorMessageBox()
	{
		ShowMessageBox("Coin不足，請開分後再開始遊戲", "超過限紅");
	}

	public void ShowConfigMessage()
	{
		if (RConfig.WORK != null)
		{
			int len = RConfig.WORK.length;
			String msg = "";
			// Each WORK entry is followed by a blank line, so two entries give
			// "a\r\n\r\nb\r\n\r\n"; nothing is shown when WORK is null.
			for (int i = 0; i < len; ++i)
			{
				msg += RConfig.WORK[i];
				msg += "\r\n";
				msg += "\r\n";
			}
			
			ShowMessageBox(msg, "Debug 版公告 ");
		}
	}

	public void SendQuitGame()
	{
        _mMSG.SendMessage(MSG_QUIT_GAME);
	}

	private void mOnQuitGame()
	{
        _mListen.QuitGame();
	}

	// I ADS
	public void ShowIAds()
	{
		_mMSG.SendMessage(MSG_SHOW_I_ADS);
	}
}
