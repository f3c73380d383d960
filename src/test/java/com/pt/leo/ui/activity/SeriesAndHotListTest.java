package com.pt.leo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.feed.item.FeedItemViewModel;
import app.feed.item.HeaderItem;
import app.feed.loader.MultiTypeAdapter;
import app.navigation.NavigationHelper;

import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hot list from Discover's button (hottest first, ranked) and a series opened from a video (its videos, then "all series"). */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndHotListTest {

    static <A extends FragmentActivity> RecyclerListLoaderFragment open(Class<A> host) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(host.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(host, started).setup().visible().get();
        return (RecyclerListLoaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<?> shown(RecyclerListLoaderFragment page, int atLeast) throws Exception {
        TestLogin.await(() -> page.recyclerView != null && page.recyclerView.getAdapter() != null
                && ((MultiTypeAdapter) page.recyclerView.getAdapter()).getItems().size() >= atLeast);
        return ((MultiTypeAdapter) page.recyclerView.getAdapter()).getItems();
    }

    @Test
    public void hotListFromDiscover() throws Exception {
        NavigationHelper.openHotList(RuntimeEnvironment.getApplication()); // Discover's hot-list button
        RecyclerListLoaderFragment page = open(HotListActivity.class);
        List<?> items = shown(page, 10);
        assertEquals("a3", ((FeedItemViewModel) items.get(0)).feedItem.id); // most likes + comments + shares
        assertEquals("a1", ((FeedItemViewModel) items.get(1)).feedItem.id);
        assertEquals(2, ((FeedItemViewModel) items.get(1)).feedItem.rank);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("1", ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.rank)).getText().toString());
    }

    @Test
    public void seriesFromAVideo() throws Exception {
        NavigationHelper.openRelatedVideosWithTag(RuntimeEnvironment.getApplication(), "s2", "路上的风景", "0", 20); // a video's series button
        RecyclerListLoaderFragment page = open(RelatedVideosFeedActivity.class);
        List<?> items = shown(page, 3);
        List<String> ids = new ArrayList<>();
        for (Object o : items) if (o instanceof FeedItemViewModel) ids.add(((FeedItemViewModel) o).feedItem.id);
        assertEquals(java.util.Arrays.asList("v2", "v4"), ids);
        assertTrue(items.get(items.size() - 1) instanceof RelatedVideosMoreItemBinder.RelatedVideosMoreItem);
        assertTrue(items.stream().noneMatch(o -> o instanceof HeaderItem));
    }
}
