package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * A vertical layout whose first child (the header) scrolls away before the list below it scrolls,
 * and comes back when the list is pulled down to its top. The last {@code tagHeight} pixels of the
 * header stay (a sticky bar).
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    /** told when the header has scrolled away and when it shows again */
    public interface HideCallback {
        void onHide();

        void show();
    }

    private HideCallback hideCallback;
    private int tagHeight;
    private boolean hidden;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHideCallback(HideCallback callback) {
        hideCallback = callback;
    }

    /** the height of the header's bottom part that stays when the header scrolls away */
    public void setTagHeight(int height) {
        tagHeight = height;
    }

    protected int maxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : Math.max(0, header.getMeasuredHeight() - tagHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // the content gets the whole height: it fills the layout once the header is gone
            View content = getChildAt(getChildCount() - 1);
            int height = MeasureSpec.getSize(heightMeasureSpec) - tagHeight;
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxScroll()));
        super.scrollTo(x, y);
        boolean nowHidden = y > 0 && y >= maxScroll();
        if (nowHidden != hidden) {
            hidden = nowHidden;
            if (hideCallback != null) {
                if (hidden) {
                    hideCallback.onHide();
                } else {
                    hideCallback.show();
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        boolean hideHeader = dy > 0 && getScrollY() < maxScroll();
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }
}
