package app.feed.vertical;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.repository.ResponseCache;
import app.ui.base.BaseActivity;

import com.pt.leo.LeoTestApp;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.vertical.PageRecyclerView;
import com.pt.leo.ui.vertical.VerticalVideoView;
import com.pt.leo.ui.vertical.VideoViewHolder;
import com.pt.leo.video.VideoPlayerViewTest;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The vertical video viewer on the video feed of the stand-in: the tapped video plays, at its end the next one plays, a swipe plays the page swiped to and stops the one left. */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoFragmentTest {

    @Test
    public void playsTheTappedVideoAndTheNextOnSwipe() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // videos play by themselves on Wi-Fi
        FeedListRepository feed = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        feed.load(true);
        VideoPlayerViewTest.await(() -> feed.getItems() != null && feed.getItems().size() >= 3);
        List<FeedItem> videos = feed.getItems();
        ResponseCache.INSTANCE.put("/content/videoList", feed);

        Bundle args = new Bundle();
        args.putString("param_url", "/content/videoList");
        args.putParcelable("feed_item", videos.get(0));
        args.putString("video_animation_tag", "VerticalVideoFragmentTest");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(android.R.id.custom);
        host.setContentView(container);
        VerticalVideoFragment fragment = VerticalVideoFragment.Companion.newInstance(args);
        host.loadRootFragment(android.R.id.custom, fragment);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the pages are bound, the shown one activated

        PageRecyclerView pager = ((VerticalVideoView) fragment.getView().findViewById(com.pt.leo.R.id.fragment_video_vertical_view)).getRecyclerView();
        VideoViewHolder first = (VideoViewHolder) pager.getCurrentViewHolder();
        assertEquals(videos.get(0).id, first.getFeedItem().id);
        VideoPlayerViewTest.await(() -> first.getPlayerView() != null && first.getPlayerView().isFirstFrameRendered());
        assertTrue(first.playController.isPlaying());
        assertEquals(videos.get(0).getVideoUrl(), first.getPlayerView().getMeidaSrouce());

        // the tapped video ends: the viewer moves on to the next one by itself
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16)); // v1 lasts 15 s
        VideoViewHolder second = (VideoViewHolder) pager.getCurrentViewHolder();
        assertNotSame(first, second);
        assertEquals(videos.get(1).id, second.getFeedItem().id);
        assertFalse(first.active);
        VideoPlayerViewTest.await(() -> second.getPlayerView().isFirstFrameRendered() && second.playController.isPlaying());
        assertEquals(videos.get(1).getVideoUrl(), second.getPlayerView().getMeidaSrouce());
        assertFalse(first.playController.isPlaying());

        // a swipe to the next page plays that page's video
        second.playController.setPlaying(false);
        pager.scrollToPosition(2);
        shadowOf(getMainLooper()).idle();
        pager.refreshCurrentPage(); // what the pager does when a swipe settles
        VideoViewHolder third = (VideoViewHolder) pager.getCurrentViewHolder();
        assertEquals(videos.get(2).id, third.getFeedItem().id);
        VideoPlayerViewTest.await(() -> third.getPlayerView().isFirstFrameRendered() && third.playController.isPlaying());
        assertFalse(second.active);
    }

    @Test
    public void refreshesAnExpiredVideoAddressAndPlaysOn() throws Exception {
        FeedListRepository feed = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        feed.load(true);
        VideoPlayerViewTest.await(() -> feed.getItems() != null && !feed.getItems().isEmpty());
        FeedItem item = feed.getItems().get(0);
        item.videoInfo.url = LeoTestApp.standIn().baseUrl + "/media/expired/" + item.videoInfo.videoId + ".mp4";
        app.client.main.ui.vertical.VideoPlayController controller = new app.client.main.ui.vertical.VideoPlayController(
                null, 20, "test", "test", "test", new com.pt.leo.video.VideoPlayerView.PlayerEventListener() {}, null, null);
        com.pt.leo.video.VideoPlayerView view = new com.pt.leo.video.VideoPlayerView(RuntimeEnvironment.getApplication());
        controller.setPlayerView(view);
        controller.bindPlayer(new FrameLayout(RuntimeEnvironment.getApplication()), item);
        controller.startPlay();

        VideoPlayerViewTest.await(view::isFirstFrameRendered);
        assertEquals(LeoTestApp.standIn().baseUrl + "/media/" + item.videoInfo.videoId + ".mp4", item.videoInfo.url);
        assertEquals(item.videoInfo.url, view.getMeidaSrouce());
        assertTrue(controller.isPlaying());
        view.release();
    }
}
