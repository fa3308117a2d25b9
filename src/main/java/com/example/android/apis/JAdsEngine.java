/*
 * Wraps Google Mobile Ads for one activity. It manages a banner placed in a caller's layout, an
 * optional medium rectangle that needs the banner, and interstitials shown on every Nth request.
 * Show requests for the interstitial and for the banner's back view go through _mMSG, whose
 * listener runs mIShowAds or mBShowAds. An interstitial is created on demand as an MIAd, and the
 * shared _mIAdListener reacts to its load, failure, open and close. _mIAds is non-null only while
 * an ad is pending. The activity must forward its pause, resume and destroy calls, and these reach
 * only the banner AdView.
 */
package com.example.android.apis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class JAdsEngine {
	/**
	 * Values for BCreate's inLayoutPos. They pick which side of the black wrapper gets 20 px of
	 * padding.
	 */
	public final static int ADMOB_POS_TOP = 1;
	public final static int ADMOB_POS_BOTTOM = 2;
	public final static int ADMOB_POS_TOP_BOTTOM = 3;
	public static final String[] ADMOB_TEST_DEVICE_ID = new String[] { 
		"84533276EDD5A5DB8D5672FFF58247BF",
		"011DE1CB37576950809797EC3DB72560",
		"3F61BCC43F17A4FAC156B6622C129EBC" } ; 
	public static int SIZE_BANNER = 0;	//320x50	
	public static int SIZE_SMART_BANNER = 1;	//320x90 or 50
	public static int SIZE_MEDIUM_RECTANGLE = 2;	//300x250
	public static int SIZE_LARGE_BANNER = 3;	//320x100
	/**
	 * Longest delay between creating an MIAd and its load callback for which the ad is still shown
	 * automatically.
	 */
	private static final long LAG_TIME = 3000;
	
	private static final int MSG_I_SHOW = 1;
	private static final int MSG_B_SHOW = 2;
	
	/**
	 * Shared by every MIAd. On load it shows the ad with the time check. On failure it resets the
	 * pass counter and drops the ad, so the next mIShowAds builds a new one. On open or close it
	 * only drops the reference.
	 */
	private final AdListener _mIAdListener =new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            mIListenShow(true);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // Code to be executed when an ad request fails.
            mIListenError();
            mIListenClose();
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            mIListenClose();
        }

        @Override
        public void onAdClosed() 
        {
        	mIListenClose();
        }
    };

	//-------------------------------------
    private final Activity _mActivity;
    private final String B_KEY;
    private final String I_KEY;
    private final String[] _mTestDevice;
    /**
     * The current interstitial, loading or loaded. Null means the next show request creates a new
     * one.
     */
    private MIAd _mIAds = null;
    private LinearLayout _mLayout = null;
    private View _mBackView = null;
    private AdView _mAdView = null;
    private LinearLayout _mMediumLayout = null;
    /**
     * Countdown used by IShow. A value of 0 or below means the next counted request shows an ad.
     */
    private int _mShowCount = 0;
    /****************************************************************
	 * MMessage Initial
	 ****************************************************************/	
	 private final JMMMessage _mMSG = new JMMMessage(new JMMMessage.JMMMessageListen() { 
			public void JMMMessageListen_OnMsg(final int inWhat, final Object inObj, final int inArg1, final int inArg2)  {
				// BShow passes its flag in inArg1 as 1 or 0. Any other message code is ignored.
				switch(inWhat) {
					case MSG_I_SHOW: {
							mIShowAds();
						}
						break;
						
					case MSG_B_SHOW: {
							mBShowAds(inArg1!=0);
						}
						break;
				}
			}});

    //----------------------------------------------------------------
    public JAdsEngine(final Activity inActivity, final boolean inIsDebug, final String inB_KEY, final String inI_KEY, final String[] inTestDeviceId) {
        _mActivity = inActivity;
        B_KEY = inB_KEY;
        I_KEY = inI_KEY;
        _mTestDevice = inTestDeviceId;
    }

    public void OnDestroy() {
		if (_mAdView!=null) {
			_mAdView.destroy();
		}
	}

	public void OnResume() {
		if (_mAdView!=null) {
			_mAdView.resume();
		}
	}

	public void OnPause() {
		if (_mAdView!=null) {
			_mAdView.pause();
		}
	}    
		
    /**
     * Empties and forgets the banner container but keeps _mAdView. IsAdMobB therefore stays true,
     * and BCreate returns early until BClose is called.
     */
    public void Release() {
    	if (_mLayout!=null) {
    		_mLayout.removeAllViews();
    		_mLayout = null;
    	}
    }

    /**
     * Builds a fresh request builder and registers each entry of _mTestDevice as a test device. A
     * null array adds none.
     */
    private AdRequest.Builder mCreateBuilder() {
    	 AdRequest.Builder oBuilder = new AdRequest.Builder();
    	 
    	 if (_mTestDevice!=null) {
	    	 int ncount = _mTestDevice.length;
	    	 for(int i=0;i<ncount; i++) {
	    		 oBuilder = oBuilder.addTestDevice(_mTestDevice[i]);
	    	 }
    	 }
    	 return oBuilder;
    }
    
    public boolean NoIAds() {
    	// A null or empty interstitial key turns off every interstitial path.
    	return (I_KEY==null||I_KEY.length()<=0);
    }
    
    public void IShow(final int inPassCount/*启动多少次后Show*/, final int inPassTime) {
    	if (NoIAds())
    		return;    	
		// Example with inPassCount 3 and a fresh counter of 0: the first call drops it to -1,
		// shows, and resets it to 3. The next two calls leave 2 and then 1 and return. The third
		// reaches 0 and shows again. A count of 0 or less shows on every call.
		if (inPassCount>0) {
			_mShowCount--;
			if (_mShowCount>0)
				return;
			_mShowCount = inPassCount;
		}
		_mMSG.SendMessage(MSG_I_SHOW);
	}

	/**
	 * isCheckTime is true only when called from onAdLoaded. A failed Show keeps _mIAds but zeroes
	 * the counter, so the next IShow reaches mIShowAds, which retries without the time check.
	 */
	private void mIListenShow(final boolean isCheckTime) {
		if (_mIAds!=null) {
			if (_mIAds.Show(isCheckTime)) {
				_mIAds = null;
			}							
			else
				mIListenError();
		}
	}
	
	private void mIListenClose() {
		_mIAds = null;
	}
	
	private void mIListenError() {
		_mShowCount = 0;
	}
	
	private void mIShowAds() {
		if (NoIAds())
			return;
		
		Toast.makeText(_mActivity, "Show Interstitial Ads ...", Toast.LENGTH_LONG).show();
		
		// With no ad yet, this starts loading one and lets onAdLoaded show it. If an ad already
		// exists, it is shown now if loaded, whatever its load time.
		if (!IsAdMobI())
			mICreateAds();
		else
			mIListenShow(false);
	}

	//---------------------------------------------------
	public boolean IsAdMobI() {
		return _mIAds!=null;
	}
	
	private void mICreateAds() {
		if (NoIAds() || IsAdMobI())
			return;
		if (I_KEY==null)
			return;
		
		_mIAds = new MIAd(_mActivity, I_KEY, _mTestDevice);
	}

	/**************************************************************************
	 * Banner(BIAd) Ads 
	 **************************************************************************/
    public void BClose() {
    	// Destroys and forgets the banner; the view stays in its layout. After this the lifecycle
    	// calls skip it and BCreate may build another.
    	if (_mAdView!=null)
    		_mAdView.destroy();
    	_mAdView = null;
    }
    
    /**************************************************************************
	 * General
	 **************************************************************************/
    public int GetBHeight() {
    	// An AdView reports a height of 0 until it has been laid out.
    	return (_mAdView!=null) ? _mAdView.getHeight() : 0;
    }
    
    public void BShow(final boolean inIsShow) {
    	// No message is sent while there is no banner.
    	if (_mAdView!=null) {
	    	_mMSG.SendMessage(MSG_B_SHOW, null, inIsShow ? 1 : 0, 0);
    	}
    }
    
    private void mBShowAds(final boolean inIsShow) {
    	// Shows or hides the caller's back view, not the AdView. GONE also gives up its layout
    	// space.
    	if (_mAdView!=null && _mBackView!=null){
    		if (inIsShow)
    			_mBackView.setVisibility(View.VISIBLE);
    		else
    			_mBackView.setVisibility(View.GONE);
    	}
    }
    
	public boolean IsAdMobB() {
		return _mAdView!=null;
	}

	public void BCreate(final LinearLayout inLayout,final View inBackView, final int inSize, final int inLayoutPos) {
		// Only one banner can exist at a time, and an empty banner key turns banners off.
		if (IsAdMobB() || JMM.strIsEmpty(B_KEY))
			return;
		
		_mLayout = inLayout;
		_mBackView = inBackView;
		inLayout.removeAllViews();
		inLayout.setVisibility(View.VISIBLE);
				
		LinearLayout oLayout = new LinearLayout(_mActivity);
		inLayout.addView(oLayout);
		final AdSize size; 
		// Any size value not matched here, SIZE_LARGE_BANNER included, gets BANNER.
		if (inSize==SIZE_SMART_BANNER)
			size = AdSize.SMART_BANNER;
		else if (inSize==SIZE_MEDIUM_RECTANGLE)
			size = AdSize.MEDIUM_RECTANGLE;
		else
			size = AdSize.BANNER;

		oLayout.removeAllViews();
		oLayout.setVisibility(View.VISIBLE);
		// TOP pads below the ad, BOTTOM pads above it and TOP_BOTTOM pads both sides. Any other
		// value leaves no padding.
		if (inLayoutPos==ADMOB_POS_TOP) {
			oLayout.setPadding(0,0,0,20);
		}
		else if(inLayoutPos==ADMOB_POS_BOTTOM) {
			oLayout.setPadding(0,20,0,0);
		}
		else if(inLayoutPos==ADMOB_POS_TOP_BOTTOM) {
				oLayout.setPadding(0,20,0,20);
			}
		oLayout.setBackgroundColor(Color.BLACK);
		
		// IsAdMobB, BShow and the lifecycle methods all test whether _mAdView is non-null.
		_mAdView = new AdView(_mActivity);
		_mAdView.setAdUnitId(B_KEY);
		_mAdView.setAdSize(size);
		oLayout.addView(_mAdView);
		_mAdView.loadAd(mCreateBuilder().build());
	}
	
	/**************************************************************************
	 * Medium Banner Ads 
	 **************************************************************************/
	public void MCreate(LinearLayout inLayout) {
		// The medium rectangle reuses B_KEY and is created only while a banner exists.
		if (!IsAdMobB())
			return;

		// Clears any previous medium rectangle first, even when inLayout turns out to be null.
		MClose();
		if (inLayout==null)
			return;

		inLayout.removeAllViews();
		inLayout.setVisibility(View.VISIBLE);
				
		// Only inLayout holds this AdView. OnPause, OnResume and OnDestroy act on the banner
		// alone.
		final AdView oAdView = new AdView(_mActivity);
		oAdView.setAdUnitId(B_KEY);
		oAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		inLayout.addView(oAdView);
		oAdView.loadAd(mCreateBuilder().build());
		
		_mMediumLayout = inLayout;
	}
		
	public void MClose() {
		if (_mMediumLayout==null)
			return;

		// Removing the views drops the medium AdView along with the layout's other children.
		_mMediumLayout.removeAllViews();
		_mMediumLayout.setVisibility(View.GONE);
		_mMediumLayout = null;
	}
	
	/**************************************************************************
	 * Interstitial Ads
	 **************************************************************************/	
	private class MIAd {
		private final InterstitialAd _mInterstitial;
		private long _mTime = 0;
		
		//----------------------------------------------
		public MIAd(final Activity inActivity,final String inIKey, final String[] inTestDeviceId) {
			 _mInterstitial = new InterstitialAd(inActivity);
			 _mInterstitial.setAdUnitId(inIKey);
			 _mInterstitial.loadAd(mCreateBuilder().build());
			 
			_mInterstitial.setAdListener(_mIAdListener);
			// Taken after loadAd is called. Show measures the load delay from this moment.
			_mTime = JMM.timeGetTime();
		}
		
		public boolean Show(final boolean isCheckTime) {
			boolean isShown = false;
			// when checking time, an ad that took LAG_TIME or longer to load is not shown
			if (isCheckTime) {
				final long ntime = JMM.timeGetTime();
				if (ntime-_mTime>=LAG_TIME)
					return isShown;
			}
			
			// If the ad has not finished loading, nothing is shown and false is returned.
			if (_mInterstitial.isLoaded()) {
				_mInterstitial.show();
				isShown = true;
			}
			return isShown;
		}
	}
}
