/*
 * Renders one offscreen frame of UndistortProgram into a PixelBuffer sized to the original camera
 * image, returns it as a Bitmap and then destroys the buffer.
 */
package hu.selnolio.undistort1.egl;

import android.graphics.Bitmap;

import hu.selnolio.undistort1.CameraIntrinsics;

import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

public class ExampleApi {
    public static Bitmap buildUndistortMap(final CameraIntrinsics intrinsics, final int mag) {
        final PixelBuffer pb = new PixelBuffer(intrinsics.getOrigWidth(), intrinsics.getOrigHeight());
        // Built through a factory because the program needs a GL context, which exists only once
        // onSurfaceCreated runs.
        final QuadRenderer renderer = new QuadRenderer(new Callable<IProgram>() {
            @Override
            public IProgram call() throws Exception {
                final UndistortProgram undistortProgram = new UndistortProgram(intrinsics);
                undistortProgram.setMag(mag);
                return undistortProgram;
            }
        });
        // Only stored here; mode and mag reach the shader at draw time, and no texture is loaded
        // for this render.
        renderer.setProgramMode(1);
        pb.setRenderer(renderer);
        final Bitmap res = pb.getBitmap();
        pb.destroy();
        return res;
    }

    public static Bitmap undistort(final Bitmap input, final CameraIntrinsics intrinsics) {
        final PixelBuffer pb = new PixelBuffer(intrinsics.getOrigWidth(), intrinsics.getOrigHeight());
        final QuadRenderer renderer = new QuadRenderer(new Callable<IProgram>() {
            @Override
            public IProgram call() throws Exception {
                return new UndistortProgram(intrinsics);
            }
        });
        pb.setRenderer(renderer);
        // Queued, not uploaded now: the texture is created at the start of the renderer's next
        // onDrawFrame, on the GL thread.
        renderer.loadTexture(0, input);
        final Bitmap res = pb.getBitmap();
        pb.destroy();
        return res;
    }
}
