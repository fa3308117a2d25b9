package com.example.android.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Random;

/**
 * Small helpers shared by the engine and the game: strings, random numbers, the millisecond
 * clock, animation fractions and message boxes.
 */
public final class JMM {
	private static final Random _mRandom = new Random();

	private JMM() {
	}

	public static boolean strIsTrue(final String inStr) {
		return inStr != null && inStr.length() > 0;
	}

	public static boolean strIsEmpty(final String inStr) {
		return !strIsTrue(inStr);
	}

	/**
	 * 0 to inNum - 1.
	 */
	public static int rand(final int inNum) {
		return _mRandom.nextInt(inNum);
	}

	public static void InitInt(final int[] outInt) {
		Arrays.fill(outInt, 0);
	}

	public static void Sleep(final long inTime) {
		SystemClock.sleep(inTime);
	}

	/**
	 * Milliseconds since boot; the clock every frame time is measured on.
	 */
	public static long timeGetTime() {
		return SystemClock.uptimeMillis();
	}

	/**
	 * Reads hex text, for example "00FF10" gives 65296.
	 */
	public static int PassToInt(final String inStr) {
		return Integer.parseInt(inStr, 16);
	}

	/**
	 * True when 0 <= inValue < inNum.
	 */
	public static boolean isinmath(final int inNum, final int inValue) {
		return inValue >= 0 && inValue < inNum;
	}

	/**
	 * The part of inTotal that inTime has passed, from 0 to 1: getpi(1000, 250) is 0.25.
	 */
	public static float getpi(final int inTotal, final int inTime) {
		return Math.max(0.0f, Math.min(1.0f, (float) inTime / inTotal));
	}

	/**
	 * As getpi, counted from inStart: getpi(1000, 450, 200) is 0.25.
	 */
	public static float getpi(final int inTotal, final int inTime, final int inStart) {
		return getpi(inTotal, inTime - inStart);
	}

	/**
	 * 1 while inStart <= inTime <= inEnd, else 0.
	 */
	public static float abcd(final int inStart, final int inEnd, final int inTime) {
		return (inStart <= inTime && inTime <= inEnd) ? 1.0f : 0.0f;
	}

	public static void MessageBox(final Context inContext, final String inMsg) {
		MessageBox(inContext, inMsg, null, null);
	}

	public static void MessageBox(final Context inContext, final String inMsg, final String inTitle) {
		MessageBox(inContext, inMsg, inTitle, null);
	}

	public static void MessageBox(final Context inContext, final String inMsg, final String inTitle,
			final DialogInterface.OnClickListener inListen) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
		builder.setTitle(inTitle);
		builder.setMessage(inMsg);
		builder.setPositiveButton("確定(OK)", inListen);
		builder.show();
	}
}
