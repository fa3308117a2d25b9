/*
 * Runs the dice cup: three dice rolled by RandomDice, a small state machine that animates the cup
 * shaking, opening and closing, and a sliding strip of the last eight results kept in
 * SharedPreferences. The constructor restores history through mLoad and rolls once. LoadImage must
 * then load the images and pick the face names for the game mode before Render is called. Each
 * Render call adds the frame time to _mTime, draws the current state and then the history, and the
 * timed states return to NOMO on their own. Save records the current roll and starts the history
 * slide, which MoveHistoryY advances.
 */
package zennelio.android.FishAndShrimp.Engine.FishAndShrimp;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGL3D.JOpenGL3DMeshBox;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLMatrix;
import com.example.android.apis.JOpenGLTextureBuffer;

import zennelio.android.FishAndShrimp.Engine.RConfig;

public class RDice {

	private static final String KEY = "RDice";

	// ==============================
	// Static 
	// ==============================
	public static final int NUM = 6;

	/**
	 * These are the state ids kept in _mState; Render treats any value other than SHAKE, OPEN and
	 * CLOSE as NOMO.
	 */
	private static final class MID {
		private static final int NOMO = 0;
		private static final int SHAKE = 1;
		private static final int OPEN = 10;
		private static final int CLOSE = 20;
	}


	// 把骰子圖片 放到 骰子形狀的哪裡 
	private static final String[] RENDER_INDEX = {"012435", "120354", "201543", "345102", "453021", "534210"};
	
	// 骰子的中文名
	private static final String[] OPEN_ITEM_NAME = {"錢蟹魚雞蝦葫", "一二三四五六"};
	private static final String[] OPEN_ITEM_NAME_ARRAY_0 = {"金幣", "螃蟹", "金魚", "公雞", "蝦子", "葫蘆"};
	private static final String[] OPEN_ITEM_NAME_ARRAY_1 = {"一", "二", "三", "四", "五", "六"};

	/**
	 * The name string and name array are indexed by a die's face id; LoadImage switches both to
	 * numerals for game modes 2 and 3.
	 */
	private String _mOpenItemName = OPEN_ITEM_NAME[0];
	private String[] _mOpenItemNameArray = OPEN_ITEM_NAME_ARRAY_0;

	// ==============================
	// Images 
	// ==============================
	//	骰盅 底層
	private final JOpenGLImage _miB = new JOpenGLImage();
	//	骰盅 上層
	private final JOpenGLImage _miT = new JOpenGLImage();

	//	骰盅 原點位置
	private final JOpenGLImage _miOri = new JOpenGLImage();

	//	骰子 圖片 
	private final JOpenGLImage[] _miDiceImage = new JOpenGLImage[NUM];

	//	骰子
	private final JOpenGL3DMeshBox _miMesh = new JOpenGL3DMeshBox();


	//	歷史紀錄位置
	private final JOpenGLImage _miHistoryPos = new JOpenGLImage();
	//	歷史紀錄一行 移動位置 
	private final JOpenGLImage _miHistoryMove = new JOpenGLImage();
	//	歷史紀錄剪裁大小
	private final JOpenGLImage _miHistoryScissor = new JOpenGLImage();


	// ==============================
	// Game Logic 
	// ==============================
	//	骰子
	private final MDice[] _mDice = new MDice[3];
	//	倍率 
	private final int[] _mRate = new int[NUM];
	//	骰子 歷史紀錄
	private final String[] _mHistory = new String[8];


	//	骰盅 狀態 
	private int _mState = MID.NOMO;
	//	骰盅 動畫用時間
	private int _mTime = 0;
	//	骰盅 是否渲染上層
	private boolean _mIsRenderTop = true;
	//	歷史紀錄 X Y 
	private float _mRenderHistoryY = 0;
	/**
	 * While either offset is nonzero, mRenderHistory treats the strip as sliding and keeps one
	 * more row at full brightness.
	 */
	private float _mRenderHistoryX = 0;


	// ==============================
	// Tools 
	// ==============================
	private final Context _mContext;
	private final JOpenGLDevice _mD3D;

	public RDice(Context inContext, JOpenGLDevice inD3D) {
		_mContext = inContext;
		for(int i = 0; i < _mDice.length; i++) {
			_mDice[i] = new MDice(i);
		}

		_mD3D = inD3D;

		// History is restored before the first roll; this roll is not saved, so the history stays
		// as loaded until Save runs.
		mLoad();

		// 隨機骰子
		RandomDice();
	}

	/**
	 * 取得開獎的骰
	 */

	public String GetOpenName() {
		// Takes one character per die from the current name string; faces 1, 1 and 4 give the
		// second, second and fifth characters.
		return String.format("%c%c%c", 
		_mOpenItemName.charAt(_mDice[0].GetDiceId()),
		_mOpenItemName.charAt(_mDice[1].GetDiceId()),
		_mOpenItemName.charAt(_mDice[2].GetDiceId()));
	}

	/**
	 * 取得開獎的骰
	 */
	public String[] GetOpenNameArray() {
		String[] ret = new String[_mDice.length];
		int n = _mDice.length;
		for(int i = 0; i < n; i++) {
			ret[i] = _mOpenItemNameArray[_mDice[i].GetDiceId()];
		}
		return ret;
	}
	/**
	 * 存檔
	 */
	public void Save() {
		SharedPreferences sp = _mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Shifts entries toward the end so the oldest of the eight drops off and slot 0 is free
		// for the current roll, stored as three face digits such as "214".
		for(int i = _mHistory.length - 1; i > 0; i--) {
			_mHistory[i] = _mHistory[i - 1];
		}
		_mHistory[0] = String.format("%d%d%d", 
			_mDice[0].Dice(),
			_mDice[1].Dice(),
			_mDice[2].Dice()
		); 

		for(int i = 0; i < _mHistory.length; i++) {
			edit.putString("HITSTORY" + i, _mHistory[i]);
		}
		// Every slot is rewritten, so the stored keys mirror the array after each save.
		edit.commit();

		// 歷史紀錄 X Y 
		_mRenderHistoryX = -_miHistoryMove.R();
		// Both offsets start one row step back so MoveHistoryY can slide the new row into place.
		_mRenderHistoryY = -_miHistoryMove.B();
	}
	/**
	 * 載入 骰子遊戲
	 */
	private void mLoad() {
		SharedPreferences sp = _mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		for(int i = 0; i < _mHistory.length; i++) {
			_mHistory[i] = sp.getString("HITSTORY" + i, "");

			// Missing or empty entries are filled with three random face digits, so every slot
			// holds a three-character string for mRenderHistory.
			if(JMM.strIsEmpty(_mHistory[i])) {
				_mHistory[i] = String.format("%d%d%d", 
					JMM.rand(NUM),
					JMM.rand(NUM),
					JMM.rand(NUM)
				); 
			}
		}
	}
	/**
	 * Image Load 
	 * @param inTexBuffer
	 * @param inCSV
	 * @param inIFile
	 */
	public void LoadImage(JOpenGLTextureBuffer inTexBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, int inGameMode) {
		_miB.LoadImageCSV16(inTexBuffer, inCSV, inIFile, "DICE_BUTTON");
		_miT.LoadImageCSV16(inTexBuffer, inCSV, inIFile, "DICE_TOP");
		_miOri.LoadImageCSV16(inTexBuffer, inCSV, inIFile, "DICE_ORI");

		for(int i = 0; i < NUM; i++) {
			_miDiceImage[i] = JOpenGLImage.NewImage16(inTexBuffer, inCSV, inIFile, String.format("DICE_IMG_%d", i));
		}


		_miHistoryScissor.LoadRectCSV16(inCSV, "DICE_HITSTORY_SCISSOR");
		_miHistoryPos.LoadRectCSV16(inCSV, "DICE_HITSTORY_POS");
		_miHistoryMove.LoadRectCSV16(inCSV, "DICE_HITSTORY_MOVE");


		// 遊戲模式
		switch(inGameMode) {
		case 2:
		case 3:
			_mOpenItemName = OPEN_ITEM_NAME[1];
			_mOpenItemNameArray = OPEN_ITEM_NAME_ARRAY_1;
			break;
		default:
			_mOpenItemName = OPEN_ITEM_NAME[0];
			_mOpenItemNameArray = OPEN_ITEM_NAME_ARRAY_0;
			break;
		}


		// Loading also clears any pending history slide.
		Reset();
	}

	/**
	 * 重設歷史紀錄
	 */
	public void Reset() {
		// 歷史紀錄 X Y 
		_mRenderHistoryX = 0;
		_mRenderHistoryY = 0;
	}

	public void RandomDice() {
		// One random base angle is shared by all three dice; MDice.SetPos spreads them around it.
		int startAngle = JMM.rand(360);
		//	歸零
		JMM.InitInt(_mRate);

		for(int i = 0; i < _mDice.length; i++) {
			int r = JMM.rand(NUM);
			_mDice[i].SetPos(i, startAngle, r);
			// At this point _mRate counts how many dice show each face.
			_mRate[r]++;
		}

		// Every face that appears gets one more, so counts 1, 2 and 3 become rates 2, 3 and 4
		// while absent faces stay 0; faces 2, 2, 5 give _mRate[2] = 3 and _mRate[5] = 2.
		for(int i = 0; i < _mRate.length; i++) {
			if(_mRate[i] > 0) {
				_mRate[i]++;
			}
		}

	}

	public int[] GetRate() {
		// Returns a copy, so callers cannot alter the rates kept here.
		int[] ret = new int[_mRate.length];
		for(int i = 0; i < _mRate.length; i++) {
			ret[i] = _mRate[i];
		}
		return ret;
	}

	/**
	 * 變更 狀態並重製時間
	 * @param inState
	 */
	private void mState(int inState) {
		_mState = inState;
		_mTime = 0;
	}

	private boolean mIsRunEnd(int inEndTime) {
		// A run ends 300 after the given time; with 2000 it ends once _mTime reaches 2300.
		return inEndTime <= (_mTime - 300);
	}

	/**
	 * Timer 
	 * @param inTime
	 */
	public void MoveHistoryY(int inTime) {
		// The vertical slide runs first at 0.25 per time unit and is clamped so it stops exactly
		// at 0; only after Y is at rest is the X offset handled.
		if(_mRenderHistoryY != 0) {
			_mRenderHistoryY += 0.25f * inTime;
			if(_mRenderHistoryY > 0) {
				_mRenderHistoryY = 0;
			}
		}else {
			_mRenderHistoryX -= 0.25f * inTime;
			if(_mRenderHistoryX < 0) {
				_mRenderHistoryX = 0;
			}
		}
		
	}
	/**
	 * 渲染 
	 * @param inTime
	 */
	public void Render(int inTime) {
		// 累加 時間
		_mTime += inTime;

		switch(_mState) {
		case MID.SHAKE: 
			mRenderShake();
			break;
		case MID.OPEN:
			mRenderOpenClose(8000); 
			break;
		case MID.CLOSE:
			mRenderOpenClose(1000);
			break;
		default: 
			mRenderNomo();
			break;
		}

		// 歷史紀錄 
		mRenderHistory(inTime);
	}
	
	/**
	 * 渲染 歷史紀錄
	 * @param inTime
	 */
	private void mRenderHistory(int inTime) {
		// The position rectangle's bottom value scales the dice icons as a percentage, and its
		// right value caps how many rows are drawn.
		float size = _miHistoryPos.B() / 100.0f;

		// start is the last row drawn at full brightness: row 0 at rest, rows 0 and 1 while a
		// slide is running.
		int start = (0 == _mRenderHistoryY && 0 == _mRenderHistoryX) ? 0 : 1;

		int n = Math.min(_miHistoryPos.R(), _mHistory.length);

		_mD3D.SRSScissorRB(true,  
			_miHistoryScissor.L(),
			_miHistoryScissor.T(),
			_miHistoryScissor.R(),
			_miHistoryScissor.B()
		);

		_mD3D.DisableColorPoint();
		_mD3D.SRSTFactor();

		for(int i = 0; i < n; i++) {
			String str = _mHistory[i];
			// An entry that is not exactly three characters draws nothing but still counts toward
			// the dimming.
			if(3 == str.length()) {
				// Row i is offset by i times the move rectangle's R and B plus the slide offsets;
				// die k within the row is offset further by k times the move rectangle's X and Y.
				int mx = _miHistoryPos.X() 
					   + (_miHistoryMove.R() * i) 
					   + (int) _mRenderHistoryX
				;

				int my = _miHistoryPos.Y()
					   + (_miHistoryMove.B() * i)
					   + (int) _mRenderHistoryY
				;

				for(int k = 0; k < 3; k++) {
					int r = str.charAt(k) - '0';
					if(JMM.isinmath(NUM, r)) {
						int dx = mx + (_miHistoryMove.X() * k);
						int dy = my + (_miHistoryMove.Y() * k); 

						_miDiceImage[r].DrawScale(dx, dy, size, size);
					}
				}
			}
			if(start == i) {

				// Halves the tint for all rows after start; the reset after the loop keeps later
				// drawing unaffected.
				_mD3D.SRSTFactorColor(0.5f);
			}
		}
		_mD3D.SRSTFactor();
		_mD3D.EnableColorPoint();

		// Replaces the history clip with the configured scissor.
		RConfig.SRSScissor(_mD3D, true);
	}
	
	/**
	 * 渲染 骰子 
	 */
	private void mRenderDice() {
		// Switches to 3D states with alpha off for the meshes, then returns to 2D with scissoring
		// on for the 2D drawing that follows.
		_mD3D.RS3D();
		_mD3D.SRSAlpha(false, false);
		for(int i = 0; i < _mDice.length; i++) {
			_mDice[i].Render();
		}
		_mD3D.Begin2D();
		_mD3D.RS2D();
		_mD3D.SRSScissor(true);
	}

	//	====================
	//	State 
	//	====================

	/**
	 * 渲染 NO State
	 */
	private void mRenderNomo() {
		// Draws the cup at rest; after an open the lid is hidden and the dice show instead.
		_miB.Render(_miOri.X(), _miOri.Y());
		if(_mIsRenderTop) {
			_miT.Render(_miOri.X(), _miOri.Y());
		}else {
			mRenderDice();
		}
	}
	/**
	 * 渲染 開蓋 
	 */
	private void mRenderOpenClose(int inEndTime) {
		// When time runs out, the final rest frame is drawn and the state returns to NOMO.
		if(_mTime >= inEndTime) {
			mRenderNomo();
			mState(MID.NOMO);
		}else {
			int time = (MID.OPEN ==  _mState) 
				? _mTime 				// OPEN 正常計算
				: (inEndTime - _mTime); // CLOSE 反轉計算 
			// With progress p from JMM.getpi, the lid turns by 25·sin(p·π/2), so p = 0.5 gives
			// about 17.7.
			float pi = JMM.getpi(inEndTime, time);
			float cpi = 25.0f * (float) Math.sin(pi * 1.5707964f);

			// 骰盅底部
			_miB.Render(_miOri.X(), _miOri.Y());

			// 骰子 
			mRenderDice();

			// 骰盅上面
			float alpha = (float) Math.cos(pi * 1.5707964f);
			// Alpha is cos(p·π/2), held at 1 until it falls below 0.5 and then doubled; p = 0.8
			// gives 0.309, doubled to about 0.62. Because CLOSE reverses time, the same curve
			// fades the lid back in.
			alpha = (alpha < 0.5f) 
				? alpha * 2f
				: 1f
			;
			// Alpha test and color points are turned off so the tint alpha can fade the lid, then
			// both are restored.
			_mD3D.SRSAlphaTest(false);
			_mD3D.DisableColorPoint();
			_mD3D.SRSTFactorAlpha(alpha);
			_miT.Draw(_miOri.X() + 300.0f, _miOri.Y(), -_miT.X() + 300.0f, -_miT.Y(), 1.0f, 1.0f, cpi);
			_mD3D.SRSTFactor();
			_mD3D.EnableColorPoint();
			_mD3D.SRSAlphaTest(true);

		}
	}
	/**
	 * 渲染 搖晃
	 */
	private void mRenderShake() {
		// Before JMM.abcd reaches 1 the cup is drawn still; after that both layers wobble
		// together.
		float pi = JMM.abcd(200, 2000, _mTime);
		if(pi >= 1) {
			float api = JMM.getpi(1800, _mTime, 200) * 4;
			// The angle is 15 times the sine of π times api's fractional part, so each step of api
			// between whole numbers swings the cup from 0 up to 15 and back.
			float cpi = 15.0f * (float) Math.sin((api - (int) api) * 3.1415927f);
			_miB.Draw(_miOri.X() + 300, _miOri.Y(), -_miT.X() + 300, -_miT.Y(), 1.0f, 1.0f, cpi);
			_miT.Draw(_miOri.X() + 300, _miOri.Y(), -_miT.X() + 300, -_miT.Y(), 1.0f, 1.0f, cpi);
		}else {
			_miB.Render(_miOri.X(), _miOri.Y());
			_miT.Render(_miOri.X(), _miOri.Y());
		}

		// Shaking returns to NOMO once _mTime reaches 2300.
		if(mIsRunEnd(2000)) {
			mState(MID.NOMO);
		}
	}

	/**
	 * IS End State
	 * @return
	 */
	public boolean IsEnd() {
		return MID.NOMO == _mState;
	}

	/**
	 * IS Run State
	 * @return
	 */
	public boolean IsRun() {
		return MID.NOMO != _mState;
	}

	/**
	 * 開始 搖晃 
	 */
	public void StartShake() {
		_mIsRenderTop = true;
		mState(MID.SHAKE);
	}
	
	/**
	 * 開始 開蓋 
	 */
	public void StartOpen() {
		// Hiding the lid here makes the rest frame after opening show the dice.
		_mIsRenderTop = false;
		mState(MID.OPEN);
	}
	
	/**
	 * 開始 蓋上
	 */
	public void StartClose() {
		_mIsRenderTop = true;
		mState(MID.CLOSE);
	}
	
	//	====================
	//	Inner 
	//	====================
	/**
	 * 骰子
	 */
	private class MDice {
		private final int _mIndex;
		private final JOpenGLMatrix _mMat = new JOpenGLMatrix();
		private int _mDiceId = 0;
		public MDice(int inIndex) {
			_mIndex = inIndex;
			// Starts with a random face so the name getters work before any roll; the outer
			// constructor rolls straight away anyway.
			_mDiceId = JMM.rand(NUM);
		}

		/**
		 * 取得骰子ID
		 * @return
		 */
		public int GetDiceId() {
			return _mDiceId;
		}

		public int Dice() {
			return _mDiceId;
		}

		public void SetPos(int inIndex, int inStartAngle, int inDiceId) {
			_mDiceId = inDiceId;

			// Builds the die's pose: scale 40, a quarter turn about X, a random spin about Z, a
			// 15-degree tilt back, then a lift to RConfig.HEIGHT.
			_mMat.Identity();
			_mMat.SetScale(40.0f);
			_mMat.MD3DXMatrix12RotationXA(1.5707964f);
			_mMat.MD3DXMatrix12RotationZA((JMM.rand(360) + 10) * 0.017453292f);
			_mMat.MD3DXMatrix12RotationXA(-0.2617994f);
			_mMat.SetTranslate(0.0f, RConfig.HEIGHT, 0.0f);

			// Moves onto the cup origin, with its screen Y negated for the 3D Y axis.
			_mMat.MoveTranslate(_miOri.X(), -_miOri.Y(), 0.0f);

			// 移动 
			float a = 0.017453292f * (JMM.rand(30) + inStartAngle + (120 * inIndex));
			float r = JMM.rand(7) + 36;
			_mMat.MoveTranslate((float)Math.cos(a) * r, 
								(float)Math.sin(a) * r + 2 + JMM.rand(3),
								0.0f);
		}

		public void Render() {
			// Each RENDER_INDEX string maps mesh plane i to a face image and begins with its own
			// face id, so plane 0 always shows the rolled face; face 3 uses "345102", which gives
			// plane 1 image 4.
			String renderIndex = RENDER_INDEX[_mDiceId];
			_mD3D.SetMatrix(_mMat);
			_miMesh.Bind(_mD3D);
			for(int i = 0; i < NUM; i++) {
				int k = renderIndex.charAt(i) - '0';
				_mD3D.SetTexture(0, _miDiceImage[k].GetTex());
				_miMesh.RenderPlane(_mD3D.GetDevice(), i);
			}
		} 


		public void RenderOpen() {
			
		}

	}

}
