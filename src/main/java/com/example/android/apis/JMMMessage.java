package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Messages to the main thread: each is handed to the listener later, on the main looper, so
 * dialogs and toasts open on the UI thread whatever thread sends them.
 */
public class JMMMessage {
	public interface JMMMessageListen {
		public void JMMMessageListen_OnMsg(final int inWhat, final Object inObj, final int inArg1, final int inArg2);
	}

	private final JMMMessageListen _mListen;
	private final Handler _mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message inMsg) {
			_mListen.JMMMessageListen_OnMsg(inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2);
		}
	};

	public JMMMessage(final JMMMessageListen inListen) {
		_mListen = inListen;
	}

	public void SendMessage(final int inWhat) {
		SendMessage(inWhat, null, 0, 0);
	}

	public void SendMessage(final int inWhat, final Object inObj, final int inArg1, final int inArg2) {
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat, inArg1, inArg2, inObj));
	}

	public void PostMessage(final int inWhat) {
		SendMessage(inWhat);
	}
}
