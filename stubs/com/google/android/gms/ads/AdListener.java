package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (ad service, not rebuilt): the ad stand-ins call it.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int inErrorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
