/*
 * Loads shader text and drawable bitmaps, and turns two GLSL sources into a linked GL program.
 * createProgram compiles each shader through compileShader and links them. A compile or link
 * failure throws a RuntimeException carrying the GL info log, so a caller gets either a usable
 * program id or an exception. The GL calls need a current context on the calling thread.
 */
package hu.selnolio.undistort1.egl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.Scanner;

public class EGLUtils {

	/**
	 * Reads a shader file that lies beside this class on the class path.
	 */
	public static String getResourceContent(String name) {
		try (Scanner scanner = new Scanner(EGLUtils.class.getResourceAsStream(name), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return scanner.useDelimiter("\\A").next();
		} catch (Exception e) {
			// Any failure becomes this unchecked exception, and the cause is dropped. A missing
			// resource gives a null stream, and an empty file has no token for next().
			throw new RuntimeException("unable to load resource: " + name);
		}
	}

	/**
	 * Note the order: the fragment shader comes first.
	 */
	public static int createProgram(String fragmentShader, String vertexShader) {
		int program = GLES20.glCreateProgram();
		// The vertex shader is compiled first, whatever the parameter order.
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			// A link status of 0 means failure. The log is read before the program is deleted,
			// because it goes away with the program.
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("unable to link program: " + log);
		}
		return program;
	}

	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			// As with linking, the log is taken before the shader is deleted.
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("unable to compile shader: " + log);
		}
		return shader;
	}

	public static Bitmap getBitmap(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
