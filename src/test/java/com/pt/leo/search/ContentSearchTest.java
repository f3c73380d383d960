/*
 * Checks the search page's content tab against twelve extra posts that the @BeforeClass seedChange
 * adds, rb1 to rb12, each with 彩虹 in its description. The test walks from splash to main to
 * search, then selects the content tab and finds its ContentSearchFragment. It shows that a blank
 * key searches nothing. A real key loads a first page of 10 and, after loadMore, all 12. Clicking
 * the first card opens FeedDetailActivity for rb1, and a key that matches nothing leaves only the
 * empty state.
 */
package com.pt.leo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.RecommendFollowTest;
import app.search.SearchViewModel;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.search.article.ContentSearchFragment;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search page's content tab: posts found by key, paged; a result opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {
    @BeforeClass
    public static void seedPosts() {
        // Applied on each app start after the seed is reset, so every test in this class sees the
        // twelve posts; seedAsIs removes them for later classes.
        LeoTestApp.seedChange = data -> {
            for (int i = 1; i <= 12; i++) {
                // All twelve posts share author u1 and a create time, and differ only in id and
                // description number.
                ObjectNode item = data.withArray("items").addObject().put("id", "rb" + i).put("authorId", "u1").put("createTime", "2020-03-01 10:00");
                item.putObject("videoInfo").put("videoId", "rb" + i).put("url", "/media/v1.mp4").put("coverUrl", "/media/v1_720x1280.png")
                        .put("desc", "寻找彩虹的第" + i + "天").put("width", 720).put("height", 1280).put("duration", 15);
                item.putObject("share").put("title", "寻找彩虹").put("url", "/share/rb" + i);
            }
        };
    }

    @AfterClass
    public static void seedAsIs() {
        // Without this reset, later test classes would start with the twelve extra posts in their
        // data.
        LeoTestApp.seedChange = null;
    }

    /**
     * Returns -1 while the loader has posted no list yet, so "not loaded" differs from an empty
     * result of 0.
     */
    private static int shown(SearchViewModel model) {
        java.util.List<?> items = model.getArticleSearchLoader().getItemsLiveData().getValue();
        return items == null ? -1 : items.size();
    }

    @Test
    public void contentTabFindsPostsPagedAndOpensDetail() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent that splash started, as the app itself moves from
        // splash to main.
        Activity main = Robolectric.buildActivity(com.pt.leo.ui.activity.MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SearchFragment tabs = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        ((com.pt.leo.ui.common.PagerTabLayout) tabs.getView().findViewById(R.id.pager_tab_layout)).setCurrentItem(1); // the content tab
        // Idling lets the pager attach the content tab's fragment before it is looked up among the
        // child fragments.
        shadowOf(Looper.getMainLooper()).idle();
        SearchViewModel model = ViewModelProviders.of(search).get(SearchViewModel.class);

        ContentSearchFragment content = null;
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof ContentSearchFragment) content = (ContentSearchFragment) f;
        // Copied into a variable that is never reassigned, so the await lambdas below can use it.
        ContentSearchFragment list = content;

        // A key of only a space counts as empty: the keyword stays null and the list has no items.
        model.search(" ");
        SearchJobsTest.await(() -> list.recyclerView != null);
        assertNull("an empty key searches nothing", model.getKeywordLiveData().getValue());
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());

        SearchView bar = search.findViewById(R.id.search_view);
        bar.getEditText().setText("彩虹");
        bar.searchButton.performClick();
        // Twelve matches give a first page of 10; the remaining 2 come only from loadMore.
        SearchJobsTest.await(() -> shown(model) == 10); // the first page
        list.loader.loadMore(); // the list's end: the next page by `after`
        SearchJobsTest.await(() -> shown(model) == 12); // the next page
        // A view holder at position 0 exists only after the list has laid out and bound, so it is
        // awaited before clicking.
        SearchJobsTest.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((com.pt.leo.ui.itemview.FeedItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).dataView.performClick(); // the card's video
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first result is rb1, and its id reaches the detail through the "content_id" extra.
        assertEquals("rb1", detail.getStringExtra("content_id"));

        bar.getEditText().setText("没有这样的帖子"); // finds nothing: only the empty state, the previous key's posts gone
        bar.searchButton.performClick();
        // The wait needs both the empty-state text and zero child rows, so posts left over from
        // the 彩虹 search would keep it waiting.
        SearchJobsTest.await(() -> RecommendFollowTest.showsText(list.getView(), list.getString(R.string.search_empty_content))
                && list.recyclerView.getChildCount() == 0);
    }
}
