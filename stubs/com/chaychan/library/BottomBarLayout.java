package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.widget.bottombar.BottomBarItem;

/**
 * Stand-in for chaychan's BottomBarLayout library (not served), not the real library: a row of
 * {@link BottomBarItem}s, one selected at a time, with the members the app calls.
 */
public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(BottomBarItem item) {
        final int position = getChildCount();
        addView(item);
        item.setOnClickListener(v -> setCurrentItem(position));
        item.setStatus(position == currentItem);
    }

    public BottomBarItem getBottomItem(int position) {
        return (BottomBarItem) getChildAt(position);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item (as a tap on it does) and tells the listener, also when it was already selected. */
    public void setCurrentItem(int position) {
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getBottomItem(i).setStatus(i == position);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getBottomItem(position), previous, position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void showNotify(int position) {
        getBottomItem(position).showNotify();
    }

    public void hideNotify(int position) {
        getBottomItem(position).hideNotify();
    }
}
