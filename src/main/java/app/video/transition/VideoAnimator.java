package app.video.transition;

import android.content.Context;
import android.view.ViewGroup;

import app.livedata.MutableLiveData2;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.video.VideoPlayerView;

/** Keeps the players and containers of one feed's videos and moves a player between the feed, the detail page and the vertical viewer. */
public interface VideoAnimator {
    void cacheFeedPlayer(FeedItem item, VideoPlayerView videoPlayerView);
    VideoPlayerView getFeedPlayer(FeedItem item);
    void removeFeedPlayer(FeedItem item);
    void cacheFeedContainer(FeedItem item, ViewGroup container);
    ViewGroup findFeedContainer(FeedItem item);
    void removeFeedContainer(FeedItem item, ViewGroup container);
    void clearFeedContainer(FeedItem item);
    void cacheDetailPlayer(FeedItem item, VideoPlayerView videoPlayerView);
    void removeDetailPlayer(FeedItem item);
    void cacheDetailContainer(FeedItem item, ViewGroup container);
    void removeDetailContainer(FeedItem item);
    void setCurrentIndex(FeedItem item);
    MutableLiveData2<Integer> getCurrentIndex();
    FeedItem getFullscreenItem();
    void updateFullscreenItem(FeedItem item);
    void setLastItem(FeedItem item);
    FeedItem getLastItem();
    FeedItem getAnimatingItem();
    void setAnimatingItem(FeedItem item);
    boolean isItemActive(FeedItem item);
    void animateToDetail(Context context, FeedItem item, int detailInitHeight, Runnable onDone);
    void returnToFeed(Context context, FeedItem item, boolean isDestroyed);

    default ViewGroup getFeedContainer(FeedItem item) { return findFeedContainer(item); }

    /** An item moving between pages keeps its player: its page must not release it. */
    default boolean isAnimating(FeedItem item) { return item != null && item.equals(getAnimatingItem()); }

    /** The detail page is being swiped back: its player goes back to the feed with it. */
    default void onSwipeStart(FeedItem item) { setAnimatingItem(item); }

    default void onSwipeSettled(FeedItem item) {
        if (item != null && item.equals(getAnimatingItem())) setAnimatingItem(null);
    }

    /** The vertical viewer closes on this item: the feed scrolls to it and takes its player back. */
    default void prepareExit(FeedItem item) {
        if (item == null) return;
        updateFullscreenItem(item);
        setLastItem(item);
    }
}
