package app.feed.vertical;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.client.main.ui.vertical.VideoPlayController;
import app.feed.MainFeedListFragment;
import app.feed.loader.MultiTypeAdapter;
import app.feed.RecommendFollowTest;
import app.persist.PersistentStore;
import app.repository.ResponseCache;
import app.ui.base.BaseActivity;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.ContentFeedFragment;
import com.pt.leo.ui.fragment.MainFragment;
import com.pt.leo.ui.vertical.PageRecyclerView;
import com.pt.leo.ui.vertical.VerticalVideoView;
import com.pt.leo.ui.vertical.VideoViewHolder;
import com.pt.leo.video.VideoPlayerView;
import com.pt.leo.video.VideoPlayerViewTest;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The vertical video viewer on the video feed of the stand-in: a tap on a video card's player in the video tab opens it on
 * that video, which plays; at its end the next one plays, a swipe plays the page swiped to and stops the one left. A page's
 * video plays on after its address expired, and from a host only HTTPDNS knows.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoFragmentTest {

    /**
     * Drives the viewer as a user would, from the main activity's video tab. Feed items 1, 2 and 3
     * become the tapped, auto-advanced and swiped-to pages, so the tab must hold at least four
     * items before the tap.
     */
    @Test
    public void playsTheTappedVideoAndTheNextOnSwipe() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // videos play by themselves on Wi-Fi
        // Must run before the viewer exists; with danmu on, the looper idles below would never
        // return.
        danmuOff();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContentFeedFragment home = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).findChildFragment(ContentFeedFragment.class);
        home.tabLayout.setCurrentItem(2); // the video tab
        // The tab's fragment can still be null right after the switch; the cast below needs it
        // set.
        TestLogin.await(() -> home.tabInfos.get(2).fragment != null);
        MainFeedListFragment tab = (MainFeedListFragment) home.tabInfos.get(2).fragment;
        TestLogin.await(() -> tab.recyclerView != null && tab.recyclerView.getAdapter() instanceof MultiTypeAdapter
                && tab.recyclerView.getAdapter().getItemCount() >= 4);
        // Read before any tap: adapter position i shows items.get(i), which the ids and URLs below
        // are compared against.
        List<FeedItem> videos = tab.getFeedRepo().getItems();
        tab.recyclerView.scrollToPosition(1); // the user scrolls to the second video
        // Robolectric lays nothing out by itself; without this measure and layout pass no view
        // holder exists at position 1.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        assertTrue(RecommendFollowTest.showsText(tab.recyclerView.findViewHolderForAdapterPosition(1).itemView, "00:30")); // v2's card: 30 s
        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_player).performClick(); // v2's player
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the viewer opens, its pages are bound, the shown one activated

        VerticalVideoFragment fragment = null;
        // The viewer is added to the activity's own fragment manager. If several match, the last
        // one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VerticalVideoFragment) fragment = (VerticalVideoFragment) f;
        PageRecyclerView pager = ((VerticalVideoView) fragment.getView().findViewById(R.id.fragment_video_vertical_view)).getRecyclerView();
        VideoViewHolder first = (VideoViewHolder) pager.getCurrentViewHolder();
        assertEquals(videos.get(1).id, first.getFeedItem().id);
        // Playback starts asynchronously, so isPlaying is only checked once a frame has been
        // rendered.
        VideoPlayerViewTest.await(() -> first.getPlayerView() != null && first.getPlayerView().isFirstFrameRendered());
        assertTrue(first.playController.isPlaying());
        assertEquals(videos.get(1).getVideoUrl(), first.getPlayerView().getMeidaSrouce());

        // the tapped video ends: the viewer moves on to the next one by itself
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31)); // v2 lasts 30 s
        // After the 31 s idle the pager's current holder must be another page: the next one, not a
        // rebind of the first.
        VideoViewHolder second = (VideoViewHolder) pager.getCurrentViewHolder();
        assertNotSame(first, second);
        assertEquals(videos.get(2).id, second.getFeedItem().id);
        // Leaving a page deactivates it, and its player stops (checked below).
        assertFalse(first.active);
        VideoPlayerViewTest.await(() -> second.getPlayerView().isFirstFrameRendered() && second.playController.isPlaying());
        assertEquals(videos.get(2).getVideoUrl(), second.getPlayerView().getMeidaSrouce());
        assertFalse(first.playController.isPlaying());

        // a swipe to the next page plays that page's video
        second.playController.setPlaying(false);
        // scrollToPosition jumps without a fling, so the settle callback is run by hand two lines
        // down.
        pager.scrollToPosition(3);
        shadowOf(getMainLooper()).idle();
        pager.refreshCurrentPage(); // what the pager does when a swipe settles
        VideoViewHolder third = (VideoViewHolder) pager.getCurrentViewHolder();
        assertEquals(videos.get(3).id, third.getFeedItem().id);
        VideoPlayerViewTest.await(() -> third.getPlayerView().isFirstFrameRendered() && third.playController.isPlaying());
        // The page left by the swipe must be deactivated, as after the automatic advance.
        assertFalse(second.active);
    }

    /** The viewer's danmu switched off, as its button does: its lines fly without end, and Robolectric's paused looper never idles while a view animates. */
    public static void danmuOff() {
        // Written with default true; the setting stays off for every viewer built afterwards in
        // the same test.
        PersistentStore.getInstance(RuntimeEnvironment.getApplication()).get(VerticalViewModel.DANMU_ENABLE_KEY, true).setValue(false);
    }

    /** The vertical viewer opened on the video feed's {@code index}th video, as a list opens it (danmu off). */
    public static ActivityController<BaseActivity> openViewer(int index) throws Exception {
        danmuOff();
        // The same path as "param_url" below; the viewer finds this loaded feed in ResponseCache
        // under that key.
        FeedListRepository feed = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        feed.load(true);
        // index must fall within the loaded feed, otherwise this condition never holds.
        TestLogin.await(() -> feed.getItems() != null && feed.getItems().size() > index);
        ResponseCache.INSTANCE.put("/content/videoList", feed);
        Bundle args = new Bundle();
        args.putString("param_url", "/content/videoList");
        // The item the viewer opens on; its page is the first one shown.
        args.putParcelable("feed_item", feed.getItems().get(index));
        // A bare BaseActivity whose only content is a container with id android.R.id.custom, the
        // id loadRootFragment is given.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        FrameLayout container = new FrameLayout(host.get());
        container.setId(android.R.id.custom);
        host.get().setContentView(container);
        host.get().loadRootFragment(android.R.id.custom, VerticalVideoFragment.Companion.newInstance(args));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the pages are bound, the shown one activated
        return host;
    }

    /** The page the viewer shows. */
    public static VideoViewHolder shownPage(Activity viewer) {
        // Null when no page is current; the cast fails if the current holder is not a
        // VideoViewHolder.
        return (VideoViewHolder) ((VerticalVideoView) viewer.findViewById(R.id.fragment_video_vertical_view)).getRecyclerView().getCurrentViewHolder();
    }

    /** The feed's first video, at the address {@code url} gives it, played as a page of the viewer plays it. */
    private static VideoPlayController play(Function<FeedItem, String> url) throws Exception {
        // The same feed path the viewer uses; only its first item is played, outside any viewer.
        FeedListRepository feed = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        feed.load(true);
        VideoPlayerViewTest.await(() -> feed.getItems() != null && !feed.getItems().isEmpty());
        FeedItem item = feed.getItems().get(0);
        // Overwritten before binding, so the player opens the address built by url rather than the
        // feed's.
        item.videoInfo.url = url.apply(item);
        VideoPlayController controller = new VideoPlayController(null, 20, "test", "test", "test", new VideoPlayerView.PlayerEventListener() {}, null, null);
        controller.setPlayerView(new VideoPlayerView(RuntimeEnvironment.getApplication()));
        controller.bindPlayer(new FrameLayout(RuntimeEnvironment.getApplication()), item);
        controller.startPlay();
        VideoPlayerViewTest.await(controller.getPlayerView()::isFirstFrameRendered);
        // The item's URL is read after playback started, so an address replaced during playback
        // has to be written back into the item for this to hold.
        assertEquals(item.videoInfo.url, controller.getPlayerView().getMeidaSrouce());
        assertTrue(controller.isPlaying());
        return controller;
    }

    @Test
    public void refreshesAnExpiredVideoAddressAndPlaysOn() throws Exception {
        String base = LeoTestApp.standIn().baseUrl;
        // The expired address keeps the item's videoId; playback must end on the refreshed
        // /media/v1.mp4.
        VideoPlayController controller = play(item -> base + "/media/expired/" + item.videoInfo.videoId + ".mp4");
        assertEquals(base + "/media/v1.mp4", controller.getPlayerView().getMeidaSrouce());
        // Releases the player so its playback does not run past the test.
        controller.getPlayerView().release();
    }

    @Test
    public void playsAVideoOfAHostOnlyHttpDnsKnowsAfterTheRetry() throws Exception {
        // The .invalid domain never resolves through ordinary DNS, so this plays only if HTTPDNS
        // supplies the host.
        String url = LeoTestApp.standIn().baseUrl.replace("127.0.0.1", "media.httpdns.invalid") + "/media/v1.mp4"; // seed "dns"
        VideoPlayController controller = play(item -> url);
        assertEquals(url, controller.getPlayerView().getMeidaSrouce()); // from that host, not a refreshed address
        controller.getPlayerView().release();
    }
}
