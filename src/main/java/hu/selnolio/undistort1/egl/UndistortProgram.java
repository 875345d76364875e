/*
 * Undistorts an image using camera intrinsics, with its preferred size fixed to the original image
 * dimensions so the quad matches the pixel buffer. Each bindProgram call re-uploads every
 * intrinsic uniform and turns undistortion on.
 */
package hu.selnolio.undistort1.egl;

import android.opengl.GLES20;

import hu.selnolio.undistort1.CameraIntrinsics;

public class UndistortProgram extends AbstractProgram {
    private CameraIntrinsics intrinsics;
    private int mag = 0;

    public UndistortProgram(CameraIntrinsics intrinsics) {
        super("v1.vsh", "x1.fsh");
        this.intrinsics = intrinsics;
        setPreferedSize(intrinsics.getOrigWidth(), intrinsics.getOrigHeight());
    }

    @Override
    public void bindProgram() {
        // Must come first, since glUniform writes to the program in use; uploading before
        // glUseProgram would target another program or none.
        super.bindProgram();
        int mdim0Handle = GLES20.glGetUniformLocation(programHandle, "u_dim0");
        int mf0Handle = GLES20.glGetUniformLocation(programHandle, "u_f0");
        int mf1Handle = GLES20.glGetUniformLocation(programHandle, "u_f1");
        int mc0Handle = GLES20.glGetUniformLocation(programHandle, "u_c0");
        int mc1Handle = GLES20.glGetUniformLocation(programHandle, "u_c1");
        int mpHandle = GLES20.glGetUniformLocation(programHandle, "u_p");
        int mkHandle = GLES20.glGetUniformLocation(programHandle, "u_k");
        GLES20.glUniform2fv(mdim0Handle, 1, intrinsics.getOrigDim(), 0);
        GLES20.glUniform2fv(mc0Handle, 1, intrinsics.getC0(), 0);
        GLES20.glUniform2fv(mc1Handle, 1, intrinsics.getC1(), 0);
        GLES20.glUniform2fv(mf0Handle, 1, intrinsics.getF0(), 0);
        GLES20.glUniform2fv(mf1Handle, 1, intrinsics.getF1(), 0);
        // Each 2fv call reads two floats from the start of its array, while u_k takes three.
        GLES20.glUniform2fv(mpHandle, 1, intrinsics.getP(), 0);
        GLES20.glUniform3fv(mkHandle, 1, intrinsics.getK(), 0);
        // Always enables here, so a prior setEnabled(false) is undone each time the program is
        // bound.
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        int mEnabledHandle = GLES20.glGetUniformLocation(programHandle, "u_enabled");
        GLES20.glUniform1i(mEnabledHandle, enabled ? 1 : 0);
    }
}
