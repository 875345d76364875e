/*
 * Compiles a named vertex and fragment shader pair into a GL program, caches its position, color
 * and UV attribute locations, and exposes them with a preferred quad size. bindProgram must run
 * before setProgramMode, because glUniform calls write to whichever program is currently in use.
 */
package hu.selnolio.undistort1.egl;

import android.opengl.GLES20;

public abstract class AbstractProgram implements IProgram {
    protected int programHandle;
    private int preferedWidth, preferedHeight;

    private int mPositionHandle;

    private int mColorHandle;
    private int mUVHandle;
    private int mag;

    public AbstractProgram(String vShaderName, String fShaderName) {
        String vertexShader = EGLUtils.getResourceContent(vShaderName);
        String fragmentShader = EGLUtils.getResourceContent(fShaderName);
        programHandle = EGLUtils.createProgram(fragmentShader, vertexShader);

        // glGetAttribLocation needs a current GL context, so construct only on the GL thread; an
        // attribute the shaders lack yields -1.
        mPositionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
        mColorHandle = GLES20.glGetAttribLocation(programHandle, "a_Color");
        mUVHandle = GLES20.glGetAttribLocation(programHandle, "a_UV");
    }

    /**
     * Both stay zero unless set, and QuadRenderer then treats the width as no preference and sizes
     * the quad to the surface.
     */
    protected void setPreferedSize(int origWidth, int origHeight) {
        this.preferedHeight = origHeight;
        this.preferedWidth = origWidth;
    }

    @Override
    public void bindProgram() {
        GLES20.glUseProgram(programHandle);
    }

    @Override
    public final int getProgramHandle() {
        return programHandle;
    }

    @Override
    public final int getPositionHandle() {
        return mPositionHandle;
    }

    @Override
    public final int getColorHandle() {
        return mColorHandle;
    }

    @Override
    public final int getUVHandle() {
        return mUVHandle;
    }

    @Override
    public final int getPreferedWidth() {
        return preferedWidth;
    }

    @Override
    public final int getPreferedHeight() {
        return preferedHeight;
    }

    @Override
    public void setProgramMode(int programMode) {
        int mModeHandle = GLES20.glGetUniformLocation(programHandle, "u_mode");
        GLES20.glUniform1i(mModeHandle, programMode);
        // mag goes to the shader as a float, so setMag(2) arrives as 2.0.
        final int mMagHandle = GLES20.glGetUniformLocation(programHandle, "u_mag");
        GLES20.glUniform1f(mMagHandle, mag);
    }

    @Deprecated
    @Override
    public void setMag(int mag) {
        this.mag = mag;
    }
}
