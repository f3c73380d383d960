/*
 * Wraps one FeedItem for the vertical video screens, adding mutable UI state: follow status, the
 * selected horizontal page, loaded comments, the topic feed list and a parent link. equals,
 * hashCode and both diff checks depend only on the wrapped FeedItem, so two wrappers of equal
 * items match whatever their UI state. getTopicFeedItem keeps this model at the head of its own
 * topic list, which is what the horizontal pager displays.
 */
package com.pt.leo.ui.vertical;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.model.Video;
import com.pt.leo.ui.data.BaseItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerticalVideoModel implements BaseItemModel {


    private FeedItem mData;
    private int mFollowStatus = 0;
    private VerticalVideoModel mParent;
    private int mHorizontalSelectedPos;
    private List<Comment> mCommentList;
    private boolean commentLoadFinished;
    private List<VerticalVideoModel> mTopicFeedItem;
    /**
     * Outer-list adapter position, set by TopicFeedViewHolder.bindView and read by
     * VerticalVideoRender for logging.
     */
    int mVerticalPos;

    public VerticalVideoModel(FeedItem data) {
        mData = data;
        // Both lists are created once and never reassigned; the setters clear them and copy
        // elements in.
        mCommentList = new ArrayList<>();
        mTopicFeedItem = new ArrayList<>();
    }

    public void setComment(List<Comment> comment) {
        mCommentList.clear();
        mCommentList.addAll(comment);
    }

    public List<Comment> getComment() {
        return mCommentList;
    }

    public List<Comment> getTextComment() {
        List<Comment> result = new ArrayList<>();
        for (Comment comment: mCommentList) {
            if (comment.hasTextComment()) {
                result.add(comment);
            }
        }
        return result;
    }

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public void setFollowStatus(int status) {
        mFollowStatus = status;
    }

    public int getHorizontalSelectedPos() {
        return mHorizontalSelectedPos;
    }

    public void setHorizontalSelectedPos(int pos) {
        mHorizontalSelectedPos = pos;
    }

    /**
     * Inserts this model at index 0 when no equal item is present, using equals on FeedItem: after
     * setTopicFeedItem([B, C]) it returns [this, B, C]. If an equal item already sits anywhere in
     * the list, nothing is added, and the live list itself is returned.
     */
    public List<VerticalVideoModel> getTopicFeedItem() {
        if (!mTopicFeedItem.contains(this)) {
            mTopicFeedItem.add(0, this);
        }
        return mTopicFeedItem;
    }

    /**
     * Replaces the contents; if item lacks this model, the next getTopicFeedItem adds it back at
     * the front.
     */
    public void setTopicFeedItem(List<VerticalVideoModel> item) {
        mTopicFeedItem.clear();
        mTopicFeedItem.addAll(item);
    }

    public void setParent(VerticalVideoModel parent) {
        mParent = parent;
    }

    public VerticalVideoModel getParent() {
        return mParent;
    }

    public boolean isCommentLoadFinished() {
        return commentLoadFinished;
    }

    public void setCommentLoadFinished(boolean commentLoadFinished) {
        this.commentLoadFinished = commentLoadFinished;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VerticalVideoModel that = (VerticalVideoModel) o;
        return Objects.equals(mData, that.mData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mData);
    }

    public Video getVideo(){
        if(mData == null) return null;
        return mData.videoInfo;
    }

    public FeedItem getFeedItem() {
        return mData;
    }

    public String getFeedId() {
        // Returns the literal string "null" when no FeedItem is wrapped.
        return mData != null ? mData.id : "null";
    }

    public String getTitle() {
        if (mData == null || mData.topic == null) {
            return "";
        } else {
            return mData.topic.topicName;
        }
    }

    public Topic getTopic() {
        if (mData == null) {
            return null;
        } else {
            return mData.topic;
        }
    }

    /**
     * True as soon as one loaded comment has text; an empty list gives false.
     */
    public boolean hasTextComment() {
        if (mCommentList == null || mCommentList.isEmpty()) {
            return false;
        } else {
            for (Comment comment: mCommentList) {
                if (comment.hasTextComment()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when the FeedItem has a non-null, non-empty bestComment.
     */
    public boolean hasGodComment() {
        return (mData != null && mData.bestComment != null && !mData.bestComment.isEmpty());
    }

    /**
     * Both checks compare only the FeedItem, so changes in comments or follow status never count
     * as a content change; newItem is cast to VerticalVideoModel.
     */
    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        return Objects.equals(mData, ((VerticalVideoModel)newItem).mData);
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        return Objects.equals(mData, ((VerticalVideoModel)newItem).mData);
    }
    
}
