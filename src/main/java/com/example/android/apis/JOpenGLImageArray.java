package com.example.android.apis;

/**
 * Images loaded together: rows of one key pattern, or the frames of one image.
 */
public class JOpenGLImageArray {
	private static final String MATH_CHAR = "0123456789+-";

	private JOpenGLImage[] _mImages = new JOpenGLImage[0];

	/**
	 * The rows inFormat 0 to inNum - 1, for example "BN_%02d" and 8 load BN_00 to BN_07.
	 */
	public void Load16(final JOpenGLTextureBuffer inBuffer, final JMMStringArray inCSV, final JMMInterface.IFile inIFile,
			final String inFormat, final int inNum) {
		_mImages = new JOpenGLImage[inNum];
		for (int i = 0; i < inNum; i++) {
			_mImages[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format(inFormat, i));
		}
	}

	/**
	 * One image cut into equal frames side by side; the row's L gives their count.
	 */
	public void LoadCartoon16(final JOpenGLTextureBuffer inBuffer, final JMMStringArray inCSV,
			final JMMInterface.IFile inIFile, final String inKey) {
		final JOpenGLImage image = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, inKey);
		final int count = Math.max(image.L(), 0);
		_mImages = new JOpenGLImage[count];
		for (int i = 0; i < count; i++) {
			_mImages[i] = image.Frame(i, count);
		}
	}

	public JOpenGLImage GetAt(final int inIndex) {
		return _mImages[inIndex];
	}

	/**
	 * inText left to right from inPos's X, Y, one frame per character of "0123456789+-".
	 */
	public void RenderMath(final JOpenGLImage inPos, final String inText) {
		float x = inPos.X();
		for (int i = 0; i < inText.length(); i++) {
			final int k = MATH_CHAR.indexOf(inText.charAt(i));
			if (k >= 0 && k < _mImages.length) {
				_mImages[k].DrawScale(x, inPos.Y(), 1.0f, 1.0f);
				x += _mImages[k].Width();
			}
		}
	}
}
