package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a CSV file, each split into its cells. A row is found by its first cell.
 */
public class JMMStringArray {
	private final List<String[]> _mRows = new ArrayList<String[]>();

	/**
	 * Reads Big5 text; a null stream gives no rows. The stream is closed.
	 */
	public void LoadCSVBig5(final InputStream inStream) {
		_mRows.clear();
		if (inStream == null)
			return;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, Charset.forName("Big5")))) {
			String line;
			while ((line = reader.readLine()) != null) {
				_mRows.add(line.split(",", -1));
			}
		} catch (final IOException e) {
			_mRows.clear();
		}
	}

	/**
	 * The first row whose first cell is inKey, or null.
	 */
	public String[] Find(final String inKey) {
		for (final String[] row : _mRows) {
			if (row[0].trim().equals(inKey))
				return row;
		}
		return null;
	}
}
