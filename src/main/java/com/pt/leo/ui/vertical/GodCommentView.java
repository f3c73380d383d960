/*
 * Shows a preview of the first comment in a list as a horizontal row: its text and a thumbnail of
 * its first picture or video cover, with a count badge or play icon. bind resets the text, image
 * and child visibilities before applying the comment, then forwards taps on the row, the text and
 * the thumbnail to an optional GodCommentListener. onDraw paints a shadow bitmap at the top-left
 * corner, over the background but beneath the children.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.util.DensityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 神评论view
 *
 */
public class GodCommentView extends LinearLayout {
    @BindView(R.id.text_content)
    public TextView mTextContent;

    @BindView(R.id.image)
    public SimpleDraweeView mImageContent;

    @BindView(R.id.play_icon)
    public View mPlayIcon;

    @BindView(R.id.pic)
    public View mPicLayout;

    @BindView(R.id.pic_count)
    public TextView mPicCount;

    /**
     * The paint is reused on every draw; shadowBitmap is decoded on the first draw and kept from
     * then on.
     */
    public Paint paint = new Paint();
    public Bitmap shadowBitmap;

    public GodCommentListener listener;

    public GodCommentView(Context context) {
        this(context, null);
    }

    public GodCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GodCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips onDraw unless this flag is cleared, and the shadow painting depends
        // on onDraw.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        // The layout has to be inflated into this view before ButterKnife.bind, or the required
        // child lookups fail.
        LinearLayout.inflate(context, R.layout.view_god_comment, this);
        ButterKnife.bind(this);

        setBackgroundResource(R.drawable.vertical_comment_item_bg);
    }

    /**
     * Used when the comment has no text, so the thumbnail starts 20dp in from the row's start
     * edge.
     */
    private void applyPicMargin() {
        LayoutParams params = (LayoutParams) mPicLayout.getLayoutParams();
        params.setMarginStart(DensityUtil.dp2px(20));
    }

    private void resetPicMargin() {
        LayoutParams params = (LayoutParams) mPicLayout.getLayoutParams();
        params.setMarginStart(DensityUtil.dp2px(0));
    }

    /**
     * Only the first comment is shown. A null or empty list hides the whole row, and bind never
     * sets the row back to visible.
     */
    public void bind(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        Comment comment = comments.get(0);
        mTextContent.setText("");
        mImageContent.setImageURI("");
        mPlayIcon.setVisibility(GONE);
        mPicLayout.setVisibility(GONE);
        mPicCount.setVisibility(GONE);

        setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick();
            }
        });

        // Text is shown only when textCommentInfo exists and its content is non-empty; otherwise
        // the text view is hidden and the picture margin is applied.
        if (comment.textCommentInfo != null && !TextUtils.isEmpty(comment.textCommentInfo.content)) {
            mTextContent.setText(comment.textCommentInfo.content);
            mTextContent.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick();
                }
            });
            mTextContent.setVisibility(VISIBLE);
            resetPicMargin();
        } else {
            mTextContent.setVisibility(GONE);
            applyPicMargin();
        }

        // picture preview
        if (comment.pictureCommentInfo != null && comment.pictureCommentInfo.pictures != null && !comment.pictureCommentInfo.pictures.isEmpty()) {
            Image image = comment.pictureCommentInfo.pictures.get(0);
            mImageContent.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPictureClick(mImageContent, (ArrayList<Image>) comment.pictureCommentInfo.pictures);
                }
            });
            // The count badge appears only with more than one picture; for three pictures it shows
            // the feed_pic_count string with 3.
            if (comment.pictureCommentInfo.pictures.size() > 1) {
                mPicCount.setVisibility(VISIBLE);
                mPicCount.setText(getResources().getString(R.string.feed_pic_count, comment.pictureCommentInfo.pictures.size()));
            }
            mPicLayout.setVisibility(VISIBLE);
            mImageContent.setImageURI(image.url);
        }

        // video preview
        if (comment.videoCommentInfo != null && comment.videoCommentInfo.videos != null && !comment.videoCommentInfo.videos.isEmpty()) {
            Video video = comment.videoCommentInfo.videos.get(0);
            mImageContent.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVideoClick(comment);
                }
            });
            mImageContent.setImageURI(video.coverUrl);
            mPicLayout.setVisibility(VISIBLE);
            mPlayIcon.setVisibility(VISIBLE);
        }

        // With a thumbnail showing, the text may grow to at most 175dp with no minimum; without
        // one it may take 268dp and keeps at least 90.67dp.
        if (mPicLayout.getVisibility() == VISIBLE) {
            mTextContent.setMaxWidth(DensityUtil.dp2px(175));
            mTextContent.setMinWidth(0);
        } else {
            mTextContent.setMaxWidth(DensityUtil.dp2px(268));
            mTextContent.setMinWidth(DensityUtil.dp2px(90.67f));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shadowBitmap == null) {
            shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.comment_shadow);
        }

        // Drawn at the view's origin without scaling, so only the bitmap's own size is shadowed.
        canvas.drawBitmap(shadowBitmap, 0, 0, paint);
    }

    public void setOnGodCommentListener(GodCommentListener listener) {
        this.listener = listener;
    }

    public interface GodCommentListener {
        void onItemClick();

        void onPictureClick(View imageView, ArrayList<Image> list);

        void onVideoClick(Comment model);
    }
}
