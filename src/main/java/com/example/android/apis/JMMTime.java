package com.example.android.apis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class JMMTime {
	private JMMTime() {
	}

	/**
	 * Now, in a SimpleDateFormat pattern: TIME("HHmm") gives "0930" at half past nine.
	 */
	public static String TIME(final String inPattern) {
		return new SimpleDateFormat(inPattern, Locale.US).format(new Date());
	}
}
