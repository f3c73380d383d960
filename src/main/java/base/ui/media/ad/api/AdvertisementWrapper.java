package base.ui.media.ad.api;

import android.view.View;

import com.pt.leo.api.model.FeedItem;

/** A list holder whose card plays a video (or a video ad): what a list's auto play asks of it. */
public interface AdvertisementWrapper {
    String getUrl();

    FeedItem getFeedItem();

    View getPlayerView();

    boolean isAdVideo();

    boolean shouldAutoPlay();

    boolean canPlay();

    void play();

    void pauseVideo();

    void stopVideo();

    void releasePlayer();
}
