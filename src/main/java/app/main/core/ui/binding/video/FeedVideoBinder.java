package app.main.core.ui.binding.video;

import android.view.View;

import app.main.core.ui.binder.video.VideoController;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.model.Video;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.video.VideoPlayerView;

/** The video of a feed card (or of a god comment on it): what it plays, its cover and its controls. */
public class FeedVideoBinder implements VideoController {
    public final View dataView;
    public final VideoPlayerView playerView;
    public final int pageType;
    public final String sourceTag;
    public final String title;
    public final FeedItemViewHolder holder;
    public final VideoPlayerView.PlayerListener playerListener;
    public FeedItem feedItem;
    public BaseViewModel pageParams;

    public FeedVideoBinder(View dataView, int pageType, String sourceTag, FeedItemViewHolder holder, String title,
                           VideoPlayerView.PlayerListener listener) {
        this.dataView = dataView;
        this.playerView = dataView instanceof VideoPlayerView ? (VideoPlayerView) dataView
                : (VideoPlayerView) dataView.findViewById(R.id.video_player);
        this.pageType = pageType;
        this.sourceTag = sourceTag;
        this.holder = holder;
        this.title = title;
        this.playerListener = listener;
        if (playerView != null) {
            playerView.setPlayerListener(listener);
        }
    }

    /** the player of a comment's video (the view inflated from the comment's stub) */
    public FeedVideoBinder(View playerView, int position, String sourceTag, VideoPlayerView.PlayerListener listener) {
        this(playerView, position, sourceTag, null, sourceTag, listener);
        if (this.playerView != null) {
            this.playerView.setIsComment(true);
        }
    }

    public void setShareCallback(VideoPlayerView.ShareCallback callback) {
        playerView.setShareCallback(callback);
    }

    /** a tap on the card's video opens the item; a tap on the player hands the listener the player (the list opens the vertical viewer) */
    public void setOnItemClickListener(View.OnClickListener listener) {
        dataView.setOnClickListener(listener);
        if (playerView != null) {
            playerView.setOnClickListener(listener);
        }
    }

    public void bind(FeedItem item, boolean atTime, BaseViewModel pageParams) {
        this.feedItem = item;
        bindVideo(item.videoInfo, pageParams);
    }

    public void bindVideo(Video video, BaseViewModel pageParams) {
        this.pageParams = pageParams;
        if (video == null || playerView == null) return;
        playerView.setMediaSource(video.url);
        playerView.setCoverUrl(video.coverUrl, video.width, video.height);
        playerView.setVideoDuration(video.duration * 1000L);
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // keep the screen on while the card's video plays (state 3: ready)
        playerView.setKeepScreenOn(playWhenReady && playbackState == 3);
    }

    public void start() {
        playerView.start();
    }

    public void stop() {
        playerView.stop(false);
    }

    @Override
    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    @Override
    public void pause() {
        if (playerView != null) playerView.pause();
    }

    @Override
    public void release() {
        if (playerView != null) playerView.release();
    }
}
