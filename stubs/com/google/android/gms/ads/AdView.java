package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view (ad service, not rebuilt): an empty view that takes
 * its unit id, size and request and shows no ad; there is no network.
 */
public class AdView extends View {
	private String _mAdUnitId = null;
	private AdSize _mAdSize = null;

	public AdView(final Context inContext) {
		super(inContext);
	}

	public void setAdUnitId(final String inAdUnitId) {
		_mAdUnitId = inAdUnitId;
	}

	public void setAdSize(final AdSize inAdSize) {
		_mAdSize = inAdSize;
	}

	public void loadAd(final AdRequest inRequest) {
	}

	public void destroy() {
	}

	public void resume() {
	}

	public void pause() {
	}
}
