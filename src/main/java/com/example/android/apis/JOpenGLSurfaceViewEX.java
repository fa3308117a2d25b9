/*
 * Renders itself: the constructor makes a JOpenGLDevice sized to the back buffer and installs this
 * view as its own renderer. Each GL callback first hands the current GL10 to the device, then
 * forwards the event to the Callback: surface created, size changed, each frame. When the surface
 * is destroyed, the Callback's finish runs before the superclass tears the surface down.
 */
package com.example.android.apis;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView that is its own renderer. Its device exists from construction; the GL10 arrives
 * with the surface, and the callback runs the game on the GL thread.
 */
public class JOpenGLSurfaceViewEX extends GLSurfaceView implements GLSurfaceView.Renderer {
	public interface Callback {
		public boolean GLViewCreate();
		public boolean GLViewSurfaceChanged(int inWidth, int inHeight);
		public boolean GLViewRun();
		public boolean GLViewFinish();
	}

	private final Callback _mCallback;
	private final JOpenGLDevice _mDevice;

	public JOpenGLSurfaceViewEX(final Context inContext, final Callback inCallback, final int inBackWidth,
			final int inBackHeight, final boolean inIsTranslucent) {
		super(inContext);
		_mCallback = inCallback;
		_mDevice = new JOpenGLDevice(inBackWidth, inBackHeight);
		if (inIsTranslucent) {
			// GLSurfaceView needs the config chooser set before setRenderer, so the translucent
			// setup comes first: 8 bits for each of red, green, blue and alpha, a 16-bit depth
			// buffer and no stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setRenderer(this);
	}

	public JOpenGLDevice GetDevice() {
		return _mDevice;
	}

	@Override
	public void onSurfaceCreated(final GL10 inGL, final EGLConfig inConfig) {
		_mDevice.SetDevice(inGL);
		// The surface can be created before layout has sized the view; a zero size is skipped
		// here, and onSurfaceChanged then supplies the real size.
		if (getWidth() > 0 && getHeight() > 0)
			_mDevice.SetViewSize(getWidth(), getHeight());
		_mCallback.GLViewCreate();
	}

	@Override
	public void onSurfaceChanged(final GL10 inGL, final int inWidth, final int inHeight) {
		_mDevice.SetDevice(inGL);
		_mDevice.SetViewSize(inWidth, inHeight);
		_mCallback.GLViewSurfaceChanged(inWidth, inHeight);
	}

	@Override
	public void onDrawFrame(final GL10 inGL) {
		// The GL10 is stored again every frame, so any device call the game makes inside GLViewRun
		// uses the one that is current now.
		_mDevice.SetDevice(inGL);
		_mCallback.GLViewRun();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder inHolder) {
		// GLViewFinish runs while the surface still exists, before super.surfaceDestroyed releases
		// it.
		_mCallback.GLViewFinish();
		super.surfaceDestroyed(inHolder);
	}
}
