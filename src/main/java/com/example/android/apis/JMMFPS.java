package com.example.android.apis;

/**
 * Frames per second, counted over each whole second of frame times.
 */
public class JMMFPS {
	private int _mFrames = 0;
	private int _mTime = 0;
	private int _mFPS = 0;

	public int RunFPS(final int inFrameTime) {
		_mFrames++;
		_mTime += inFrameTime;
		if (_mTime >= 1000) {
			_mFPS = _mFrames * 1000 / _mTime;
			_mFrames = 0;
			_mTime = 0;
		}
		return _mFPS;
	}
}
