package com.pt.leo.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The empty or error state of a list ({@code ListLoaderLayout}): a hint under its icon; a click retries. */
public class EmptyLayout extends AppCompatTextView {

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(String text, Drawable icon) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
