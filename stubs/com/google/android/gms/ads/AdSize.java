package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad sizes (ad service, not rebuilt): the three sizes the engine
 * names, as tokens.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();

	private AdSize() {
	}
}
