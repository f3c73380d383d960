/*
 * Wraps one feed entry for a vertically scrolled list, together with its loaded comments, a
 * playlist of related items, a follow state, a page index and an expanded flag. Item identity,
 * content comparison, equals and hashCode all depend only on the wrapped feed entry, so two
 * wrappers around equal entries count as the same row whatever their comments or playlist hold.
 * The constructor creates the comment and playlist lists once, and the setters refill them in
 * place instead of replacing them.
 */
package app.feed.vertical;

import androidx.annotation.NonNull;

import app.feed.item.ListItem;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerticalItem implements ListItem {
    public int position;
    public FeedItem feedItem;
    public List<Comment> comments;
    public List<VerticalItem> playlist;
    public int followState = 0;
    public VerticalItem parent;
    public int pageIndex;
    public boolean expanded;
    /** all its comments are loaded */
    public boolean commentEnd;

    public VerticalItem(FeedItem item) {
        this.feedItem = item;
        comments = new ArrayList<>();
        playlist = new ArrayList<>();
    }

    /**
     * Copies the given elements into the existing list instead of keeping the caller's list, so
     * later changes to the argument do not reach this item. A null argument throws from addAll.
     */
    public void setPlaylist(List<VerticalItem> playlist) {
        this.playlist.clear();
        this.playlist.addAll(playlist);
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Refills the existing list in place, so a list obtained earlier from getComments shows the
     * new contents.
     */
    public void replaceComments(List<Comment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
    }

    public String getItemId() {
        // Returns the text "null" rather than a null reference when no feed entry is attached.
        return feedItem!= null ? feedItem.id : "null";
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    @Override
    public boolean isSameItem(@NonNull ListItem other) {
        // Casts without checking the type, so any other ListItem passed here throws
        // ClassCastException.
        VerticalItem otherItem = (VerticalItem) other;
        return Objects.equals(this.feedItem , otherItem.feedItem);
    }

    @Override
    public boolean isSameContent(@NonNull ListItem other) {
        // Uses the same feed-entry test as isSameItem, so a change only to comments, follow state
        // or expansion is not reported as a content change.
        VerticalItem otherItem = (VerticalItem) other;
        return Objects.equals(this.feedItem , otherItem.feedItem);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass never equals a VerticalItem.
        if (o == null || VerticalItem.class != o.getClass()) return false;
        VerticalItem verticalItem = (VerticalItem) o;
        return Objects.equals(feedItem , verticalItem.feedItem);
    }

    @Override
    public int hashCode() {
        // Hashes only the feed entry, which keeps it consistent with equals.
        return Objects.hash(feedItem);
    }

    public VerticalItem getParent() {
        return parent;
    }

    public void setParent(VerticalItem parent) {
        this.parent = parent;
    }

    /**
     * Builds a new list on each call with only the comments whose hasTextComment is true, in their
     * stored order. The stored list is left unchanged.
     */
    public List<Comment> getTextComments() {
        List<Comment> results = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.hasTextComment()) {
                results.add(comment);
            }
        }
        return results;
    }

    public String getTopicName() {
        if (feedItem != null && feedItem.topic != null) {
            return feedItem.topic.topicName;
        }
        return "";
    }

    public Topic getTopic() {
        if (feedItem == null) {
            return null;
        }
        return feedItem.topic;
    }

    public List<VerticalItem> getPlaylist() {
        // contains relies on equals, so any item wrapping an equal feed entry counts as present,
        // not only this instance. For example, a playlist [B, C] read from item A becomes [A, B,
        // C], and a second call leaves it unchanged. This getter changes the stored list.
        if (!playlist.contains(this)) {
            // 播放列表里不包含当前项,添加到列表
            playlist.add(0, this);
        }
        return playlist;
    }

    public Video getVideoInfo() {
        if (feedItem == null) {
            return null;
        }
        return feedItem.videoInfo;
    }

    public boolean hasBestComment() {
        return feedItem != null && feedItem.bestComment != null && !feedItem.bestComment.isEmpty();
    }

    public boolean hasTextComment() {
        // Stops at the first comment that has text, and returns false for an empty list.
        if (comments != null && !comments.isEmpty()) {
            for (Comment item : comments) {
                if (item.hasTextComment()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCommentEnd() {
        return commentEnd;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
