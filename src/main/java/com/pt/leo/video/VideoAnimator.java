/*
 * Declares the contract for handing a video player view between feed and detail containers, and
 * tracks the current, visible and pending feed items. It also keeps a registry that gives each tag
 * one shared implementation. Callers register and unregister views and containers per FeedItem,
 * then ask for a transition in either direction.
 */
package com.pt.leo.video;

import android.content.Context;
import android.view.ViewGroup;

import com.pt.leo.api.model.FeedItem;
import com.xiaomi.exlivedata.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public interface VideoAnimator {
    /**
     * Fields in an interface are implicitly public static final, so this single map is shared by
     * every caller in the process.
     */
    Map<String, VideoAnimatorImpl> sInstances = new HashMap<>();

    /**
     * @param videoAnimTag if null return stub
     */
    static VideoAnimator getInstance(String videoAnimTag) {
        // A null tag gets a fresh stub on each call, and that stub is never stored in the map.
        if (videoAnimTag == null) {
            return new VideoAnimatorStub();
        }

        // The first call with a tag creates and caches an implementation, and later calls with the
        // same tag return that same object.
        VideoAnimatorImpl impl = sInstances.get(videoAnimTag);
        if (impl == null) {
            impl = new VideoAnimatorImpl(videoAnimTag);
            sInstances.put(videoAnimTag, impl);
        }
        return impl;
    }

    void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container);

    void unregisterFeedVideoContainer(FeedItem feedItem);

    void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView);

    void unregisterFeedVideo(FeedItem feedItem);

    VideoPlayerView getFeedVideo(FeedItem feedItem);

    void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView);

    void unregisterDetailVideo(FeedItem feedItem);

    void registerDetailContainer(FeedItem feedItem, ViewGroup container);

    void unregisterDetailContainer(FeedItem feedItem);

    void transVideoToDetail(Context context, FeedItem feedItem, int height, Runnable callback);

    void transVideoToFeed(Context context, FeedItem feedItem, boolean auto);

    void setCurrentFeed(FeedItem feedItem);

    MutableLiveData<FeedItem> getCurrentFeed();

    void setVisibleDetailItem(FeedItem feedItem);

    FeedItem getVisibleDetailItem();

    void setPendingAnimationItem(FeedItem feedItem);

    FeedItem getPendingAnimationItem();

    boolean skipPauseAndRelease(FeedItem feedItem);
}
