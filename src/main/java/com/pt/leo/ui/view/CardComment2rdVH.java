/*
 * Binds one comment card in a list: a comment, its quoted source reply with pictures, an optional
 * video, a like toggle, and a long-press copy/delete menu. The outer holder passes the comment to
 * Comment2ndBind. For nested comments it also binds a brief of the parent feed item. It then
 * subscribes its presenter's events under the holder's lifecycle owner. Comment2ndBind inflates
 * its reply and video stubs once and reuses them on later binds. setData must run before any click
 * handler fires, because every handler reads mComment and most read commentListener.
 */
package com.pt.leo.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import app.storage.db.User;
import app.repository.CommentActions;
import app.repository.account.UserManager;
import app.repository.ItemCache;
import app.ui.dialog.CommentMenu;
import app.ui.dialog.ConfirmDialog;
import app.ui.PictureAdapter;
import app.ui.ToastUtils;
import app.ui.video.comment.CommentVideoBind;
import app.util.ResultChecker;
import app.quickreply.CommentPresenter;
import app.navigation.NavigationHelper;
import app.analytics.ExposureTracker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.itemview.CommentBind;
import com.pt.leo.ui.itemview.ContentBriefItemViewBind;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;

import java.util.List;

public class CardComment2rdVH extends LifecycleViewHolder {

    public static final String TAG = "CardCommentVH";
    /**
     * Last comment passed to bindComment; getStatInfo prefers its stat info over the superclass
     * one.
     */
    public Comment comment;
    public Comment2ndBind bind;
    public ContentBriefItemViewBind contentBind;
    public CommentPresenter listener;

    public CardComment2rdVH(View itemView, CommentPresenter listener) {
        super(itemView);
        // Passes the inherited lifecycleOwner field as it stands right after super(itemView); the
        // bind keeps that reference for the observers it registers.
        this.bind = new Comment2ndBind(itemView, lifecycleOwner);
        this.contentBind = new ContentBriefItemViewBind(itemView);
        this.listener = listener;
    }

    @Override
    public DataItem.StatInfo getStatInfo() {
        // Before the first bindComment call there is no comment, so the superclass value is
        // returned.
        if (comment != null) {
            return comment.statInfo;
        }
        return super.getStatInfo();
    }

    /**
     * The listener argument goes to the bind, while event observation below uses the listener
     * given to the constructor.
     */
    public void bindComment(Comment comment, FeedItem parent, CommentPresenter listener, boolean nested, boolean isNightMode) {
        this.comment = comment;
        bind.setData(comment, listener, nested, isNightMode);
        if (nested) {
            contentBind.bind(parent);
        }
        if (this.listener != null) {
            this.listener.getEvents().observe(lifecycleOwner, this::onEvent);
        }
    }

    /**
     * Releases the video player only if bindVideo has created one.
     */
    public void recycle() {
        bind.releaseVideo();
    }

    public static class Comment2ndBind extends CommentBind {
        @BindView(R.id.mCreateTime)
        public TextView mCreateTimeView;
        @BindView(R.id.mReplayLayout)
        public ViewStub mReplayLayoutStub;
        @Nullable
        @BindView(R.id.mGoodCommentImage)
        public SimpleDraweeView mGoodCommentImage;

        public CommentPresenter commentListener;

        /**
         * Stays null until the first comment with a source author is bound; a ViewStub can be
         * inflated only once, so later binds reuse this view.
         */
        public View replyLayout;
        @Nullable
        public TextView sourceView;
        public CommentVideoBind videoPlayer;
        private View videoLayout;
        @Nullable
        public NineGridImageView<Image> pictureGrid;
        public PictureAdapter pictureAdapter;
        public CommentMenu actionMenu;

        public LifecycleOwner lifecycleOwner;

        public boolean nested;

        public Comment2ndBind(View itemView, LifecycleOwner owner) {
            super(itemView);
            lifecycleOwner = owner;
        }

        /**
         * The flags are set before the null check, so they change even when comment is null.
         * nested is assigned before onRecycle, which reads it. bindSourceReply runs before
         * bindMenu so that sourceView exists when the long-press listener is attached to it.
         */
        public void setData(Comment comment, CommentPresenter commentPresenter, boolean nested, boolean isNightMode) {
            mNightMode = isNightMode;
            commentListener = commentPresenter;
            this.nested = nested;
            if (comment != null) {
                actionMenu = new CommentMenu(getContext());
                this.mComment = comment;
                bind(mCreateTimeView);
                onRecycle();
                bindGoodComment(mComment, mGoodCommentImage, "god_comment_2nd_comment_click");
                bindSourceReply();
                bindMenu(actionMenu);
            }
        }

        public void releaseVideo() {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        }

        /**
         * Non-nested comments leave the reply count visibility as it was.
         */
        @Override
        public void onRecycle() {
            //二级评论不显示回复数量
            if (nested) {
                mReplyCountView.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindContent() {
            super.bindContent();
            // A tap on the text is handled the same as a tap on the root view.
            mContentTextView.setOnClickListener(view -> onRootClicked());
        }

        @Override
        public void bindVideo() {
            // Only the first video in the list is shown. A fresh CommentVideoBind is built on
            // every bind, although the inflated layout is reused. commentListener is dereferenced
            // here without a null check.
            if (mComment.videoCommentInfo != null && mComment.videoCommentInfo.videos != null && mComment.videoCommentInfo.videos.size() > 0) {
                if (videoLayout == null) {
                    videoLayout = mVideoViewStub.inflate();
                }
                videoPlayer = new CommentVideoBind(videoLayout, 0, "SecondComment", null);
                videoPlayer.bind(mComment.videoCommentInfo.videos.get(0), commentListener);
                if (!commentListener.fullscreenEnabled) {
                    videoPlayer.videoView.setFullscreenViewVisibility(View.INVISIBLE);
                }
                videoPlayer.refresh();

            }
        }

        @OnClick({R.id.mAvatar, R.id.mAuthorName})
        public void jumpToUserInfo() {
            // Uses the bound comment's author id, so the avatar and name open that user's content.
            NavigationHelper.openUserContent(getContext(), mComment.author.userId);
        }

        @Override
        public void bindVideoComment() {
            // Only nested comments get the superclass video-comment binding.
            if (!nested) return;
            super.bindVideoComment();
        }

        /**
         * Its only caller is bindSourceReply, after pictureGrid has been looked up in the inflated
         * reply layout.
         */
        private void bindPictures(Comment.PictureCommentInfo pictureInfo) {
            if (pictureInfo == null) {
                return;
            }
            List<Image> pics = pictureInfo != null ? pictureInfo.pictures : null;
            if (pics != null && !pics.isEmpty()) {
                if (pictureAdapter == null) {
                    pictureAdapter = new PictureAdapter(getContext());
                    pictureAdapter.setPlaceholder(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
                }
                Image image = pics.get(0);
                // A landscape first image is scaled to the padding-space width; for example
                // 1200x600 with a space of 600 gives scale 2.0, so the bounds are 600x300.
                // Portrait and square images use one fixed square size instead.
                if (image.width > image.height) {
                    int totalSpace = getContext().getResources().getDimensionPixelSize(R.dimen.nine_grid_comment_padding_space);
                    float scale = (float) image.width / totalSpace;
                    int width = (int) (image.width / scale);
                    int height = (int) (image.height / scale);
                    pictureGrid.setSingleImgBounds(width, height, width);
                } else {
                    int imageSize = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.single_image_single_content_size);
                    pictureGrid.setSingleImgSize(imageSize);
                }
                pictureGrid.setAdapter(pictureAdapter);
                pictureGrid.setImagesData(pictureInfo.pictures, null);
                pictureGrid.setVisibility(View.VISIBLE);
            } else {
                // Clearing the adapter and hiding the grid keeps pictures from an earlier bind
                // from showing.
                pictureGrid.setAdapter(null);
                pictureGrid.setVisibility(View.GONE);
            }
        }

        /**
         * Every setData installs a new menu listener, and new long-press listeners that capture
         * the comment bound at that time. Both menu actions dismiss the menu after acting.
         */
        private void bindMenu(CommentMenu menu) {
            menu.setListener(new CommentMenu.Listener() {
                @Override
                public void onCopy() {
                    ClipData clipData = ClipData.newPlainText("text", menu.getText());
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.text_copied), 0);
                    menu.dismiss();
                }

                @Override
                public void onDelete() {
                    showDeleteConfirm();
                    menu.dismiss();
                }
            });
            // The flag handed to the long-press listener is nested, so nested comments never get
            // the delete option.
            mContentTextView.setOnLongClickListener(new CommentLongPressListener(menu, nested, mComment));
            if (sourceView != null) {
                sourceView.setOnLongClickListener(new CommentLongPressListener(menu, nested, mComment));
            }
        }

        @OnClick(R.id.mVoteView)
        public void onLikeViewClicked() {
            // Likes are toggled locally first; for example isLike false with likeCount 5 becomes
            // true with 6. The view is rebound, the comment cached, then the presenter and
            // exposure tracker are told.
            mComment.isLike = !mComment.isLike;
            if (!mComment.isLike) {
                mComment.likeCount--;
            } else {
                mComment.likeCount++;
            }
            bindLike();
            ItemCache.cacheComment(mComment);
            commentListener.onLikeChanged(mComment.isLike, mComment);
            ExposureTracker.reportLike(mComment.statInfo, mComment.isLike, 0, commentListener);
        }

        @OnClick(R.id.mRootView)
        public void onRootClicked() {
            // Unlike the like handler, this one skips the call when no presenter is set.
            if (commentListener != null) {
                commentListener.onCommentClicked(mComment);
            }
        }

        private void bindSourceReply() {
            // Only the author name and text of the source comment are needed here; the text is
            // read without a null check.
            if (mComment.sourceAuthor != null) {
                if (replyLayout == null) {
                    replyLayout = mReplayLayoutStub.inflate();
                    sourceView = replyLayout.findViewById(R.id.mSourceText);
                    // The text color is picked once, at inflation, from the night-mode flag in
                    // effect then.
                    if (mNightMode) {
                        sourceView.setTextColor(getContext().getResources().getColor(R.color.white_50));
                    } else {
                        sourceView.setTextColor(getContext().getResources().getColor(R.color.grey_20));
                    }
                    pictureGrid = replyLayout.findViewById(R.id.picture_grid);
                }
                // The spans below start at index 0, so they assume the formatted string begins
                // with the author name.
                String sourceHtml = getContext().getResources().getString(R.string.comment_reply, mComment.sourceAuthor.authorName, mComment.sourceTextCommentInfo.content);
                SpannableStringBuilder sourceHtmlSpan = new SpannableStringBuilder(sourceHtml);
                // The clickable and no-underline spans cover exactly the name; for a name of
                // length 3 that is range 0..3, while the color span covers 0..4, one extra
                // character.
                sourceHtmlSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (!TextUtils.isEmpty(mComment.sourceAuthor.userId)) {
                            NavigationHelper.openUserContent(view.getContext(), mComment.sourceAuthor.userId);
                        }
                    }
                }, 0, mComment.sourceAuthor.authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sourceHtmlSpan.setSpan(new FeedItemViewHolder.NoUnderlineSpan(), 0, mComment.sourceAuthor.authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int color = getContext().getResources().getColor(R.color.button_color_tryapp_blue);
                sourceHtmlSpan.setSpan(new ForegroundColorSpan(color), 0, 1 + mComment.sourceAuthor.authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sourceView.setText(sourceHtmlSpan);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                sourceView.setMovementMethod(LinkMovementMethod.getInstance());
                replyLayout.setVisibility(View.VISIBLE);

                bindPictures(mComment.sourcePictureCommentInfo);
            } else if (replyLayout != null) {
                replyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The comment deleted is the one bound when the dialog was opened.
         */
        private void showDeleteConfirm() {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.show(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The result is observed under the holder's lifecycle owner. The presenter is
                    // told of the deletion only when ResultChecker reports success.
                    CommentActions.deleteComment(commentListener.getCommentTarget(), mComment).observe(lifecycleOwner, result -> {
                        if (ResultChecker.isSuccess(result)) {
                            commentListener.onCommentDeleted(mComment);
                        }
                    });
                }
            }, getContext().getResources().getString(R.string.delete_confirm), getContext().getResources().getString(R.string.cancel_v3), getContext().getResources().getString(R.string.ok_v3));
        }
    }

    /**
     * Picks copy-only or copy-and-delete from which view was long-pressed, whether the comment is
     * a reply, and who wrote it.
     */
    public static class CommentLongPressListener implements View.OnLongClickListener {
        public CommentMenu menu;

        public boolean isReply;

        public Comment comment;

        public CommentLongPressListener(CommentMenu menu, boolean isReply, Comment comment) {
            this.menu = menu;
            this.isReply = isReply;
            this.comment = comment;
        }

        /**
         * Returns false when no user is signed in; otherwise compares the comment author's id with
         * the current user's id.
         */
        private boolean isSelfComment() {
            User user = UserManager.getInstance().getCurrentUser();
            return user != null && comment.author.userId.equals(user.getId());
        }

        @Override
        public boolean onLongClick(View v) {
            // The content view copies the comment's own text; any other view, here sourceView,
            // copies the quoted source text and never offers delete.
            if (v.getId() == R.id.mContentTextView) {
                menu.setText(comment.textCommentInfo.getContent());
                // Only the author's own top-level comments offer deletion
                if (isReply || !isSelfComment()) {
                    menu.showCopyOnly(v);
                } else {
                    menu.showWithDelete(v);
                }
            } else {
                menu.setText(comment.sourceTextCommentInfo.getContent());
                menu.showCopyOnly(v);
            }
            // Returning true consumes the long press, so the view's click listener does not also
            // fire.
            return true;
        }
    }
}
