/*
 * Tests the hot list, the all-series screen and a single series, using static helpers that other
 * tests can reuse. discover hosts a DiscoveryTabFragment in a BaseActivity, and fromDiscover taps
 * one of its two buttons and returns the started intent. open builds the named activity from such
 * an intent and returns its container fragment. shown waits until that page's MultiTypeAdapter
 * holds at least a given number of items and then returns them. Each test checks ids, order and
 * item kinds against the server data.
 */
package com.pt.leo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.feed.DiscoveryTabFragment;
import app.feed.binding.AllRelatedSortItemModel;
import app.feed.item.AllRelatedVideoContainerModel;
import app.feed.item.FeedItemViewModel;
import app.feed.item.HeaderItem;
import app.feed.loader.MultiTypeAdapter;
import app.feed.vertical.VerticalVideoFragment;
import app.navigation.NavigationHelper;
import app.repository.ResponseCache;
import app.ui.base.BaseActivity;
import com.pt.leo.ui.vertical.VerticalVideoView;

import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.search.user.AllRelatedVideosFragment;
import com.pt.leo.ui.fragment.AllRelatedVideosTabFragment;
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.vertical.VideoViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hot list from Discover's button (hottest first, ranked), all series by tag in either sort, and a series opened from a video (its videos, then "all series"). */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndHotListTest {

    /** the Discover page, shown */
    public static DiscoveryTabFragment discover() {
        // A plain BaseActivity hosts the page; its content becomes a FrameLayout with id
        // android.R.id.custom, so loadRootFragment has a container to attach to.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(android.R.id.custom);
        host.setContentView(container);
        DiscoveryTabFragment discover = new DiscoveryTabFragment();
        host.loadRootFragment(android.R.id.custom, discover);
        // Idling commits the fragment transaction and creates its view, so callers can use its
        // buttons right away.
        shadowOf(Looper.getMainLooper()).idle();
        return discover;
    }

    /** the Discover page, its button tapped; the screen it starts */
    static Intent fromDiscover(boolean hotList) {
        DiscoveryTabFragment discover = discover();
        (hotList ? discover.hotListButton : discover.relatedVideosButton).performClick();
        return shadowOf(discover.getActivity()).getNextStartedActivity();
    }

    static <A extends FragmentActivity> RecyclerListLoaderFragment open(Class<A> host) {
        // Reads the next started intent from the application's shadow, so the caller need not hold
        // the activity that started it.
        return open(host, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static <A extends FragmentActivity> RecyclerListLoaderFragment open(Class<A> host, Intent started) {
        // A mismatched component fails here as a clear assertion, before the wrong activity is
        // built.
        assertEquals(host.getName(), started.getComponent().getClassName());
        // visible() attaches the window so the recycler view can lay out and bind rows.
        FragmentActivity activity = Robolectric.buildActivity(host, started).setup().visible().get();
        // The cast assumes the container fragment is a RecyclerListLoaderFragment; any other type
        // fails with ClassCastException.
        return (RecyclerListLoaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static List<?> shown(RecyclerListLoaderFragment page, int atLeast) throws Exception {
        // The null checks cover the time before the view and its adapter exist, so polling never
        // throws.
        TestLogin.await(() -> page.recyclerView != null && page.recyclerView.getAdapter() != null
                && ((MultiTypeAdapter) page.recyclerView.getAdapter()).getItems().size() >= atLeast);
        return ((MultiTypeAdapter) page.recyclerView.getAdapter()).getItems();
    }

    @Test
    public void hotListFromDiscover() throws Exception {
        RecyclerListLoaderFragment page = open(HotListActivity.class, fromDiscover(true));
        List<?> items = shown(page, 10);
        assertEquals("a3", ((FeedItemViewModel) items.get(0)).feedItem.id); // most likes + comments + shares
        assertEquals("a1", ((FeedItemViewModel) items.get(1)).feedItem.id);
        // Ranks count from 1, so the second item carries rank 2.
        assertEquals(2, ((FeedItemViewModel) items.get(1)).feedItem.rank);
        // Measuring with unspecified specs (0) and laying out at 1080x1920 makes the RecyclerView
        // create rows, so child 0 exists and its rank text must read 1.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("1", ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.rank)).getText().toString());
    }

    static List<String> seriesIds(List<?> items) {
        List<String> ids = new ArrayList<>();
        // Keeps only series rows, in list order; the sort bar and other item kinds are skipped.
        for (Object o : items) if (o instanceof AllRelatedVideoContainerModel) ids.add(((AllRelatedVideoContainerModel) o).data.seriesId);
        return ids;
    }

    @Test
    public void allSeriesByTagWithSort() throws Exception {
        Intent started = fromDiscover(false);
        assertEquals(AllRelatedVideosFeedActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(AllRelatedVideosFeedActivity.class, started).setup().visible().get();
        AllRelatedVideosTabFragment tabs = (AllRelatedVideosTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for all three tag tabs and for the first tab's fragment, which the next lines cast
        // and read.
        TestLogin.await(() -> tabs.tabInfos.size() == 3 && tabs.tabInfos.get(0).fragment != null);
        assertEquals("风景", tabs.tabInfos.get(2).title);
        AllRelatedVideosFragment all = (AllRelatedVideosFragment) tabs.tabInfos.get(0).fragment;
        // Item 0 of the all-series list is the sort bar, so seriesIds leaves it out of the id
        // list.
        assertTrue(shown(all, 5).get(0) instanceof AllRelatedSortItemModel);
        assertEquals(java.util.Arrays.asList("s2", "s1"), seriesIds(shown(all, 5))); // hot: most likes, comments, shares
        all.viewModel.setPageNumber(1); // the sorter's "newest"
        // Re-reads the items on each poll, because the list reloads after the sort change, until
        // s1 leads.
        TestLogin.await(() -> seriesIds(shown(all, 5)).get(0).equals("s1"));
        NavigationHelper.openRelatedVideosWithTag(activity, "s1", "橘猫日记", "0", 28); // a series row's "more": its tab's series one after another
        // RelatedVideosFeedActivity was started by the navigation call above, so the one-argument
        // open reads it from the application's started intents.
        List<?> watched = shown(open(RelatedVideosFeedActivity.class), 3);
        assertEquals("橘猫日记", ((HeaderItem) watched.get(0)).getTitle());
        // A header takes position 0, so v3 is expected at position 2.
        assertEquals("v3", ((FeedItemViewModel) watched.get(2)).feedItem.id);
        // Switching to tab 1 creates its fragment later, so the check waits for it before casting.
        tabs.pagerTabLayout.setCurrentItem(1);
        TestLogin.await(() -> tabs.tabInfos.get(1).fragment != null);
        assertEquals(java.util.Arrays.asList("s1"), seriesIds(shown((AllRelatedVideosFragment) tabs.tabInfos.get(1).fragment, 3)));
    }

    @Test
    public void seriesFromAVideo() throws Exception {
        // The loaded video list is cached in ResponseCache under the same path that the viewer
        // receives below as param_url.
        FeedListRepository feed = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        feed.load(true);
        TestLogin.await(() -> feed.getItems() != null && !feed.getItems().isEmpty());
        ResponseCache.INSTANCE.put("/content/videoList", feed);
        Bundle args = new Bundle();
        args.putString("param_url", "/content/videoList");
        args.putParcelable("feed_item", feed.getItems().get(0)); // v1, a video of the series s1
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(android.R.id.custom);
        host.setContentView(container);
        VerticalVideoFragment viewer = VerticalVideoFragment.Companion.newInstance(args);
        host.loadRootFragment(android.R.id.custom, viewer);
        // Advances the main looper clock by 600 ms so delayed posts within that time run before
        // the current view holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        VideoViewHolder video = (VideoViewHolder) ((VerticalVideoView) viewer.getView().findViewById(R.id.fragment_video_vertical_view)).getRecyclerView().getCurrentViewHolder();
        video.relatedVideoView.performClick(); // the video's series button
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RelatedVideosFeedActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(RelatedVideosFeedActivity.class, started).setup().visible().get();
        RecyclerListLoaderFragment page = (RecyclerListLoaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        List<?> items = shown(page, 3);
        List<String> ids = new ArrayList<>();
        for (Object o : items) if (o instanceof FeedItemViewModel) ids.add(((FeedItemViewModel) o).feedItem.id);
        // Only video rows are collected, so the header, if any, and the more row do not affect
        // this order.
        assertEquals(java.util.Arrays.asList("v1", "v3"), ids);
        // Opened from a video, the series ends with a more row and has no header, unlike the one
        // opened from all series.
        assertTrue(items.get(items.size() - 1) instanceof RelatedVideosMoreItemBinder.RelatedVideosMoreItem);
        assertTrue(items.stream().noneMatch(o -> o instanceof HeaderItem));
    }
}
