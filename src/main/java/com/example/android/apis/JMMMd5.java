/*
 * Hashes a string with MD5 and writes the 16-byte digest as hex text, turning a missing algorithm
 * into an unchecked exception.
 */
package com.example.android.apis;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class JMMMd5 {
	private JMMMd5() {
	}

	/**
	 * The MD5 of the UTF-8 bytes of inStr as 32 lower-case hex digits.
	 */
	public static String Md5(final String inStr) {
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
			final StringBuilder out = new StringBuilder();
			for (final byte b : digest) {
				// The mask keeps each byte in 0 to 255, so -1 prints as ff, and %02x pads 10 to
				// 0a.
				out.append(String.format("%02x", b & 0xff));
			}
			return out.toString();
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
