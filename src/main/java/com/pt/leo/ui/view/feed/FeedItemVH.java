/*
 * RecyclerView view holder for one feed cell that shows a FeedItem as an author header, text, a
 * picture grid or video, a like/comment/share footer, best comments and a topic tag. The
 * constructor wraps whichever parts the FeedItemView provides in nested binder classes. bind()
 * then hands the item to each binder in a fixed order. The picture and video binders share one
 * data view and are created lazily, then reused by later binds of this holder. Playback calls from
 * the list (play, onRecycled, stopPlay) reach the video player only once a video binder exists.
 */
package com.pt.leo.ui.view.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Share;
import com.pt.leo.model.Video;
import com.pt.leo.repository.ItemDetailRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.common.BaseRecyclerView;
import com.pt.leo.ui.common.CollapseTextView;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import app.util.Logger;
import app.util.NumberFormatter;
import com.pt.leo.util.TimeUtil;
import com.pt.leo.video.VideoPlayerView;
import com.pt.leo.viewmodel.ListDataViewModel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class FeedItemVH extends BaseRecyclerView.BaseViewHolder {
    private static final String TAG = "FeedItemVH";
    /**
     * Created on the first bind of an item with pictureInfo and kept for later binds; null until
     * then.
     */
    private FeedItemImageContentBind mImageContentBind;
    /**
     * Created lazily like the image binder, over the same data view; while it is null,
     * getPlayerView returns null and the playback overrides do nothing extra.
     */
    FeedItemVideoContentBind mVideoContentBind;

    private FeedItemHeaderBind mHeaderBind;
    private FeedItemTextContentBind mTextContentBind;
    /**
     * Container shared by the image and video binders, so both may wrap the same view once this
     * holder has shown both kinds of item.
     */
    private View mDataView;
    private FeedItemFooterBind mFooterBind;
    private FeedItemCommentBind mCommentBind;
    private FeedItemTagViewBind mTagBind;
    protected FeedItem mFeedItem;
    protected ListDataViewModel mViewModel;

    /**
     * itemView must be a FeedItemView, or the cast throws. A missing part leaves its binder null.
     * Comment and tag binders are null-checked later, but header, footer and text binders are
     * called without checks, so layouts used here must supply those three parts.
     */
    public FeedItemVH(View itemView) {
        super(itemView);
        FeedItemView feedItemView = (FeedItemView) itemView;
        if (feedItemView.getHeaderView() != null) {
            mHeaderBind = new FeedItemHeaderBind(feedItemView.getHeaderView());
        }
        if (feedItemView.getTextContentView() != null) {
            mTextContentBind = new FeedItemTextContentBind(feedItemView.getTextContentView());
        }
        if (feedItemView.getFooterView() != null) {
            mFooterBind = new FeedItemFooterBind(feedItemView.getFooterView());
        }
        if (feedItemView.getCommentView() != null) {
            mCommentBind = new FeedItemCommentBind(feedItemView.getCommentView());
        }
        if (feedItemView.getFeedItemTagView() != null) {
            mTagBind = new FeedItemTagViewBind(feedItemView.getFeedItemTagView());
        }
        mDataView = feedItemView.getDataView();
    }

    @Override
    public void bind(DataItem viewItem, ListDataViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super.bind(viewItem, viewModel, lifecycleOwner);
        this.mViewModel = viewModel;
        if (viewItem instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) viewItem;
            mFeedItem=feedItem;
            bindHeader(mHeaderBind, feedItem, viewModel);
            bindFooter(mFooterBind, feedItem, viewModel);
            bindTextContent(mTextContentBind, feedItem, viewModel);
            bindDataContent(mDataView, feedItem, viewModel);
            bindCommentContent(mCommentBind, feedItem, viewModel);
            bindTagContent(mTagBind,feedItem, viewModel);
        } else {
            mFeedItem=null;
            Logger.w("FeedItemVH viewItem not a FeedItem");
        }
    }

    /**
     * Header, footer, text, media, comment and tag binding are split into protected hooks so a
     * subclass can change or skip one part without rewriting bind().
     */
    protected void bindHeader(FeedItemHeaderBind headerBind, FeedItem feedItem, ListDataViewModel viewModel) {
        headerBind.bind(feedItem, viewModel);
    }

    protected void bindFooter(FeedItemFooterBind footerBind, FeedItem feedItem, ListDataViewModel viewModel) {
        footerBind.bind(feedItem, viewModel);
    }

    /**
     * Picks the first source present: article content, then picture description, then video
     * description. For example, an item with both pictureInfo and videoInfo shows the picture
     * text. With none, the empty string makes the text binder hide its view.
     */
    protected void bindTextContent(FeedItemTextContentBind textContentBind, FeedItem feedItem, ListDataViewModel viewModel) {
        String content = "";
        if (feedItem.articleInfo != null) {
            content = feedItem.articleInfo.content;
        } else if (feedItem.pictureInfo != null) {
            content = feedItem.pictureInfo.desc;
        } else if (feedItem.videoInfo != null) {
            content = feedItem.videoInfo.desc;
        }
        textContentBind.bind(content);
    }

    /**
     * Picture info wins over video info. If the item has neither, the data view's visibility is
     * not touched, so it keeps the state left by the previous bind.
     */
    private void bindDataContent(View dataView, FeedItem feedItem, ListDataViewModel viewModel) {
        if (feedItem.pictureInfo != null) {
            dataView.setVisibility(View.VISIBLE);
            if (mImageContentBind == null) {
                mImageContentBind=(new FeedItemImageContentBind(dataView));
            }
            bindImageContent(mImageContentBind, feedItem, viewModel);

        } else if (feedItem.videoInfo != null) {
            dataView.setVisibility(View.VISIBLE);
            if (mVideoContentBind == null) {
                mVideoContentBind=(new FeedItemVideoContentBind(dataView));
            }
            bindVideoContent(mVideoContentBind, feedItem, viewModel);
        }

    }

    protected void bindImageContent(FeedItemImageContentBind imageFeedBind, FeedItem feedItem, ListDataViewModel viewModel) {
        imageFeedBind.bind(feedItem, viewModel);
    }

    protected void bindVideoContent(FeedItemVideoContentBind videoFeedBind, FeedItem feedItem, ListDataViewModel viewModel) {
        videoFeedBind.bind(feedItem, viewModel);
    }

    protected void bindCommentContent(FeedItemCommentBind commentBind, FeedItem feedItem, ListDataViewModel viewModel) {
        if(commentBind!=null) {
            commentBind.bind(feedItem, viewModel);
        }
    }
    protected void bindTagContent(FeedItemTagViewBind tagBind, FeedItem feedItem, ListDataViewModel viewModel) {
        if(tagBind!=null) {
            tagBind.bind(feedItem, viewModel);
        }
    }

    /**
     * The binder is never cleared, so after this holder has shown a video and is rebound to a
     * picture item, this still returns the old player view.
     */
    @Override
    public View getPlayerView() {
        if (mVideoContentBind != null) {
            return mVideoContentBind.mVideoPlayerView;
        }
        return null;
    }

    @Override
    public void play() {
        super.play();
        if(mVideoContentBind!=null && mVideoContentBind.mVideoPlayerView!=null){
            mVideoContentBind.mVideoPlayerView.start();
        }
    }

    /**
     * stop(true) is called on the player when the holder is recycled, before it is rebound to
     * another item.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        if (mVideoContentBind != null) {
            mVideoContentBind.stopVideo();
        }
    }

    /**
     * Goes through releaseVideoView, so a release is skipped once if tempReleasePlayer was called
     * just before.
     */
    @Override
    public void stopPlay() {
        super.stopPlay();
        if (mVideoContentBind != null) {
            mVideoContentBind.releaseVideoView();
        }
    }

    public static class FeedItemHeaderBind {
        View mHeaderView;
        SimpleDraweeView mCircleImageView;
        TextView mUserName;
        TextView mRemoveFavor;
        TextView mCreateTime;

        public FeedItemHeaderBind(View headerView) {
            mHeaderView = headerView;
            mCircleImageView = mHeaderView.findViewById(R.id.user_avatar);
            mUserName = mHeaderView.findViewById(R.id.user_name);
            mRemoveFavor = mHeaderView.findViewById(R.id.remove_favor);
            mCreateTime=mHeaderView.findViewById(R.id.create_time);
        }

        /**
         * feedItem.author must be non-null. The click lambdas capture this feedItem, so each
         * rebind replaces them and a tap always opens the author of the item currently shown.
         */
        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            Author author = feedItem.author;
            mUserName.setText(author.authorName);
            // The create-time view is optional in the layout; without it the time is simply not
            // shown.
            if(mCreateTime!=null){
                mCreateTime.setText(TimeUtil.calucateDateDistance2now(Long.valueOf(feedItem.createTime)));
            }
            mCircleImageView.setImageURI(author.authorAvatarUrl);
            mCircleImageView.setOnClickListener((view) -> {
                NavigationHelper.startUserInfoActivity(view.getContext(), feedItem.author.userId);
            });
            mUserName.setOnClickListener((view) -> {
                NavigationHelper.startUserInfoActivity(view.getContext(), feedItem.author.userId);
            });
            if (mRemoveFavor != null) {
                // Removes the item from the list data and refreshes before sending the unfavorite
                // request through the view model.
                mRemoveFavor.setOnClickListener((view) -> {
                    viewModel.removeItem(feedItem);
                    viewModel.refresh();
                    viewModel.favorite(feedItem, false);
                });
            }
        }

        public void setHeaderVisible(boolean v) {
            mHeaderView.setVisibility(v ? View.VISIBLE : View.GONE);
        }

        /**
         * Unlike bind, this does not null-check mRemoveFavor, so it may only be called on headers
         * whose layout contains remove_favor.
         */
        public void setFavoriteViewVisible(boolean v) {
            mRemoveFavor.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One listener serves both the like and share layouts. The item and view model stored by bind
     * are what the click handlers act on, so a click before the first bind would find them null.
     */
    public static class FeedItemFooterBind implements View.OnClickListener {
        View mFooterView;
        View mLikeLayout;
        LottieAnimationView mLikeImage;
        TextView mLikeCountText;
        TextView mCommentCountText;
        TextView mShareText;
        View mShareLayout;
        private FeedItem mFeedItem;
        private ListDataViewModel mListDataViewModel;


        public FeedItemFooterBind(View footerView) {
            mFooterView = footerView;
            mLikeLayout = mFooterView.findViewById(R.id.like_layout);
            mLikeImage = mFooterView.findViewById(R.id.like_image);
            mLikeCountText = mFooterView.findViewById(R.id.like_count_text);
            mCommentCountText = mFooterView.findViewById(R.id.comment_count_text);
            mShareText = mFooterView.findViewById(R.id.share_count_text);
            mShareLayout = mFooterView.findViewById(R.id.share_layout);
            mLikeLayout.setOnClickListener(this);
            mShareLayout.setOnClickListener(this);
        }

        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            mFeedItem = feedItem;
            mListDataViewModel = viewModel;
            Context context = mFooterView.getContext();
            bindLikeView(feedItem.isLike, feedItem.likeCount);
            // A zero count shows the label string instead of a number: commentCount 0 shows the
            // comment label, while a positive count goes through NumberFormatter.
            mCommentCountText.setText(feedItem.commentCount > 0 ? NumberFormatter.format(feedItem.commentCount) : context.getResources().getString(R.string.comment));
            bindShareView(feedItem.shareCount);
        }

        private void bindLikeView(boolean like, long likeCount) {
            mLikeImage.setImageResource(like ? R.drawable.ic_liked : R.drawable.ic_like_black);
            mLikeCountText.setText(likeCount > 0 ? NumberFormatter.format(likeCount) : mLikeCountText.getResources().getString(R.string.like));
        }

        private void bindShareView(long shareCount) {
            if (mShareText != null) {
                Resources resources=mShareText.getResources();
                mShareText.setText(shareCount > 0 ? NumberFormatter.format(shareCount) : resources.getString(R.string.share));
            }
        }

        /**
         * Works only when the login check passes. Flips isLike and adjusts the count locally
         * before the server call. For example, isLike false with 5 likes becomes true with 6. An
         * unlike redraws at once. A like plays the animation first and redraws the icon and count
         * when it ends. The view model and analytics then receive the new state.
         */
        public void onLikeViewClicked() {
            if (NavigationHelper.checkLogin(mFooterView.getContext())) {
                boolean like = mFeedItem.isLike;
                mFeedItem.isLike = !like;
                if (like) {
                    mFeedItem.likeCount--;
                } else {
                    mFeedItem.likeCount++;
                }
                if (like) {
                    bindLikeView(mFeedItem.isLike, mFeedItem.likeCount);
                } else {
                    mLikeImage.setAnimation(R.raw.animation_like);
                    // The listener reads mFeedItem when the animation ends, not when it starts. If
                    // the holder is rebound during the animation, the redraw uses the newly bound
                    // item.
                    mLikeImage.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bindLikeView(mFeedItem.isLike, mFeedItem.likeCount);
                        }
                    });
                    mLikeImage.playAnimation();
                }
                mListDataViewModel.likeContent(mFeedItem.isLike, mFeedItem);
                O2OAgent.addLikeEvent(mFooterView.getContext().getApplicationContext(), mFeedItem.statInfo,mFeedItem.isLike);
            }
        }

        /**
         * Needs share info on the item, and the footer's context must be an Activity for the cast.
         * The local feedItem makes the callbacks update the item that was shared, even if the
         * holder is rebound meanwhile.
         */
        public void onShareViewClicked() {
            Share shareInfo = mFeedItem.share;
            if (shareInfo == null) {
                Logger.w(TAG, "share no info");
                return;
            }
            FeedItem feedItem = mFeedItem;
            ShareHelper.shareWebUrl((Activity) mFooterView.getContext(), shareInfo.url,
                    shareInfo.title, shareInfo.subtitle,
                    shareInfo.thumb, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            //修改服务端
                            ItemDetailRepository.shareAddCount(feedItem);
                            if (feedItem.shareCount < 0) {
                                feedItem.shareCount = 0;
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Only a successful result raises the local count; an error or cancel
                            // leaves it unchanged.
                            feedItem.shareCount++;
                            bindShareView(feedItem.shareCount);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            if (mLikeLayout == v) {
                onLikeViewClicked();
            } else if (mShareLayout == v) {
                onShareViewClicked();
            }
        }
    }

    public static class FeedItemTextContentBind {
        CollapseTextView mTextContent;

        public FeedItemTextContentBind(View textContentView) {
            mTextContent = textContentView.findViewById(R.id.feed_cell_text_content);
        }

        /**
         * Empty or null content hides the text view, so an item without text leaves no blank gap.
         */
        public void bind(String content) {
            mTextContent.setText(content);
            mTextContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    public static class FeedItemImageContentBind {
        NineGridImageView<Image> mImageView;
        private NineGridImageAdapter mAdapter;

        public FeedItemImageContentBind(View imageView) {
            mImageView = imageView.findViewById(R.id.feed_cell_image_content);
            mAdapter=new NineGridImageAdapter(imageView.getContext());
            mImageView.setAdapter(mAdapter);
        }

        /**
         * pictureInfo.pictures must be non-empty, because the single-image branch reads index 0.
         * Several images get no padding, no fixed single size (-1) and center crop. One image is
         * sized to its own width and height. Landscape, for example 800x600, gets no padding and
         * fit-center. Portrait or square, for example 600x800 or 500x500, gets side padding and
         * fit-start.
         */
        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            if (feedItem.pictureInfo.pictures.size() > 1) {
                mImageView.setPaddingRelative(0,0,0,0);
                mImageView.setSingleImgSize(-1);
                mAdapter.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Image image=feedItem.pictureInfo.pictures.get(0);
                mImageView.setSingleImgSize(image.width,image.height);
                if(image.width>image.height){
                    mImageView.setPaddingRelative(0,0,0,0);
                    mAdapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                }else{
                    int margin = mImageView.getResources().getDimensionPixelSize(R.dimen.feed_cell_part_margin_side);
                    mImageView.setPaddingRelative(margin,0,margin,0);
                    mAdapter.setImageScaleType(ImageView.ScaleType.FIT_START);
                }
            }
            mImageView.setImagesData(feedItem.pictureInfo.pictures);
        }
    }

    /**
     * mTempReleasePlayer lets tempReleasePlayer detach the player so that the next
     * releaseVideoView is skipped once instead of releasing it.
     */
    public static class FeedItemVideoContentBind {
        VideoPlayerView mVideoPlayerView;
        private boolean mTempReleasePlayer;

        public FeedItemVideoContentBind(View videoContentView) {
            mVideoPlayerView = videoContentView.findViewById(R.id.feed_cell_video_content);
        }

        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            Video video = feedItem.videoInfo;
            int w=video.width,h=video.height;
            mVideoPlayerView.setVideoSize(w,h);
            mVideoPlayerView.setCoverUrl(video.coverUrl, w, h);
            mVideoPlayerView.setMediaSource(video.url);
            // Duration arrives in seconds and the player takes milliseconds: 15 becomes 15000.
            mVideoPlayerView.setVideoDuration(video.duration*DateUtils.SECOND_IN_MILLIS);
            mVideoPlayerView.setVideoPlayCount(feedItem.playCount);
        }

        public void stopVideo() {
            mVideoPlayerView.stop(true);
        }

        public void startVideo() {
            mVideoPlayerView.start();
        }

        /**
         * The flag is consumed here: one release is skipped after tempReleasePlayer, and the next
         * call releases normally.
         */
        public void releaseVideoView() {
            if (mTempReleasePlayer) {
                mTempReleasePlayer = false;
                return;
            }
            mVideoPlayerView.release();
        }

        public void tempReleasePlayer() {
            mTempReleasePlayer = true;
            // Pauses before detaching the player, so the view stops playing while the player
            // itself is kept for later use.
            mVideoPlayerView.pause();
            mVideoPlayerView.setPlayer(null);
        }
    }

    public static class FeedItemCommentBind {
        View mCommentView;
        ViewGroup mCommentItemViewContainer;
        public FeedItemCommentBind(View commentView){
            mCommentView=commentView;
            mCommentItemViewContainer = mCommentView.findViewById(R.id.feed_cell_bottom_comment_item_container);
        }

        /**
         * Reuses existing child views by index and inflates only the missing ones, then drops any
         * surplus. A null or empty list clears all children and hides the whole comment section.
         */
        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            List<Comment> goodComments = feedItem.bestComment;
            if (goodComments == null || goodComments.isEmpty()) {
                mCommentItemViewContainer.removeAllViews();
                mCommentView.setVisibility(View.GONE);
            } else {
                int newActualSize=goodComments.size();
                int oldCurrentSize=mCommentItemViewContainer.getChildCount();
                LayoutInflater inflater = LayoutInflater.from(mCommentItemViewContainer.getContext());
                for (int i = 0; i < newActualSize; i++) {
                    View commentItemView = mCommentItemViewContainer.getChildAt(i);
                    if (commentItemView == null) {
                        commentItemView = inflater.inflate(R.layout.feed_item_good_comment_part, mCommentItemViewContainer, false);
                        // Adding at index i keeps child order aligned with comment order, since
                        // every index below i already has a child.
                        mCommentItemViewContainer.addView(commentItemView, i);
                    }
                    FeedItemCommentItemView feedItemCommentItemView = commentItemView.findViewById(R.id.feed_item_good_comment_item);
                    feedItemCommentItemView.bindComment(goodComments.get(i), feedItem, viewModel);
                }
                if (oldCurrentSize > newActualSize) {//说明需要移除剩下的view
                    for (int i = newActualSize; i < oldCurrentSize; i++) {
                        // Removes at the fixed index newActualSize, because each removal shifts
                        // later children left. For example, 3 old children and 1 new comment:
                        // child 0 is reused, then index 1 is removed twice.
                        mCommentItemViewContainer.removeViewAt(newActualSize);
                    }
                }
                mCommentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the last bound item for onClick. A tag view with no topic name is set GONE, so it
     * cannot be clicked, and clicks only come from items that have a topic.
     */
    public static class FeedItemTagViewBind implements View.OnClickListener{
        View mItemTagView;
        TextView mItemTag;
        FeedItem feedItem;
        public FeedItemTagViewBind(View itemTag) {
            mItemTagView = itemTag;
            mItemTag=itemTag.findViewById(R.id.item_tag);
            mItemTagView.setOnClickListener(this);
        }

        public void bind(FeedItem feedItem, ListDataViewModel viewModel) {
            this.feedItem=feedItem;
            // A topic with an empty name is treated like no topic and hides the tag.
            if(feedItem.topic!=null && !TextUtils.isEmpty(feedItem.topic.topicName)){
                mItemTag.setText(feedItem.topic.topicName);
                mItemTag.setVisibility(View.VISIBLE);
                mItemTagView.setVisibility(View.VISIBLE);
            }else{
                mItemTagView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the topic detail for the last bound item's topic id.
            NavigationHelper.startTopicDetail(v.getContext(),feedItem.topic.id);
        }
    }
}
