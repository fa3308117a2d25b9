package com.example.android.apis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws on OpenGL ES 1.x in back-buffer pixels (y down), scaled to the view. The render states
 * are named as the game knows them: SRS* set one state, RS2D and RS3D the projections.
 */
public class JOpenGLDevice {
	private final int _mBackWidth;
	private final int _mBackHeight;
	private int _mViewWidth;
	private int _mViewHeight;
	private GL10 _mGL = null;
	private final JOpenGLTextureBuffer _mTextureBuffer;
	private float _mAlphaRef = 0.5f;

	private final FloatBuffer _mVertex = NewFloatBuffer(8);
	private final FloatBuffer _mUV = NewFloatBuffer(8);
	private final FloatBuffer _mWhite = NewFloatBuffer(16);

	public JOpenGLDevice(final int inBackWidth, final int inBackHeight) {
		_mBackWidth = inBackWidth;
		_mBackHeight = inBackHeight;
		_mViewWidth = inBackWidth;
		_mViewHeight = inBackHeight;
		_mTextureBuffer = new JOpenGLTextureBuffer(this);
		for (int i = 0; i < 16; i++) {
			_mWhite.put(i, 1.0f);
		}
	}

	static FloatBuffer NewFloatBuffer(final int inCount) {
		return ByteBuffer.allocateDirect(inCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	void SetDevice(final GL10 inGL) {
		_mGL = inGL;
	}

	void SetViewSize(final int inWidth, final int inHeight) {
		_mViewWidth = inWidth;
		_mViewHeight = inHeight;
	}

	public GL10 GetDevice() {
		return _mGL;
	}

	public JOpenGLTextureBuffer GetTextureBuffer() {
		return _mTextureBuffer;
	}

	/**
	 * Back-buffer pixels per view pixel across.
	 */
	public float BackToViewScaleW() {
		return (float) _mBackWidth / _mViewWidth;
	}

	public float BackToViewScaleH() {
		return (float) _mBackHeight / _mViewHeight;
	}

	public void Clear() {
		_mGL.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		_mGL.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * The back buffer flat, y down.
	 */
	public void RS2D() {
		mProjection(_mBackHeight, 0, -1.0f, 1.0f);
		_mGL.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * The dice's space: back-buffer pixels with y up, with depth.
	 */
	public void RS3D() {
		mProjection(0, _mBackHeight, -1000.0f, 1000.0f);
		_mGL.glEnable(GL10.GL_DEPTH_TEST);
	}

	private void mProjection(final float inBottom, final float inTop, final float inNear, final float inFar) {
		_mGL.glViewport(0, 0, _mViewWidth, _mViewHeight);
		_mGL.glMatrixMode(GL10.GL_PROJECTION);
		_mGL.glLoadIdentity();
		_mGL.glOrthof(0, _mBackWidth, inBottom, inTop, inNear, inFar);
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glLoadIdentity();
	}

	public void Begin2D() {
		_mGL.glEnable(GL10.GL_TEXTURE_2D);
		_mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		_mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		SRSBlend();
		SRSTFactor();
		EnableColorPoint();
	}

	public void End2D() {
		DisableColorPoint();
		_mGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		_mGL.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void Present() {
		_mGL.glFlush();
	}

	public void SRSAlphaTest(final boolean isOn) {
		SRSAlphaTest(isOn, _mAlphaRef);
	}

	/**
	 * With the test on, pixels with alpha up to inRef are not drawn.
	 */
	public void SRSAlphaTest(final boolean isOn, final float inRef) {
		_mAlphaRef = inRef;
		_mGL.glAlphaFunc(GL10.GL_GREATER, inRef);
		mEnable(GL10.GL_ALPHA_TEST, isOn);
	}

	public void SRSAlpha(final boolean isBlend, final boolean isTest) {
		mEnable(GL10.GL_BLEND, isBlend);
		mEnable(GL10.GL_ALPHA_TEST, isTest);
	}

	private void mEnable(final int inCap, final boolean isOn) {
		if (isOn)
			_mGL.glEnable(inCap);
		else
			_mGL.glDisable(inCap);
	}

	public void SRSBlend() {
		_mGL.glEnable(GL10.GL_BLEND);
		_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Additive: what is drawn lights up what is below.
	 */
	public void SRSBlendSrcOne() {
		_mGL.glEnable(GL10.GL_BLEND);
		_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	/**
	 * The colour images are multiplied by while color points are off.
	 */
	public void SRSTFactor() {
		_mGL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void SRSTFactorColor(final float inColor) {
		_mGL.glColor4f(inColor, inColor, inColor, 1.0f);
	}

	public void SRSTFactorAlpha(final float inAlpha) {
		_mGL.glColor4f(1.0f, 1.0f, 1.0f, inAlpha);
	}

	public void SRSScissor(final boolean isOn) {
		mEnable(GL10.GL_SCISSOR_TEST, isOn);
	}

	/**
	 * Clips to inLeft..inRight, inTop..inBottom in back-buffer pixels.
	 */
	public void SRSScissorRB(final boolean isOn, final int inLeft, final int inTop, final int inRight, final int inBottom) {
		if (isOn) {
			final float sw = (float) _mViewWidth / _mBackWidth;
			final float sh = (float) _mViewHeight / _mBackHeight;
			_mGL.glScissor((int) (inLeft * sw), (int) ((_mBackHeight - inBottom) * sh), (int) ((inRight - inLeft) * sw),
					(int) ((inBottom - inTop) * sh));
		}
		SRSScissor(isOn);
	}

	/**
	 * Color points off: images take the SRSTFactor colour. On: they draw in their own colours.
	 */
	public void DisableColorPoint() {
		_mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	public void EnableColorPoint() {
		_mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
		_mGL.glColorPointer(4, GL10.GL_FLOAT, 0, _mWhite);
	}

	public void SetMatrix(final JOpenGLMatrix inMatrix) {
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glLoadMatrixf(inMatrix._mM, 0);
	}

	public void SetTexture(final int inStage, final int inTexture) {
		_mGL.glActiveTexture(GL10.GL_TEXTURE0 + inStage);
		_mGL.glBindTexture(GL10.GL_TEXTURE_2D, inTexture);
	}

	/**
	 * A textured quad of inWidth x inHeight whose corner is at (inX - inCX, inY - inCY) before it
	 * is scaled and turned inDegree about (inX, inY).
	 */
	void DrawQuad(final int inTexture, final float inX, final float inY, final float inCX, final float inCY,
			final float inWidth, final float inHeight, final float inSX, final float inSY, final float inDegree,
			final float inU0, final float inV0, final float inU1, final float inV1) {
		_mGL.glMatrixMode(GL10.GL_MODELVIEW);
		_mGL.glPushMatrix();
		_mGL.glTranslatef(inX, inY, 0.0f);
		_mGL.glRotatef(inDegree, 0.0f, 0.0f, 1.0f);
		_mGL.glScalef(inSX, inSY, 1.0f);
		_mGL.glTranslatef(-inCX, -inCY, 0.0f);
		mPut(_mVertex, 0, 0, inWidth, inHeight);
		mPut(_mUV, inU0, inV0, inU1, inV1);
		SetTexture(0, inTexture);
		_mGL.glVertexPointer(2, GL10.GL_FLOAT, 0, _mVertex);
		_mGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _mUV);
		_mGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		_mGL.glPopMatrix();
	}

	private static void mPut(final FloatBuffer outBuffer, final float inL, final float inT, final float inR, final float inB) {
		outBuffer.put(0, inL).put(1, inT).put(2, inR).put(3, inT).put(4, inL).put(5, inB).put(6, inR).put(7, inB);
	}
}
