/*
 * Contract QuadRenderer draws through: binding, attribute locations, a preferred quad size and
 * draw-time mode uniforms.
 */
package hu.selnolio.undistort1.egl;

public interface IProgram {
    public void bindProgram();

    @Deprecated
    public int getProgramHandle();

    public int getUVHandle();

    public int getColorHandle();

    public int getPositionHandle();

    public int getPreferedWidth();

    public int getPreferedHeight();

    public void setProgramMode(int programMode);

    @Deprecated
    public void setMag(int mag);
}
