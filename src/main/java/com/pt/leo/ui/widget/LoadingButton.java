/*
 * Builds a label and a spinner centred in a frame. showLoading and hideLoading swap which of the
 * two shows and switch the frame's enabled state. setButtonStyle changes only the label, so it can
 * be called in either state.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A button (a label with an icon) that shows a spinner instead of its label while its request runs. */
public class LoadingButton extends FrameLayout {
    private final TextView label;
    private final ProgressBar progress;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setCompoundDrawablePadding(4);
        // Padding, drawable padding and the spinner's 48 by 48 size are raw pixels, not dp, so
        // their on-screen size varies with screen density.
        label.setPadding(24, 0, 24, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(48, 48, Gravity.CENTER));
    }

    /** the label, its text appearance (a style) and its icon */
    public void setButtonStyle(CharSequence text, int textAppearance, Drawable icon) {
        label.setText(text);
        label.setTextAppearance(textAppearance);
        label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void showLoading() {
        setEnabled(false);
        // INVISIBLE rather than GONE keeps the label measured, so the frame keeps its width while
        // the spinner stands in for the text.
        label.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setEnabled(true);
        progress.setVisibility(View.GONE);
        label.setVisibility(View.VISIBLE);
    }
}
