/*
 * Shows one comment inside a feed item: the author's avatar and name, the comment text, a grid of
 * pictures, and a like icon with a like count. onFinishInflate binds the child views and attaches
 * the grid adapter, so it must run before bindComment. bindComment stores the comment and fills
 * every view from it. A tap on the like area flips the like state and count on that same comment
 * object and redraws only the like views.
 */
package com.pt.leo.ui.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.NineGridImageAdapter;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import app.util.NumberFormatter;
import com.pt.leo.viewmodel.ListDataViewModel;

import java.util.List;

public class FeedItemCommentItemView extends LinearLayout {

    @BindView(R.id.good_comment_user_avatar)
    SimpleDraweeView mUserAvatar;
    @BindView(R.id.good_comment_user_name)
    TextView mUserName;
    @BindView(R.id.good_comment_like_count)
    TextView mCommentLikeCount;
    @BindView(R.id.good_comment_like_icon)
    ImageView mCommentLikeIcon;
    @BindView(R.id.good_comment_text)
    TextView mCommentText;
    @BindView(R.id.good_comment_images)
    NineGridImageView<Image> mCommentImages;

    /**
     * Holds the comment from the last bindComment call; bindLikeView and onLikeViewClicked both
     * read it, so neither may run before a comment is bound.
     */
    private Comment mCommentItem;
    private FeedItem mFeedItem;
    private ListDataViewModel mListDataViewModel;
    private NineGridImageAdapter mAdapter;

    public FeedItemCommentItemView(Context context) {
        super(context);
    }

    public FeedItemCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedItemCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills mCommentImages and the other bound fields, so it has to come before the adapter is
        // set on the grid.
        ButterKnife.bind(this);

        mAdapter = new NineGridImageAdapter(getContext());
        mCommentImages.setAdapter(mAdapter);
    }

    /**
     * comment.author is read without a null check, so it must be present; the text and picture
     * parts may each be null.
     */
    public void bindComment(@NonNull Comment comment, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        mCommentItem = comment;
        mFeedItem = feedItem;
        mListDataViewModel = listDataViewModel;

        mUserAvatar.setImageURI(comment.author.authorAvatarUrl);
        mUserName.setText(comment.author.authorName);

        bindLikeView();

        // A null pictureCommentInfo leaves the list null and a null textCommentInfo leaves the
        // text empty, so a text-only comment and a picture-only comment both bind without errors.
        List<Image> imageList = null;
        if (comment.pictureCommentInfo != null) {
            imageList = comment.pictureCommentInfo.pictures;
        }
        String text = "";
        if (comment.textCommentInfo != null) {
            text = comment.textCommentInfo.content;
        }
        mCommentText.setText(text);
        mCommentImages.setSingleImgSize(317, 317);
        mCommentImages.setImagesData(imageList);
        // The grid is GONE, taking no space, when the list is null or empty, as for a text-only
        // comment.
        if (imageList != null && !imageList.isEmpty()) {
            mCommentImages.setVisibility(VISIBLE);
        } else {
            mCommentImages.setVisibility(GONE);
        }
    }

    /**
     * Picks the filled icon when isLike is true and formats likeCount through NumberFormatter;
     * because both values come from mCommentItem, calling this again shows any change made to that
     * object.
     */
    private void bindLikeView() {
        mCommentLikeIcon.setImageResource(mCommentItem.isLike ? R.drawable.ic_had_like_comment : R.drawable.ic_feed_god_comment_like);
        mCommentLikeCount.setText(NumberFormatter.format(mCommentItem.likeCount));
    }

    /**
     * Does nothing unless checkLogin returns true. Otherwise it flips isLike and moves the count
     * by one, so a liked comment with 10 likes becomes unliked with 9. The change is made on the
     * bound Comment object itself, and any other holder of that object sees it too.
     */
    @OnClick(R.id.good_comment_like_layout)
    public void onLikeViewClicked() {
        if (NavigationHelper.checkLogin(getContext())) {
            if (mCommentItem.isLike) {
                mCommentItem.isLike = false;
                mCommentItem.likeCount--;
            } else {
                mCommentItem.isLike = true;
                mCommentItem.likeCount++;
            }
            bindLikeView();
        }
    }
}
