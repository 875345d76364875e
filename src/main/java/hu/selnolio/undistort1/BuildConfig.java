package hu.selnolio.undistort1;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
