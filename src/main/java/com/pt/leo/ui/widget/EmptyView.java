/*
 * Shows a placeholder state in place of a list's content. The constructor builds a spinner, icon,
 * text and action button in code. Every public show method ends in the private show, which makes
 * the whole view visible and sets each child's visibility from its arguments. The hide methods
 * only make the whole view GONE.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The state shown in place of a list's content: loading, empty (icon, text, action button) or error. */
public class EmptyView extends LinearLayout {
    private final ProgressBar loadingView;
    private final ImageView iconView;
    private final TextView textView;
    private final Button actionButton;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingView = new ProgressBar(context);
        iconView = new ImageView(context);
        textView = new TextView(context);
        actionButton = new Button(context);
        addView(loadingView);
        addView(iconView);
        addView(textView);
        addView(actionButton);
    }

    public void showLoading(boolean loading) {
        // Passes no text, icon or action, so only the spinner remains; with loading false the view
        // is visible but shows nothing.
        show(loading, null, 0, 0, null);
    }

    public void showEmpty(boolean loading, String text, int iconRes) {
        show(loading, text, iconRes, 0, null);
    }

    public void showEmpty(boolean loading, String text, int iconRes, int actionRes, OnClickListener actionListener) {
        show(loading, text, iconRes, actionRes, actionListener);
    }

    /**
     * Same as the three-argument showEmpty: error and empty differ only in the text and icon the
     * caller passes.
     */
    public void showError(boolean loading, String text, int iconRes) {
        show(loading, text, iconRes, 0, null);
    }

    private void show(boolean loading, String text, int iconRes, int actionRes, OnClickListener actionListener) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) iconView.setImageResource(iconRes);
        textView.setVisibility(text != null ? VISIBLE : GONE);
        // Set even when null, which clears the text left from an earlier state.
        textView.setText(text);
        actionButton.setVisibility(actionRes != 0 ? VISIBLE : GONE);
        if (actionRes != 0) actionButton.setText(actionRes);
        // Set on every call, so a null listener replaces one installed by an earlier showEmpty.
        actionButton.setOnClickListener(actionListener);
    }

    /** Starts hidden, as before any load. */
    public void init() {
        hide();
    }

    public void hideEmpty() {
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
