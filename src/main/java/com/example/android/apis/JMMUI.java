package com.example.android.apis;

import android.view.MotionEvent;

/**
 * Touch state of the first pointer. Touches arrive at any time; Run latches them once a frame,
 * so a press or a release is seen for exactly one frame. Positions are in back-buffer pixels.
 */
public class JMMUI {
	private float _mScaleW = 1.0f;
	private float _mScaleH = 1.0f;

	// as touched, since the last Run
	private float _mTouchX = 0;
	private float _mTouchY = 0;
	private boolean _mIsTouch = false;
	private boolean _mIsDown = false;
	private boolean _mIsUp = false;

	// latched by Run
	private int _mX = 0;
	private int _mY = 0;
	private boolean _mBN0Down = false;
	private boolean _mBN0Up = false;
	private boolean _mBN0Ing = false;
	private long _mLastTime = 0;
	private int _mTimei = 0;

	/**
	 * Back-buffer pixels per view pixel.
	 */
	public synchronized void SetBackToViewScale(final float inScaleW, final float inScaleH) {
		_mScaleW = inScaleW;
		_mScaleH = inScaleH;
	}

	public synchronized void OnTouch(final MotionEvent inEvent) {
		_mTouchX = inEvent.getX() * _mScaleW;
		_mTouchY = inEvent.getY() * _mScaleH;
		switch (inEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_mIsTouch = true;
				_mIsDown = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				_mIsTouch = false;
				_mIsUp = true;
				break;
		}
	}

	/**
	 * Once a frame: latches the touches since the last call and measures the frame's time.
	 */
	public synchronized void Run() {
		final long time = JMM.timeGetTime();
		_mTimei = (_mLastTime == 0) ? 0 : (int) (time - _mLastTime);
		_mLastTime = time;

		_mX = (int) _mTouchX;
		_mY = (int) _mTouchY;
		_mBN0Down = _mIsDown;
		_mBN0Up = _mIsUp;
		_mBN0Ing = _mIsTouch;
		_mIsDown = false;
		_mIsUp = false;
	}

	public int X() {
		return _mX;
	}

	public int Y() {
		return _mY;
	}

	public boolean BN0Down() {
		return _mBN0Down;
	}

	public boolean BN0Up() {
		return _mBN0Up;
	}

	public boolean BN0Ing() {
		return _mBN0Ing;
	}

	/**
	 * Milliseconds between the last two Run calls.
	 */
	public int Timei() {
		return _mTimei;
	}
}
