package app.video.transition;

import android.view.ViewGroup;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.video.VideoPlayerView;

/** Set as a feed container's tag: told when its player leaves or comes back. */
public interface TransitionListener {
    default void onPrepare() {}
    default void onPlayerAttached(VideoPlayerView playerView, FeedItem item) {}
    default void onItemBound(ViewGroup container, FeedItem item) {}
}
