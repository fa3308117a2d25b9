package com.example.android.apis;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class JOpenGL3D {
	private JOpenGL3D() {
	}

	/**
	 * A unit cube about the origin: six faces of four vertices, each face textured whole. The faces
	 * go y+, z+, x+, z-, x-, y-, so the opposite pairs are 0/5, 1/3 and 2/4 as RDice's RENDER_INDEX
	 * has them, and face 0 (y+) is the one RDice turns toward the player.
	 */
	public static class JOpenGL3DMeshBox {
		private static final float[][] FACE = {
				{ -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1 },
				{ -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1 },
				{ 1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1 },
				{ 1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1 },
				{ -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1 },
				{ -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1 } };

		private final FloatBuffer _mVertex = JOpenGLDevice.NewFloatBuffer(6 * 4 * 3);
		private final FloatBuffer _mUV = JOpenGLDevice.NewFloatBuffer(6 * 4 * 2);

		public JOpenGL3DMeshBox() {
			for (final float[] face : FACE) {
				for (final float v : face) {
					_mVertex.put(v * 0.5f);
				}
				_mUV.put(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
			}
			_mVertex.position(0);
			_mUV.position(0);
		}

		/**
		 * Binds the cube's arrays for RenderPlane; the faces take the SRSTFactor colour.
		 */
		public void Bind(final JOpenGLDevice inDevice) {
			final GL10 gl = inDevice.GetDevice();
			inDevice.DisableColorPoint();
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _mVertex);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _mUV);
		}

		/**
		 * Face inFace, 0 to 5.
		 */
		public void RenderPlane(final GL10 inGL, final int inFace) {
			inGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, inFace * 4, 4);
		}
	}
}
