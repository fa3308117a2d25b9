package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's interstitial ad (ad service, not rebuilt). There is no network:
 * loadAd reports onAdLoaded on the main looper, isLoaded is true from then on, and show() reports
 * onAdOpened without covering the screen.
 */
public class InterstitialAd {
	private final Handler _mHandler = new Handler(Looper.getMainLooper());
	private String _mAdUnitId = null;
	private AdListener _mListener = null;
	private boolean _mIsLoaded = false;

	public InterstitialAd(final Context inContext) {
	}

	public void setAdUnitId(final String inAdUnitId) {
		_mAdUnitId = inAdUnitId;
	}

	public void setAdListener(final AdListener inListener) {
		_mListener = inListener;
	}

	public void loadAd(final AdRequest inRequest) {
		_mHandler.post(new Runnable() {
			@Override
			public void run() {
				_mIsLoaded = true;
				if (_mListener != null)
					_mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return _mIsLoaded;
	}

	public void show() {
		if (_mListener != null)
			_mListener.onAdOpened();
	}
}
