/*
 * Wraps GLSurfaceView, asking for an OpenGL ES 2.0 context before attaching the renderer, since
 * setRenderer must come last.
 */
package hu.selnolio.undistort1;

import android.content.Context;
import android.opengl.GLSurfaceView;

class BasicGLSurfaceView extends GLSurfaceView {
	public BasicGLSurfaceView (Context context, Renderer r) {
		super(context);

		// Request an OpenGL ES 2.0 compatible context.
		setEGLContextClientVersion(2);
		
		setRenderer(r);
	}
}
