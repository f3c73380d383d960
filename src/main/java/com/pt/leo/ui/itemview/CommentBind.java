/*
 * Binds one Comment's data onto an item view whose widgets ButterKnife injects in the constructor:
 * avatar, name, time, like state, text, a picture grid inflated on demand and a video cover
 * inflated on demand. bind() is the entry point. It first releases any video controller left from
 * the previous comment, then runs the user, like, content, picture and video steps in that order.
 * Each step reads the shared mComment field, so it must be assigned beforehand. Optional widgets
 * are null-checked so layouts without them still bind, and subclasses hook in through onVideoClick
 * and onRecycle.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.util.Util;
import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.main.core.ui.NineGridImageAdapter;
import app.main.core.ui.binder.video.VideoController;
import app.main.core.util.TimeFormatter;
import app.image.fresco.ImageRequestBuilder;
import app.util.MapUtils;
import app.util.NumberFormatter;
import app.util.ResourceUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.video.VideoPlayerView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * external class for bind comments.
 *
 */

public abstract class CommentBind {

    public CommentBind(View commentView) {
        ButterKnife.bind(this, commentView);
        mContext = commentView.getContext();
    }

    public Context mContext;

    @Nullable
    @BindView(R.id.comment_images_stub)
    public ViewStub mCommentImagesStub;

    @Nullable
    @BindView(R.id.video_layout_stub)
    public ViewStub mVideoLayoutStub;

    @Nullable
    @BindView(R.id.video_view_stub)
    public ViewStub mVideoViewStub;

    @BindView(R.id.comment_text)
    public TextView mContentTextView;

    @BindView(R.id.user_name)
    public TextView mUserNameView;

    @Nullable
    @BindView(R.id.user_image)
    public SimpleDraweeView mUserImageView;

    @Nullable
    @BindView(R.id.like_icon)
    public ImageView mLikeIcon;

    @Nullable
    @BindView(R.id.like_text)
    public TextView mLikeTextView;

    @Nullable
    @BindView(R.id.reply_count)
    public TextView mReplyCountView;

    /**
     * Not injected: stays null until bindPictures inflates mCommentImagesStub, and later binds
     * reuse the inflated grid because a ViewStub can be inflated only once.
     */
    @Nullable
    public NineGridImageView<Image> mImageGrid;

    @Nullable
    @BindView(R.id.video_bg_image)
    public SimpleDraweeView mVideoBgImg;

    @Nullable
    @BindView(R.id.video_duration_text)
    public TextView mVideoDuration;

    /**
     * Also not injected: set when bindVideo first inflates mVideoLayoutStub, after which
     * mVideoBgImg and mVideoDuration are looked up again inside it.
     */
    @Nullable
    public RelativeLayout mVideoLayout;

    public Comment mComment;

    /**
     * Chooses the dark or the light like drawables in bindLike.
     */
    public boolean mNightMode;

    /**
     * Released and nulled by releaseVideoPlayer; isVideoPlaying and onPause read it while it is
     * set.
     */
    public VideoController mVideoController;

    public View mPlayerView;

    public Context getContext() {
        return mContext;
    }

    /**
     * The cast expects mPlayerView to hold a VideoPlayerView; a null field comes back as null.
     */
    public VideoPlayerView getVideoPlayerView() {
        return (VideoPlayerView) mPlayerView;
    }

    /**
     * Does nothing when the icon view is null. For a good comment, a click logs the location as
     * both event and label, then opens the list of comments of the same good-comment type.
     */
    public void bindGoodComment(Comment comment, SimpleDraweeView godCommentIconGif, String location) {
        if (godCommentIconGif != null) {
            if (comment.isGoodComment) {
                MapUtils.setClickListener(godCommentIconGif, v -> {
                    Analytics.logEventWithLabel(getContext(), location, location);
                    NavigationHelper.openGodCommentsByType(getContext(), comment.getGodCommentType());
                });
                setGodCommentIcon(comment, godCommentIconGif);
                godCommentIconGif.setVisibility(View.VISIBLE);
            } else {
                godCommentIconGif.setVisibility(View.GONE);
            }
        }
    }

    public void bindUser(TextView replyCountView) {
        // user image
        if (mUserImageView != null) {
            mUserImageView.setImageURI(mComment.author.authorAvatarUrl);
        }

        // user name
        mUserNameView.setText(mComment.author.authorName);

        // publish date
        if (replyCountView != null) {
            // The comment's creation time, formatted by TimeFormatter, goes into whichever view
            // the caller passes in.
            replyCountView.setText(TimeFormatter.format(mComment.createTime));

        }
    }

    public void bindImages(NineGridImageView imageGrid, NineGridImageAdapter gridAdapter, List<Image> images) {
        // The adapter is attached before the data so the grid can build its cells from the image
        // list.
        imageGrid.setAdapter(gridAdapter);
        imageGrid.setImagesData(images, null);
        imageGrid.setVisibility(View.VISIBLE);
    }

    public void onRecycle() {
    }

    public void bindPictures() {
        Comment.PictureCommentInfo pictureInfo = mComment.pictureCommentInfo;
        List<Image> images = pictureInfo != null ? pictureInfo.pictures : null;
        // Missing or empty pictures clear and hide an existing grid, so a recycled view keeps no
        // earlier comment's images, and the stub is left uninflated.
        if (images == null || images.isEmpty()) {
            if (mImageGrid != null) {
                mImageGrid.setAdapter(null);
                mImageGrid.setVisibility(View.GONE);
            }
            return;
        }
        if (mImageGrid == null) {
            mImageGrid = (NineGridImageView<Image> ) mCommentImagesStub.inflate();
        }

        NineGridImageAdapter gridAdapter = new NineGridImageAdapter(getContext());
        gridAdapter.setPlaceholder(new ColorDrawable(getContext().getResources().getColor(R.color.image_placeholder_bg_color)));
        Image firstImage = images.get(0);
        // A landscape first image is scaled to the maximum width, keeping its aspect ratio. For
        // example, 1200x800 with a 600px maximum gives ratio 2.0 and a 600x400 layout. A smaller
        // image is scaled up the same way: 300x200 gives ratio 0.5, again 600x400.
        if (firstImage.width > firstImage.height) {
            int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.comment_image_grid_max_width);
            float ratio = (float) firstImage.width / (float) maxWidth;
            int width = (int) (firstImage.width / ratio);
            int height = (int) (firstImage.height / ratio);
            mImageGrid.setSingleImgLayout(width, height, width);
        } else {
            // Portrait or square first images get one fixed square size from resources instead.
            int size = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.comment_image_grid_single_img_size);
            mImageGrid.setSingleImgSize(size);
        }

        bindImages(mImageGrid, gridAdapter, images);
    }

    public void bindLike() {
        if (mLikeTextView != null) {
            // Two nested choices, liked or not and night or day, pick one of four drawables.
            int likeResId = mComment.isLike ? mNightMode ? R.drawable.ic_liked_dark : R.drawable.ic_liked_light
                : mNightMode ? R.drawable.ic_like_dark : R.drawable.ic_like_light;
            mLikeIcon.setImageResource(likeResId);
            mLikeTextView.setText(NumberFormatter.format(mComment.likeCount));
        }
    }

    public void bind(TextView replyCountView) {
        // Releasing first keeps a player from the previously bound comment from running in this
        // reused view.
        releaseVideoPlayer();
        bindUser(replyCountView);
        bindLike();
        bindContent();
        bindPictures();
        bindVideoComment();
    }

    public void bindContent() {
        Article textComment = mComment.textCommentInfo;
        // A missing text block counts as empty content, which hides the text view.
        String content = textComment != null ? textComment.content : "";
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(content);
        }
    }

    public void bindVideoComment() {
        if (mComment.hasVideoComment()) {
            bindVideo();
            // Layouts without a video view stub still show the cover from bindVideo, but the cover
            // gets no click handler.
            if (mVideoViewStub == null)
                return;
            // The click is handed to the subclass through onVideoClick, then the cover layout is
            // hidden.
            mVideoBgImg.setOnClickListener((view) -> {
                onVideoClick();
                if (mVideoLayout != null) {
                    mVideoLayout.setVisibility(View.GONE);
                }
            });
        } else if (mVideoLayout != null) {
            mVideoLayout.setVisibility(View.GONE);
        }
    }

    public void resizeVideoLayout(Video videoBean) {
        // The longer side is capped at 150dp. For example, a 1920x1080 video with a 450px cap
        // gives ratio 0.234375 and a 450x253 layout. Videos within the cap keep their raw pixel
        // size, and the container and the cover always get the same size.
        int maxVideoSize = ResourceUtil.dpToPx(App.getInstance(), 150);
        int width = videoBean.width;
        int height = videoBean.height;
        int max = width > height ? width : height;

        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
        ViewGroup.LayoutParams coverLayoutParams = mVideoBgImg.getLayoutParams();
        if (max > maxVideoSize) {
            float ratio = (float) maxVideoSize / max;
            layoutParams.height = (int) (height * ratio);
            layoutParams.width = (int) (width * ratio);
            coverLayoutParams.height = layoutParams.height;
            coverLayoutParams.width = layoutParams.width;
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
            coverLayoutParams.height = height;
            coverLayoutParams.width = width;
        }
        mVideoLayout.setLayoutParams(layoutParams);
        mVideoBgImg.setLayoutParams(coverLayoutParams);
    }

    public void bindVideo() {
        if (!mComment.hasVideoComment()) {
            if (mVideoLayout != null) mVideoLayout.setVisibility(View.GONE);
            return;
        }

        // 当控件需要显示时， Inflate ViewStub 并获取控件
        if (mVideoLayoutStub == null) {
            return;
        }
        // Inflates only on the first video bind; later binds reuse mVideoLayout.
        if (mVideoLayout == null) {
            mVideoLayout = (RelativeLayout) mVideoLayoutStub.inflate();
            mVideoBgImg = (SimpleDraweeView) mVideoLayout.findViewById(R.id.video_bg_image);
            mVideoDuration = (TextView) mVideoLayout.findViewById(R.id.video_duration_text);
        }

        // Only the first video of the comment is shown.
        Video video = mComment.videoCommentInfo.getVideo(0);
        resizeVideoLayout(video);

        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoBgImg.setImageURI(video.coverUrl);

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The duration is stored in seconds and ExoPlayer's Util.getStringForTime takes
        // milliseconds, so 75 becomes 75000 and shows as 01:15.
        mVideoDuration.setText(Util.getStringForTime(formatBuilder, formatter, video.duration * 1000L));

    }

    public void onVideoClick() {
    }

    public void releaseVideoPlayer() {
        // A layout without a video view stub never holds a player, so there is nothing to release.
        if (mVideoViewStub == null)
            return;
        mVideoViewStub.setVisibility(View.GONE);
        if (mVideoController != null) {
            mVideoController.release();
            mVideoController = null;
        }
    }

    public boolean isVideoPlaying() {
        // Reports false whenever there is no video stub or no live controller.
        if (mVideoViewStub == null)
            return false;
        if (mVideoController != null) {
            return mVideoController.isPlaying();
        }

        return false;
    }

    public void setGodCommentIcon(Comment comment, SimpleDraweeView godCommentIconGif) {
        // Types 1 and 2 use the hot icon, 3 the editor-pick icon and 6 the top icon. Any other
        // type loads godCommentDetail.imgUrl when it is present and falls back to the hot icon
        // otherwise.
        switch (comment.getGodCommentType()) {
            case 1:
                ImageRequestBuilder.setImageResource(godCommentIconGif, R.drawable.ic_god_comment_hot);
                break;
            case 2:
                ImageRequestBuilder.setImageResource(godCommentIconGif, R.drawable.ic_god_comment_hot);
                break;
            case 3:
                ImageRequestBuilder.setImageResource(godCommentIconGif, R.drawable.ic_god_comment_editor_pick);
                break;
            case 6:
                ImageRequestBuilder.setImageResource(godCommentIconGif, R.drawable.ic_god_comment_top);
                break;
            default:
                if (comment.godCommentDetail != null && !TextUtils.isEmpty(comment.godCommentDetail.imgUrl)) {
                    ImageRequestBuilder.setImageUriString(godCommentIconGif, comment.godCommentDetail.imgUrl);
                } else {
                    ImageRequestBuilder.setImageResource(godCommentIconGif, R.drawable.ic_god_comment_hot);
                }
        }
    }

    public void onPause() {
        // pause images
        if (mImageGrid != null) {
            // Pauses the grid's image playback while the card is not in use.
            mImageGrid.pause();
        }

        // pause video
        if (mVideoController != null) {
            // Pauses the player without releasing it, so it can continue later; releaseVideoPlayer
            // is what frees it.
            mVideoController.pause();
        }
    }

    /** the card is shown again: its pictures move again */
    public void resumeVideo() {
        if (mImageGrid != null) {
            mImageGrid.resume();
        }
    }

    public void onStop() {
        // stop images
        if (mImageGrid != null) {
            // Stops only the grid; the video controller is left to onPause and releaseVideoPlayer.
            mImageGrid.stop();
        }
    }
}
