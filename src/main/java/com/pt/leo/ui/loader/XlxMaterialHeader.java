/*
 * Material refresh header that moves its progress circle after normal layout. The circle is
 * centered horizontally and lifted above the view's top edge, with a 4dp shadow margin below it.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.header.MaterialHeader;

public class XlxMaterialHeader extends MaterialHeader {

    private int mShadowHeight;

    public XlxMaterialHeader(Context context) {
        this(context, null);
    }

    public XlxMaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlxMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // 4dp converted to pixels and truncated; at density 2.75 this is 11.
        mShadowHeight = (int) (getResources().getDisplayMetrics().density * 4);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super.onLayout, so this position replaces the one the parent class set.
        // For example, a width of 1080, a 120-pixel circle and a 12-pixel shadow give bounds 480,
        // -132, 600, -12.
        View progressView = mCircleView;
        final int width = getMeasuredWidth();
        final int progressWidth = progressView.getMeasuredWidth();
        final int progressHeight = progressView.getMeasuredHeight();
        int center = width / 2;
        int halfProgressWidth = progressWidth / 2;
        // place the circle fully above the top edge, offset by the shadow height
        progressView.layout(center - halfProgressWidth, -(progressHeight + mShadowHeight),
                center + halfProgressWidth, -mShadowHeight);
    }
}
