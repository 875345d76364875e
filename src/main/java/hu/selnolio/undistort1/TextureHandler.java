package hu.selnolio.undistort1;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * One GL texture holding a bitmap. Must be made and closed on the GL thread.
 */
public class TextureHandler implements Closeable {
	private final int[] textureId = new int[1];

	public TextureHandler(Bitmap bitmap) {
		GLES20.glGenTextures(1, textureId, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
		// The images are not powers of two, so no mipmaps and no repeat.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public int getTextureId() {
		return textureId[0];
	}

	@Override
	public void close() throws IOException {
		GLES20.glDeleteTextures(1, textureId, 0);
	}
}
