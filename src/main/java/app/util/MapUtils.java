/*
 * Null-tolerant view helpers, with several names for setting a click listener and for showing or
 * hiding the soft keyboard; each alias forwards to one implementation.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * view helpers: click listeners and the soft keyboard
 */
public class MapUtils {

    public static void setClickListener(View view, View.OnClickListener listener) {
        // A null view is skipped instead of throwing.
        if (view != null) view.setOnClickListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) { setClickListener(view, listener); }
    public static void bindClickListener(View view, View.OnClickListener listener) { setClickListener(view, listener); }

    public static void showKeyboard(View view) {
        if (view == null) return;
        // Focus is requested first so the input method opens for this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(View view) { showKeyboard(view); }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the window token, so any view in the same window closes the keyboard
        // whatever has focus.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) { hideKeyboard(view); }
}
