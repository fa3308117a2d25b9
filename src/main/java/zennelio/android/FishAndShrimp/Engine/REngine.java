/*
 * Wires an Activity to the game. The constructor starts speech, builds the UI, table, message and
 * texture buffer objects, then the RGameRun process. It shows config messages and any table error,
 * and queues RGameRun as the first process. The UI then drives the engine through RUI.RUIListen
 * callbacks: on each run callback, a queued process replaces the current one (the old one ends,
 * the new one starts) before the current one runs. The engine also serves asset files and CSV
 * loading through the IFile and REngineListen interfaces, and shows a quit confirmation that
 * includes the table's coin count.
 */
package zennelio.android.FishAndShrimp.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.example.android.apis.JSpeak.JSpeakEngine;

import java.io.IOException;
import java.io.InputStream;

/**
 * The top-level interface is named in full because the nested REngineListen declared at the end of
 * this class shadows that simple name inside it.
 */
public class REngine implements RUI.RUIListen, zennelio.android.FishAndShrimp.Engine.REngineListen, JMMInterface.IFile {
	// function ------------------------------------------
	private final Activity _mActivity;		// 從 MainActivity 來
	private final REngineListen	_mListen;

	// object --------------------------------------------
	private final RUI			_mUI;
	private final RMessage		_mMSG;
	private final RPKTable		_mTable;
	private final JOpenGLTextureBuffer	_miBackImageBuffer;

	// proc ----------------------------------------------
	private final RGameRun		_mRGameRun;					// 這是主要的遊戲流程控制
	private RProc			_mProc = null;				// 目前的流程控制
	/**
	 * Non-null means a swap is pending; RUIListen_OnRun performs it and clears this field.
	 */
	private RProc			_mProcNext = null;			// 下一個流程

	// main ============================================
	public REngine(final Activity inActivity, final REngineListen inListen, final JMMUI inUI, final JAdsEngine inAds,
			final boolean inIsAdMob) {
		_mListen = inListen;
		_mActivity = inActivity;

		// speak
		JSpeakEngine.Start(_mActivity, 0);
		JSpeakEngine.SpeakCheck();

		// object --------------------------------------------
		_mUI = new RUI(inActivity, this, inUI, inAds, inIsAdMob);
		// Construction order matters: the table needs _mUI, the message object needs both, and
		// RGameRun needs all of them plus the buffer.
		_mTable = new RPKTable(_mUI);
		_mMSG = new RMessage(_mUI, _mTable, this);
		//
		_miBackImageBuffer = new JOpenGLTextureBuffer(_mUI.GetD3D());
		_mRGameRun = new RGameRun(this, _mUI, _mMSG, _mTable, _miBackImageBuffer);

		// player form --------------------------------------------
		_mMSG.ShowConfigMessage();
		final String	tableErr = _mTable.GetErrorStr();
		// The error box is shown only when JMM.strIsTrue accepts the table's error text.
		if (JMM.strIsTrue(tableErr)) { _mMSG.ShowMessageBox(tableErr, "中途離開"); }

		// other ---------------------------------------------
		_mUI.PlayGame(false);							// 起始成「沒有音樂」

		// thread -------------------------------------------
		mSetProc(_mRGameRun);			// 設定第一個 proc ( 正式開始 )
	}

	// finalize -------------------------------------------
	@Override
	public void finalize() {
		Release();
	}

	public void Release() {
		_mUI.OnDestroy();
	}

	// thread part ------------------------------------------
	private void mSetProc(final RProc inProc) {
		if (inProc == null) {
			// A null request is replaced by a plain RProc, so a swap made through this method
			// never leaves _mProc null.
			_mProcNext = new RProc(this, _mUI);
		} else {
			_mProcNext = inProc;
		}
	}

	// 重置
	@Override
	public void RUIListen_OnReset() {
		// Only the active process is reset; one still queued in _mProcNext is not.
		if (_mProc != null) {
			_mProc.RProc_Reset();
		}
	}

	// 啟動
	@Override
	public void RUIListen_OnStart() {
	}

	// 執行過程
	@Override
	public void RUIListen_OnRun() {
		// process setting --------------------------------
		if (_mProcNext != null) {
			// end
			if (_mProc != null) { _mProc.RProc_End(); }
			// exchange
			_mProc = _mProcNext;			// 交換
			// Clearing the field makes each queued process swap in once; the old process ends
			// before the new one starts.
			_mProcNext = null;				// 設定成不需要交換
			// start
			if (_mProc != null) { _mProc.RProc_Start(); }
		}

		// process run -------------------------------------
		if (_mProc != null) { _mProc.RProc_Run(); }
	}

	// 結束
	@Override
	public void RUIListen_OnEnd() {
	}

	// interface ------------------------------------
	public void OnStart() {
		_mUI.PlaySound();
	}

	public void OnStop() {
		_mUI.StopSound();
	}

	// ------------------------------------------
	public InputStream OpenFile(final String inFileName) {
		// sys
		try {
			// Files come from the app's assets; an IOException such as a missing file falls
			// through to return null, so callers must handle null.
			final InputStream	stream = _mActivity.getAssets().open(inFileName);
			if (stream != null) {
				return stream;
			}
		} catch (final IOException e) {
		}

		// 全部失敗後
		return null;
	}

	// 讀入 csv 轉換
	@Override
	public JMMStringArray LoadCSV(final String inFileName) {
		final JMMStringArray	s = new JMMStringArray();
		// The stream from OpenFile, which may be null, is passed to the loader unchecked.
		s.LoadCSVBig5(OpenFile(inFileName));
		return s;
	}

	// ------------------------------------------
	@Override
	public JMMInterface.IFile FileListen() {
		// The engine serves file opens itself, so IFile_OnOpen calls come back to OpenFile.
		return this;
	}

	// ------------------------------------------
	@Override
	public InputStream IFile_OnOpen(final String inFileName) {
		return OpenFile(inFileName);
	}

	// debug 訊息
	@Override
	public void OnDebug(final String inStr) {
		_mMSG.SendDebug(inStr);
	}

	// --------------------------------------------------------
	public void OnClose() {
		mCloseMessage();
	}

	//
	@Override
	public void OnMenuStart() {
		_mMSG.SendQuitGame();
	}

	// 取出資訊
	@Override
	public RPKTable GetTable() {
		return _mTable;
	}

	// 更新參數 ....
	@Override
	public void OnOption() {
		if (_mRGameRun != null) {
			_mRGameRun.OnOption();
		}
	}

	// 關閉遊戲
	@Override
	public void QuitGame() {
		mCloseMessage();
	}

	// 關閉遊戲物件
	private void mCloseMessage() {
		// 取出 table
		final RPKTable	tab = GetTable();
		if (tab == null) {
			return;
		}

		// 資料
		final String	help = String.format("確定要離開遊戲嗎？\r\n未洗分數：%d", tab.GetCoin());

		// dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);

		builder.setTitle("Quit?");
		builder.setMessage(help);

		// 確定離開 - yes
		builder.setPositiveButton("確定(Yes)", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Only the Yes button quits; Cancel has a null listener and just closes the
				// dialog.
				_mUI.QuitApp();
			}
		});

		// 確定離開 - cancel
		builder.setNegativeButton("取消(Cancel)", null);

		// final view
		builder.show();
	}

	// REngineListen --------------------------------------------
	public interface REngineListen {
	}
}
