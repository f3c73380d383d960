package com.pt.leo.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.pt.leo.R;

/** The small-video topic page's {@link PagerTabLayout}; its pager has the id message_detail_tab_layout_viewpager. */
public class PagerTabSmallVideoModelLayout extends PagerTabLayout {

    public PagerTabSmallVideoModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.pager).setId(R.id.message_detail_tab_layout_viewpager);
    }
}
