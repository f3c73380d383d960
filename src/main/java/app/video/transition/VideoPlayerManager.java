package app.video.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.video.VideoPlayerView;

import java.util.HashMap;
import java.util.Map;

/**
 * The players of one feed (its tag): registers the feed's containers and players with the feed's
 * {@link VideoAnimator} and moves them to and from the detail page.
 */
public class VideoPlayerManager {
    private static final Map<String, VideoPlayerManager> managers = new HashMap<>();
    private final VideoAnimator animator;
    private FeedItem feedItem;

    private VideoPlayerManager(String tag) {
        animator = AnimatorFactory.create(tag);
    }

    public static synchronized VideoPlayerManager get(String tag) {
        String key = tag == null ? "" : tag;
        VideoPlayerManager manager = managers.get(key);
        if (manager == null) {
            manager = new VideoPlayerManager(key);
            managers.put(key, manager);
        }
        return manager;
    }

    public static VideoPlayerManager forTag(String tag) { return get(tag); }

    public static VideoAnimator getAnimator(String tag) { return AnimatorFactory.create(tag); }

    // ---- feed cards

    public void attachContainer(FeedItem item, ViewGroup container) {
        if (item != null && container != null) animator.cacheFeedContainer(item, container);
    }

    public void attachPlayer(FeedItem item, VideoPlayerView player) {
        if (item != null && player != null) animator.cacheFeedPlayer(item, player);
    }

    public void detachContainer(FeedItem item, ViewGroup container) {
        if (item != null && !animator.isItemActive(item)) animator.removeFeedContainer(item, container);
    }

    /** The card is gone: its player is dropped unless it is moving to another page. */
    public void release(FeedItem item) {
        if (item != null && !animator.isItemActive(item)) animator.removeFeedPlayer(item);
    }

    public void setTransitionItem(FeedItem item) { animator.setAnimatingItem(item); }

    // ---- the detail page

    /** The item the detail page shows now (null while it is paused). */
    public void setFeedItem(FeedItem item) { feedItem = item; }

    public FeedItem getFeedItem() { return feedItem; }

    /** The detail page's video area, where the feed's player is moved to. */
    public void bindView(FeedItem item, View contentView) {
        if (item == null || !(contentView instanceof ViewGroup)) return;
        View container = contentView.findViewById(R.id.player_chrome);
        animator.cacheDetailContainer(item, container instanceof ViewGroup ? (ViewGroup) container : (ViewGroup) contentView);
        View player = contentView.findViewById(R.id.player_view);
        if (player instanceof VideoPlayerView) animator.cacheDetailPlayer(item, (VideoPlayerView) player);
    }

    /** The user leaves the detail page: its player goes back to the feed with an animation. */
    public void onExit(FeedItem item) { animator.updateFullscreenItem(item); }

    /** The detail page moved to another item: the feed follows it. */
    public void updateFeedItem(FeedItem item) {
        if (item == null) return;
        animator.setLastItem(item);
        animator.setCurrentIndex(item);
    }

    public void transitionBack(Context context, FeedItem item, boolean swipedBack) {
        if (item != null) animator.returnToFeed(context, item, swipedBack);
    }

    public void clearFeedItem(FeedItem item) {
        if (item == null) return;
        animator.removeDetailContainer(item);
        animator.removeDetailPlayer(item);
        if (item.equals(feedItem)) feedItem = null;
    }
}
