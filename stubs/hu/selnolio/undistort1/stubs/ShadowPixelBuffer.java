package hu.selnolio.undistort1.stubs;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The stand-in for the GPU: Robolectric has no EGL, so this shadow drives the renderer as the
 * pixel buffer does, without a context. Robolectric's GLES20 does nothing, so no pixels are read
 * and the bitmap it returns only has the buffer's size.
 */
@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {
	private GLSurfaceView.Renderer renderer;
	private int width;
	private int height;

	@Implementation
	protected void __constructor__(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	@Implementation
	protected Bitmap getBitmap() {
		renderer.onDrawFrame(null);
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Implementation
	protected void destroy() {
	}
}
