package com.example.android.apis;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One clip, prepared from a file and played on android.media.MediaPlayer.
 */
public class JMediaPlayer {
	private final MediaPlayer _mPlayer = new MediaPlayer();

	JMediaPlayer(final String inPath, final float inVolume) throws IOException {
		_mPlayer.setDataSource(inPath);
		_mPlayer.prepare();
		SetVolume(inVolume);
	}

	/**
	 * inIsRestart plays a clip that is still playing again from its start.
	 */
	public void Play(final boolean inIsRestart, final boolean inIsLooping) {
		if (inIsRestart && _mPlayer.isPlaying())
			_mPlayer.seekTo(0);
		_mPlayer.setLooping(inIsLooping);
		_mPlayer.start();
	}

	public boolean IsPlaying() {
		return _mPlayer.isPlaying();
	}

	void SetVolume(final float inVolume) {
		_mPlayer.setVolume(inVolume, inVolume);
	}

	void Pause() {
		_mPlayer.pause();
	}

	void Resume() {
		_mPlayer.start();
	}

	/**
	 * Stops and rewinds, so the clip can play again.
	 */
	void Stop() {
		if (_mPlayer.isPlaying()) {
			_mPlayer.pause();
			_mPlayer.seekTo(0);
		}
	}

	void Release() {
		_mPlayer.release();
	}
}
