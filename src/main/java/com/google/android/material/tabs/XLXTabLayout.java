package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;

/** The app's tab strip: a material TabLayout whose indicator can be lifted above the bottom edge. */
public class XLXTabLayout extends TabLayout {
    public XLXTabLayout(Context context) {
        this(context, null);
    }

    public XLXTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lifts the selected-tab indicator by the given pixels. */
    public void setTabIndicatorBottomPadding(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
    }
}
