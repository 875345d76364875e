package hu.selnolio.undistort1.egl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import hu.selnolio.undistort1.TextureHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class QuadRenderer implements GLSurfaceView.Renderer {

	/**
	 * Store the model matrix.
	 */
	private float[] mModelMatrix = new float[16];

	/**
	 * Store the view matrix.
	 */
	private float[] mViewMatrix = new float[16];

	/**
	 * Store the projection matrix.
	 * 
	 */
	private float[] mProjectionMatrix = new float[16];

	/**
	 * Allocate storage for the final combined matrix.
	 */
	private float[] mMVPMatrix = new float[16];

	/**
	 * This will be used to pass in the transformation matrix.
	 */
	private int mMVPMatrixHandle;


	/**
	 * This is a handle to the shader program in use.
	 */
	private int programHandle;


	/** Constant storage for some GL settings and variables. */
	private final int mBytesPerFloat = 4;
	/**
	 * Each vertex is 9 floats (3 position, 4 colour, 2 UV), so the stride is 36 bytes.
	 */
	private final int mStrideBytes = 9 * mBytesPerFloat;
	/**
	 * Offsets count floats, not bytes. They are used as FloatBuffer positions 0, 3 and 7.
	 */
	private final int mPositionOffset = 0;
	private final int mPositionDataSize = 3;
	private final int mColorOffset = 3;
	private final int mColorDataSize = 4;
	private final int mUVOffset = 7;
	private final int mUVDataSize = 2;

	/**
	 * This will be used to pass in data.
	 */
	private FloatBuffer mQuadVertices;

	/**
	 * This will be used to pass in information about position.
	 */
	private int mPositionHandle;

	/**
	 * This will be used to pass in information about color.
	 */
	private int mColorHandle;
	private int mUVHandle;

	/**
	 * take the textures used in display mode
	 */
	private TextureHandler[] textures = new TextureHandler[2];


	/**
	 * Holds GL work posted from outside the GL thread. It is drained at the start of each frame,
	 * before drawing, so queued texture loads are in place for that draw.
	 */
	Queue<Runnable> eventQueue = new LinkedList<Runnable>();

	private int programMode;
	private boolean enabled;
	private Callable<IProgram> programFactory;
	private IProgram program;

	/**
	 * The program is made through a factory so that its GL calls run in onSurfaceCreated, where
	 * the context is current.
	 */
	public QuadRenderer(Callable<IProgram> programFactory) {
		this.programFactory = programFactory;
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

		int[] maxTextureUnits = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxTextureUnits, 0);
		Log.v("tex-units", "." + maxTextureUnits[0]);
		// Set the background clear color to gray.
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);

		// Position the eye behind the origin.
		final float eyeX = 0.0f;
		final float eyeY = 0.0f;
		// With the quad at z 0 the eye sits 1.5 away, inside the near 1 to far 10 range set in
		// onSurfaceChanged.
		final float eyeZ = 1.5f;

		// We are looking toward the distance
		final float lookX = 0.0f;
		final float lookY = 0.0f;
		final float lookZ = -5.0f;

		// Set our up vector. This is where our head would be pointing were we
		// holding the camera.
		final float upX = 0.0f;
		final float upY = 1.0f;
		final float upZ = 0.0f;

		// Set the view matrix. This matrix can be said to represent the camera
		// position.
		// NOTE: In OpenGL 1, a ModelView matrix is used, which is a combination
		// of a model and
		// view matrix. In OpenGL 2, we can keep track of these matrices
		// separately if we choose.
		Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

		// Factory failures surface as unchecked exceptions on the GL thread.
		try {
			program = programFactory.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		programHandle = program.getProgramHandle();

		// Set program handles for quad drawing.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
		mPositionHandle = program.getPositionHandle();
		mColorHandle = program.getColorHandle();
		mUVHandle = program.getUVHandle();

		// Bound last so that the uniforms set in onSurfaceChanged and on each frame reach this
		// program.
		program.bindProgram();

	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Relies on the program bound in onSurfaceCreated.
		final int uResolution = GLES20.glGetUniformLocation(programHandle, "uResolution");
		GLES20.glUniform2f(uResolution, width, height);

		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport(0, 0, width, height);

		// The preferred size only fixes the quad's aspect ratio; the viewport still follows the
		// surface.
		if (program.getPreferedWidth() > 0) {
			createGeometry(program.getPreferedWidth(), program.getPreferedHeight());
		} else {
			createGeometry(width, height);
		}

		// Create a new orthographic projection matrix. The width will stay the
		// same while the height will vary as per aspect ratio.
		final float ratio = (float) height / width;
		final float left = -1.0f;
		final float right = 1.0f;
		// The vertical extent mirrors the quad's ±height/width. When the preferred aspect equals
		// the surface's, the quad fills the view exactly; for example, 640x480 gives ±0.75. width
		// must not be 0.
		final float bottom = -ratio;
		final float top = ratio;
		final float near = 1f;
		final float far = 10.0f;

		Matrix.orthoM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Generate the vertex data for a quad centered around the origin, with the
	 * aspect ratio of the given size.
	 * 
	 * @param width
	 * @param height
	 */
	private void createGeometry(int width, int height) {
		// X, Y, Z
		// R, G, B, A
		// U, V
		final float[] quadPositionData = { -1 * 1.0f, -1f * height / width, 0.0f, 1f, 0.0f, 0.0f, 1.0f, 0.0f, 1,
				1 * 1.0f, -1f * height / width, 0.0f, 0.0f, 0.0f, 1.0f, 1 * 1.0f, 1.0f, 1.0f, -1 * 1.0f, height * 1.0f
						/ width, 0.0f, 0f, 1f, 0f, 1 * 1.0f, 0f, 0f, 1 * 1.0f, height * 1.0f / width, 0.0f, 0f, 1f, 0f, 1
						* 1.0f, 1.0f, 0.0f, };

		// Initialize the buffers.
		mQuadVertices = ByteBuffer.allocateDirect(quadPositionData.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		// Four vertices in strip order: bottom-left, bottom-right, top-left, top-right. V runs
		// from 1 at the bottom to 0 at the top. The buffer is direct and in native order because
		// GL reads it in place. Rewinding to 0 makes the draw start at the first vertex.
		mQuadVertices.put(quadPositionData).position(0);

	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		Runnable r;
		// Runs every queued task, including ones added while draining.
		while(true) {
			r = eventQueue.poll();
			if (r==null) break;
			r.run();
		}

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// The identity model matrix draws the quad exactly as built.
		Matrix.setIdentityM(mModelMatrix, 0);

		drawTriangleStrip(mQuadVertices, enabled ? 1 : 0);

	}

	/**
	 * Draws the quad as a triangle strip.
	 * 
	 */
	private void drawTriangleStrip(final FloatBuffer aTriangleBuffer, int enabled) {
		// Given a Buffer, GL starts at its current position, so each attribute first moves the
		// buffer to its own offset.
		aTriangleBuffer.position(mPositionOffset);
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, mStrideBytes,
				aTriangleBuffer);

		GLES20.glEnableVertexAttribArray(mPositionHandle);

		aTriangleBuffer.position(mColorOffset);
		GLES20.glVertexAttribPointer(mColorHandle, mColorDataSize, GLES20.GL_FLOAT, false, mStrideBytes, aTriangleBuffer);

		GLES20.glEnableVertexAttribArray(mColorHandle);

		aTriangleBuffer.position(mUVOffset);
		GLES20.glVertexAttribPointer(mUVHandle, mUVDataSize, GLES20.GL_FLOAT, false, mStrideBytes, aTriangleBuffer);

		GLES20.glEnableVertexAttribArray(mUVHandle);

		// Rebinds the loaded textures every frame; empty slots keep whatever is already bound on
		// that unit.
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] != null) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i].getTextureId());
			}
		}

		final int mTextureUniformHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture");

		// u_Texture is a 2-element sampler array mapped to units 0 and 1, matching
		// textures.length.
		GLES20.glUniform1iv(mTextureUniformHandle, textures.length, new int[] { 0, 1 }, 0);

		// This multiplies the view matrix by the model matrix, and stores the
		// result in the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

		// This multiplies the modelview matrix by the projection matrix, and
		// stores the result in the MVP matrix
		// (which now contains model * view * projection).
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		// Re-sends the mode and mag every frame, so setProgramMode takes effect on the next draw.
		program.setProgramMode(programMode);

		// Four vertices drawn as a strip form the quad's two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


	}

	public void setUnDistort(boolean b) {
		this.enabled = b;
	}

	public void loadTexture(final int unit, final Bitmap bitmap) {
		// Checked on the caller's thread; the upload itself is deferred to the next frame.
		if (unit < 0 || unit >= this.textures.length) {
			throw new IllegalArgumentException();
		}
		eventQueue.add(new Runnable() {
			final Bitmap textureBitmap;
			{
				this.textureBitmap = bitmap;
			}

			@Override
			public void run() {
				// An IOException from TextureHandler is rethrown unchecked on the GL thread.
				try {
					// The previous texture in this slot is closed before a new one takes its
					// place.
					if (textures[unit] != null) {
						textures[unit].close();
					}
					textures[unit] = new TextureHandler(textureBitmap);
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit].getTextureId());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});

	}

	public boolean getUnDistort() {
		return enabled;
	}

	/**
	 * Only stored; applied on the next draw.
	 */
	public void setProgramMode(int programMode) {
		this.programMode = programMode;
	}
}
