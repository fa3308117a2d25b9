package com.example.android.apis;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * An image too big for one texture, such as the 800 x 480 background, kept in 256-pixel tiles.
 */
public class JOpenGLImageBig {
	private static final int TILE = 256;

	private final List<JOpenGLImage> _mTiles = new ArrayList<JOpenGLImage>();

	/**
	 * The row's FILE at its X, Y; tiles already in inBuffer are not loaded again.
	 */
	public boolean LoadImage16(final JOpenGLTextureBuffer inBuffer, final JMMStringArray inCSV,
			final JMMInterface.IFile inIFile, final String inKey) {
		_mTiles.clear();
		final JOpenGLImage place = new JOpenGLImage();
		place.LoadRectCSV16(inCSV, inKey);
		final String[] row = inCSV.Find(inKey);
		if (row == null || JMM.strIsEmpty(row[1].trim()))
			return false;
		final String file = row[1].trim();
		final Bitmap bitmap = JOpenGLTextureBuffer.Decode(file, inIFile);
		if (bitmap == null)
			return false;
		for (int y = 0; y < bitmap.getHeight(); y += TILE) {
			for (int x = 0; x < bitmap.getWidth(); x += TILE) {
				final String key = file + "#" + x + "," + y;
				JOpenGLTextureBuffer.MTexture tex = inBuffer.Find(key);
				if (tex == null) {
					final Bitmap tile = Bitmap.createBitmap(bitmap, x, y, Math.min(TILE, bitmap.getWidth() - x),
							Math.min(TILE, bitmap.getHeight() - y));
					tex = inBuffer.Create(key, tile);
					tile.recycle();
				}
				_mTiles.add(new JOpenGLImage(inBuffer._mDevice, tex, place.X() + x, place.Y() + y));
			}
		}
		bitmap.recycle();
		return true;
	}

	/**
	 * At (X + inX, Y + inY).
	 */
	public void Render(final float inX, final float inY) {
		for (final JOpenGLImage tile : _mTiles) {
			tile.Render(inX, inY);
		}
	}
}
