package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The small-video topic page's {@link StickyNavLayout}: it also tells how far its header has scrolled away. */
public class StickyNavSmallVideoModelLayout extends StickyNavLayout {

    /** told the header's scroll, from 0 (all shown) to 1 (only the sticky bar left) */
    public interface ScrollListener {
        void onScroll(float progress);
    }

    private ScrollListener scrollListener;

    public StickyNavSmallVideoModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (scrollListener != null) {
            scrollListener.onScroll(maxScroll() > 0 ? (float) getScrollY() / maxScroll() : 0);
        }
    }
}
