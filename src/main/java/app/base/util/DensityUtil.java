/*
 * Converts dp to whole pixels at a display density, either the system's or a context's; the dp2px
 * forms only delegate.
 */
package app.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, with the given context's or the system's density
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.625 is 26.25, which
        // becomes 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
