/*
 * Provides a no-op VideoAnimator, which getInstance returns when the tag is null. Register,
 * unregister, setter and transition methods do nothing. Getters return null, and
 * skipPauseAndRelease returns false. Code holding this object therefore sees no feed video, no
 * current, visible or pending item, and no LiveData, so it has to cope with null results.
 */
package com.pt.leo.video;

import android.content.Context;
import android.view.ViewGroup;

import com.pt.leo.api.model.FeedItem;
import com.xiaomi.exlivedata.MutableLiveData;

public class VideoAnimatorStub implements VideoAnimator {
    @Override
    public void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container) {

    }

    @Override
    public void unregisterFeedVideoContainer(FeedItem feedItem) {

    }

    @Override
    public void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {

    }

    @Override
    public void unregisterFeedVideo(FeedItem feedItem) {

    }

    @Override
    public VideoPlayerView getFeedVideo(FeedItem feedItem) {
        return null;
    }

    @Override
    public void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {

    }

    @Override
    public void unregisterDetailVideo(FeedItem feedItem) {

    }

    @Override
    public void registerDetailContainer(FeedItem feedItem, ViewGroup container) {

    }

    @Override
    public void unregisterDetailContainer(FeedItem feedItem) {

    }

    @Override
    public void transVideoToDetail(Context context, FeedItem feedItem, int height, Runnable callback) {

    }

    @Override
    public void transVideoToFeed(Context context, FeedItem feedItem, boolean auto) {

    }

    @Override
    public void setCurrentFeed(FeedItem feedItem) {

    }

    @Override
    public MutableLiveData<FeedItem> getCurrentFeed() {
        // Returns null rather than an empty LiveData, so observing the result without a null check
        // throws a NullPointerException.
        return null;
    }

    @Override
    public void setVisibleDetailItem(FeedItem feedItem) {

    }

    @Override
    public FeedItem getVisibleDetailItem() {
        return null;
    }

    @Override
    public void setPendingAnimationItem(FeedItem feedItem) {

    }

    @Override
    public FeedItem getPendingAnimationItem() {
        return null;
    }

    @Override
    public boolean skipPauseAndRelease(FeedItem feedItem) {
        // Returns false for every item, including null.
        return false;
    }
}
