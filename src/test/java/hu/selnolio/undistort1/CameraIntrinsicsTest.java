/*
 * Checks that CameraIntrinsics reads its calibration from the app's resources under Robolectric.
 * It also checks that the constructor throws when a matrix's data count does not match rows times
 * cols. The second test swaps in a Context whose Resources hand back a fixed XML string for every
 * raw resource id.
 */
package hu.selnolio.undistort1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraIntrinsicsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsTheCalibration() {
		CameraIntrinsics intrinsics = new CameraIntrinsics(context);
		// The original size is 640 by 480, and each pair of getters (F0/F1, C0/C1) must return
		// equal values.
		assertArrayEquals(new float[] { 640, 480 }, intrinsics.getOrigDim(), 0);
		assertArrayEquals(new float[] { 600, 605 }, intrinsics.getF0(), 0);
		assertArrayEquals(new float[] { 600, 605 }, intrinsics.getF1(), 0);
		assertArrayEquals(new float[] { 322, 238 }, intrinsics.getC0(), 0);
		assertArrayEquals(new float[] { 322, 238 }, intrinsics.getC1(), 0);
		assertArrayEquals(new float[] { -0.25f, 0.08f, 0.02f }, intrinsics.getK(), 0);
		assertArrayEquals(new float[] { 0.001f, -0.002f }, intrinsics.getP(), 0);
	}

	@Test
	public void rejectsAMatrixWhoseDataDoesNotFitItsSize() {
		final Resources res = context.getResources();
		// camera_matrix declares 3 by 3, which is nine values, but its data holds eight.
		// distortion_coefficients is well formed, with five zeros for 5 by 1, so only the matrix
		// can cause the failure.
		final String xml = "<opencv_storage><camera_matrix><rows>3</rows><cols>3</cols>"
				+ "<data>1 0 0 0 1 0 0 0</data></camera_matrix><distortion_coefficients><rows>5</rows>"
				+ "<cols>1</cols><data>0 0 0 0 0</data></distortion_coefficients></opencv_storage>";
		Context bad = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				// Reusing the real assets, metrics and configuration means only openRawResource
				// differs.
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(xml.getBytes());
					}
				};
			}
		};
		// The test reads the message of the thrown exception's cause, so the constructor must wrap
		// the parse error and keep it as the cause.
		assertEquals("invalid data",
				assertThrows(RuntimeException.class, () -> new CameraIntrinsics(bad)).getCause().getMessage());
	}
}
