/*
 * Runs one dice-betting table screen: first a staged asset load spread over several frames, then a
 * per-frame loop that draws the table, handles taps and moves a round from betting through
 * shaking, opening, paying out and closing. RProc_Run picks loading or play by _mLoading. Each
 * loading frame performs one step from a CSV chosen by game mode and draws one more progress
 * segment. In play, mRender draws and reads taps before mRunState advances the round, and some
 * transitions (game start, show win, layout reload) are driven from mRenderState. Bets and scores
 * live in RPKTable, RBet and RDice hold the board and dice, and dialogs go through RMessage.
 */
package zennelio.android.FishAndShrimp.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.example.android.apis.JSpeak.JSpeakEngine;
import com.example.android.apis.JSpeak.JSpeakPlayer;

import zennelio.android.FishAndShrimp.Engine.FishAndShrimp.RBet;
import zennelio.android.FishAndShrimp.Engine.FishAndShrimp.RDice;

public class RGameRun extends RProc {
	/**
	 * When true, mRun adds ten times the elapsed time, so every timed state runs ten times faster.
	 */
	private static final boolean			SPEED10 = false;

	/**
	 * 0 means loaded and playing, 1 to 7 is the next loading step, and any higher value runs the
	 * cleanup branch.
	 */
	private int _mLoading = 0;
	/**
	 * Kept across loading frames so the layout CSV is read once per loading pass; cleared when
	 * loading ends.
	 */
	private JMMStringArray _mCSV = null;

	private final JOpenGLImageArray			_miBN			= new JOpenGLImageArray();
	private final JOpenGLImageArray			_miNum			= new JOpenGLImageArray();
	private final JOpenGLImage				_miCoinPos		= new JOpenGLImage();
	private final JOpenGLImageArray			_miText			= new JOpenGLImageArray();
	private final JOpenGLImageBig			_miBack00		= new JOpenGLImageBig();
	private final JOpenGLImage				_miLoading0		= new JOpenGLImage();
	private final JOpenGLImage				_miLoading1		= new JOpenGLImage();
	private final JOpenGLImage				_miOption		= new JOpenGLImage();
	private final JOpenGLImage[]			_miAuto			= new JOpenGLImage[2];
	private final JOpenGLImage				_miOpenClose	= new JOpenGLImage();
	private final JOpenGLImage[]			_miCoinImage	= new JOpenGLImage[3];

	/**
	 * Milliseconds the button has been held, used for repeat betting in mUserBet.
	 */
	private int								_mBNIngTime = 0;
	private int								_mWinScore = 0;
	/**
	 * Remaining betting time in milliseconds, counted down in mRunBetRun.
	 */
	private int								_mBetTime = 0;
	/**
	 * Index into _miCoinImage, so it stays within 0 to 2.
	 */
	private int								_mCoinSel = 0;
	private boolean							_mIsAuto = false;
	private final JSpeakPlayer				_mSpeak = new JSpeakPlayer();

	private final RMessage					_mMSG;
	private final RPKTable					_mTable;
	private final JOpenGLTextureBuffer		_mBackImageBuffer;
	private final RDice						_miDice;
	private final RBet						_miBet;

	public RGameRun(REngineListen inListen, RUI inUI, RMessage inMSG, RPKTable inTable, JOpenGLTextureBuffer inBackImageBuffer)
	{
		super(inListen, inUI);

		_mMSG				= inMSG;
		_mTable				= inTable;
		_mBackImageBuffer	= inBackImageBuffer;
		_miDice				= new RDice(_mUI.GetActivity(), _mD3D);
		_miBet				= new RBet(_mD3D, _mTable);

		mState(RState.BEGIN_STATE);
	}

	@Override
	public void RProc_Start() {
		// Restarts loading from step 1, so every texture is loaded again before play resumes.
		_mLoading = 1;
		mState(RState.BEGIN_STATE);

		OnLogin();
	}

	@Override
	public void RProc_Run() {
		if (_mLoading != 0)
		{
			mLoading();
			mRenderLoading();
		}
		else
		{
			mRender();
			mRun();
		}
	}

	public @Override void RProc_End() {
		super.RProc_End();
	}

	@Override
	public void RProc_Reset() {
		// Set before the base reset so the next RProc_Run frames reload the assets.
		_mLoading = 1;
		super.RProc_Reset();
	}

	public void OnOption() {
		_mMSG.ShowOption();
	}

	private boolean mCheckStopTime() {
		return _mUI.SpeechIsPlay() || RConfig.STOP_TIME > _mTime;
	}

	private void OnLogin() {
		_mMSG.ShowLogin();
	}

	// loading
	private void mLoading()
	{
		JMMInterface.IFile file = _mListen.FileListen();
		JOpenGLTextureBuffer texBuffer = _mD3D.GetTextureBuffer();

		JMMStringArray csv = _mCSV;
		if (csv == null)
		{
			// For example, game mode 3 reads "point/RGame03.csv".
			csv = _mListen.LoadCSV(String.format("point/RGame%02d.csv", _mTable.GetGameMode()));
			_mCSV = csv;
		}
		
		switch (_mLoading)
		{
		// base
		case 1:
			{
				// Step 1 empties the shared texture buffer, then collects garbage and pauses
				// before loading the loading-screen images.
				_mD3D.SRSAlphaTest(true, 0.5f);
				texBuffer.RemoveAll();
				java.lang.System.gc();
				JMM.Sleep(200);

				_miLoading0.LoadImageCSV16(texBuffer, csv, file, "LOADING0");
				_miLoading1.LoadImageCSV16(texBuffer, csv, file, "LOADING1");

				// The background goes into the separate back-image buffer passed to the
				// constructor, not the shared texture buffer.
				_miBack00.LoadImage16(_mBackImageBuffer, csv, file, "BACK_00");
			}
			break;

		case 2:
			_miDice.LoadImage(texBuffer, csv, file, _mTable.GetGameMode());
			break;

		case 3:
			_miBet.LoadImage(texBuffer, csv, file);
			break;

		case 4:
			{
				// num
				_miNum.LoadCartoon16(texBuffer, csv, file, "NUMBER_IMAGE");
				_miCoinPos.LoadRectCSV16(csv, "COIN_POS");
			}
			break;

		case 5:
			{
				_miOption.LoadImageCSV16(texBuffer, csv, file, "OPTION");
				_miOpenClose.LoadImageCSV16(texBuffer, csv, file, "OPEN_CLOSE");
				_miAuto[0] = JOpenGLImage.NewImage16(texBuffer, csv, file, "AUTO_00");
				_miAuto[1] = JOpenGLImage.NewImage16(texBuffer, csv, file, "AUTO_01");
			}
			break;

		case 6:
			// coin
			_miCoinImage[0] = JOpenGLImage.NewImage16(texBuffer, csv, file, "COIN_00");
			_miCoinImage[1] = JOpenGLImage.NewImage16(texBuffer, csv, file, "COIN_01");
			_miCoinImage[2] = JOpenGLImage.NewImage16(texBuffer, csv, file, "COIN_02");
			break;

		case 7:
			// Text images are later fetched by index 0 to 5, and button 0 is the start button.
			_miText.Load16(texBuffer, csv, file, "TEXT_%02d", 8);
			_miBN.Load16(texBuffer, csv, file, "BN_%02d", 8);
			break;

		// stop
		default:
			// Reached on the frame after step 7, when _mLoading is 8; it frees the loading-screen
			// textures and switches to play.
			_miLoading0.RemoveTexture(texBuffer);
			_miLoading1.RemoveTexture(texBuffer);
			_mLoading = 0;
			_mListen.OnDebug("debug:");
			_mCSV = null;
			java.lang.System.gc();
			return;
		}

		// One step per frame, so the progress bar grows by one segment each frame.
		_mLoading++;
		_mListen.OnDebug(String.format("game loading:%d", _mLoading));
	}

	private boolean mISTime(int inTime)
	{
		// True during the first half of each period: with inTime 1000, _mTime 1300 gives 300 < 500
		// (true) and 1700 gives 700 (false).
		return (_mTime % inTime) < (inTime / 2);
	}

	private void mOnDebug()
	{
	}

	private void mRenderLoading()
	{
		_mD3D.SRSTFactor();
		_mD3D.Clear();
		_mD3D.RS2D();
		_mD3D.Begin2D();

		// base
		_miLoading0.Render();
		
		// one progress segment per finished loading step
		for (int i = 0; i < _mLoading; ++i)
		{
			// Segment i is offset along the first coordinate by i times R(), so the bar is as long
			// as the number of steps done.
			_miLoading1.Render(_miLoading1.R() * i, 0.0f);
		}

		_mD3D.End2D();
		_mD3D.Present();
	}

	private void mRun()
	{
		if (SPEED10)
		{
			_mTime += (TIME() * 10);
		}
		else
		{
			_mTime += TIME();
		}
		
		// State advances after rendering, so each frame shows the state as it was before this
		// update.
		mRunState();

		mOnDebug();
	}

	private void mRender()
	{
		// Scissoring is off for the background and turned on before the controls and dialogs are
		// drawn.
		RConfig.SRSScissor(_mUI.GetD3D(), false);
		_mD3D.Clear();
		_mD3D.RS2D();
		_mD3D.Begin2D();

		_mD3D.SRSAlphaTest(true, 0.1f);

		// base
		mRenderBack();

		// dlg
		RConfig.SRSScissor(_mUI.GetD3D(), true);

		// 自動
		mRenderAuto();

		// coin
		mRenderCoin();

		// openclose
		mRenderOpenClose();

		// option
		mRenderOption();

		// bet
		_miBet.Render(0);

		// dice
		_miDice.Render(_mUI.Time());
		
		// state
		mRenderState();

		_mD3D.End2D();
		_mD3D.Present();
	}

	// base
	private void mRenderBack()
	{
		// 背景
		_miBack00.Render(0.0f, 0.0f);

		// 現金
		_miNum.RenderMath(_miCoinPos, "" + (_mTable.GetCoin() - _mTable.GetWinScore()));
	}

	private void mRenderWin()
	{
		if (_mWinScore > 0) {
			_miText.GetAt(2).Render();
			_miNum.RenderMath(_miText.GetAt(4), "" + _mTable.GetWinScore());
		}
	}

	// auto
	public void mRenderAuto()
	{
		// A released tap on the auto button toggles automatic betting, and _miAuto[1] is drawn as
		// the on marker.
		if (_mUI.BN0UP() && _miAuto[0].HitTest(_mUI.X(), _mUI.Y()))
		{
			_mIsAuto = !_mIsAuto;
			_mUI.PlayBN();
		}

		if (_mIsAuto)
		{
			_miAuto[1].Render();
		}
	}

	// Open/Close
	private void mRenderOpenClose()
	{
		// && binds tighter than ||, so the button flashes during betting or when both coin and
		// total bet are zero, and is drawn steadily otherwise.
		if (mCheckState(RState.BET_RUN) || _mTable.GetCoin() == 0 && _mTable.GetBetAll() == 0)
		{
			if (mCheckRenderFlash(1600))
			{
				_miOpenClose.Render();
			}
		}
		else
		{
			_miOpenClose.Render();
		}

		if (_mUI.BN0UP() && _miOpenClose.HitTest(_mUI.X(), _mUI.Y()))
		{
			_mMSG.ShowOpenClose();
		}
	}

	// option
	private void mRenderOption()
	{
		_miOption.Render();
		if (_mUI.BN0UP() && _miOption.HitTest(_mUI.X(), _mUI.Y()))
		{
			OnOption();
		}
	}

	// Coin
	private void mRenderCoin()
	{
		// The loop has no break, so if coins overlap, the last one hit is selected.
		_miCoinImage[_mCoinSel].Render();
		if (_mUI.BN0UP())
		{
			int x = _mUI.X();
			int y = _mUI.Y();
			for (int i = 0; i < _miCoinImage.length; ++i)
			{
				if (_miCoinImage[i].HitTest(x, y))
				{
					_mCoinSel = i;
				}
			}
		}
	}

	public void mRunState()
	{
		// BEGIN_STATE falls through to BET_START, so the first update starts a round.
		switch (_mState)
		{
		// 初始
		case RState.BEGIN_STATE:
		case RState.BET_START:		// 下注开始
			mRunBetStart();
			break;

		case RState.BET_SHAKE:		// 骰子动画
			mRunBetShake();
			break;

		case RState.BET_RUN:	// 下注中
			mRunBetRun();
			break;

		case RState.GAME_OPEN_DICE:	// 骰子打开中
			mRunGameOpenDice();
			break;

		case RState.GAME_CLOSE_DICE:	// 骰子关闭
			mRunGameCloseDice();
			break;

		case RState.NEXT_GAME:	// 下一局
			mRunNextGame();
			break;
			
		default:
			break;
		}
	}

	private void mRenderState()
	{
		switch (_mState)
		{
		case RState.BET_RUN:	// 下注中
			mRenderBetRun();
			break;
			
		case RState.GAME_START:
			mRenderGameStart();
			break;

		case RState.GAME_SHOW_WIN:	// 开
			mRenderGameShowWin();
			break;

		case RState.LOAD_BACK_START:
			mRunLoadBackStart();
			break;

		default:
			break;
		}
	}

	// 300..........
	private void mRunLoadBackStart()
	{
		// Empties textures, pauses two seconds and sets _mLoading, so the next frames reload
		// assets and then start a round in BET_START.
		_mD3D.GetTextureBuffer().RemoveAll();
		java.lang.System.gc();
		JMM.Sleep(2000);
		_mLoading = 1;
		mState(RState.BET_START);
	}

	// 0 5 下注开始
	private void mRunBetStart()
	{
		// A layout change requested by the table announces itself, shows an interstitial ad and
		// hands over to LOAD_BACK_START, which mRenderState handles.
		if (_mTable.IsLoadingBack())
		{
			JSpeakEngine.SpeakText("更換版面，請稍候");
			_mMSG.ShowIAds();
			mState(RState.LOAD_BACK_START);
		}
		else
		{
			_mBNIngTime = 0;
			_mWinScore = 0;
			_mBetTime = _mTable.GetBetTime();

			_miBet.Reset();
			_miDice.Reset();
			// The shake animation starts here, and mRunBetShake waits for it to stop before
			// opening betting.
			_miDice.StartShake();
			_mTable.InitBet();
			_mUI.PlayDice();
			mState(RState.BET_SHAKE);
		}
	}

	// 7 骰子动画
	private void mRunBetShake()
	{
		// Bets are accepted while the dice are still shaking.
		mUserBet();
		if (!_miDice.IsRun())
		{
			mState(RState.BET_RUN);
			JSpeakEngine.SpeakText("請下注");
			_mUI.PlayBetStart();
		}
	}

	// 0 10 10 10 10 10 10 下注中
	private void mRunBetRun()
	{
		// 入力
		if (_mTable.GetBetTime() > 0)
		{
			// The countdown runs only when the table bet time is positive; otherwise the round
			// waits for the start button. When it expires, auto betting applies only if the toggle
			// is on.
			_mBetTime -= _mUI.Time();
			if (_mBetTime <= 0)
			{
				mGameStart(_mIsAuto);
				return;
			}
		}

		mUserBet();

		// 開始
		if (_mUI.BN0UP())
		{
			int x = _mUI.X();
			int y = _mUI.Y();
			if (_miBN.GetAt(0).HitTest(x, y))
			{
				// The start button always passes true, so the table's AutoBet runs even with the
				// toggle off.
				mGameStart(true);
			}
		}
	}
	
	private void mUserBet() {
		// a press counts, and so does holding the button for a second
		boolean onbn = _mUI.BN0DN();
		if (onbn)
		{
			_mBNIngTime = 0;
		}
		else if (_mUI.BNING())
		{
			_mBNIngTime += _mUI.Time();
			if (_mBNIngTime >= 1000)
			{
				onbn = true;
			}
		}
		else
		{
			_mBNIngTime = 0;
		}

		if (onbn)
		{
			int x = _mUI.X();
			int y = _mUI.Y();
			int id = _miBet.HitTest(x, y);
			if (id >= 0)
			{
				// When CheckCoin fails, a limit message is shown and no bet is placed.
				if (!_mTable.CheckCoin())
				{
					_mMSG.ShowMessageBox(String.format("Coin超過最大值 (%d)", _mTable.GetCoinMax()), "超過限紅");
				}
				else
				{
					// The bet amount is the B() value of the selected coin; only a positive result
					// counts as placed.
					int bet = _mTable.AddBet(id, _miCoinImage[_mCoinSel].B());
					if (bet > 0)
					{
						_mUI.PlayBet();
						_mTable.SaveScore();
						_miBet.SetBet(id, bet);
						// Each accepted bet leaves at least five seconds: 2300 ms left becomes
						// 5000, and 8000 stays 8000.
						_mBetTime = Math.max(5000, _mBetTime);
					}
				}
			}
		}
	}

	// 下注中
	private void mRenderBetRun() {
		if (_mBetTime > 0 && _mTable.GetBetTime() > 0)
		{
			_miText.GetAt(1).Render();
			// Seconds are rounded up: 4001 ms shows 5, and 1000 ms shows 1.
			_miNum.RenderMath(_miText.GetAt(3), "" + ((_mBetTime + 999) / 1000));
		}

		// 下注中
		if (_mTime < (2000) && mCheckRenderFlash(1000))
		{
			_miText.GetAt(5).Render();
		}
	}

	// 10 -> 30 开始
	private void mGameStart(boolean isAutoBet)
	{
		// The outcome and the win score are fixed here, before the open animation, by rolling the
		// dice after the bets are saved.
		mState(RState.GAME_START);

		_mUI.PlayBetStop();

		if (isAutoBet)
		{
			int[] bet = _mTable.AutoBet();
			if (bet != null)
			{
				_miBet.SetBet(bet);
				_mUI.PlayBN();
			}
		}

		_mTable.BetSave();
		_miDice.RandomDice();

		int[] rate = _miDice.GetRate();
		_mWinScore = _mTable.SetWinScore(rate, _miDice.GetOpenName());
		_miDice.Save();

		JSpeakEngine.SpeakText("下好離手");
	}

	// 30 显示
	private void mRenderGameStart()
	{
		// Once mCheckTime(5000) fails, the dice start opening; before that, while mCheckTime(3000)
		// holds, text 0 is drawn on the off phase of a one-second flash.
		if (!mCheckTime(5000))
		{
			mGameOpenDice();
		}
		else if (mCheckTime(3000))
		{
			if (!mCheckRenderFlash(1000))
			{
				_miText.GetAt(0).Render();
			}
		}
	}

	// 开骰子
	private void mGameOpenDice()
	{
		mState(RState.GAME_OPEN_DICE);
		_miDice.StartOpen();
		_mUI.PlayOpenDice();
		JSpeakEngine.SpeakText("開");
	}

	// 50 50 50 50 50 50 骰子打开中
	private void mRunGameOpenDice()
	{
		if (!_miDice.IsRun())
		{
			// After the open animation finishes, the board shows the rates, and speech is queued
			// with the result names and then the win phrase if the round was won.
			_miBet.SetRate(_miDice.GetRate());

			mState(RState.GAME_SHOW_WIN);
			_mSpeak.Clear();
			_mSpeak.Add(_miDice.GetOpenNameArray(), 0, 500, 1000);
			if (_mWinScore > 0)
			{
				_mSpeak.Add("您贏了", 0, 500);
			}
		}
	}

	// 70 70 70 70 70 70 70 显示赢
	private void mRenderGameShowWin()
	{
		// The win display and payout wait until the queued speech has finished.
		_mSpeak.Run(_mUI.Time());

		if (!_mSpeak.IsRun())
		{
			mRenderWin();

			// _mState3 and _mState2 act as once-flags, so the win sound and the WinToScore
			// transfer each happen once while the flag stays 1.
			if (_mState3 == 0)
			{
				_mState3 = 1;
				_mUI.PlayUserWin(_mWinScore);
			}

			if (!mCheckTime(10000))
			{
				if (_mState2 == 0)
				{
					_mState2 = 1;
					_mTable.WinToScore();
					if (_mWinScore > 0)
					{
						_mUI.PlayMoney();
					}
				}

				// Losing rounds close as soon as the 10000 check passes; winning rounds keep the
				// win shown until the 13000 check fails.
				if (_mWinScore <= 0 || !mCheckTime(13000))
				{
					_miBet.Reset();

					_miDice.StartClose();
					mState(RState.GAME_CLOSE_DICE);
				}
			}
		}
	}

	// 90 90 90 90 90 90 90 移动骰子
	private void mRunGameCloseDice()
	{
		// History rows move while the dice close, and this continues in NEXT_GAME until a new
		// round starts.
		_miDice.MoveHistoryY(_mUI.Time());
		if (!_miDice.IsRun())
		{
			_miBet.Reset();
			mState(RState.NEXT_GAME);
		}
	}

	// 200 200 200 200 200 200 移动骰子
	private void mRunNextGame()
	{
		_miDice.MoveHistoryY(_mUI.Time());

		if (!mCheckTime(1000))
		{
			mState(RState.BET_START);
		}
	}
}
