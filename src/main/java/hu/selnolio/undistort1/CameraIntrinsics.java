/*
 * Loads a camera calibration from the raw XML resource c3 and splits it into small per-axis arrays
 * for the undistortion code. The constructor streams the XML through parseXML, which reads
 * image_width and image_height from text and hands each camera_matrix or distortion_coefficients
 * element to readMatrix, which returns it as a flat float array. The constructor then copies
 * chosen entries into the two- and three-element arrays that the getters expose. Any failure is
 * rethrown unchecked, so construction either fills every field or throws.
 */
package hu.selnolio.undistort1;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CameraIntrinsics {

    private float[] distortion_coefficients;
    private float[] camera_matrix;
    private int image_width;
    private int image_height;
	private float[] p;
	private float[] k;
	private float[] c1;
	private float[] c0;
	private float[] f0;
	private float[] f1;
	private float[] origDim;

	/**
	 * Reads the whole raw resource into one String with the default charset; any failure becomes a
	 * RuntimeException naming the id.
	 */
	public String getResourceContent(Context ctx,int id) {
	    try (InputStream in_s = ctx.getResources().openRawResource(id)) {

	        byte[] b = new byte[in_s.available()];
	        in_s.read(b);
	        return new String(b);
	    } catch (Exception e) {
	        throw new RuntimeException("unable to load raw resource: "+id);
	    }
	}
    public CameraIntrinsics(Context ctx) {
    	InputStream stream=ctx.getResources().openRawResource(R.raw.c3);
        XmlPullParserFactory pullParserFactory;
        // The stream is closed whether parsing succeeds or throws; a missing matrix element shows
        // up as a wrapped NullPointerException on the reads below.
        try (stream) {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setInput(stream, null);
            parseXML(parser);

    		c0=new float[2];
    		c1=new float[2];
    		f0=new float[2];
            f1=new float[2];
    		
    		// camera_matrix is a flat row-major 3x3, so indices 0 and 4 are the diagonal x and y
    		// terms and 2 and 5 the last column; the 0 and 1 copies start equal.
    		f1[0]=f0[0]=camera_matrix[0];
    		c1[0]=c0[0]=camera_matrix[2];
    		
    		f1[1]=f0[1]=camera_matrix[4];
    		c1[1]=c0[1]=camera_matrix[5];
    		
    		k=new float[3];
    		p=new float[2];
    		
    		// A 1x5 block a,b,c,d,e gives k={a,b,e} and p={c,d}.
    		k[0]=distortion_coefficients[0];
    		k[1]=distortion_coefficients[1];
    		k[2]=distortion_coefficients[4];
    		
    		p[0]=distortion_coefficients[2];
    		p[1]=distortion_coefficients[3];
    		origDim=new float[2];
    		origDim[0]=image_width;
    		origDim[1]=image_height;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Remembers the last opened tag so text is attributed to it; END_TAG clears it so whitespace
     * after a closing tag is ignored. readMatrix consumes a matrix through its own closing tag,
     * and the next() at the bottom moves past it.
     */
    private void parseXML(XmlPullParser parser) throws Exception {
        
    	String currentTag=null;
    	while(parser.getEventType()!=XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
            	currentTag=parser.getName();
            	
            	if("camera_matrix".equals(currentTag)) {
            		camera_matrix=readMatrix(parser);
            	}
            	if("distortion_coefficients".equals(currentTag)) {
            		distortion_coefficients=readMatrix(parser);
            	}
            	
                break;

            case XmlPullParser.END_TAG:
            	currentTag=null;
                break;

            case XmlPullParser.TEXT:

            	String t=parser.getText().trim();
            	if("image_width".equals(currentTag)) {
            		image_width=Integer.parseInt(t);
            	}
            	if("image_height".equals(currentTag)) {
            		image_height=Integer.parseInt(t);
            	}
                break;
            }
            parser.next();
        }
		
	}
	/**
	 * Entered on the matrix START_TAG; the first next() skips it, so level counts only children
	 * and drops below zero only at the matrix's own END_TAG. There rows times cols must equal the
	 * token count, e.g. 3x3 with nine tokens, or it throws; END_DOCUMENT first also throws.
	 */
	private float[] readMatrix(XmlPullParser parser) throws Exception {
		parser.next();
		int level=0;
		String currentTag=null;
		int r=0;
		int c=0;
		String[] data=null;
		float[] values;
		while(true) {
			if(parser.getEventType()==XmlPullParser.END_DOCUMENT) {
				throw new RuntimeException("unexpected");
			}
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
            	level++;
            	currentTag=parser.getName();
                break;

            case XmlPullParser.END_TAG:
            	// the closing tag of the matrix element itself
            	if(--level <0) {
                	Log.w("m", ":"+r);
                	Log.w("m", ":"+c);
                	
            		if(data!=null && r*c==data.length) {
            			values=new float[data.length];
            			for(int i=0;i<values.length;i++) {
            				values[i]=Float.parseFloat(data[i]);
            			}
            			return values;
            		} else {
            			throw new RuntimeException("invalid data");
            		}
            	}
            	currentTag=null;
                break;

            case XmlPullParser.TEXT:

            	if("rows".equals(currentTag))
            		r=Integer.parseInt(parser.getText());
            	if("cols".equals(currentTag))
            		c=Integer.parseInt(parser.getText());
            	if("data".equals(currentTag)) {
            		// Splitting on runs of spaces, tabs and newlines after trimming lets
            		// line-wrapped data count correctly.
            		data=parser.getText().trim().split("[ \t\n]+");
            	}
                break;
            }
            parser.next();
			
		}
		
	}

	public int getOrigHeight() {
		return image_height;
	}

	public int getOrigWidth() {
		return image_width;
	}

	public float[] getC0() {
		return c0;
	}
	public float[] getC1() {
		return c1;
	}

	public float[] getF0() {
		return f0;
	}
	public float[] getF1() {
		return f1;
	}

	public float[] getK() {
		return k;
	}
	public float[] getP() {
		return p;
	}

	public float[] getOrigDim() {
		return origDim;
	}
    
}
