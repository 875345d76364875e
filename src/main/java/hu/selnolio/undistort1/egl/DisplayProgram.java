/*
 * Draws with the v1 and texture0 shaders; without a size, the quad follows the surface size.
 */
package hu.selnolio.undistort1.egl;

/**
 * a program for basic display duties
 */
public class DisplayProgram extends AbstractProgram {

    public DisplayProgram() {
        super("v1.vsh", "texture0.fsh");
    }
    public DisplayProgram(int w, int h) {
        super("v1.vsh", "texture0.fsh");
        setPreferedSize(w, h);
    }
}
