/*
 * Reads the display's pixel width and height once, at construction, into final fields.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * the screen size in pixels
 */
public class ScreenSizeUtils {

    public final int screenWidth;
    public final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Makes a new reading on every call, so a held instance keeps its old size, e.g. the old width
     * after a rotation.
     */
    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public static ScreenSizeUtils get(Context context) {
        return getInstance(context);
    }

    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public int getWidth() { return screenWidth; }
    public int getHeight() { return screenHeight; }
}
