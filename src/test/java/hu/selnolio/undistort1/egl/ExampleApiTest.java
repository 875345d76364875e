/*
 * Checks that ExampleApi's undistort map and undistorted output both come out at the 640 by 480
 * calibration size. The intrinsics are loaded from the app's resources.
 */
package hu.selnolio.undistort1.egl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import hu.selnolio.undistort1.CameraIntrinsics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleApiTest {
	private final CameraIntrinsics intrinsics = new CameraIntrinsics(RuntimeEnvironment.getApplication());

	private static void assertCalibrationSize(Bitmap bitmap) {
		assertEquals(640, bitmap.getWidth());
		assertEquals(480, bitmap.getHeight());
	}

	@Test
	public void buildsTheMapAtTheCalibrationSize() {
		assertCalibrationSize(ExampleApi.buildUndistortMap(intrinsics, 10));
	}

	@Test
	public void undistortsToTheCalibrationSize() {
		// The 64 by 48 input is a tenth of the calibration size, so a 640 by 480 result shows the
		// output size comes from the intrinsics and not from the bitmap.
		assertCalibrationSize(ExampleApi.undistort(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), intrinsics));
	}
}
