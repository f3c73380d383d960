/*
 * Turns theme colour attributes into flat colour backgrounds, resolving each through ResourceUtil,
 * and pairs two of them into a pressed/normal selector.
 */
package com.pt.leo.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.util.ResourceUtil;

/** Backgrounds made from the theme's colour attributes. */
public class ViewUtil {
    public static Drawable getColorDrawableByAttr(Context context, int colorAttr) {
        return new ColorDrawable(ResourceUtil.getColor(context, colorAttr));
    }

    /** The first colour when pressed, the second otherwise. */
    public static Drawable getColorDrawableSelectorByAttr(Context context, int pressedColorAttr, int normalColorAttr) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getColorDrawableByAttr(context, pressedColorAttr));
        // The empty state set matches every state, and a StateListDrawable takes the first entry
        // that matches, so this entry must stay after the pressed one.
        drawable.addState(new int[]{}, getColorDrawableByAttr(context, normalColorAttr));
        return drawable;
    }
}
