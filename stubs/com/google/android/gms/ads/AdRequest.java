package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdMob SDK's ad request (ad service, not rebuilt): it only carries the test
 * devices named by its builder.
 */
public final class AdRequest {
	private final List<String> _mTestDevices;

	private AdRequest(final List<String> inTestDevices) {
		_mTestDevices = inTestDevices;
	}

	public static final class Builder {
		private final List<String> _mTestDevices = new ArrayList<String>();

		public Builder addTestDevice(final String inDeviceId) {
			_mTestDevices.add(inDeviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(_mTestDevices));
		}
	}
}
