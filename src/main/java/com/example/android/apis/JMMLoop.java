package com.example.android.apis;

/**
 * A thread that runs its task again and again until EndLoop.
 */
public class JMMLoop extends Thread {
	private final Runnable _mTask;
	private volatile boolean _mIsLoop = true;

	public JMMLoop(final Runnable inTask) {
		_mTask = inTask;
	}

	@Override
	public void run() {
		while (_mIsLoop) {
			_mTask.run();
		}
	}

	public void EndLoop() {
		_mIsLoop = false;
	}
}
