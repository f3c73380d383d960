/*
 * Clips its content to a rounded rectangle through the view outline: the provider reads both
 * fields whenever the outline is rebuilt, and each setter asks for a rebuild.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A frame whose content is clipped to a rounded rectangle (round mode 1: all four corners; 0: none). */
public class RoundRectLayout extends FrameLayout {
    private int cornerRadius;
    private int roundMode;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Any round mode other than 0 uses the full radius, over the view's current width
                // and height.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundMode == 0 ? 0 : cornerRadius);
            }
        });
        // Without this the outline only shapes the shadow, not the children's drawing.
        setClipToOutline(true);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateOutline();
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        invalidateOutline();
    }
}
