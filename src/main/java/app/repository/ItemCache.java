package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.livedata.MutableLiveData2;
import app.util.cache.ValueMap;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

/**
 * 用来缓存 FeedItem 和 Comment, 以 id 为键
 */
public class ItemCache {
    public static ValueMap<String, FeedItem> feedItemCache = new ValueMap<>();
    public static ValueMap<String, Comment> commentCache = new ValueMap<>();

    @Nullable
    public static MutableLiveData2<Comment> getCachedComment(@Nullable String commentId) {
        return commentCache.get(commentId);
    }

    @Nullable
    public static MutableLiveData2<FeedItem> getCachedFeedItem(@Nullable String feedItemId) {
        return feedItemCache.get(feedItemId);
    }

    public static void cacheComment(@NonNull Comment comment) {
        commentCache.putValue(comment.id, comment);
    }

    public static void cacheFeedItem(@NonNull FeedItem feedItem) {
        feedItemCache.putValue(feedItem.id, feedItem);
    }
}
