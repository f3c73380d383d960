/*
 * Compile-time constants describing this build, read elsewhere in the package, for example by
 * openMarketComments when it falls back to the market page.
 */
package app.navigation;

public final class BuildInfo {
    public static final String APPLICATION_ID = "";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20408;
    public static final String VERSION_NAME = "2.4.8";
    public static final String BUILD_SUFFIX = "";
}
