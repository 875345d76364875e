/*
 * Calls QuadRenderer's GL callbacks by hand with null arguments. loadTexture queues work in
 * eventQueue, onDrawFrame drains it, and texture units are limited to 0 and 1.
 */
package hu.selnolio.undistort1.egl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuadRendererTest {
	private final Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
	private final QuadRenderer renderer = new QuadRenderer(() -> new DisplayProgram(640, 480));

	@Test
	public void uploadsTheQueuedTexturesOnTheNextDraw() {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.setProgramMode(1);
		renderer.loadTexture(0, bitmap);
		renderer.loadTexture(1, bitmap);
		// loadTexture only queues the upload. Nothing reaches GL until the next onDrawFrame, which
		// GLSurfaceView runs on its GL thread.
		assertEquals(2, renderer.eventQueue.size());
		renderer.onDrawFrame(null);
		assertEquals(0, renderer.eventQueue.size());
	}

	@Test
	public void rejectsAUnitOutsideTheTwoSlots() {
		// Both values just outside 0..1 are checked: 2 and -1 each throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> renderer.loadTexture(2, bitmap));
		assertThrows(IllegalArgumentException.class, () -> renderer.loadTexture(-1, bitmap));
	}
}
