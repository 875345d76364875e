/*
 * Prepares a textured quad and an orthographic projection that fits the surface's aspect. The
 * constructor fills the vertex buffer, onSurfaceCreated sets the clear colour and camera, and
 * onSurfaceChanged multiplies the projection by that camera into mMVPMatrix; GLSurfaceView calls
 * onSurfaceCreated first, so the view matrix is ready then.
 */
package hu.selnolio.undistort1;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class QuadRenderer implements GLSurfaceView.Renderer {
	
	// Geometric variables
	private final FloatBuffer mQuadVertices;

	private float[] mViewMatrix = new float[16];
	private float[] mProjectionMatrix = new float[16];
	private float[] mMVPMatrix = new float[16];

	
	int contentWidth=640;
	int contentHeight=480;
	/**
	 * The float cast matters: 640/480 in int arithmetic gives 1, not 1.333.
	 */
	private float contentRatio = (float)contentWidth/contentHeight;
	
	
	/**
	 * Five floats per vertex, x y z then u v, ordered bottom-left, bottom-right, top-left,
	 * top-right; v is 1 at the bottom, so bitmap row 0 lands on top.
	 */
	public QuadRenderer() {

		
		// initialize vertex byte buffer for shape coordinates
		float[] squareCoords = new float[] { 
				-1, -contentRatio, 0.0f, 0.0f, 1.0f, 
				1, -contentRatio, 0.0f, 1.0f, 1.0f,
				-1, contentRatio, 0.0f, 0.0f, 0.0f,
				1, contentRatio, 0.0f,  1.0f, 0.0f,
		};

		// Four bytes per float in a direct, native-order buffer; position(0) makes reads start at
		// the first vertex.
		mQuadVertices = ByteBuffer.allocateDirect(
				squareCoords.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		mQuadVertices.put(squareCoords).position(0);

	}

	
	@Override
	public void onDrawFrame(GL10 glUnused) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Adjust the viewport based on geometry changes,
		// such as screen rotation
		GLES20.glViewport(0, 0, width, height);

		float ratio = (float) height / width;

		// Portrait 1080x1920 gives ratio 1.778 > 1.333, so x spans ±1 and y ±1.778; landscape
		// 1920x1080 gives 0.5625, so x spans ±1.778 and y ±1.
		if (contentRatio > ratio) {
			Matrix.orthoM(mProjectionMatrix, 0, -1, 1, -ratio, ratio, 1,
					10);
		} else {
			float r2= 1/ratio;
			Matrix.orthoM(mProjectionMatrix, 0, -r2, r2,-1,1 , 1, 10);
		}
		
		// Calculate the projection and view transformation
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
		
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		
		
		// Set the clear color to gray
		GLES20.glClearColor(.5f, .5f, .5f, .5f);
		// The eye sits at z=1.5 looking toward -z, so a quad at z=0 is 1.5 away, inside the near 1
		// and far 10 planes.
		Matrix.setLookAtM(mViewMatrix, 0, 
				0f,0f,1.5f, 
				0, 0, -5, 
				0f, 1.0f, 0.0f);
		
	}


    
}
