package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

/**
 * theme attributes, sizes and the host (activity / lifecycle owner) of a context
 */
public class ResourceUtil {

    /** the resource id a theme attribute points at, or {@code def} when the theme has none */
    public static int resolveAttrResId(Context context, int attr, int def) {
        TypedValue tv = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attr, tv, true) && tv.resourceId != 0) {
            return tv.resourceId;
        }
        return def;
    }

    public static int resolveAttrResId(Context context, int attr) { return resolveAttrResId(context, attr, 0); }
    public static int resolveAttrRes(Context context, int attr, int def) { return resolveAttrResId(context, attr, def); }
    public static int resolveAttrResource(Context context, int attr, int def) { return resolveAttrResId(context, attr, def); }
    public static int getAttrResId(Context context, int attr, int def) { return resolveAttrResId(context, attr, def); }
    public static int resolveAttrDrawable(Context context, int attr, int def) { return resolveAttrResId(context, attr, def); }
    public static int resolveDrawable(Context context, int attr, int def) { return resolveAttrResId(context, attr, def); }

    /** a colour attribute as its colour, any other attribute as the resource it points at */
    public static int resolveAttr(Context context, int attr) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attr, tv, true);
        boolean color = tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT;
        return color ? tv.data : tv.resourceId;
    }

    /** the colour of a theme attribute */
    public static int getColor(Context context, int attr) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attr, tv, true);
        return tv.resourceId != 0 ? ContextCompat.getColor(context, tv.resourceId) : tv.data;
    }

    /** the drawable of a theme attribute, else the drawable {@code def} (none when 0) */
    public static Drawable getAttrDrawable(Context context, int attr, int def) {
        int res = resolveAttrResId(context, attr, def);
        return res == 0 ? null : ContextCompat.getDrawable(context, res);
    }

    public static Drawable getAttrDrawable(Context context, int attr) { return getAttrDrawable(context, attr, 0); }
    public static Drawable getDrawable(Context context, int attr) { return getAttrDrawable(context, attr, 0); }
    public static Drawable getDrawable(Context context, int attr, int def) { return getAttrDrawable(context, attr, def); }
    public static Drawable getDrawableOrDefault(Context context, int attr, int def) { return getAttrDrawable(context, attr, def); }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** the activity a (wrapped) context belongs to, or null */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** the lifecycle owner (activity) a (wrapped) context belongs to, or null */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) return (LifecycleOwner) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static LifecycleOwner asLifecycleOwner(Context context) { return getLifecycleOwner(context); }
}
