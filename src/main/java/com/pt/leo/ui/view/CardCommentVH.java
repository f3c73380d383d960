/*
 * Binds a comment model to a comment row and handles its taps. The constructor finds the views and
 * attaches the click listeners once. The listeners read the comment, viewModel and callback fields
 * at tap time, so they act on whatever bind stored last. bind fills in the author, text, time,
 * reply count, good-comment mark, pictures and like state. A like tap flips the like state
 * locally, redraws it, then tells the view model. A tap on the row goes to the callback if one was
 * bound, otherwise to the view model's click event.
 */
package com.pt.leo.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.feed.FeedCommentViewModel;
import app.feed.item.CommentBaseModel;
import app.main.core.ui.NineGridImageAdapter;
import app.main.core.util.TimeFormatter;
import app.navigation.NavigationHelper;
import app.quickreply.CommentViewModel;
import app.util.NumberFormatter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;

import java.util.List;

import lib.recycler.binder.CommentClickListener;

/**
 * a comment of a detail page: author, text, pictures, time, replies and its like button;
 * a tap opens its replies
 */
public class CardCommentVH extends LifecycleViewHolder {

    public static final String TAG = "CardCommentVH";

    public SimpleDraweeView mImageView;
    public TextView mUserNameView;
    public View mHeaderLikeLayout;
    public ImageView mLikeImageView;
    public TextView mLikeTextView;
    public TextView mContentTextView;
    public View mBottomLayout;
    public TextView mCreateTimeView;
    public TextView mReplyCountView;
    public SimpleDraweeView mGoodCommentImage;
    public NineGridImageView<Image> mCommentImages;

    public FeedCommentViewModel viewModel;
    public CommentViewModel actionListener;
    public CommentClickListener<Comment> callback;
    public Comment comment;

    public CardCommentVH(View itemView) {
        this(itemView, null);
    }

    /**
     * The view model passed here is replaced by the one given to bind.
     */
    public CardCommentVH(View itemView, FeedCommentViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        mImageView = itemView.findViewById(R.id.avatar);
        mUserNameView = itemView.findViewById(R.id.user_name);
        mHeaderLikeLayout = itemView.findViewById(R.id.header_like_layout);
        mLikeImageView = itemView.findViewById(R.id.header_like_image);
        mLikeTextView = itemView.findViewById(R.id.header_like_text);
        mContentTextView = itemView.findViewById(R.id.article_content);
        mBottomLayout = itemView.findViewById(R.id.comment_bottom_layout);
        mCreateTimeView = itemView.findViewById(R.id.create_time);
        mReplyCountView = itemView.findViewById(R.id.reply_count);
        mGoodCommentImage = itemView.findViewById(R.id.good_comment_image);
        mCommentImages = itemView.findViewById(R.id.comment_images);
        mImageView.setOnClickListener(v -> jumpToUserInfo());
        mUserNameView.setOnClickListener(v -> jumpToUserInfo());
        mHeaderLikeLayout.setOnClickListener(v -> onLikeViewClicked());
        itemView.findViewById(R.id.comment_root).setOnClickListener(v -> onRootClicked());
    }

    @Override
    public DataItem.StatInfo getStatInfo() {
        // The bound comment's stat info, or the base class's before any bind.
        return comment != null ? comment.statInfo : super.getStatInfo();
    }

    @SuppressWarnings("unchecked")
    public void bind(CommentBaseModel item, FeedCommentViewModel viewModel, LifecycleOwner owner,
                     CommentViewModel actionListener, CommentClickListener callback, boolean compact) {
        this.comment = item.comment;
        // Every bind overwrites these fields, null included, so a reused row's taps go to the
        // latest bind's callback and view model.
        this.viewModel = viewModel;
        this.actionListener = actionListener;
        this.callback = callback;
        if (comment.author != null) {
            mImageView.setImageURI(comment.author.authorAvatarUrl);
            mUserNameView.setText(comment.author.authorName);
        }
        String content = comment.getContent();
        mContentTextView.setText(content);
        // Empty or null text hides the text view.
        mContentTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mCreateTimeView.setText(TimeFormatter.format(comment.createTime));
        mReplyCountView.setText(itemView.getResources().getString(R.string.replies_count, NumberFormatter.format(comment.replyCount)));
        // Hidden in compact mode or when there are no replies; the text is set either way.
        mReplyCountView.setVisibility(compact || comment.replyCount <= 0 ? View.GONE : View.VISIBLE);
        // findViewById may have returned null here, hence the check.
        if (mGoodCommentImage != null) {
            mGoodCommentImage.setVisibility(comment.isGoodComment ? View.VISIBLE : View.GONE);
        }
        bindPictures();
        bindLike();
    }

    public void bindPictures() {
        List<Image> images = comment.pictureCommentInfo != null ? comment.pictureCommentInfo.pictures : null;
        // With no pictures, the adapter is removed as well as the grid hidden.
        if (images == null || images.isEmpty()) {
            mCommentImages.setAdapter(null);
            mCommentImages.setVisibility(View.GONE);
            return;
        }
        // A new adapter is made on each bind that has pictures.
        NineGridImageAdapter adapter = new NineGridImageAdapter(itemView.getContext());
        adapter.setPlaceholder(new ColorDrawable(0xFFEEEEEE));
        mCommentImages.setAdapter(adapter);
        mCommentImages.setImagesData(images, comment.statInfo);
        mCommentImages.setVisibility(View.VISIBLE);
    }

    public void bindLike() {
        mLikeImageView.setImageResource(comment.isLike ? R.drawable.ic_video_list_comment_liked : R.drawable.ic_video_list_comment_like);
        mLikeTextView.setText(NumberFormatter.format(comment.likeCount));
    }

    public void jumpToUserInfo() {
        if (comment != null && comment.author != null) {
            // Needs both a bound comment and its author.
            NavigationHelper.openUserContent(itemView.getContext(), comment.author.userId);
        }
    }

    /** like or unlike the comment (signed-in users only) */
    public void onLikeViewClicked() {
        // When checkLoggedIn returns false, nothing changes.
        if (comment == null || !NavigationHelper.checkLoggedIn(itemView.getContext())) {
            return;
        }
        comment.isLike = !comment.isLike;
        // The count moves with the new state and never drops below zero: liking at 4 gives 5,
        // unliking at 0 stays at 0.
        comment.likeCount = Math.max(0, comment.likeCount + (comment.isLike ? 1 : -1));
        // Redrawn before the view model is told, so the row changes at once whatever the request
        // does.
        bindLike();
        if (viewModel != null) {
            viewModel.setCommentLiked(comment.isLike, comment);
        }
    }

    public void onRootClicked() {
        if (comment == null) {
            return;
        }
        // The callback takes precedence; the view model's event is used only when no callback was
        // bound.
        if (callback != null) {
            callback.onItemClick(itemView, comment, getAdapterPosition());
        } else if (viewModel != null) {
            viewModel.commentClickEvent.emit(comment);
        }
    }
}
