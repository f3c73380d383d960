/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame that keeps the video's aspect ratio, fitting the width or the height per resize mode. */
public class AspectRatioFrameLayout extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0, RESIZE_MODE_FIXED_WIDTH = 1, RESIZE_MODE_FIXED_HEIGHT = 2, RESIZE_MODE_FILL = 3, RESIZE_MODE_ZOOM = 4;
    private float aspectRatio;
    private int resizeMode = RESIZE_MODE_FIT;

    public AspectRatioFrameLayout(Context context) { this(context, null); }
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAspectRatio(float widthHeightRatio) {
        if (aspectRatio != widthHeightRatio) { aspectRatio = widthHeightRatio; requestLayout(); }
    }

    public void setResizeMode(int mode) {
        if (resizeMode != mode) { resizeMode = mode; requestLayout(); }
    }

    public int getResizeMode() { return resizeMode; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The library also returns early when the measured shape is within 1% of the ratio; the
        // stub resizes on any difference.
        if (aspectRatio <= 0 || resizeMode == RESIZE_MODE_FILL) return;
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        boolean fixedHeight = resizeMode == RESIZE_MODE_FIXED_HEIGHT
                || resizeMode == RESIZE_MODE_FIT && (float) w / h > aspectRatio
                || resizeMode == RESIZE_MODE_ZOOM && (float) w / h < aspectRatio;
        if (fixedHeight) w = (int) (h * aspectRatio); else h = (int) (w / aspectRatio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
