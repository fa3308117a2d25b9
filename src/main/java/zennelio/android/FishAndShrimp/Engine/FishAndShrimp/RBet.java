/*
 * Tracks and draws six betting slots, each an inner MItem holding a bet, a payout rate and the
 * resulting win. LoadImage must run before Render. It fills the shared number glyphs, the three
 * rate highlights and the single hit rectangle that every slot tests against its own base image.
 * Bets come in through SetBet and rates through SetRate, and Render then draws each slot's
 * highlight and bet number with color points disabled.
 */
package zennelio.android.FishAndShrimp.Engine.FishAndShrimp;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

import zennelio.android.FishAndShrimp.Engine.RPKTable;

public class RBet {
	private static final String KEY = "RBet";

	// ==============================
	// Const Values 
	// ==============================
	private static final int NUM = 6;
	
	// ==============================
	// Tools
	// ==============================
	private final JOpenGLDevice _mD3D;
	private final RPKTable _mTable;

	// ==============================
	// Image 
	// ==============================
	private final JOpenGLImageArray _miNum = new JOpenGLImageArray();
	private final JOpenGLImage[] _miRt = new JOpenGLImage[3];
	private final JOpenGLImage _miHitRect = new JOpenGLImage();

	/**
	 * The array index is the slot number that HitTest returns and that SetBet and SetRate address.
	 */
	private final MItem[] _mItem = new MItem[NUM];

	public RBet(JOpenGLDevice inD3D, RPKTable inTable) {
		_mD3D = inD3D;
		_mTable = inTable;

		for(int i = 0; i < NUM; i++) {
			_mItem[i] = new MItem(i);
		}
	}

	public void LoadImage(JOpenGLTextureBuffer inTexBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
		for(int i = 0; i < NUM; i++) {
			_mItem[i].LoadImage(inTexBuffer, inCSV, inIFile);
		}

		for(int i = 0; i < _miRt.length; i++) {
			_miRt[i] = JOpenGLImage.NewImage16(inTexBuffer, inCSV, inIFile, "BET_RECT_" + i);
		}

		_miNum.LoadCartoon16(inTexBuffer, inCSV, inIFile, "BET_NUMBER_IMAGE");
		_miHitRect.LoadRectCSV16(inCSV, "BET_HITTEST_RECT");
	}

	public void Reset() {
		for(int i = 0; i < NUM; i++) {
			_mItem[i].Reset();
		}
	}

	/**
	 * Returns the first slot whose base image, tested through the shared hit rectangle, contains
	 * the point, or -1 when none does.
	 */
	public int HitTest(int inX, int inY) {
		for(int i = 0; i < NUM; i++) {
			if(_mItem[i].HitTest(inX, inY)) {
				return i;
			}
		}
		return -1;
	}

	public void SetBet(int inIndex, int inBet) {
		_mItem[inIndex].SetBet(inBet);
	}

	/**
	 * 設定下注
	 * @param inBet
	 */
	public void SetBet(int[] inBet) {
		// A null array leaves every bet unchanged; otherwise the array must hold at least NUM
		// entries.
		if(null != inBet) {
			for(int i = 0; i < NUM; i++) {
				_mItem[i].SetBet(inBet[i]);
			}
		}
	}

	/**
	 * 設定倍率
	 * @param inRate
	 */
	public void SetRate(int[] inRate) {
		// Each slot's win is recomputed from its current bet, so bets should be set before rates;
		// the per-slot win returned by MItem.SetRate is dropped here.
		for(int i = 0; i < NUM; i++) {
			_mItem[i].SetRate(inRate[i]);
		}
	}

	public void Render(int inTime) {
		mRenderBase();
		mRenderBet();
	}

	private void mRenderBase() {
		_mD3D.DisableColorPoint();
		for(int i = 0; i < NUM; i++) {
			_mItem[i].Render();
		}
		_mD3D.EnableColorPoint();
	}
	
	private void mRenderBet() {
	}


	private class MItem {
		private final int _mIndex;
		private int _mBet;
		private int _mRate;
		private int _mWin;

		
		private final JOpenGLImage _miBetPos = new JOpenGLImage();
		private final JOpenGLImage _miBase = new JOpenGLImage();

		public MItem(int inIndex) {
			_mIndex = inIndex;
			Reset();
		}
		
		public void SetBet(int inBet) {
			_mBet = inBet;
		}

		public boolean HitTest(int inX, int inY) {
			return _miHitRect.HitTest(_miBase, inX, inY);
		}

		/**
		 * 重設
		 */
		public void Reset() {
			_mBet = 0;
			_mWin = 0;
			_mRate = 0;
		}

		public void LoadImage(JOpenGLTextureBuffer inTexBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
			_miBetPos.LoadRectCSV16(inCSV, "BET_POS_" + _mIndex);
			_miBase.LoadImageCSV16(inTexBuffer, inCSV, inIFile, String.format("BET_BASE_%d", _mIndex));
		}

		/**
		 * 渲染 
		 */
		public void Render() {
			// Rates 2, 3 and 4 pick highlights 0, 1 and 2, which matches what RDice.GetRate yields
			// for one, two or three matching dice; rate 3 draws _miRt[1], and rates below 2 draw
			// no highlight.
			int id = _mRate - 2;
			if(2 <= _mRate
			&& id < _miRt.length) {
				// 加色渲染 
				_mD3D.SRSBlendSrcOne();
				_miRt[id].Render(_miBase);
				// Restores the normal blend so later draws are not additive.
				_mD3D.SRSBlend();
			}

			// A zero bet draws no number.
			if(_mBet > 0) {
				_miNum.RenderMath(_miBetPos, "" + _mBet);
			}
		}

		/**
		 * 設定倍率
		 * @param inRate
		 * @return
		 */
		public int SetRate(int inRate) {
			_mRate = inRate;
			// For example, a bet of 10 with rate 3 gives a win of 30.
			_mWin = _mBet * inRate;
			return _mWin;
		}

	}

}
