package com.example.android.apis;

import java.io.InputStream;

public final class JMMInterface {
	private JMMInterface() {
	}

	/**
	 * Opens the game's files by name; null when there is no such file.
	 */
	public interface IFile {
		public InputStream IFile_OnOpen(final String inFileName);
	}
}
