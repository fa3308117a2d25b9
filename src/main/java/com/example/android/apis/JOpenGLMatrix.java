package com.example.android.apis;

/**
 * A 4 x 4 transform in Direct3D's order: row vectors, rows stored one after another, translation
 * in the last row. Each call applies its transform after those before it. That memory order is
 * also what glLoadMatrixf reads.
 */
public class JOpenGLMatrix {
	final float[] _mM = new float[16];

	public JOpenGLMatrix() {
		Identity();
	}

	public void Identity() {
		for (int i = 0; i < 16; i++) {
			_mM[i] = (i % 5 == 0) ? 1.0f : 0.0f;
		}
	}

	public void SetScale(final float inScale) {
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 3; c++) {
				_mM[r * 4 + c] *= inScale;
			}
		}
	}

	/**
	 * Then turned inRad about the x axis.
	 */
	public void MD3DXMatrix12RotationXA(final float inRad) {
		mRotate(1, 2, inRad);
	}

	/**
	 * Then turned inRad about the z axis.
	 */
	public void MD3DXMatrix12RotationZA(final float inRad) {
		mRotate(0, 1, inRad);
	}

	/**
	 * Multiplies by the rotation from axis inA towards axis inB.
	 */
	private void mRotate(final int inA, final int inB, final float inRad) {
		final float c = (float) Math.cos(inRad);
		final float s = (float) Math.sin(inRad);
		for (int r = 0; r < 4; r++) {
			final float a = _mM[r * 4 + inA];
			final float b = _mM[r * 4 + inB];
			_mM[r * 4 + inA] = a * c - b * s;
			_mM[r * 4 + inB] = a * s + b * c;
		}
	}

	public void SetTranslate(final float inX, final float inY, final float inZ) {
		_mM[12] = inX;
		_mM[13] = inY;
		_mM[14] = inZ;
	}

	public void MoveTranslate(final float inX, final float inY, final float inZ) {
		_mM[12] += inX;
		_mM[13] += inY;
		_mM[14] += inZ;
	}
}
