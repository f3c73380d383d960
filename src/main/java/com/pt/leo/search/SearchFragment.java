/*
 * Hosts the search screen as a tabbed pager with a user-search tab and a content-search tab. The
 * overrides give PagerTabFragment the tab list, the opening tab, the layout and a no-animation
 * flag. Each time the page becomes visible, an analytics exposure event is logged.
 */
package com.pt.leo.search;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import app.analytics.Analytics;
import app.feed.FragmentInfo;
import app.search.result.SearchResultFragment;
import com.pt.leo.search.article.ContentSearchFragment;
import com.pt.leo.ui.fragment.PagerTabFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends PagerTabFragment {

    /**
     * These indices follow the order in which createChildFragments adds the tabs, so reordering
     * that list means updating them.
     */
    private static final int PAGER_USER_SEARCH = 0;
    private static final int PAGER_CONTENT_SEARCH = 1;

    /**
     * Arguments are attached only when given; a null bundle leaves getArguments null.
     */
    public static SearchFragment newInstance(Bundle args) {
        SearchFragment marketFragment = new SearchFragment();
        if (args != null) {
            marketFragment.setArguments(args);
        }
        return marketFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sent every time the page reports itself visible, so each return to it counts again.
        Analytics.onEvent(getContext(), "search_page_exposure", "search_page_exposure");
    }

    private void parseArgs() {
        if (getArguments() == null) {
            return;
        }
    }

    @Override
    protected List<FragmentInfo> createChildFragments() {
        Resources resources = getResources();
        // The order of adds here is the tab order: index 0 is user search, index 1 is content
        // search.
        List<FragmentInfo> fragmentInfoList = new ArrayList<>();

        // Both tabs pass alwaysCreate true and addToBackStack and isOpaque false into their child
        // arguments.
        fragmentInfoList.add(
                createChildFragment(resources.getString(R.string.search_user),
                        "/search/userSearch", SearchResultFragment.class,
                        true, false, false));

        fragmentInfoList.add(
                createChildFragment(resources.getString(R.string.search_article),
                        "/search/contentSearch", ContentSearchFragment.class,
                        true, false, false));

        return fragmentInfoList;
    }

    private FragmentInfo createChildFragment(String title, String path, @NonNull Class<?> clazz,
                                             boolean alwaysCreate, boolean addToBackStack, boolean isOpaque) {
        // The title is passed twice: as the tab title and as the last FragmentInfo argument.
        return new FragmentInfo(title, clazz,
                getChildArgs(path, alwaysCreate, addToBackStack, isOpaque), title);
    }

    @Override
    protected int getDefaultTabIndex() {
        return PAGER_USER_SEARCH;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_tab_search;
    }

    @Override
    protected boolean hasTabAnimation() {
        return false;
    }
}
