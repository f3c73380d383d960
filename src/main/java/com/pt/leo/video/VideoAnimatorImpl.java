/*
 * Moves one VideoPlayerView instance between a feed list cell and a detail screen, with every
 * lookup keyed by FeedItem. Callers register feed containers, feed videos, detail containers and
 * detail videos in four maps. transVideoToDetail and transVideoToFeed look these up, reparent the
 * view, and move its entry from one video map to the other. A ViewTranslator records where the
 * view started, and the slide begins only after the next layout pass gives the view its new
 * bounds. mVisibleDetailItem and mPendingAnimationItem mark items that are shown in detail or
 * mid-transition, and skipPauseAndRelease reports on them.
 */
package com.pt.leo.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.video.VideoTransitionManager.ViewTranslator;
import com.xiaomi.exlivedata.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAnimatorImpl implements VideoAnimator {

    /**
     * Content view of the activity that owns the most recently registered feed container; the
     * return animation uses it as an overlay layer.
     */
    private ViewGroup sOuterContainer;
    /**
     * Lookups depend on FeedItem equals/hashCode, and registering an item again replaces its
     * previous entry.
     */
    private Map<FeedItem, ViewGroup> sFeedVideoContainers = new HashMap<>();
    private Map<FeedItem, VideoPlayerView> sFeedVideos = new HashMap<>();
    private Map<FeedItem, ViewGroup> sDetailContainers = new HashMap<>();
    private Map<FeedItem, VideoPlayerView> sDetailVideos = new HashMap<>();

    /**
     * Starts as null; setCurrentFeed pushes new values to observers of getCurrentFeed.
     */
    private MutableLiveData<FeedItem> mFeedPosition = new MutableLiveData<>(null);
    private FeedItem mVisibleDetailItem;
    private FeedItem mPendingAnimationItem;

    private String mVideoAnimTag;

    VideoAnimatorImpl(String videoAnimTag) {
        mVideoAnimTag = videoAnimTag;
    }

    public void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container) {
        sFeedVideoContainers.put(feedItem, container);
        // Every registration overwrites sOuterContainer, so the last registered container decides
        // it; it becomes null when that container's context is not an Activity.
        sOuterContainer = findOuterContainer(container);
    }

    public void unregisterFeedVideoContainer(FeedItem feedItem) {
        sFeedVideoContainers.remove(feedItem);
    }

    private ViewGroup getFeedVideoContainer(FeedItem feedItem) {
        return sFeedVideoContainers.get(feedItem);
    }

    public void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {
        sFeedVideos.put(feedItem, videoPlayerView);
    }

    public void unregisterFeedVideo(FeedItem feedItem) {
        sFeedVideos.remove(feedItem);
    }

    public VideoPlayerView getFeedVideo(FeedItem feedItem) {
        return sFeedVideos.get(feedItem);
    }

    public void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {
        sDetailVideos.put(feedItem, videoPlayerView);
    }

    public void unregisterDetailVideo(FeedItem feedItem) {
        sDetailVideos.remove(feedItem);
    }

    public VideoPlayerView getDetailVideo(FeedItem feedItem) {
        return sDetailVideos.get(feedItem);
    }

    public void registerDetailContainer(FeedItem feedItem, ViewGroup container) {
        sDetailContainers.put(feedItem, container);
    }

    public void unregisterDetailContainer(FeedItem feedItem) {
        sDetailContainers.remove(feedItem);
    }

    public ViewGroup getDetailContainer(FeedItem feedItem) {
        return sDetailContainers.get(feedItem);
    }

    public void transVideoToDetail(Context context, FeedItem feedItem, int viewHeight, Runnable callback) {
        VideoPlayerView feedVideo = getFeedVideo(feedItem);
        ViewGroup feedVideoContainer = getFeedVideoContainer(feedItem);
        ViewGroup detailContainer = getDetailContainer(feedItem);

        // All three views must already be registered for this item, otherwise nothing moves and
        // the callback never runs.
        if (feedVideo == null || feedVideoContainer == null || detailContainer == null) {
            // do not have feed/detail video container
            return;
        }

        ViewTranslator viewTranslator = new ViewTranslator();
        // The origin must be recorded before removeView, while the view still sits at its feed
        // position.
        viewTranslator.registerOriginView(feedVideo);

        // detach video view from feed container
        feedVideoContainer.removeView(feedVideo);
        feedVideo.setIsDetail(true);

        // prepare for feed cover
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so it can be added below with an explicit size.
        View emptyView = inflater.inflate(R.layout.video_cover, feedVideoContainer, false);
        SimpleDraweeView blurBackground = emptyView.findViewById(R.id.blur_background);
        View shutter = emptyView.findViewById(R.id.exo_shutter);
        if (shutter instanceof SimpleDraweeView) {
            VideoPlayerView.bindCover((SimpleDraweeView) shutter, blurBackground, feedVideo.getCoverUrl());
        }

        emptyView.setBackgroundColor(Color.WHITE);

        // The placeholder takes the video's current width and height, so the feed cell keeps the
        // size it had while the video was in it.
        feedVideoContainer.addView(emptyView, new ViewGroup.LayoutParams(feedVideo.getWidth(), feedVideo.getHeight()));

        // move to detail
        removeAllVideoOrCoverViews(detailContainer);
        feedVideo.setIsDetail(true);
        detailContainer.addView(feedVideo);
        // viewHeight is the height the video will have in the detail layout.
        viewTranslator.registerCurrentView(feedVideo, viewHeight);
        viewTranslator.initTrans(feedVideo);
        // The animation needs the bounds from the new parent, so it waits for the first layout
        // change after addView.
        feedVideo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the slide starts once and not on every
                // later relayout.
                feedVideo.removeOnLayoutChangeListener(this);
                viewTranslator.startTrans(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the pending marker before the callback so code run by the
                        // callback sees the transition as finished.
                        mPendingAnimationItem = null;
                        if (callback != null) {
                            callback.run();
                        }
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
        // notify the feed view holder that its video left the feed
        ((FeedItemViewHolder.FeedItemVideoContentBind) feedVideoContainer.getTag()).leaveFeed();
        // Moving the entry to the detail map is what lets transVideoToFeed find this view later.
        unregisterFeedVideo(feedItem);
        registerDetailVideo(feedItem, feedVideo);
    }

    private static ViewGroup findOuterContainer(ViewGroup container) {
        // Returns null both for a null container and when its context is not directly an Activity;
        // callers then fall back to the instant path in transVideoToFeed.
        if (container == null) {
            return null;
        }
        Context context = container.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /**
     * force, or any missing view, selects the instant move in the else branch instead of the
     * animated one.
     */
    public void transVideoToFeed(Context context, FeedItem affectedFeedItem, boolean force) {
        VideoPlayerView detailVideo = getDetailVideo(affectedFeedItem);
        ViewGroup detailContainer = getDetailContainer(affectedFeedItem);

        // Animates only when this item is the one currently visible in detail and the overlay, the
        // detail views and the feed container are all present.
        if (affectedFeedItem.equals(mVisibleDetailItem) && !force && detailVideo != null && detailContainer != null
                && sOuterContainer != null && getFeedVideoContainer(affectedFeedItem) != null) {
            ViewTranslator viewTranslator = new ViewTranslator();
            viewTranslator.registerOriginView(detailVideo);

            // move video view to outer container
            detailContainer.removeView(detailVideo);
            detailVideo.setIsDetail(false);
            ViewGroup feedVideoContainer = getFeedVideoContainer(affectedFeedItem);
            if (sOuterContainer != null && feedVideoContainer != null) {
                // The view goes into the overlay at full width so it can slide above the list
                // toward the feed cell.
                sOuterContainer.addView(detailVideo, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ));
            }

            detailVideo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    detailVideo.removeOnLayoutChangeListener(this);

                    if (feedVideoContainer == null) {
                        return;
                    }
                    // Looks first for the cover left by transVideoToDetail, then for the cell's
                    // own content view; it is made invisible rather than gone, so it keeps its
                    // space and the slide can aim at its position.
                    View emptyView = feedVideoContainer.findViewById(R.id.video_cover);
                    if (emptyView == null) {
                        emptyView = feedVideoContainer.findViewById(R.id.feed_cell_video_content);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    // The target height is derived from the feed container's width, since the
                    // video has to match the cell it returns to.
                    viewTranslator.registerCurrentView(detailVideo, detailVideo.getHeightInFeed(feedVideoContainer.getWidth()));
                    View finalEmptyView = emptyView;
                    viewTranslator.startTransToPosition(emptyView, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (sOuterContainer != null) {
                                sOuterContainer.removeView(detailVideo);
                            }
                            // The cover is removed and translationY reset because the animation
                            // left the view shifted; without the reset it would sit offset inside
                            // the cell.
                            feedVideoContainer.removeView(finalEmptyView);
                            detailVideo.setTranslationY(0);

                            feedVideoContainer.addView(detailVideo);
                            // rebind the feed view holder to the returned video
                            ((FeedItemViewHolder.FeedItemVideoContentBind) feedVideoContainer.getTag())
                                    .rebind(feedVideoContainer, affectedFeedItem, mVideoAnimTag);
                            // Clearing both markers makes skipPauseAndRelease return false for
                            // this item again.
                            mPendingAnimationItem = null;
                            mVisibleDetailItem = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // The maps swap when layout fires, before the animation ends, so getFeedVideo
                    // already returns this view during the slide.
                    unregisterDetailVideo(affectedFeedItem);
                    registerFeedVideo(affectedFeedItem, detailVideo);
                }
            });
        } else {
            // just move the video view to feed container without any animation
            if (detailVideo == null || detailContainer == null) {
                return;
            }

            ViewGroup feedVideoContainer = getFeedVideoContainer(affectedFeedItem);
            if (feedVideoContainer == null) {
                return;
            }

            detailContainer.removeView(detailVideo);
            detailVideo.setIsDetail(false);
            // Removes the cover placeholder and any other player, so the cell ends up with only
            // this video.
            removeAllVideoOrCoverViews(feedVideoContainer);
            // Clears any translation left from an earlier animation before the view rejoins the
            // feed.
            detailVideo.setTranslationY(0);
            feedVideoContainer.addView(detailVideo);
            ((FeedItemViewHolder.FeedItemVideoContentBind) feedVideoContainer.getTag()).rebind(feedVideoContainer, affectedFeedItem, mVideoAnimTag);

            unregisterDetailVideo(affectedFeedItem);
            registerFeedVideo(affectedFeedItem, detailVideo);
        }
    }

    public void setCurrentFeed(FeedItem feedItem) {
        mFeedPosition.setValue(feedItem);
    }

    public MutableLiveData<FeedItem> getCurrentFeed() {
        return mFeedPosition;
    }

    public void setVisibleDetailItem(FeedItem feedItem) {
        mVisibleDetailItem = feedItem;
    }

    public FeedItem getVisibleDetailItem() {
        return mVisibleDetailItem;
    }

    public void setPendingAnimationItem(FeedItem feedItem) {
        mPendingAnimationItem = feedItem;
    }

    public FeedItem getPendingAnimationItem() {
        return mPendingAnimationItem;
    }

    /**
     * For example, with pending = A and visible = null, A gives true, B gives false and null gives
     * false; a true result covers an item that is mid-transition or shown in detail.
     */
    public boolean skipPauseAndRelease(FeedItem feedItem) {
        return feedItem != null && (feedItem.equals(mPendingAnimationItem) || feedItem.equals(mVisibleDetailItem));
    }

    private void removeAllVideoOrCoverViews(ViewGroup container) {
        // Views are collected first and removed afterwards, because removing inside the index loop
        // shifts the later children down. With [video, cover], removing index 0 would move the
        // cover to index 0 and the loop would then skip it.
        List<View> deleteViews = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof VideoPlayerView || (v.getId() == R.id.video_cover)) {
                deleteViews.add(v);
            }
        }
        for (View dv : deleteViews) {
            container.removeView(dv);
        }
    }
}
