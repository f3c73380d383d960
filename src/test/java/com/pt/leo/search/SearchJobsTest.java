package com.pt.leo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.RecommendFollowTest;
import app.feed.item.FeedItemViewModel;
import app.search.SearchViewModel;

import com.pt.leo.TestLogin;
import com.pt.leo.R;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.activity.RelatedVideosFeedActivity;
import com.pt.leo.ui.activity.SeriesAndHotListTest;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search from the home tab's search icon: hot words before typing, users found by key, a result opens the profile, hot words again when nothing is found, with the hot series under them. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Package-visible so ContentSearchTest polls the same way.
     */
    static void await(Callable<Boolean> done) throws Exception {
        TestLogin.await(done, 20); // layout frames come due (the tabs' pager)
    }

    /**
     * Depth-first; collects every RecyclerView, including ones nested inside another list.
     */
    private static void rows(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Picks a list by its exact item count: 4 is the hot-word list (three words plus the series
     * row), 1 is a single user result. Returns null when none is shown with laid-out rows, so
     * callers poll on it.
     */
    private static RecyclerView listWith(Activity a, int rowCount) {
        List<RecyclerView> lists = new ArrayList<>();
        rows(a.findViewById(R.id.container_fragment), lists);
        for (RecyclerView r : lists) if (r.isShown() && r.getAdapter() != null && r.getAdapter().getItemCount() == rowCount && r.getChildCount() > 0) return r;
        return null;
    }

    @Test
    public void searchIconOpensSearchThatFindsUsersByKey() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();

        // before typing: the hot words (the seed's three authors, most liked first), then the hot series
        await(() -> listWith(search, 4) != null);
        RecyclerView hot = listWith(search, 4);
        assertTrue(((TextView) hot.getChildAt(0)).getText().length() > 0);

        SearchView bar = search.findViewById(R.id.search_view);
        SearchViewModel model = ViewModelProviders.of(search).get(SearchViewModel.class);
        // The send button is not clickable while the field is empty.
        assertFalse("an empty key can't be sent", bar.searchButton.isClickable());
        // Through the model, a key of only spaces is dropped and the keyword stays null.
        model.search("   ");
        assertEquals(null, model.getKeywordLiveData().getValue());

        bar.getEditText().setText("阿明");
        bar.searchButton.performClick();
        // The keyword is set as soon as the button is clicked, before any result loads.
        assertEquals("阿明", model.getKeywordLiveData().getValue());
        await(() -> listWith(search, 1) != null);
        View row = listWith(search, 1).getChildAt(0);
        assertEquals("段子手阿明", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals("the user's profile", "/user/profile/u2/content", profile.getData().getPath());

        bar.getEditText().setText("无此人"); // finds no one: the hot words show again, then the series row
        bar.searchButton.performClick();
        // the hottest series (seed s2: most likes, comments and shares on its videos) under the three hot words
        await(() -> listWith(search, 4) != null && RecommendFollowTest.named(listWith(search, 4), "路上的风景") != null);
        hot = listWith(search, 4);
        // Position 3 is the series row under the three hot words; the await above ensures it is
        // laid out.
        row = hot.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("路上的风景", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.more).performClick(); // 查看全部: the series' videos
        List<String> ids = new ArrayList<>();
        RecyclerListLoaderFragment series = SeriesAndHotListTest.open(RelatedVideosFeedActivity.class, shadowOf(search).getNextStartedActivity());
        // Only video rows are kept, so the two ids come from at least three shown items.
        for (Object o : SeriesAndHotListTest.shown(series, 3))
            if (o instanceof FeedItemViewModel) ids.add(((FeedItemViewModel) o).feedItem.id);
        assertEquals(Arrays.asList("v2", "v4"), ids);
        // v2 (雪山日落延时) lasts 30 s, the video of its god comment (v3) 12 s
        await(() -> RecommendFollowTest.showsText(series.getView(), "00:30") && RecommendFollowTest.showsText(series.getView(), "00:12"));
    }
}
