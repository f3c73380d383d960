/*
 * Horizontal two-tab title bar inflated from a layout, with the follow title as index 0 and the
 * recommend title as index 1. A click on a tab forwards that tab's fixed index to one optional
 * listener. Highlighting is driven only from outside through setItemSelected, so clicking never
 * changes the look by itself; the caller has to call setItemSelected after handling the click.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pt.leo.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTabView extends LinearLayout {

    /**
     * List order matches tab indices, and setItemSelected relies on list position equaling the
     * index given at construction.
     */
    private List<Item> mItemView = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public TitleTabView(Context context) {
        this(context,null);
    }

    public TitleTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        inflate(context, R.layout.title_tab_view, this);
        mItemView.add(new Item(0, findViewById(R.id.follow_title)));
        mItemView.add(new Item(1, findViewById(R.id.recommend_title)));
    }

    /**
     * The chosen tab gets white text and a bottom underline drawable, and every other tab gets the
     * white_60_transparent color with no drawable. An index outside 0..1 leaves both tabs
     * unselected.
     */
    public void setItemSelected(int index) {
        for (int i = 0; i < mItemView.size(); i++) {
            Item item = mItemView.get(i);
            if (i == index) {
                item.titleView.setTextColor(getResources().getColor(R.color.white));
                item.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.page_tab_bottom_line);
            } else {
                item.titleView.setTextColor(getResources().getColor(R.color.white_60_transparent));
                item.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int pos);

    }

    private class Item {

        private TextView titleView;

        private Item(int index, TextView view) {
            titleView = view;
            // The listener is read at click time, so one set after construction still works; while
            // it is null, clicks do nothing.
            titleView.setOnClickListener(v -> {
                if (outerTabView().mOnItemClickListener != null) {
                    outerTabView().mOnItemClickListener.onItemClick(index);
                }
            });
        }

        private TitleTabView outerTabView() {
            return TitleTabView.this;
        }
    }

}
