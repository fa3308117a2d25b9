package com.example.android.apis;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The engine's activity: it owns the JMMUI that every touch reaches, and hands the back key to
 * OnClose.
 */
public class JMMAndroidActivity extends Activity {
	protected JMMUI _mUI = null;

	@Override
	protected void onCreate(final Bundle inSavedInstanceState) {
		super.onCreate(inSavedInstanceState);
		_mUI = new JMMUI();
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent inEvent) {
		if (_mUI != null)
			_mUI.OnTouch(inEvent);
		return super.dispatchTouchEvent(inEvent);
	}

	@Override
	public boolean onKeyDown(final int inKeyCode, final KeyEvent inEvent) {
		if (KeyEvent.KEYCODE_BACK == inKeyCode) {
			if (OnClose())
				finish();
			return true;
		}
		return super.onKeyDown(inKeyCode, inEvent);
	}

	/**
	 * The back key: true lets the activity finish, false leaves closing to the subclass.
	 */
	protected boolean OnClose() {
		return true;
	}

	public static String GetAppName(final Context inContext) {
		return inContext.getApplicationInfo().loadLabel(inContext.getPackageManager()).toString();
	}

	public static String GetAppVersion(final Context inContext) {
		try {
			return inContext.getPackageManager().getPackageInfo(inContext.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
