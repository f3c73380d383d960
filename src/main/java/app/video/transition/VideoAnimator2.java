/*
 * Moves a single VideoPlayerView between a feed slot, a detail-page container and full-window
 * layers added to the activity's decor view, animating its size, offset and the layer's background
 * alpha. Feed and detail containers and players are tracked in weak-reference maps keyed by
 * FeedItem.indexInFeedRepo, so the callers that cache them and the animation methods share one
 * lookup. showPlayerOverlay lifts the feed player into a transparent black layer and leaves a
 * cover in the feed slot. startTransition/prepareTransition then register a pre-draw listener with
 * that layer, and animateToVertical grows the player into the vertical page's item view.
 * enterFullscreen and transitionToFeed/animateBackToFeed carry an item view out to another decor
 * layer and back into its feed slot, while animateToDetail and returnToFeed do the same for the
 * detail page through PlayerTransition. The animating, pendingAnimator, pendingHolder,
 * animatingItem and fullscreenItem fields carry state between these calls.
 */
package app.video.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.livedata.MutableLiveData2;
import app.base.util.DensityUtil;
import app.util.hmac.DisplayUtil;
import app.util.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.vertical.VideoViewHolder;
import com.pt.leo.ui.view.FrozenLayout;
import com.pt.leo.video.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在Feed页、详情页和竖屏全屏页之间移动VideoPlayerView，并执行过渡动画
 */
public class VideoAnimator2 implements VideoAnimator {

    public static final String TAG = "VideoAnimator";
    /**
     * Duration in milliseconds for nearly every animator here; the player-height animator in
     * animateToVertical runs 350 ms instead, so it ends 100 ms after the rest of its set.
     */
    public static final long ANIMATION_DURATION = 250L;

    // feedContainers 和 feedPlayers 对应着Feed页面上，所有可见且参与放大效果的VideoPlayer
    // feedContainers 是每个VideoPlayer的外围容器
    private Map<Integer, WeakReference<ViewGroup>> feedContainers = new HashMap<>();
    // feedPlayer 是现在在Feed页面的PlayerView
    private Map<Integer, WeakReference<VideoPlayerView>> feedPlayers = new HashMap<>();
    // 详情页的Player容器和PlayerView单独缓存
    private Map<Integer, WeakReference<ViewGroup>> detailContainers = new HashMap<>();
    /**
     * All four maps are keyed by item.indexInFeedRepo, so items that share an index share one
     * slot. The getters turn both a missing key and a collected reference into null.
     */
    private Map<Integer, WeakReference<VideoPlayerView>> detailPlayers = new HashMap<>();

    /**
     * Starts as null until setCurrentIndex stores an item's feed index; getCurrentIndex hands out
     * this same LiveData so callers can observe it.
     */
    private MutableLiveData2<Integer> currentIndex = new MutableLiveData2<>(null);
    /**
     * Activity content frame found from the feed container in animateToDetail. returnToFeed's
     * animated path parents the player here while it flies back, and gives up if this is still
     * null.
     */
    private ViewGroup contentContainer;
    private FeedItem lastItem;
    /**
     * Set by showPlayerOverlay and cleared by finishToFeed, by the end of the vertical and detail
     * animations, and by returnToFeed's direct path; isItemActive reports it.
     */
    private FeedItem animatingItem;
    /**
     * Set through updateFullscreenItem when startTransition begins a vertical transition;
     * returnToFeed compares against it to choose the animated or the direct path.
     */
    private FeedItem fullscreenItem;
    private String name;
    /**
     * The AnimatorSet started by animateToVertical, held while it runs so enterFullscreen can
     * cancel it; both of its listener callbacks reset this to null.
     */
    private Animator pendingAnimator;
    /**
     * Holder whose item view enterFullscreen moved into the decor layer; transitionToFeed uses it
     * once to animate back, then clears it.
     */
    private VideoViewHolder pendingHolder;
    /**
     * Blocks a second showPlayerOverlay while one transition is in flight. It is set true there
     * and set false only in the vertical animation's end and cancel callbacks.
     */
    private boolean animating;
    /**
     * Main-thread handler that returnToFeed uses to defer clearing the animating and fullscreen
     * markers to a later message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The name is only written into a log line by enterFullscreen.
     */
    public VideoAnimator2(String tag1) {
        name = tag1;
    }

    @Nullable
    public static AnimatorTag getTransitionState(View decorView) {
        // Reads the feed_transition_state tag; any other object type, or no tag, gives null.
        Object object = decorView.getTag(R.id.feed_transition_state);
        if (object instanceof AnimatorTag) {
            return ((AnimatorTag) object);
        }
        return null;
    }

    @Nullable
    public static ViewGroup findContentView(ViewGroup fromContainer) {
        if (fromContainer == null) {
            return null;
        }
        Context context = fromContainer.getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        View downContentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        if (downContentView instanceof ViewGroup) {
            return ((ViewGroup) downContentView);
        }
        return null;
    }

    /**
     * Expects container, then a FrameLayout as its first child, then a VideoPlayerView as that
     * frame's first child; this is the nesting showPlayerOverlay builds. Any other shape,
     * including an empty container (getChildAt returns null), gives null.
     */
    private VideoPlayerView findPlayerView(ViewGroup container) {
        if (container == null) {
            return null;
        }
        View firstChild = container.getChildAt(0);
        FrameLayout frameContainer = firstChild instanceof FrameLayout ? ((FrameLayout) firstChild) : null;
        if (frameContainer == null) {
            return null;
        }
        View second = frameContainer.getChildAt(0);
        VideoPlayerView playerView = null;
        if (second instanceof VideoPlayerView) {
            playerView = ((VideoPlayerView) second);
        }
        return playerView;
    }

    /**
     * Looks up the recycle_player_float_layer view that enterFullscreen adds and removes it from
     * the decor view. It returns true only when the layer was found, and false for a non-Activity
     * context.
     */
    public static boolean removeTempBackground(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View tmpBg = decorView.findViewById(R.id.recycle_player_float_layer);
        if (tmpBg != null) {
            decorView.removeView(tmpBg);
            return true;
        }
        return false;
    }

    /**
     * Ends a return to the feed. A player already sitting in the target container under the id
     * video_frame_layout is handed back to the container recorded in lastTransState, at the
     * recorded height. The target's cover overlay is then dropped, the returning player takes the
     * slot at targetHeight, the float layer is removed, and the animating markers are cleared.
     */
    private void finishToFeed(View decorView, VideoPlayerView playerView, ViewGroup container, int targetHeight, VideoViewHolder holder, AnimatorTag lastTransState) {
        Logger.log(TAG, "finish animation to feed");
        VideoPlayerView playerViewInContainer = container.findViewById(R.id.video_frame_layout);
        if (playerViewInContainer != null) {
            removeFromParent(playerViewInContainer);
            // Without a recorded container the displaced player is only detached and is not
            // re-parented anywhere.
            if (lastTransState != null && lastTransState.container != null) {
                ViewGroup lastContainer = lastTransState.container;
                View tmpBg = lastContainer.findViewById(R.id.recycle_player_overlay);
                if (tmpBg != null) {
                    removeFromParent(tmpBg);
                }
                // The recorded container's own cover is removed first so the re-added player is
                // not stacked over it.
                lastContainer.addView(playerViewInContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastTransState.height));
                TransitionHelper.notifyItemBound(lastContainer, lastTransState.item);
            }
        } else {
            Logger.log(TAG, "feed player view NULL???");
        }

        View tmpBg = container.findViewById(R.id.recycle_player_overlay);
        if (tmpBg != null) {
            removeFromParent(tmpBg);
        }

        removeFromParent(playerView);
        // A very large elevation (9999 dp) draws the returned player above its siblings in the
        // feed container. Translation Z and elevation exist only from API 21, hence the version
        // check; finishToVertical resets both to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playerView.setTranslationZ(DensityUtil.dpToPx(9999));
            playerView.setElevation(DensityUtil.dpToPx(9999));
        }
        playerView.setVerticalMode(false);
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
        // Giving the player this id lets a later finishToFeed on the same container find it with
        // findViewById and move it out before another player arrives.
        playerView.setId(R.id.video_frame_layout);
        container.addView(playerView, lp);
        Logger.log(TAG, "add params, h:" + targetHeight + ", playerView:" + playerView
                + ", container:" + container + ", container parent:" + container.getParent());
        // Here decorView is the float layer passed in, not the window decor, so this takes the
        // black background layer off screen.
        removeFromParent(decorView);
        TransitionHelper.notifyItemBound(container, holder.getFeedItem());
        holder.itemView.setTag(R.id.is_animating_state, Boolean.FALSE);
        setAnimatingItem(null);
    }

    /**
     * Makes the player an ordinary child of the vertical item view. The controller detaches and
     * rebinds it, free height is switched off again, the elevation is zeroed, and it is inserted
     * at index 0 so the item's other children draw above it.
     */
    private void finishToVertical(VideoPlayerView playerView, VideoViewHolder holder, FeedItem item) {
        Logger.log(TAG, "onFinishAnimationToVertical");
        holder.playController.detachPlayer(playerView);
        ViewGroup itemView = ((ViewGroup) holder.itemView);
        holder.playController.bindItem(itemView, item);
        holder.resetView();
        playerView.setFreeHeight(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playerView.setTranslationZ(0);
            playerView.setElevation(0);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeFromParent(playerView);
        itemView.addView(playerView, 0, params);
    }

    /**
     * A cached reference that already points at the same object is kept; anything else, including
     * a reference that has been collected, is replaced. The item must not be null, because its
     * index is read first.
     */
    public static <T> void putWeakRef(FeedItem item, Map<Integer, WeakReference<T>> cache, T object) {
        WeakReference<T> weakRef = cache.get(item.indexInFeedRepo);
        if (weakRef != null && weakRef.get() == object) {
            return;
        }
        cache.put(item.indexInFeedRepo, new WeakReference<>(object));
    }

    /**
     * Removes every direct VideoPlayerView child and cover overlay. The views are collected first
     * because removing by index inside the loop shifts later children down: with [player,
     * overlay], removing index 0 moves the overlay to 0 and the loop at i=1 would miss it.
     */
    public static void removePlayerViews(ViewGroup container) {
        if (container == null) {
            return;
        }
        List<View> removeViewList = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof VideoPlayerView || child.getId() == R.id.recycle_player_overlay) {
                removeViewList.add(child);
            }
        }
        for (View view : removeViewList) {
            container.removeView(view);
        }
    }

    /**
     * Does nothing for a view that has no parent, so callers can use it before any addView
     * regardless of the view's current state.
     */
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Shrinks the full-window layer's item view back to the feed slot for its item and then calls
     * finishToFeed. A non-Activity context, a missing layer or an empty layer return with the
     * layer left in place. A missing item, player or feed container remove the layer and return
     * without animating.
     */
    private void animateBackToFeed(VideoViewHolder holder) {
        final View itemView = holder.itemView;
        Context context = itemView.getContext();
        if (!(context instanceof Activity)) {
            Logger.log(TAG, "context is not activity");
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        ViewGroup tmpContainer = ((ViewGroup) decorView);
        final ViewGroup tmpBg = ((ViewGroup) tmpContainer.findViewById(R.id.recycle_player_float_layer));
        if (tmpBg == null) {
            Logger.log(TAG, "tmpBg is NULL");
            return;
        }
        // A nonzero offset means enterFullscreen positioned the layer at the feed container's Y;
        // that case skips the animation below and finishes at once.
        final float originTranslationY = tmpBg.getTranslationY();
        final View child = tmpBg.getChildAt(0);
        if (child == null) {
            Logger.log(TAG, "tmpBg item view is NULL");
            return;
        }
        FeedItem item = holder.getFeedItem();
        if (item == null) {
            Logger.log(TAG, "item holder is NULL");
            removeTempBackground(context);
            return;
        }
        float ratio = item.videoInfo.getRatio();
        final VideoPlayerView playerView = holder.getPlayerView();
        if (playerView == null) {
            Logger.log(TAG, "video player view is NULL");
            removeTempBackground(context);
            return;
        }
        AnimatorTag trainTag = null;
        Object object = tmpBg.getTag(R.id.video_transition_state);
        if (object instanceof AnimatorTag) {
            trainTag = ((AnimatorTag) object);
        }
        playerView.setBlurBgVisibility(View.VISIBLE);
        AspectRatioFrameLayout playerFrame = playerView.findViewById(R.id.exo_content_frame);
        // Starting sizes are measured before any animator changes them; each animator runs from
        // these values toward the feed container's size.
        int backgroundLayoutHeight = tmpBg.getMeasuredHeight();
        int playerViewMeasuredHeight = playerView.getMeasuredHeight();
        int contentFrameMeasuredWidth = playerFrame.getMeasuredWidth();
        // 从Feed容器获取复原后的位置和尺寸
        int _y[] = new int[2];
        final ViewGroup container = findFeedContainer(holder.getFeedItem());
        if (container == null) {
            Logger.log(TAG, "video player container is NULL");
            removeTempBackground(context);
            return;
        }
        container.getLocationOnScreen(_y);
        int outY = _y[1];
        int outHeight = container.getMeasuredHeight();
        final AspectRatioFrameLayout playerFrameRef = playerFrame;
        // Target width of the content frame is the feed slot height times the ratio, consistent
        // with the ratio being width over height. For example, an outHeight of 500 with a ratio of
        // 1.5 gives 750.
        final int toPlayerWidth = (int) (outHeight * ratio);
        final int containerHeightRef = outHeight;
        final int decorViewHeightRef = backgroundLayoutHeight;
        final View childRef = child;
        final ViewGroup tmpBgRef = tmpBg;
        final AnimatorTag finalAnimatorTag = trainTag;
        if (originTranslationY != 0) {
            Logger.log(TAG, "do swipe back animation");
            finishToFeed(tmpBgRef, playerView, container, outHeight, holder, finalAnimatorTag);
            return;
        }
        // 1. 背景板内容的位移动画
        ObjectAnimator backgroundTranslationOutAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, outY - DisplayUtil.getStatusBarHeight(context));
        backgroundTranslationOutAnimator.setDuration(ANIMATION_DURATION);
        // 3. 动画背景板
        ValueAnimator bgLayoutAnimator = ValueAnimator.ofInt(backgroundLayoutHeight, outHeight);
        bgLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = ((int) animation.getAnimatedValue());
                ViewGroup.LayoutParams lp = childRef.getLayoutParams();
                lp.height = height;
                childRef.setLayoutParams(lp);
            }
        });
        bgLayoutAnimator.setDuration(ANIMATION_DURATION);
        // 4. 动画PlayerView的高
        ValueAnimator animator = ValueAnimator.ofInt(playerViewMeasuredHeight, outHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = playerView.getLayoutParams();
                lp.height = value;
                playerView.setLayoutParams(lp);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        // 6. 动画 PlayerView的宽
        ValueAnimator backToFeedPlayerViewWidth = ValueAnimator.ofInt(contentFrameMeasuredWidth, toPlayerWidth);
        backToFeedPlayerViewWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((int) animation.getAnimatedValue());
                ViewGroup.LayoutParams params = playerFrameRef.getLayoutParams();
                params.width = value;
                playerFrameRef.setLayoutParams(params);
            }
        });
        backToFeedPlayerViewWidth.setDuration(ANIMATION_DURATION);

        // 5.0 动画背景色
        ValueAnimator backgroundColorAnimator = ValueAnimator.ofFloat(1.0F, 0);
        backgroundColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ColorDrawable background = ((ColorDrawable) tmpBg.getBackground());
                background.setAlpha(((int) ((float) animation.getAnimatedValue() * 255)));
            }
        });
        backgroundColorAnimator.setDuration(ANIMATION_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both the end and the cancel callbacks run finishToFeed, so the player reaches the feed
        // slot even when the set is interrupted.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finishToFeed(tmpBgRef, playerView, container, containerHeightRef, holder, finalAnimatorTag);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishToFeed(tmpBgRef, playerView, container, containerHeightRef, holder, finalAnimatorTag);
            }
        });
        // All five animators run in parallel for ANIMATION_DURATION.
        animatorSet.playTogether(backgroundTranslationOutAnimator, bgLayoutAnimator,
                animator, backToFeedPlayerViewWidth, backgroundColorAnimator);
        animatorSet.start();
    }

    /**
     * Grows the player held in showPlayerOverlay's layer to the vertical item's size. A layer of
     * any other shape, or a player without a content frame, returns before any state changes. On
     * end the player moves into the item view and the layer is removed.
     */
    void animateToVertical(FrameLayout tmpBg, VideoViewHolder holder, FeedItem item) {
        View itemView = holder.itemView;
        if (tmpBg == null) return;

        View child = tmpBg.getChildAt(0);
        final FrameLayout playContainer = child instanceof FrameLayout ? ((FrameLayout) child) : null;

        if (playContainer == null) return;

        VideoPlayerView playerView = findPlayerView(tmpBg);
        if (playerView == null) {
            return;
        }
        AspectRatioFrameLayout contentFrame = playerView.getContentFrame();
        if (contentFrame == null) {
            return;
        }
        int widthProperty = contentFrame.getMeasuredWidth();

        int width = itemView.getMeasuredWidth();
        int playerHeight = itemView.getHeight();
        int heightProperty = playerView.getHeight();
        // Free height is switched on before the height animators run and switched off again in
        // finishToVertical.
        playerView.setFreeHeight(true);
        playerView.setProgressBarVisibility(View.INVISIBLE);
        int maxToHeight = playerHeight;

        // maxToHeight stays at the full item height when the video should fill the screen;
        // otherwise it is width / ratio. For example, a width of 1080 with a ratio of 1.8 gives
        // 600.
        if (!item.videoInfo.shouldFullScreen()) {
            float ratio = item.videoInfo.getRatio();
            int toWidth = itemView.getWidth();
            maxToHeight = (int) (toWidth / ratio);
        }
        final float originTranslationY = playContainer.getTranslationY();
        // 1. 记录过渡状态，返回Feed时使用
        final View decorView = ((View) itemView.getParent());
        ViewGroup feedContainer = findFeedContainer(item);
        if (decorView != null) {
            decorView.setTag(R.id.video_transition_state, new AnimatorTag(feedContainer, item, heightProperty));
        }
        // 5.1 动画 老container的高从heightProperty -> playerHeight
        ValueAnimator oldContainerAnimator = ValueAnimator.ofInt(heightProperty, playerHeight);
        final FrameLayout playContainerRef = playContainer;
        oldContainerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((int) animation.getAnimatedValue());
                ViewGroup.LayoutParams lp = playContainerRef.getLayoutParams();
                lp.height = value;
                playContainerRef.setLayoutParams(lp);
            }
        });
        oldContainerAnimator.setDuration(ANIMATION_DURATION);
        // 5.2 动画 contentFrame的宽从widthProperty -> itemView.measureWidth
        ValueAnimator oldContainerWidthAnimator = ValueAnimator.ofInt(widthProperty, width);
        final AspectRatioFrameLayout contentFrameRef = contentFrame;
        oldContainerWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((int) animation.getAnimatedValue());
                ViewGroup.LayoutParams lp = contentFrameRef.getLayoutParams();
                lp.width = value;
                contentFrameRef.setLayoutParams(lp);
            }
        });
        oldContainerWidthAnimator.setDuration(ANIMATION_DURATION);

        // 6 动画 PlayerView的高 heightProperty -> maxToHeight
        ValueAnimator playerAnimator = ValueAnimator.ofInt(heightProperty, maxToHeight);
        playerAnimator.setDuration(350);
        final VideoPlayerView playerViewRef = playerView;
        playerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = playerViewRef.getLayoutParams();
                lp.height = ((int) animation.getAnimatedValue());
                playerViewRef.setLayoutParams(lp);
            }
        });

        final FrameLayout tmpBgRef = tmpBg;

        // 7 动画 playContainer 的 translationY
        ValueAnimator backAnimation = ObjectAnimator.ofFloat(playContainer, "translationY", originTranslationY, DisplayUtil.getStatusBarHeight(playerView.getContext()));
        backAnimation.setDuration(ANIMATION_DURATION);

        // 9.0 动画背景色
        ValueAnimator backgroundColorAnimator = ValueAnimator.ofFloat(0.5f, 1);
        backgroundColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ColorDrawable background = ((ColorDrawable) tmpBg.getBackground());
                background.setAlpha(((int) ((float) animation.getAnimatedValue() * 255)));
            }
        });
        backgroundColorAnimator.setDuration(ANIMATION_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                Logger.log(TAG, "cancel to vertical animation");
                pendingAnimator = null;
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The player joins the item view before its float layer is removed, so it is never
                // left detached.
                super.onAnimationEnd(animation);
                finishToVertical(playerViewRef, holder, item);
                removeFromParent(tmpBgRef);
                setAnimatingItem(null);

                pendingAnimator = null;
                animating = false;
            }
        });
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(oldContainerAnimator);
        animatorList.add(backAnimation);
        animatorList.add(backgroundColorAnimator);
        animatorList.add(oldContainerWidthAnimator);
        animatorList.add(playerAnimator);
        animatorSet.playTogether(animatorList);
        // Kept so enterFullscreen can cancel this set while it is still running.
        pendingAnimator = animatorSet;
        Logger.log(TAG, "set pending To Vertical animation");
        animatorSet.start();
    }

    /**
     * Lifts the feed player into a decor-level layer at its exact screen position and size,
     * leaving a same-size cover in the feed slot. It returns early while a transition is running,
     * for null input, or when no feed player or parent is found.
     */
    public void showPlayerOverlay(Activity activity, FeedItem item) {
        if (animating) {
            Logger.log(TAG, "animation is running");
            return;
        }
        if (activity == null || item == null) {
            Logger.log(TAG, "activity is NULL, or item is NULL");
            return;
        }

        VideoPlayerView playerView = getFeedPlayer(item);
        if (playerView == null) {
            Logger.log(TAG, "can't find feed playerView");
            return;
        }
        // Size and screen Y are read before the player is detached, because a detached view no
        // longer reports its on-screen location.
        int originRootHeight = playerView.getHeight();
        int originRootWidth = playerView.getWidth();
        int _y[] = new int[2];
        playerView.getLocationOnScreen(_y);
        int originY = _y[1];

        ViewGroup container = ((ViewGroup) playerView.getParent());
        if (container == null) {
            return;
        }
        // Set only after all early returns, so a failed call does not block later ones.
        animating = true;
        // The container is passed only so the inflated cover gets matching layout params;
        // attachToRoot is false and it is added explicitly below.
        View overlay = ((LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_player_cover, container, false);
        SimpleDraweeView cover = overlay.findViewById(R.id.video_cover);
        View coverSettled = overlay.findViewById(R.id.video_cover_settled);
        if (coverSettled instanceof SimpleDraweeView) {
            VideoPlayerView.setCover(((SimpleDraweeView) coverSettled), cover, playerView.getCoverUrl());
        }
        overlay.setBackgroundColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(playerView.getWidth(), playerView.getHeight());
        container.addView(overlay, layoutParams);
        // 原本的容器上不能再有playerView
        container.removeView(playerView);

        // The layer starts fully transparent black. startTransition checks for the id
        // feed_player_float_layer and findPlayerView parses this nesting.
        FrozenLayout tmpBgLayout = new FrozenLayout(playerView.getContext());
        tmpBgLayout.setFrozen(true);
        tmpBgLayout.setId(R.id.feed_player_float_layer);
        ColorDrawable backgroundColor = new ColorDrawable(Color.BLACK);
        backgroundColor.setAlpha(0);
        tmpBgLayout.setBackground(backgroundColor);
        FrozenLayout playContainer = new FrozenLayout(playerView.getContext());
        playContainer.setFrozen(true);
        playContainer.setBackgroundResource(R.color.window_top_enhance);
        FrameLayout.LayoutParams playerViewLp = new FrameLayout.LayoutParams(originRootWidth, originRootHeight);
        // Centering keeps the player in the middle of the container while animateToVertical
        // resizes the container.
        playerViewLp.gravity = Gravity.CENTER;
        playContainer.addView(playerView, playerViewLp);
        // The layer fills the decor view, so a translation of originY puts the container at the
        // player's former screen Y.
        playContainer.setTranslationY(originY);

        FrameLayout.LayoutParams playContainerLp = new FrameLayout.LayoutParams(originRootWidth, originRootHeight);
        tmpBgLayout.addView(playContainer, playContainerLp);
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.addView(tmpBgLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setAnimatingItem(item);
    }

    /**
     * Returns from the vertical page by animating the holder that enterFullscreen recorded.
     * Without one, it only removes the full-window layer.
     */
    public void transitionToFeed(Context context) {
        if (pendingHolder != null) {
            Logger.log(TAG, "begin trans to feed from vertical");
            animateBackToFeed(pendingHolder);
        } else {
            removeTempBackground(context);
        }
        // Cleared in both branches, so a repeated call only removes the layer.
        pendingHolder = null;
    }

    public ViewGroup getDetailContainer(FeedItem item) {
        WeakReference<ViewGroup> ref = detailContainers.get(item.indexInFeedRepo);
        return ref != null ? ref.get() : null;
    }

    public VideoPlayerView getDetailPlayer(FeedItem item) {
        WeakReference<VideoPlayerView> ref = detailPlayers.get(item.indexInFeedRepo);
        return ref != null ? ref.get() : null;
    }

    /**
     * Returns null for a null item, an unknown index or a reference that has already been
     * collected.
     */
    public ViewGroup findFeedContainer(FeedItem item) {
        if (item == null) {
            return null;
        }
        WeakReference<ViewGroup> ref = feedContainers.get(item.indexInFeedRepo);
        return ref != null ? ref.get() : null;
    }

    /**
     * Moves the vertical item view into a new opaque black layer on the decor view, tagged with
     * animatorTag and padded below the status bar. animateBackToFeed later shrinks this layer. It
     * also cancels any running vertical animation.
     */
    public void enterFullscreen(VideoViewHolder holder, final AnimatorTag animatorTag) {
        final View itemView = holder.itemView;
        final Context context = itemView.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (itemView == null) {
            return;
        }
        int[] _location = new int[2];
        // By default the layer is full width with height -1, the value of MATCH_PARENT.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int finalHeight = -1;
        itemView.getLocationOnScreen(_location);
        int from_y = 0;
        // When the item view is horizontally offset (the log calls this swipe back) and the feed
        // container is known, the layer is placed and sized like that container. Its nonzero Y
        // then makes animateBackToFeed skip the animation.
        if (_location[0] != 0) {
            Logger.log(TAG, "do swipe back...");
            holder.getFeedItem().videoInfo.getRatio();
            ViewGroup feedContainer = findFeedContainer(holder.getFeedItem());
            if (feedContainer != null) {
                feedContainer.getLocationOnScreen(_location);
                from_y = _location[1];
                width = feedContainer.getMeasuredWidth();
                finalHeight = feedContainer.getMeasuredHeight();
            }
        }
        holder.prepareFullscreen();
        // Any earlier layer with the same id is removed first, so only one such layer is on the
        // decor view.
        removeTempBackground(context);
        Window window = ((Activity) context).getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        final ViewGroup tmpRootView = new FrozenLayout(itemView.getContext());
        ((FrozenLayout) tmpRootView).setFrozen(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(255);
        tmpRootView.setBackground(colorDrawable);
        // The item view must leave its current parent before it can be added to the new layer.
        removeFromParent(itemView);
        tmpRootView.addView(itemView);
        tmpRootView.setTag(R.id.video_transition_state, animatorTag);
        tmpRootView.setId(R.id.recycle_player_float_layer);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, finalHeight);
        tmpRootView.setTranslationY(from_y);
        final int statusBarBarHeight = DisplayUtil.getStatusBarHeight(context);
        tmpRootView.setPadding(0, statusBarBarHeight, 0, 0);
        decorView.addView(tmpRootView, params);
        // Stored before the cancel below, so transitionToFeed can find the holder that the layer
        // now shows.
        pendingHolder = holder;
        if (pendingAnimator != null) {
            Logger.log(TAG, "cancel ....");
            pendingAnimator.cancel();
        } else {
            Logger.log(TAG, "pending in animation is NULL");
        }
        Logger.log(TAG, "add fullscreen, tag:" + this.name);
    }

    /**
     * Detaches the player in the feed float layer from the holder's controller. The context must
     * be an Activity, because the cast throws otherwise.
     */
    public void releaseFullscreenPlayer(Context context, VideoViewHolder holder) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        FrameLayout rootView = (FrameLayout) (((ViewGroup) decorView).findViewById(R.id.feed_player_float_layer));
        VideoPlayerView playerView = findPlayerView(rootView);
        holder.playController.detachPlayer(playerView);
    }

    /** The vertical page shows its first item: the feed's player flies in, or the page plays on its own. */
    public void startTransition(VideoViewHolder holder, FeedItem item) {
        // The transition runs only with a cached feed player, an Activity context and
        // showPlayerOverlay's layer present; otherwise the holder is reset and no transition
        // starts.
        Context context = holder.itemView.getContext();
        if (getFeedPlayer(item) == null || !(context instanceof Activity)
                || ((Activity) context).getWindow().getDecorView().findViewById(R.id.feed_player_float_layer) == null) {
            holder.resetView();
            return;
        }
        // Marking the item fullscreen first makes isItemActive true for it and sends returnToFeed
        // down the animated path.
        updateFullscreenItem(item);
        prepareTransition(holder, item);
    }

    /**
     * Registers a pre-draw listener on the vertical item view, handing it this animator, the feed
     * float layer, the holder and the item. A pre-draw listener runs after layout, when the item
     * view's sizes are known.
     */
    public void prepareTransition(VideoViewHolder holder, FeedItem item) {
        if (item == null || holder == null) {
            Logger.log(TAG, "item or itemView or holder is NULL");
            return;
        }
        VideoPlayerView feedPlayer = getFeedPlayer(item);
        if (feedPlayer == null) {
            Logger.log(TAG, "can't find feed playerView");
            return;
        }
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        if (!(context instanceof Activity)) {
            Logger.log(TAG, "context is not Activity");
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // May be null when showPlayerOverlay's layer is absent; startTransition checks for the
        // layer before calling here.
        FrameLayout tmpContainer = (FrameLayout) decorView.findViewById(R.id.feed_player_float_layer);
        itemView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, itemView, tmpContainer, holder, item));
    }

    @Override
    public void cacheFeedPlayer(FeedItem item, VideoPlayerView videoPlayerView) {
        putWeakRef(item, feedPlayers, videoPlayerView);
    }

    @Override
    public VideoPlayerView getFeedPlayer(FeedItem item) {
        if (item == null) {
            return null;
        }
        WeakReference<VideoPlayerView> ref = feedPlayers.get(item.indexInFeedRepo);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void setCurrentIndex(FeedItem item) {
        currentIndex.setValue(item.indexInFeedRepo);
    }

    @Override
    public FeedItem getFullscreenItem() {
        return fullscreenItem;
    }

    @Override
    public void animateToDetail(Context context, FeedItem item, int detailInitHeight, Runnable onDone) {
        VideoPlayerView playerView = getFeedPlayer(item);
        ViewGroup feedContainer = findFeedContainer(item);
        // Assigned before the null checks, so it is updated even when the method returns early.
        contentContainer = findContentView(feedContainer);
        ViewGroup detailContainer = getDetailContainer(item);
        if (playerView == null || feedContainer == null || detailContainer == null) {
            return;
        }

        AspectRatioFrameLayout contentFrame = playerView.getContentFrame();
        if (contentFrame == null) {
            return;
        }

        final PlayerTransition transition = new PlayerTransition();

        // The snapshot is taken while the player is still in the feed container, before detaching
        // it or changing any of its modes.
        transition.capture(playerView);
        // 脱离旧容器
        feedContainer.removeView(playerView);
        playerView.setIsDetail(true);
        playerView.setVerticalMode(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        playerView.setBlurBgVisibility(View.VISIBLE);

        // 转场时寄生在旧容器的cover
        View overLay = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_player_cover, feedContainer, false);
        SimpleDraweeView cover = overLay.findViewById(R.id.video_cover);
        View coverSettled = overLay.findViewById(R.id.video_cover_settled);
        if (coverSettled instanceof SimpleDraweeView) {
            VideoPlayerView.setCover(((SimpleDraweeView) coverSettled), cover, playerView.getCoverUrl());
            // The settled cover copies the content frame's measured size only when both sides are
            // positive; otherwise it keeps its inflated params.
            int contentHeight = contentFrame.getMeasuredHeight();
            int contentWidth = contentFrame.getMeasuredWidth();
            if (contentHeight > 0 && contentWidth > 0) {
                ViewGroup.LayoutParams coverParams = coverSettled.getLayoutParams();
                if (coverParams != null) {
                    coverParams.width = contentWidth;
                    coverParams.height = contentHeight;
                    coverSettled.setLayoutParams(coverParams);
                }
            }
        }
        ViewGroup.MarginLayoutParams layoutParams;
        // Cover params must match the container's layout type. FrameLayout gets full width at the
        // player height, RelativeLayout gets the content-frame size centered, and any other type
        // throws.
        if (feedContainer instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerView.getHeight());
        } else if (feedContainer instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(contentFrame.getWidth(), contentFrame.getHeight());
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            throw new IllegalStateException("unSupport playerView container Layout");
        }
        // Inserted at index 0 so the cover sits beneath the feed container's other children.
        feedContainer.addView(overLay, 0, layoutParams);
        // Old players and covers are cleared from the detail container so the new player is its
        // only one.
        removePlayerViews(detailContainer);
        playerView.setIsDetail(true);
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        detailContainer.addView(playerView);
        // The target height is applied before attach, ahead of the layout pass that starts the
        // animation.
        transition.moveTo(playerView, detailInitHeight);
        transition.attach(playerView);

        // The listener removes itself on its first call, so the transition starts once, after the
        // player's first layout in the detail container.
        playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                playerView.removeOnLayoutChangeListener(this);
                transition.start(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animatingItem = null;
                        if (onDone != null) {
                            onDone.run();
                        }
                        // Marks the feed container as no longer animating toward the detail page;
                        // onDone runs before this tag is reset.
                        feedContainer.setTag(R.id.video_detail_animator, Boolean.FALSE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        // The feed container's plain tag doubles as its TransitionListener; onPrepare fires after
        // the player has been handed over.
        Object tagContainer = feedContainer.getTag();
        if (tagContainer instanceof TransitionListener) {
            ((TransitionListener) tagContainer).onPrepare();
        }
        // The player now belongs to the detail page, so it moves from the feed map to the detail
        // map.
        removeFeedPlayer(item);
        cacheDetailPlayer(item, playerView);
    }

    @Override
    public void setLastItem(FeedItem item) {
        lastItem = item;
    }

    @Override
    public void clearFeedContainer(FeedItem item) {
        removeFeedContainer(item, null);
    }

    @Override
    public void updateFullscreenItem(FeedItem item) {
        this.fullscreenItem = item;
    }

    @Override
    public FeedItem getLastItem() {
        return lastItem;
    }

    @Override
    public void removeDetailContainer(FeedItem item) {
        detailContainers.remove(item.indexInFeedRepo);
    }

    @Override
    public boolean isItemActive(FeedItem item) {
        // An item counts as active while it is the animating item or the fullscreen item, compared
        // with equals.
        return item != null && (item.equals(animatingItem) || item.equals(this.fullscreenItem));
    }

    @Override
    public void removeFeedPlayer(FeedItem item) {
        feedPlayers.remove(item.indexInFeedRepo);
    }

    @Override
    public void cacheFeedContainer(FeedItem item, ViewGroup container) {
        putWeakRef(item, feedContainers, container);
    }

    @Override
    public FeedItem getAnimatingItem() {
        return animatingItem;
    }

    @Override
    public void returnToFeed(Context context, FeedItem item, boolean isDestroyed) {
        VideoPlayerView detailPlayer = getDetailPlayer(item);
        ViewGroup detailContainer = getDetailContainer(item);

        if (!item.equals(fullscreenItem) || isDestroyed) {
            if (detailPlayer == null || detailContainer == null) {
                return;
            }
            ViewGroup feedContainer = findFeedContainer(item);
            if (feedContainer == null) {
                return;
            }
            removeFromParent(detailPlayer);
            detailPlayer.setIsDetail(false);
            // 不做动画，直接放回Feed容器
            removePlayerViews(feedContainer);
            detailPlayer.setTranslationY(0);
            feedContainer.addView(detailPlayer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TransitionHelper.notifyItemBound(feedContainer, item);
            removeDetailPlayer(item);
            cacheFeedPlayer(item, detailPlayer);
            // Deferred to a later main-thread message. Each marker is cleared only if it still
            // refers to this same item instance (==), so a marker set in the meantime for another
            // item survives.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (item == getAnimatingItem()) {
                        setAnimatingItem(null);
                    }
                    if (item == getFullscreenItem()) {
                        updateFullscreenItem(null);
                    }
                }
            });
            return;
        }

        if (detailPlayer == null || detailContainer == null) {
            return;
        }
        ViewGroup feedContainer = findFeedContainer(item);
        if (contentContainer == null || feedContainer == null) {
            return;
        }

        final PlayerTransition transition = new PlayerTransition();
        transition.capture(detailPlayer);
        // After the snapshot the player leaves the detail container and is shown over the whole
        // content frame while ReturnLayoutListener carries on once layout happens.
        detailContainer.removeView(detailPlayer);
        detailPlayer.setIsDetail(false);

        removeFromParent(detailPlayer);
        contentContainer.addView(detailPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewGroup feedContainerRef = feedContainer;
        detailPlayer.addOnLayoutChangeListener(new ReturnLayoutListener(this, detailPlayer, feedContainerRef, transition, item));
    }

    @Override
    public void removeFeedContainer(FeedItem item, ViewGroup container) {
        // Drops the entry for the item's feed index; the container argument is not consulted.
        feedContainers.remove(item.indexInFeedRepo);
    }

    @Override
    public void cacheDetailPlayer(FeedItem item, VideoPlayerView videoPlayerView) {
        putWeakRef(item, detailPlayers, videoPlayerView);
    }

    @Override
    public void cacheDetailContainer(FeedItem item, ViewGroup container) {
        putWeakRef(item, detailContainers, container);
    }

    @Override
    public MutableLiveData2<Integer> getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void removeDetailPlayer(FeedItem item) {
        detailPlayers.remove(item.indexInFeedRepo);
    }

    @Override
    public void setAnimatingItem(FeedItem item) {
        this.animatingItem = item;
    }

    /**
     * Calls the TransitionListener stored as a feed container's plain tag; a null container or a
     * tag of any other type is ignored.
     */
    public static class TransitionHelper {
        @Deprecated
        static public void notifyPlayerAttached(ViewGroup feedContainer, VideoPlayerView playerView, FeedItem item) {
            if (feedContainer == null) {
                return;
            }
            Object tag = feedContainer.getTag();
            if (tag instanceof TransitionListener) {
                ((TransitionListener) tag).onPlayerAttached(playerView, item);
            }
        }

        /**
         * Tells the feed container's listener which item is now bound to it. finishToFeed and
         * returnToFeed call this after re-parenting a player.
         */
        static public void notifyItemBound(ViewGroup feedContainer, FeedItem item) {
            if (feedContainer == null) {
                return;
            }
            Object tag = feedContainer.getTag();
            if (tag instanceof TransitionListener) {
                ((TransitionListener) tag).onItemBound(feedContainer, item);
            }
        }
    }

}
