/*
 * Holder for a notification row that shows either a reply to the user's comment or a like on it.
 * bind picks the branch, toggles the like icon against the comment text, fills in the author's
 * name and avatar, and passes the message to the preview view. It also stores the content id and
 * type that onMessageClick uses to open the content detail screen.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.Message;
import com.pt.leo.ui.common.BaseRecyclerView;
import com.pt.leo.ui.common.TimeUtils;
import com.pt.leo.viewmodel.ListDataViewModel;

public class CardMessageVH extends BaseRecyclerView.BaseViewHolder {

    @BindView(R.id.user_avatar)
    SimpleDraweeView avatar;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.like_icon)
    ImageView likeIcon;

    @BindView(R.id.comment_content)
    TextView commentContent;

    @BindView(R.id.create_time)
    TextView createTime;

    @BindView(R.id.preview)
    MessagePreviewView previewView;

    //点击后需要跳转到内容详情的字段
    String contentId;

    /**
     * Together with contentId, this holds the values of the last bound Message; before any bind, a
     * click passes null and 0.
     */
    int contentType;

    public CardMessageVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DataItem data, ListDataViewModel viewModel, LifecycleOwner owner) {
        super.bind(data, viewModel, owner);
        itemView.getContext();

        if (data instanceof Message) {
            Message message = (Message) data;
            //if 评论 else if 点赞
            Author author = null;
            // A reply takes priority: a message carrying both a reply comment and a like user is
            // shown as a reply.
            if (message.replyComment != null) {
                author = message.replyComment.author;
                // Both branches set the visibility of the icon and the text explicitly, because a
                // reused holder may still show the other kind of row.
                likeIcon.setVisibility(View.GONE);
                commentContent.setVisibility(View.VISIBLE);
                commentContent.setText(message.replyComment.textCommentInfo.content);
                // A reply's time comes from the reply comment itself, while a like's time comes
                // from the message.
                createTime.setText(TimeUtils.getShortTime(message.replyComment.createTime));

            } else if (message.likeUser != null) {
                author = message.likeUser;
                likeIcon.setVisibility(View.VISIBLE);
                commentContent.setVisibility(View.GONE);
                createTime.setText(TimeUtils.getShortTime(message.createTime));
            }
            if (author != null) {
                userName.setText(author.authorName);
                avatar.setImageURI(author.authorAvatarUrl);
            }


            //点击后需要跳转到内容详情的字段
            contentId = message.myComment.contentId;
            // message.myComment is read without a null check, so every bound Message, reply or
            // like, must carry one.
            contentType = message.myComment.contentType;

            previewView.bind(message);
        }
    }

    @OnClick(R.id.message_root)
    public void onMessageClick() {
        // Uses the id and type from the most recent bind.
        NavigationHelper.startContentDetailActivity(itemView.getContext(), contentId, contentType);
    }
}
