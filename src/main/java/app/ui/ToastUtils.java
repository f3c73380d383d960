/*
 * Shows a toast through the application context, so a toast never holds on to the activity passed
 * in, and a null context shows nothing. The resource form reads the text first and then calls the
 * text form. Every other method name simply forwards to one of these two.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * shows a toast from a text or a string resource
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        if (context != null) {
            // duration is one of Toast's length constants, for example 0 for LENGTH_SHORT.
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            // getText keeps any styling that the string resource contains.
            show(context, context.getText(resId), duration);
        }
    }

    public static void showRes(Context context, int resId, int duration) { show(context, resId, duration); }
    public static void showToast(Context context, CharSequence text, int duration) { show(context, text, duration); }
    public static void showToast(Context context, int resId, int duration) { show(context, resId, duration); }
    public static void showToastRes(Context context, int resId, int duration) { show(context, resId, duration); }
    public static void showText(Context context, CharSequence text, int duration) { show(context, text, duration); }
    public static void showTextRes(Context context, int resId, int duration) { show(context, resId, duration); }
}
