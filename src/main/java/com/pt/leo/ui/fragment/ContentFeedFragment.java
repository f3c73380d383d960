/*
 * Hosts the content feed's tabs in a pager, building them from each non-empty tab list the
 * FeedTabViewModel emits and re-requesting that list on every resume. The tab to open comes from
 * the "raw_uri" argument: a tagId query parameter, or else a known third path segment, is mapped
 * to a tag and looked up in the current tab list, falling back to index 1. currentTabIndex follows
 * page selections and new bundles. It decides which child fragment receives visibility changes and
 * refresh requests.
 */
package com.pt.leo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.analytics.Analytics;
import app.feed.FeedTabViewModel;
import app.feed.FragmentInfo;
import app.feed.PagerTabFragment;
import app.feed.VisibilityListener;
import app.feed.tab.registry.TabFactoryMap;
import app.util.Logger;
import app.util.MapUtils;
import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;

import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.R;
import com.pt.leo.search.SearchActivity;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 内容流引导页（关注、推荐）
 *
 * @see PagerTabFragment 引导页基础类
 */
public class ContentFeedFragment extends PagerTabFragment implements VisibilityListener {

    public static final String TAG9 = "ContentFeedFragment";

    /**
     * Returned by findTabIndexByTagId when no tab matches or the tab list has no value yet;
     * currentTabIndex starts at the same index.
     */
    public static final int fallbackTabIndex = 1;
    /**
     * Written by onPageSelected and onNewBundle; every reader checks it against tabInfos bounds
     * first.
     */
    public int currentTabIndex = 1;

    @BindView(R.id.iv_search)
    public View mSearch;

    /**
     * Tab 数据
     */
    public FeedTabViewModel tabViewModel;

    /**
     * Passed to FragmentInfo.createFragmentInfos to turn each emitted FeedTabConfig into a
     * FragmentInfo.
     */
    public TabFactoryMap tabConverter = new TabFactoryMap();

    /**
     * Stays null when the fragment has no arguments; getTabIndexForUri then picks the recommend
     * tag.
     */
    public Uri rawUri;

    /**
     * 已调整过内边距的 Tab 条
     */
    private WeakReference<View> paddedTabStrip;

    private void parseRawUri() {
        // Reads the fragment's own arguments, not the bundle handed to onNewBundle.
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }

        String rawUriString = bundle.getString("raw_uri");
        rawUri = Uri.parse(rawUriString);
    }

    private int computeTabIndex() {
        return getTabIndexForUri(rawUri);
    }

    @Override
    public int getInitialTab() {
        // Evaluated when tabs are set up, so the result depends on the tab list present at that
        // moment.
        return computeTabIndex();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public List<FragmentInfo> createTabInfos() {
        // No fixed tab list; tabInfos is assigned later by the getTabs subscription in
        // onViewCreated.
        return null;
    }


    public static ContentFeedFragment newInstance(Bundle args) {
        ContentFeedFragment fragment = new ContentFeedFragment();
        // With null args no arguments are set, so parseRawUri leaves rawUri null.
        if (null != args) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the view model exists before onViewCreated subscribes to it and before
        // onResume refreshes it.
        tabViewModel = ViewModelProviders.of(this).get(FeedTabViewModel.class);
        parseRawUri();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.logEventWithLabel(hostContext, "main_tab_page_exposure", "content_feed");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume asks for the tab list again; each non-empty result rebuilds the tabs.
        tabViewModel.refresh();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        Logger.debug(TAG9, "scrollToHeader: " + visible);

        // Skips an index outside the current tab list, e.g. index 1 when only one tab exists.
        if (currentTabIndex < 0 || currentTabIndex >= tabInfos.size()) {
            return;
        }

        Fragment fragment = tabInfos.get(currentTabIndex).fragment;
        if (fragment instanceof VisibilityListener) {
            ((VisibilityListener) fragment).onVisibilityChanged(visible);
        }
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);

        parseRawUri();

        // Selects only when the target differs, and records it so later visibility and refresh
        // calls reach that tab.
        int targetTabIndex = computeTabIndex();
        if (currentTabIndex != targetTabIndex) {
            selectTab(targetTabIndex);
            currentTabIndex = targetTabIndex;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps currentTabIndex in step with the page the pager selects.
        tabLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        MapUtils.setClickListener(mSearch, v -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        });

        /**
         * 处理tab
         */

        tabViewModel.getTabs().subscribe(getViewLifecycleOwner(), feedTabConfigs -> {
            // A null or empty emission leaves the existing tabs as they are.
            if (null != feedTabConfigs && !feedTabConfigs.isEmpty()) {
                List<FragmentInfo> infos = FragmentInfo.createFragmentInfos(feedTabConfigs, tabConverter);
                Logger.i(TAG9, "use tab config, size:" + infos.size());

                tabInfos = infos;

                restoreChildFragments();
                // Resolves rawUri against the view model's current tab list after tabInfos has
                // been replaced.
                int initialTabIndex = getInitialTab();
                tabLayout.setup(getChildFragmentManager(), tabInfos, initialTabIndex, isSwipeEnabled());
                // Padding follows setup because the strip is a child created by the tab layout.
                applyTabPadding(tabLayout.getTabLayout());
            } else {
                Logger.i(TAG9, "tab config is empty, skip use");
            }

        });
    }


    /**
     * 根据给定的 url 找到对应的 tag index
     * <br>
     * 要兼容旧的 path 协议
     *
     * @param uri 需要解析的 uri
     * @return uri 对应的 tag index
     */
    public int getTabIndexForUri(Uri uri) {
        // Default used only when uri is null.
        String targetTagId = FeedTabConfig.PresetTabs.tagRecommend;

        if (null != uri) {
            List<String> paths = uri.getPathSegments();
            String tagId = uri.getQueryParameter("tagId");
            // Example: a path whose third segment is "follow" with no tagId gives tagFollowed; any
            // non-empty tagId wins over the path. With no tagId and fewer than three segments, the
            // else branch assigns the empty tagId rather than the recommend tag.
            if (TextUtils.isEmpty(tagId) && paths.size() >= 3) {
                String path3 = paths.get(2);
                switch (path3) {
                    case "follow":
                        targetTagId = FeedTabConfig.PresetTabs.tagFollowed;
                        break;
                    case "recommend":
                        targetTagId = FeedTabConfig.PresetTabs.tagRecommend;
                        break;
                    case "picture":
                        targetTagId = FeedTabConfig.PresetTabs.tagPicture;
                        break;
                    case "article":
                        targetTagId = FeedTabConfig.PresetTabs.tagArticle;
                        break;
                    default:
                        // An unknown segment also takes the empty tagId; findTabIndexByTagId
                        // returns fallbackTabIndex unless some tab's tagId equals it.
                        targetTagId = tagId;
                        break;
                }
            } else {
                targetTagId = tagId;
            }
        }

        return findTabIndexByTagId(targetTagId);
    }

    /**
     * 在 {@link #tabViewModel #tabViewModel} 中根据 tagId 找到它对应的 index
     *
     * @param tagId Tab tagId
     * @return Tab index， 当在 tabViewModel 中找不到给定的 tagId 时，返回 {@link #fallbackTabIndex}
     */
    private int findTabIndexByTagId(String tagId) {
        // Returns the first matching tab's position, so with duplicate tagIds the earliest wins.
        if (null != tabViewModel.getTabs().getValue()) {
            for (FeedTabConfig config : tabViewModel.getTabs().getValue()) {
                if (TextUtils.equals(config.getTagId(), tagId)) {
                    return tabViewModel.getTabs().getValue().indexOf(config);
                }
            }
        }

        return fallbackTabIndex;
    }

    /**
     * 调整 Tab 指示器底部间距和 Tab 条左右内边距
     */
    private void applyTabPadding(XLXTabLayout xlxTabLayout) {
        if (xlxTabLayout == null) {
            return;
        }
        // The indicator padding is set on every call, while the strip padding below is added once
        // per strip view.
        xlxTabLayout.setTabIndicatorBottomPadding(getResources().getDimensionPixelOffset(R.dimen.dp_9));
        // The first child is taken as the tab strip.
        View tabStrip = xlxTabLayout.getChildAt(0);
        if (paddedTabStrip != null && paddedTabStrip.get() == tabStrip) {
            return;
        }
        paddedTabStrip = new WeakReference<>(tabStrip);
        // Adds dp_3 on the left and dp_28 on the right to the existing padding; because it is
        // additive, the guard above stops it from growing on each setup.
        tabStrip.setPadding(tabStrip.getPaddingLeft() + getResources().getDimensionPixelOffset(R.dimen.dp_3),
                tabStrip.getPaddingTop(), tabStrip.getPaddingRight() + getResources().getDimensionPixelOffset(R.dimen.dp_28),
                tabStrip.getPaddingBottom());
    }

    /** Refreshes the list of the tab shown (a tap on the selected home tab). */
    public void refreshFeed(boolean scrollToTop) {
        if (currentTabIndex < 0 || currentTabIndex >= tabInfos.size()) return;
        Fragment fragment = tabInfos.get(currentTabIndex).fragment;
        if (fragment instanceof RecyclerListLoaderFragment) {
            RecyclerListLoaderFragment listFragment = (RecyclerListLoaderFragment) fragment;
            // Scrolls before triggering the refresh, and only when the list view exists.
            if (scrollToTop && listFragment.recyclerView != null) listFragment.recyclerView.scrollToPosition(0);
            listFragment.triggerRefresh();
        }
    }

    /** A post was published: show the recommend tab, where it appears, refreshed. */
    public void onPublishSucceeded() {
        // Switches to the recommend tab first, then refreshes the tab that currentTabIndex points
        // to, scrolled to the top.
        scrollToRecommendTop();
        refreshFeed(true);
    }

    public void scrollToRecommendTop() {
        Logger.log("ContentFeedFragment scrollToRecommendTop");
        // Falls back to index 1 when no tab carries the recommend tag; the following call tells
        // the current tab's fragment it is hidden.
        selectTab(findTabIndexByTagId(FeedTabConfig.PresetTabs.tagRecommend));
        onVisibilityChanged(false);
    }

}
