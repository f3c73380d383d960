/*
 * Fills a vertical container with one tab per topic group and keeps one tab styled as pressed.
 * Tabs are stored in mTabs by group id. A click on a tab that is not pressed tells the view model
 * to select that group and moves the pressed styling to it. The first group in the list starts out
 * pressed.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.ui.fragment.TopicGroupViewModel;
import com.pt.leo.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicGroupTabViewBind {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private LinearLayout mItemContainer;
    /**
     * Keyed by group id, not by position; a duplicate id replaces the earlier entry, so later
     * state changes no longer style that earlier view.
     */
    private Map<Integer, LinearLayout> mTabs;
    /**
     * -1 means nothing is pressed yet; a group id below zero would read the same way in
     * changePressedState.
     */
    private int mCurrentPressedTab = -1;

    public TopicGroupTabViewBind(LinearLayout itemContainer) {
        mItemContainer = itemContainer;
        mContext = mItemContainer.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        mTabs = new HashMap<>();
    }

    public void bind(List<TopicGroup> groupList, TopicGroupViewModel topicGroupViewModel) {
        // A null or empty list leaves the container untouched and presses nothing.
        if ((groupList == null) || (groupList.size() <= 0)) {
            return;
        }

        for (TopicGroup topicGroup: groupList) {
            LinearLayout view = (LinearLayout)(mLayoutInflater.inflate(R.layout.vertical_tab_item_layout, null));
            final TextView text = view.findViewById(R.id.item_text);
            text.setBackground(ViewUtil.getColorDrawableSelectorByAttr(mContext, R.attr.topicGroupBgColor, R.attr.mainBgColor));

            mTabs.put(topicGroup.id, view);

            text.setText(topicGroup.groupName);
            text.setOnClickListener(v -> {
                // Clicking the tab that is already pressed does nothing, so the view model is not
                // asked to select the same group again.
                if (topicGroup.id != mCurrentPressedTab) {
                    topicGroupViewModel.select(topicGroup);
                    changePressedState(topicGroup.id);
                }
            });

            mItemContainer.addView(view);
        }

    // Runs only after every tab exists, since changePressedState looks the view up in mTabs.
    changePressedState(groupList.get(0).id);
    }

    private void changePressedState(int newTab) {
        changeTabFocusState(newTab, ViewUtil.getColorDrawableByAttr(mContext, R.attr.mainBgColor), Typeface.BOLD, R.dimen.text_size_T2,true);
        // First call: nothing was pressed before, so there is no previous tab to reset
        if (mCurrentPressedTab<0) {
            mCurrentPressedTab = newTab;
            return;
        }

        changeTabFocusState(mCurrentPressedTab, ViewUtil.getColorDrawableSelectorByAttr(mContext, R.attr.topicGroupBgColor, R.attr.mainBgColor), Typeface.NORMAL,R.dimen.text_size_T2_small, false);
        mCurrentPressedTab = newTab;

    }

    /**
     * tabIndex is a group id used as the mTabs key, so it must already have been added by bind.
     */
    private void changeTabFocusState(int tabIndex, Drawable bg, int style, int textSize, boolean isPressed) {
        LinearLayout item = mTabs.get(tabIndex);
        TextView text = item.findViewById(R.id.item_text);
        text.setBackground(bg);
        text.setTypeface(Typeface.defaultFromStyle(style));

        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSize));

        ImageView img = mTabs.get(tabIndex).findViewById(R.id.item_icon);
        // Only the pressed tab shows the icon; a tab that loses the pressed state hides it with
        // GONE.
        if (isPressed) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
