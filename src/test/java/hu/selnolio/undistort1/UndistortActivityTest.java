/*
 * Builds UndistortActivity with Robolectric and checks the label and the GL view after setup. It
 * simulates flings by calling the gesture listener's onFling directly and reading textView1 after
 * each one.
 */
package hu.selnolio.undistort1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UndistortActivityTest {
	private final UndistortActivity activity = Robolectric.buildActivity(UndistortActivity.class).setup().get();

	private String fling(float velocityX, float velocityY) {
		// Both events are null, so onFling must decide from the velocities alone. A velocity of
		// 1000 on one axis against 10 on the other picks that axis.
		activity.new LocalGestureListener().onFling(null, null, velocityX, velocityY);
		return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void startShowsTheFirstImageInTheGlView() {
		assertEquals("mode:ORIG image#0", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		LinearLayout v1 = (LinearLayout) activity.findViewById(R.id.V1);
		assertTrue(v1.getChildAt(v1.getChildCount() - 1) instanceof BasicGLSurfaceView);
	}

	@Test
	public void horizontalFlingsBrowseImagesAndWrap() {
		// A fling with negative x moves image 0 to 1. Two positive flings then go from 1 to 0 to
		// 19, so the index wraps over 20 images.
		assertEquals("mode:ORIG image#1", fling(-1000, 10));
		fling(1000, 10);
		assertEquals("mode:ORIG image#19", fling(1000, 10));
	}

	@Test
	public void verticalFlingsSwitchModesAndWrap() {
		// Negative-y flings step ORIG, then REMAP, then LIVE_REMAP. Two positive flings return to
		// ORIG, and a third wraps back to API_UNDISTORT.
		assertEquals("mode:REMAP image#0", fling(10, -1000));
		assertEquals("mode:LIVE_REMAP image#0", fling(10, -1000));
		fling(10, 1000);
		fling(10, 1000);
		assertEquals("mode:API_UNDISTORT image#0", fling(10, 1000));
	}
}
