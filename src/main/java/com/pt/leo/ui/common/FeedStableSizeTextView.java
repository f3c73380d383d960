package com.pt.leo.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pt.leo.api.model.FeedItem;

/**
 * A count under a card whose width does not shrink while it shows the same item, so the buttons
 * beside it do not jump when the count changes (like, share, comment).
 */
public class FeedStableSizeTextView extends AppCompatTextView {
    public String itemId;

    public FeedStableSizeTextView(Context context) {
        super(context);
    }

    public FeedStableSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStableText(FeedItem item, CharSequence text) {
        String id = item != null ? item.id : null;
        if (!TextUtils.equals(id, itemId)) {
            itemId = id;
            setMinWidth(0);
        } else {
            setMinWidth(getWidth());
        }
        setText(text);
    }

    public void setCount(FeedItem item, CharSequence text) {
        setStableText(item, text);
    }
}
