package com.example.android.apis;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Clips by name, sharing one volume. A clip comes out of a .fff archive (a ZIP file) in the
 * assets into the temp directory and plays from there.
 */
public class JMediaPlayerBuffer {
	private final Map<String, JMediaPlayer> _mMedia = new HashMap<String, JMediaPlayer>();
	private final List<JMediaPlayer> _mPaused = new ArrayList<JMediaPlayer>();
	private String _mTempDirectory = "/";
	private float _mVolume = 1.0f;

	/**
	 * inDir ends with a slash.
	 */
	public void SetTempDirectory(final String inDir) {
		_mTempDirectory = inDir;
	}

	/**
	 * For every clip, now and later.
	 */
	public void SetVolume(final float inVolume) {
		_mVolume = inVolume;
		for (final JMediaPlayer o : _mMedia.values()) {
			o.SetVolume(inVolume);
		}
	}

	public float GetVolume() {
		return _mVolume;
	}

	public JMediaPlayer Get(final String inName) {
		return _mMedia.get(inName);
	}

	/**
	 * The clip inName of the archive inFFF; null when the archive has no such entry or it can't be
	 * played.
	 */
	public JMediaPlayer CreateByFFF(final AssetManager inAssets, final String inFFF, final String inName) {
		JMediaPlayer o = Get(inName);
		if (o != null)
			return o;
		try {
			final File file = new File(_mTempDirectory + inName);
			if (!file.exists() && !mExtract(inAssets, inFFF, inName, file))
				return null;
			o = new JMediaPlayer(file.getPath(), _mVolume);
		} catch (final IOException e) {
			return null;
		}
		_mMedia.put(inName, o);
		return o;
	}

	private boolean mExtract(final AssetManager inAssets, final String inFFF, final String inName, final File outFile)
			throws IOException {
		try (ZipInputStream zip = new ZipInputStream(inAssets.open(inFFF))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.getName().equals(inName)) {
					mCopy(zip, outFile);
					return true;
				}
			}
		}
		return false;
	}

	private void mCopy(final InputStream inStream, final File outFile) throws IOException {
		final File temp = new File(outFile.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(temp)) {
			final byte[] buffer = new byte[8192];
			int len;
			while ((len = inStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		}
		if (!temp.renameTo(outFile))
			throw new IOException("can't write " + outFile);
	}

	public void RemoveAll() {
		for (final JMediaPlayer o : _mMedia.values()) {
			o.Release();
		}
		_mMedia.clear();
		_mPaused.clear();
	}

	/**
	 * Pauses the clips that are playing; Play resumes them.
	 */
	public void Pause() {
		for (final JMediaPlayer o : _mMedia.values()) {
			if (o.IsPlaying()) {
				o.Pause();
				_mPaused.add(o);
			}
		}
	}

	public void Play() {
		for (final JMediaPlayer o : _mPaused) {
			o.Resume();
		}
		_mPaused.clear();
	}

	public void Stop() {
		for (final JMediaPlayer o : _mMedia.values()) {
			o.Stop();
		}
		_mPaused.clear();
	}
}
