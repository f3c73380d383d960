/*
 * Holds what VideoAnimator2.animateToVertical needs and runs it on the first pre-draw pass after
 * registration, when the item view has been measured and laid out.
 */
package app.video.transition;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.vertical.VideoViewHolder;

/** Starts the feed-to-vertical animation once the vertical page's item is laid out. */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final VideoAnimator2 animator;
    private final View itemView;
    private final FrameLayout floatLayer;
    private final VideoViewHolder holder;
    private final FeedItem item;

    public PreDrawListener(VideoAnimator2 animator, View itemView, FrameLayout floatLayer, VideoViewHolder holder, FeedItem item) {
        this.animator = animator;
        this.itemView = itemView;
        this.floatLayer = floatLayer;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the animation starts only once; if it stayed registered, it would
        // restart on every frame.
        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        animator.animateToVertical(floatLayer, holder, item);
        // True lets this frame draw.
        return true;
    }
}
