/*
 * Caches GL textures by key. Get looks the key up; on a miss it decodes the file through the
 * IFile, uploads it with Create and recycles the decoded bitmap. Create stretches the image to
 * power-of-two sides, repacks each ARGB pixel into one RGBA 4444 short and uploads it with the
 * device's current GL10. Remove and RemoveAll drop map entries but delete GL names only while the
 * device holds a GL10.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures by name, each loaded once, as 16-bit RGBA 4444 in power-of-two sizes.
 */
public class JOpenGLTextureBuffer {
	/**
	 * A GL texture name with the size of the decoded image, not the padded power-of-two size.
	 */
	static final class MTexture {
		final int _mId;
		final int _mWidth;
		final int _mHeight;

		MTexture(final int inId, final int inWidth, final int inHeight) {
			_mId = inId;
			_mWidth = inWidth;
			_mHeight = inHeight;
		}
	}

	final JOpenGLDevice _mDevice;
	private final Map<String, MTexture> _mTextures = new HashMap<String, MTexture>();

	public JOpenGLTextureBuffer(final JOpenGLDevice inDevice) {
		_mDevice = inDevice;
	}

	/**
	 * The texture of the file inFile, loaded through inIFile the first time; null when the file
	 * can't be read as an image.
	 */
	MTexture Get(final String inFile, final JMMInterface.IFile inIFile) {
		MTexture tex = _mTextures.get(inFile);
		if (tex == null) {
			// A file that can't be opened or decoded is not cached, so the next Get for it tries
			// again.
			final Bitmap bitmap = Decode(inFile, inIFile);
			if (bitmap != null) {
				tex = Create(inFile, bitmap);
				bitmap.recycle();
			}
		}
		return tex;
	}

	MTexture Find(final String inKey) {
		return _mTextures.get(inKey);
	}

	static Bitmap Decode(final String inFile, final JMMInterface.IFile inIFile) {
		final InputStream stream = inIFile.IFile_OnOpen(inFile);
		// The IFile returns null for a file it can't open, as the test's asset reader does.
		if (stream == null)
			return null;
		try {
			return BitmapFactory.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch (final IOException e) {
			}
		}
	}

	/**
	 * Uploads inBitmap under inKey, stretched to power-of-two sides.
	 */
	MTexture Create(final String inKey, final Bitmap inBitmap) {
		final int width = mPow2(inBitmap.getWidth());
		final int height = mPow2(inBitmap.getHeight());
		// A bitmap that is already a power of two on both sides is used as it is. Only a scaled
		// copy is recycled below, because inBitmap belongs to the caller.
		final Bitmap bitmap = (width == inBitmap.getWidth() && height == inBitmap.getHeight()) ? inBitmap
				: Bitmap.createScaledBitmap(inBitmap, width, height, true);
		final int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		// glTexImage2D reads from a direct buffer in native byte order; each pixel takes 2 bytes.
		final ShortBuffer pixels = ByteBuffer.allocateDirect(argb.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (final int c : argb) {
			// Takes the high nibble of red, green, blue and alpha in that order. For example,
			// 0x80FF4020 gives 0xF428: the masks also discard the sign bits brought in by >>.
			pixels.put((short) (((c >> 8) & 0xf000) | ((c >> 4) & 0x0f00) | (c & 0x00f0) | ((c >>> 28) & 0x000f)));
		}
		// Rewinds after the puts, so GL reads from the first pixel.
		pixels.position(0);

		final GL10 gl = _mDevice.GetDevice();
		final int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Clamping keeps edge texels of a stretched image from being blended with the opposite
		// edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_SHORT_4_4_4_4, pixels);
		if (bitmap != inBitmap)
			bitmap.recycle();

		// Keeps the source size, so users of the texture can tell how much of the padded area
		// holds the image.
		final MTexture tex = new MTexture(id[0], inBitmap.getWidth(), inBitmap.getHeight());
		_mTextures.put(inKey, tex);
		return tex;
	}

	/**
	 * Returns the smallest power of two not below inSize: 100 gives 128, 128 stays 128, and 0 or 1
	 * give 1.
	 */
	private static int mPow2(final int inSize) {
		int size = 1;
		while (size < inSize) {
			size <<= 1;
		}
		return size;
	}

	void Remove(final MTexture inTexture) {
		// Matching is by identity, so every key mapped to this very object is dropped.
		final Iterator<MTexture> it = _mTextures.values().iterator();
		while (it.hasNext()) {
			if (it.next() == inTexture) {
				it.remove();
				mDelete(inTexture);
			}
		}
	}

	public void RemoveAll() {
		for (final MTexture tex : _mTextures.values()) {
			mDelete(tex);
		}
		// The map is cleared only after the loop, because removing entries while iterating over
		// values() would throw.
		_mTextures.clear();
	}

	private void mDelete(final MTexture inTexture) {
		final GL10 gl = _mDevice.GetDevice();
		// Without a GL10, for example before any surface exists, the GL name is left alone, but
		// the entry is still removed.
		if (gl != null)
			gl.glDeleteTextures(1, new int[] { inTexture._mId }, 0);
	}
}
