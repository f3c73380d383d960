/*
 * Builds a vertical column of a scrollable tab strip over a ViewPager, then fills the pager with
 * one fragment page for each FragmentInfo. The constructor adds a tab strip and a pager of its
 * own. onFinishInflate swaps in a tab strip or pager the layout declares, found by id. setup
 * therefore belongs after inflation, so the adapter and tabs go onto whichever pager and strip are
 * current by then. A page's fragment is stored back on its FragmentInfo, so it is created once and
 * reused on later requests.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.feed.FragmentInfo;

import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.R;

import java.util.List;

/** Tabs over a pager of fragments, one {@link FragmentInfo} a page. */
public class PagerTabLayout extends LinearLayout {
    private XLXTabLayout tabLayout;
    private ViewPager viewPager;

    public PagerTabLayout(Context context) {
        this(context, null);
    }

    public PagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new XLXTabLayout(context);
        tabLayout.setTabMode(XLXTabLayout.MODE_SCROLLABLE);
        // The tab strip's height wraps its content. The pager below gets height 0 with weight 1,
        // so it fills the rest of the column.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter names its fragments after the container's id, so the built pager
        // needs one.
        viewPager.setId(R.id.pager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** A layout may declare its own tab strip and pager (ids pager_tab, view_pager): they take the built ones' places. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        XLXTabLayout tabs = findViewById(R.id.pager_tab);
        ViewPager pager = findViewById(R.id.view_pager);
        if (tabs != null) {
            // The built view is removed, and the declared view keeps its own place in the layout.
            // If only one of the two ids is declared, the other built view stays.
            removeView(tabLayout);
            tabLayout = tabs;
        }
        if (pager != null) {
            removeView(viewPager);
            viewPager = pager;
        }
    }

    public void setup(FragmentManager fragmentManager, final List<FragmentInfo> infos, int initialTab, boolean swipeEnabled) {
        // With this behavior, only the current page's fragment is resumed. The other pages'
        // fragments go no further than started.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                FragmentInfo info = infos.get(position);
                // The fragment is instantiated on first request from its class name and args, then
                // kept on the info. Later calls for the same position return that instance.
                if (info.fragment == null) {
                    info.fragment = Fragment.instantiate(getContext(), info.fragmentClass.getName(), info.args);
                }
                return info.fragment;
            }

            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return infos.get(position).title;
            }
        });
        // The tabs are built from the adapter's pages, and each tab title comes from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Only a valid index moves the pager, without scroll animation. For example, initialTab 5
        // with 3 infos, or -1, leaves the current page as it is.
        if (initialTab >= 0 && initialTab < infos.size()) viewPager.setCurrentItem(initialTab, false);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public XLXTabLayout getTabLayout() {
        return tabLayout;
    }

    public void release() {
        // Clears every page-change listener on the pager, not only the ones added through
        // addOnPageChangeListener.
        viewPager.clearOnPageChangeListeners();
    }
}
