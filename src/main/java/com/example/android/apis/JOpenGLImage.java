package com.example.android.apis;

/**
 * An image placed by a CSV row `KEY,FILE,X,Y,L,T,R,B`: FILE's texture drawn at (X, Y). L, T, R
 * and B are the caller's own numbers (a hit rect, a step, a value). A key that the CSV lacks, or
 * a row without FILE, leaves an image that draws nothing and is never hit.
 */
public class JOpenGLImage {
	private JOpenGLDevice _mDevice = null;
	private JOpenGLTextureBuffer.MTexture _mTex = null;
	private int _mX = 0;
	private int _mY = 0;
	private int _mL = 0;
	private int _mT = 0;
	private int _mR = 0;
	private int _mB = 0;
	private float _mWidth = 0;
	private float _mHeight = 0;
	private float _mU0 = 0.0f;
	private float _mU1 = 1.0f;

	public JOpenGLImage() {
	}

	public static JOpenGLImage NewImage16(final JOpenGLTextureBuffer inBuffer, final JMMStringArray inCSV,
			final JMMInterface.IFile inIFile, final String inKey) {
		final JOpenGLImage image = new JOpenGLImage();
		image.LoadImageCSV16(inBuffer, inCSV, inIFile, inKey);
		return image;
	}

	/**
	 * The row's numbers and its FILE's texture; false when there is no texture.
	 */
	public boolean LoadImageCSV16(final JOpenGLTextureBuffer inBuffer, final JMMStringArray inCSV,
			final JMMInterface.IFile inIFile, final String inKey) {
		final String[] row = mLoadRow(inCSV, inKey);
		_mDevice = inBuffer._mDevice;
		_mTex = (row == null || JMM.strIsEmpty(row[1].trim())) ? null : inBuffer.Get(row[1].trim(), inIFile);
		_mWidth = (_mTex == null) ? 0 : _mTex._mWidth;
		_mHeight = (_mTex == null) ? 0 : _mTex._mHeight;
		_mU0 = 0.0f;
		_mU1 = 1.0f;
		return _mTex != null;
	}

	/**
	 * The row's numbers only; false when the CSV lacks the key.
	 */
	public boolean LoadRectCSV16(final JMMStringArray inCSV, final String inKey) {
		return mLoadRow(inCSV, inKey) != null;
	}

	private String[] mLoadRow(final JMMStringArray inCSV, final String inKey) {
		final String[] row = inCSV.Find(inKey);
		final int[] value = new int[6];
		for (int i = 0; row != null && i < value.length && i + 2 < row.length; i++) {
			value[i] = Integer.parseInt(row[i + 2].trim());
		}
		_mX = value[0];
		_mY = value[1];
		_mL = value[2];
		_mT = value[3];
		_mR = value[4];
		_mB = value[5];
		return row;
	}

	/**
	 * Frame inIndex of inCount equal frames side by side in this image.
	 */
	JOpenGLImage Frame(final int inIndex, final int inCount) {
		final JOpenGLImage frame = new JOpenGLImage();
		frame._mDevice = _mDevice;
		frame._mTex = _mTex;
		frame._mX = _mX;
		frame._mY = _mY;
		frame._mWidth = _mWidth / inCount;
		frame._mHeight = _mHeight;
		frame._mU0 = (float) inIndex / inCount;
		frame._mU1 = (float) (inIndex + 1) / inCount;
		return frame;
	}

	/**
	 * A piece of a big image: inTexture drawn whole at (inX, inY).
	 */
	JOpenGLImage(final JOpenGLDevice inDevice, final JOpenGLTextureBuffer.MTexture inTexture, final int inX, final int inY) {
		_mDevice = inDevice;
		_mTex = inTexture;
		_mX = inX;
		_mY = inY;
		_mWidth = inTexture._mWidth;
		_mHeight = inTexture._mHeight;
	}

	public int X() {
		return _mX;
	}

	public int Y() {
		return _mY;
	}

	public int L() {
		return _mL;
	}

	public int T() {
		return _mT;
	}

	public int R() {
		return _mR;
	}

	public int B() {
		return _mB;
	}

	float Width() {
		return _mWidth;
	}

	public int GetTex() {
		return (_mTex == null) ? 0 : _mTex._mId;
	}

	public void Render() {
		Render(0.0f, 0.0f);
	}

	/**
	 * At (X + inX, Y + inY).
	 */
	public void Render(final float inX, final float inY) {
		Draw(_mX + inX, _mY + inY, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f);
	}

	/**
	 * Placed from inBase: at (X + inBase.X, Y + inBase.Y).
	 */
	public void Render(final JOpenGLImage inBase) {
		Render(inBase.X(), inBase.Y());
	}

	/**
	 * At (inX, inY), scaled.
	 */
	public void DrawScale(final float inX, final float inY, final float inSX, final float inSY) {
		Draw(inX, inY, 0.0f, 0.0f, inSX, inSY, 0.0f);
	}

	/**
	 * Turned inDegree about (inX, inY), with the image's corner at (inX - inCX, inY - inCY).
	 */
	public void Draw(final float inX, final float inY, final float inCX, final float inCY, final float inSX,
			final float inSY, final float inDegree) {
		if (_mTex == null)
			return;
		_mDevice.DrawQuad(_mTex._mId, inX, inY, inCX, inCY, _mWidth, _mHeight, inSX, inSY, inDegree, _mU0, 0.0f, _mU1, 1.0f);
	}

	/**
	 * Inside the image as Render() draws it.
	 */
	public boolean HitTest(final int inX, final int inY) {
		return inX >= _mX && inX < _mX + _mWidth && inY >= _mY && inY < _mY + _mHeight;
	}

	/**
	 * Inside L..R, T..B moved by inBase's X, Y.
	 */
	public boolean HitTest(final JOpenGLImage inBase, final int inX, final int inY) {
		final int x = inX - inBase.X();
		final int y = inY - inBase.Y();
		return x >= _mL && x < _mR && y >= _mT && y < _mB;
	}

	public void RemoveTexture(final JOpenGLTextureBuffer inBuffer) {
		if (_mTex != null)
			inBuffer.Remove(_mTex);
		_mTex = null;
		_mWidth = 0;
		_mHeight = 0;
	}
}
