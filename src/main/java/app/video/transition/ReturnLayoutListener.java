/*
 * Waits for the player's first layout change, then lets a PlayerTransition slide and resize it
 * from its captured place to the feed container's height. When the animation ends, it moves the
 * player into that container and resets the item's VideoAnimator2 state.
 */
package app.video.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.video.VideoPlayerView;

/** Once the detail page's player is laid out on the page root, animates it back into its feed container. */
public class ReturnLayoutListener implements View.OnLayoutChangeListener {
    private final VideoAnimator2 animator;
    private final VideoPlayerView player;
    private final ViewGroup feedContainer;
    private final PlayerTransition transition;
    private final FeedItem item;

    public ReturnLayoutListener(VideoAnimator2 animator, VideoPlayerView player, ViewGroup feedContainer,
            PlayerTransition transition, FeedItem item) {
        this.animator = animator;
        this.player = player;
        this.feedContainer = feedContainer;
        this.transition = transition;
        this.item = item;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Removed at once because the transition's own height changes cause more layouts, and each
        // would start it again.
        player.removeOnLayoutChangeListener(this);
        // Without a feed container, the target height is the player's current one.
        transition.moveTo(player, feedContainer != null ? feedContainer.getHeight() : player.getHeight());
        transition.attach(player);
        transition.start(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                VideoAnimator2.removeFromParent(player);
                player.setTranslationY(0);
                if (feedContainer != null) {
                    VideoAnimator2.removePlayerViews(feedContainer);
                    // Index 0 puts the player below the container's other children; the old player
                    // views were removed just before, so it holds only this one.
                    feedContainer.addView(player, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    VideoAnimator2.TransitionHelper.notifyItemBound(feedContainer, item);
                }
                // The player becomes the feed's cached player and the item stops counting as
                // animating, so its card may release it again.
                animator.removeDetailPlayer(item);
                animator.cacheFeedPlayer(item, player);
                animator.setAnimatingItem(null);
                animator.updateFullscreenItem(null);
            }
        });
    }
}
