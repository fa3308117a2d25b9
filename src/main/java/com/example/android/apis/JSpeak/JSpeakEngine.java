package com.example.android.apis.JSpeak;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Traditional Chinese speech on the system's TextToSpeech. Speech stays off until the engine has
 * started and offers a zh-TW voice.
 */
public final class JSpeakEngine {
	private static final String SETTINGS = "com.android.settings.TTS_SETTINGS";

	private static Context _mContext = null;
	private static TextToSpeech _mTTS = null;
	private static int _mQueueMode = TextToSpeech.QUEUE_FLUSH;
	private static boolean _mIsInit = false;
	private static boolean _mIsSpeak = false;

	private JSpeakEngine() {
	}

	/**
	 * inQueueMode is TextToSpeech's: 0 (QUEUE_FLUSH) cuts off what is being said.
	 */
	public static void Start(final Context inContext, final int inQueueMode) {
		if (_mTTS != null)
			_mTTS.shutdown();
		_mContext = inContext;
		_mQueueMode = inQueueMode;
		_mIsInit = false;
		_mIsSpeak = false;
		_mTTS = new TextToSpeech(inContext, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(final int inStatus) {
				_mIsInit = (inStatus == TextToSpeech.SUCCESS);
				SpeakCheck();
			}
		});
	}

	/**
	 * Turns speech on when the engine is ready with a zh-TW voice; until the engine has started,
	 * the check runs again when it is.
	 */
	public static boolean SpeakCheck() {
		if (_mTTS == null || !_mIsInit)
			return false;
		_mIsSpeak = _mTTS.setLanguage(Locale.TAIWAN) >= TextToSpeech.LANG_AVAILABLE;
		return _mIsSpeak;
	}

	public static void SpeakText(final String inText) {
		if (_mIsSpeak)
			_mTTS.speak(inText, _mQueueMode, null, inText);
	}

	/**
	 * Opens the system's speech settings.
	 */
	public static void SpeakSetting() {
		final Intent intent = new Intent(SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_mContext.startActivity(intent);
	}
}
