package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pt.leo.ui.common.FeedStableSizeTextView;

/** The like count of a card's like button (keeps its width while it shows one item). */
public class LikeCountTextView extends FeedStableSizeTextView {
    public LikeCountTextView(Context context) {
        super(context);
    }

    public LikeCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
