package app.video.transition;

import android.view.ViewGroup;

import com.pt.leo.api.model.FeedItem;

/** Where a player came from in the feed (its container, item and height), to return it there. */
public class AnimatorTag {
    public final ViewGroup container;
    public final FeedItem item;
    public final int height;

    public AnimatorTag(ViewGroup container, FeedItem item, int height) {
        this.container = container;
        this.item = item;
        this.height = height;
    }
}
