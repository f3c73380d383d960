/*
 * Renders a FeedItem's content into a plain container, both as a row of the detail list through
 * Holder and through FeedDetailContentViewHolder used on its own. bindContent rebuilds the
 * container on every call. It adds a vertical column holding, in order, an optional video player,
 * the text, and one image for each picture. The list's holder is text-only: a video item there
 * shows its text but no player. A full holder for a video item shows the player and leaves out the
 * text. The pause, resume and visibility methods act only through videoHolder, which is set only
 * when a player is built.
 */
package com.pt.leo.ui.itemview;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.FeedCommentViewModel;
import app.feed.item.FeedItemViewModel;
import app.video.transition.AccountManager;
import app.video.transition.VideoPlayerManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;
import com.pt.leo.video.VideoPlayerView;

import lib.recycler.binder.ItemBinder;

/**
 * The content of the detail page in its list: an article's text, a picture post's text and
 * pictures; a video's text (its player is above the list, in the page's content view).
 */
public class FeedDetailContentViewBinder extends ItemBinder<FeedItemViewModel, FeedDetailContentViewBinder.Holder> {
    private final FeedCommentViewModel viewModel;
    private final int type;
    private final int entrance;
    private final String animationTag;
    private final String pageTag;

    public FeedDetailContentViewBinder(FeedCommentViewModel viewModel, int type, int entrance,
            String animationTag, String pageTag) {
        super(FeedItemViewModel.class);
        this.viewModel = viewModel;
        this.type = type;
        this.entrance = entrance;
        this.animationTag = animationTag;
        this.pageTag = pageTag;
    }

    @NonNull
    @Override
    public Holder createViewHolder(ViewGroup parent) {
        return new Holder(inflate(R.layout.item_feed_detail_content, parent));
    }

    @Override
    public void bind(@NonNull FeedItemViewModel item, @NonNull Holder holder) {
        // Video items get type 0 whatever this binder was built with. Other items get the binder's
        // type.
        holder.content.type = item.feedItem.videoInfo != null ? 0 : type;
        // No animation callback is passed, since bindContent never starts one.
        holder.content.bindContent(item.feedItem, viewModel, animationTag, null);
        viewModel.getVisibleState().observe(holder.lifecycleOwner, holder::setVisibleToUser); // as a card's: its exposure
    }

    public class Holder extends LifecycleViewHolder {
        public final FeedDetailContentViewHolder content;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The inflated row itself is the container. feedItem stays null until the first bind.
            content = new FeedDetailContentViewHolder((ViewGroup) itemView, type, null, viewModel, entrance, pageTag);
            // Set before any bind, so rows of the list never build a player.
            content.textOnly = true;
        }

        @Override
        public FeedItem getFeedItem() {
            return content.feedItem;
        }
    }

    /** The player of a video's detail. */
    public static class VideoHolder {
        public VideoPlayerView playerView;
    }

    /** Shows an item's content in a container: its text, pictures, and for a video the player. */
    public static class FeedDetailContentViewHolder {
        public final ViewGroup container;
        public int type;
        public FeedItem feedItem;
        public final FeedCommentViewModel viewModel;
        public final int entrance;
        public final String pageTag;
        public VideoHolder videoHolder;
        /** in the list the video's player is left out (the page shows it above) */
        public boolean textOnly;

        public FeedDetailContentViewHolder(ViewGroup container, int type, FeedItem feedItem,
                FeedCommentViewModel viewModel, int entrance, String pageTag) {
            this.container = container;
            this.type = type;
            this.feedItem = feedItem;
            this.viewModel = viewModel;
            this.entrance = entrance;
            this.pageTag = pageTag;
        }

        /** @return whether an entry animation runs ({@code onAnimationEnd} follows it); none here */
        public boolean bindContent(FeedItem item, FeedCommentViewModel viewModel, String animationTag,
                Runnable onAnimationEnd) {
            feedItem = item;
            // The previous column and any player in it are discarded, so rebinding a container
            // starts from nothing.
            container.removeAllViews();
            LinearLayout column = new LinearLayout(container.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            container.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A player is built only for a video item when the holder is not text-only.
            if (item.videoInfo != null && !textOnly) {
                VideoPlayerView player = new VideoPlayerView(container.getContext());
                player.setIsDetail(true);
                player.setCoverUrl(item.videoInfo.coverUrl, item.videoInfo.width, item.videoInfo.height);
                player.setVideoSize(item.videoInfo.width, item.videoInfo.height);
                // The duration is multiplied by 1000 as a long, for example 90 to 90000, so the
                // product is computed in long arithmetic.
                player.setVideoDuration(item.videoInfo.duration * 1000L);
                player.setMediaSource(item.videoInfo.url);
                // The player is as wide as the screen and nine sixteenths as tall. On a 1080-pixel
                // screen that gives 1080 * 9 / 16 = 607 in integer division.
                column.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        container.getResources().getDisplayMetrics().widthPixels * 9 / 16));
                videoHolder = new VideoHolder();
                videoHolder.playerView = player;
                AccountManager.getInstance().register(pageTag, player);
                // The player is attached to a VideoPlayerManager only when an animation tag is
                // given. Otherwise only the page tag registration applies.
                if (animationTag != null) {
                    VideoPlayerManager.forTag(animationTag).attachPlayer(item, player);
                }
            }
            // Text comes from the first of these that exists: article content, then picture
            // description, then video description. If none exists, no text view is added.
            String text = item.articleInfo != null ? item.articleInfo.content
                    : item.pictureInfo != null ? item.pictureInfo.desc
                    : item.videoInfo != null ? item.videoInfo.desc : null;
            // The text is skipped only where this holder shows the player. A video in the list
            // shows its text, while a video in a full holder does not.
            if (text != null && !(item.videoInfo != null && !textOnly)) {
                TextView textView = new TextView(container.getContext());
                textView.setId(R.id.text_content);
                textView.setText(text);
                textView.setTextSize(16);
                // setTextSize(float) is in sp, while setPadding is in raw pixels, 12 above and 12
                // below.
                textView.setPadding(0, 12, 0, 12);
                column.addView(textView);
            }
            if (item.pictureInfo != null && item.pictureInfo.pictures != null) {
                int width = container.getResources().getDisplayMetrics().widthPixels;
                for (Image image : item.pictureInfo.pictures) {
                    SimpleDraweeView picture = new SimpleDraweeView(container.getContext());
                    // Each picture is scaled to the screen width, keeping its aspect ratio. For
                    // example, a 600x800 image on a 1080-wide screen gets 1080 * 800 / 600 = 1440.
                    // A width of 0 gives a square of screen width.
                    int height = image.width > 0 ? width * image.height / image.width : width;
                    column.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    picture.setImageURI(image.url);
                }
            }
            // Always false, so callers never wait for onAnimationEnd.
            return false;
        }

        /** another item started playing: this one's player pauses */
        public void onPlayStateChanged(Pair<FeedItem, PlayingStateVideoCoverView.PlayState> state) {
            // Pauses only when a different item reports PLAYING. A null state, the same item, or
            // any other state leaves playback alone.
            if (state != null && state.second == PlayingStateVideoCoverView.PlayState.PLAYING
                    && !FeedItem.isSameItem(state.first, feedItem)) {
                pauseVideo(false);
            }
        }

        public void pauseVideo(boolean pauseLoading) {
            if (videoHolder != null && videoHolder.playerView != null) {
                // When true, the player is stopped rather than paused.
                if (pauseLoading) {
                    videoHolder.playerView.stop(false);
                } else {
                    videoHolder.playerView.pause();
                }
            }
        }

        /** the page is shown: its video plays; hidden: it pauses */
        public void onContentVisible(boolean visible) {
            // Without a player, for example in a text-only holder, visibility changes do nothing.
            if (videoHolder == null || videoHolder.playerView == null) {
                return;
            }
            if (visible) {
                // The player is prepared before each start, so showing the page again can begin
                // playback.
                videoHolder.playerView.prepare();
                videoHolder.playerView.start();
            } else {
                videoHolder.playerView.pause();
            }
        }

        public void onPause() {
            pauseVideo(false);
        }

        public void onResume() {
            // Resumes playback whenever a player exists, without checking whether the page is
            // visible.
            if (videoHolder != null && videoHolder.playerView != null) {
                videoHolder.playerView.resumePlayback();
            }
        }
    }
}
