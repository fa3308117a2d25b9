package com.example.android.apis.JSpeak;

import java.util.ArrayDeque;

/**
 * A timed queue of texts: each is spoken inDelay ms after the one before it has finished its
 * wait, then waits inWait ms itself.
 */
public class JSpeakPlayer {
	private static final class MItem {
		final String _mText;
		final int _mDelay;
		final int _mWait;
		boolean _mIsSpoken = false;

		MItem(final String inText, final int inDelay, final int inWait) {
			_mText = inText;
			_mDelay = inDelay;
			_mWait = inWait;
		}
	}

	private final ArrayDeque<MItem> _mItems = new ArrayDeque<MItem>();
	private int _mTime = 0;

	public void Clear() {
		_mItems.clear();
		_mTime = 0;
	}

	public void Add(final String inText, final int inDelay, final int inWait) {
		if (_mItems.isEmpty())
			_mTime = 0;
		_mItems.add(new MItem(inText, inDelay, inWait));
	}

	/**
	 * Each text waits inWait ms but the last, which waits inLastWait ms.
	 */
	public void Add(final String[] inTexts, final int inDelay, final int inWait, final int inLastWait) {
		for (int i = 0; i < inTexts.length; i++) {
			Add(inTexts[i], inDelay, (i == inTexts.length - 1) ? inLastWait : inWait);
		}
	}

	/**
	 * Advances the queue by inTime ms, speaking each text that falls due.
	 */
	public void Run(final int inTime) {
		_mTime += inTime;
		while (!_mItems.isEmpty()) {
			final MItem o = _mItems.peek();
			if (!o._mIsSpoken) {
				if (_mTime < o._mDelay)
					return;
				_mTime -= o._mDelay;
				o._mIsSpoken = true;
				JSpeakEngine.SpeakText(o._mText);
			}
			if (_mTime < o._mWait)
				return;
			_mTime -= o._mWait;
			_mItems.poll();
		}
	}

	/**
	 * True until the last text's wait is over.
	 */
	public boolean IsRun() {
		return !_mItems.isEmpty();
	}
}
