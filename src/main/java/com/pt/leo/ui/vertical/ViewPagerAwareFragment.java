/*
 * Lets a fragment be told when its parent's hidden state changes.
 */
package com.pt.leo.ui.vertical;

public interface ViewPagerAwareFragment {
    void onParentHiddenChanged(boolean hidden);
}
