/*
 * Shows calibration images through an OpenGL view, with flings switching the image and how it is
 * undistorted. onCreate loads the intrinsics, builds a remap bitmap from them and loads it as
 * texture 1, then creates the egl QuadRenderer with a factory for a DisplayProgram sized to the
 * calibration image. Each fling moves one of two wrapping selectors; loadSelectedTexture then
 * decodes the chosen drawable, lets the chosen RenderMode set the program mode and pick a bitmap,
 * and loads it as texture 0, and updateStatus shows both selections.
 */
package hu.selnolio.undistort1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.selnolio.undistort1.egl.DisplayProgram;
import hu.selnolio.undistort1.egl.EGLUtils;
import hu.selnolio.undistort1.egl.ExampleApi;
import hu.selnolio.undistort1.egl.IProgram;

import java.util.concurrent.Callable;

public class UndistortActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lay1);
		
		LinearLayout layout=findViewById(R.id.V1);
		
		Context context=getApplicationContext();
		// A bad calibration resource throws here and stops onCreate.
		intrinsics=new CameraIntrinsics(context);
		remap=ExampleApi.buildUndistortMap(intrinsics, mag);
		modeSelector=createModeSelector();
		
		
		detector=new GestureDetector(context, new LocalGestureListener());
		
		// The program is built only when the renderer invokes the Callable, reading intrinsics and
		// mag at that time.
		renderer=new hu.selnolio.undistort1.egl.QuadRenderer(new Callable<IProgram>() {
			@Override
			public IProgram call() throws Exception {
				DisplayProgram displayProgram = new DisplayProgram(intrinsics.getOrigWidth(), intrinsics.getOrigHeight());
				displayProgram.setMag(mag);
                return displayProgram;
			}}
		);
		renderer.loadTexture(1, remap);
		renderer.setUnDistort(true);
		
		// Needs modeSelector and renderer set above; both selectors start at index 0, mode ORIG
		// and image1.
		loadSelectedTexture();
		// Create our GL view and add it to the layout
        mView = new BasicGLSurfaceView(getApplication(),renderer);
        layout.addView(mView);
        statusView=findViewById(R.id.textView1);
        updateStatus();
	}
	/**
	 * Set when the activity object is constructed, before onCreate, so the uses above already see
	 * 10.
	 */
	final int mag=10;
	
	
	/**
	 * Array order is the fling order: an upward fling from ORIG reaches REMAP, a downward one
	 * wraps to API_UNDISTORT.
	 */
	private BasicSelector<RenderMode> createModeSelector() {
		return new BasicSelector<RenderMode>( new RenderMode[] {
			new RenderMode() {
				@Override public String getName() {return "ORIG";}
				@Override public Bitmap execute(Bitmap b) {
					renderer.setProgramMode(0);
					return b;
	                }
				},
			new RenderMode() {
				@Override public String getName() {return "REMAP";}
				@Override public Bitmap execute(Bitmap b) {
					renderer.setProgramMode(0);
					// Ignores the decoded image and displays the remap bitmap itself.
					return remap;}
				},
			new RenderMode() {
					@Override public String getName() {return "LIVE_REMAP";}
	                @Override public Bitmap execute(Bitmap b) {
	                	// Only this mode selects program mode 1, passing the image unchanged.
	                	renderer.setProgramMode(1);
	                	return b;
	                }
	
			},
		    new RenderMode() {
		    @Override public String getName() {return "API_UNDISTORT";}
		    @Override public Bitmap execute(Bitmap b) {
		    		renderer.setProgramMode(0);
		    		// Converts the image through ExampleApi with the intrinsics before loading it.
		    		return ExampleApi.undistort(b, intrinsics);
		    	}
		    }
		});
	}
	public Bitmap remap;
	private CameraIntrinsics intrinsics;
	private BasicSelector<RenderMode> modeSelector;
	/**
	 * Index 0 is image1, so the status line's zero-based index is one less than the drawable's
	 * number; a rightward fling at index 0 wraps to 19, image20.
	 */
	private BasicSelector<Integer> imageSelector=new BasicSelector<Integer>(
			new Integer[] { 
			R.drawable.image1
			,R.drawable.image2,R.drawable.image3,
			R.drawable.image4,R.drawable.image5,R.drawable.image6,
			R.drawable.image7,R.drawable.image8,R.drawable.image9,
			R.drawable.image10,R.drawable.image11,R.drawable.image12,
			R.drawable.image13,R.drawable.image14,R.drawable.image15,
			R.drawable.image16,R.drawable.image17,R.drawable.image18,
			R.drawable.image19,R.drawable.image20
			
	});
	private BasicGLSurfaceView mView;
	private hu.selnolio.undistort1.egl.QuadRenderer renderer;
	private GestureDetector detector;
	private TextView statusView;
	
	public class LocalGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("x1","fling"+velocityX);
			// vertical flings switch the mode, horizontal ones the image
			if(Math.abs(velocityY) > Math.abs(velocityX)) {
				if(velocityY <0) 
					modeSelector.change(1);
				else 
					modeSelector.change(-1);
			} else {
				if(velocityX <0) {
					imageSelector.change(1);
				} else {
					imageSelector.change(-1);
				}
				
			}
			// Runs after either change, so even a mode switch re-decodes the image and reloads
			// texture 0.
			loadSelectedTexture();
			updateStatus();
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	
	  private void loadSelectedTexture() {
		Bitmap b=EGLUtils.getBitmap(getApplicationContext()
				, imageSelector.getSelectedElement());
		
		b=modeSelector.getSelectedElement().execute(b);
	    renderer.loadTexture(0,b);
        
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch; the detector's own result is ignored.
		detector.onTouchEvent(event);
		return true;
	}
	private void updateStatus() {
		// Gives text such as "mode:ORIG image#0".
		statusView.setText("mode:"+modeSelector.getSelectedElement().getName()
				+" image#"+imageSelector.getSelectedIndex());
	}
	/**
	 * execute receives the freshly decoded bitmap, sets the renderer's program mode as a side
	 * effect, and returns the bitmap to load as texture 0.
	 */
	interface RenderMode {
		String getName();
		Bitmap execute(Bitmap b);
	}

}
