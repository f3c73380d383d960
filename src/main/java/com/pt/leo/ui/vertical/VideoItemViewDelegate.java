/*
 * Callbacks through which a vertical video item view reports clicks, obtains per-item comment and
 * follow-state streams, and asks for neighbouring videos to be preloaded.
 */
package com.pt.leo.ui.vertical;

import android.content.DialogInterface;
import android.view.View;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.xiaomi.exlivedata.LiveData;

import java.util.ArrayList;

public interface VideoItemViewDelegate {
    /**
     * True while an enclosing list is still scrolling.
     */
    boolean checkParentAnimation();
    /**
     * 点击话题，topic点击事件逻辑
     */
    void onClickTopicInfo(View view, FeedItem item);

    void onClickVideoGodComment(Comment comment);

    void onClickImageGodComment(View view, ArrayList<Image> images);

    /**
     * 点击查看更多评论时调用
     */
    void onShowCommentBottomSheet(FeedItem feedItem, DialogInterface.OnDismissListener listener);

    /**
     * 点击喜欢图标
     */
    void onClickLike(FeedItem feedItem, LikeStatusChangeCallback callback);

    /**
     * 点击分享图标
     */
    void onClickShare(FeedItem feedItem);

    /**
     * 点击头像时
     */
    void onClickAvatar(FeedItem feedItem);

    /**
     * 点击关注图标
     */
    void onClickFollow(FeedItem feedItem, int followState);

    /**
     * 加载更多评论
     */
    void onLoadMoreComment(FeedItem feedItem);

    LiveData<Integer> getUserFollowState(FeedItem feedItem);

    LiveData<CommentListResult> getComments(FeedItem feedItem);

    /**
     * Called with the item now shown; resetPreload clears queued preloads.
     */
    void tryPreload(VerticalVideoModel feedItemModel);
    void resetPreload(VerticalVideoModel feedItemModel);

    /**
     * Receives the feed item after its like state and count changed, so the view can redraw them.
     */
    interface LikeStatusChangeCallback {
        void onLikeUpdate(FeedItem feedItem);
    }
}
