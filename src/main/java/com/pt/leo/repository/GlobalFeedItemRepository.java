package com.pt.leo.repository;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.livedata.LiveDataMap;
import com.xiaomi.exlivedata.MutableLiveData;

public class GlobalFeedItemRepository {

    private static LiveDataMap<String, FeedItem> sFeedItemCacheMap = new LiveDataMap<>();

    private static LiveDataMap<String, Comment> sCommentCacheMap = new LiveDataMap<>();

    public static void setFeedItem(FeedItem feedItem) {
        sFeedItemCacheMap.putValue(feedItem.id, feedItem);
    }

    public static MutableLiveData<FeedItem> getFeedItem(String feedId) {
        return sFeedItemCacheMap.get(feedId);
    }

    public static void setComment(Comment comment) {
        sCommentCacheMap.putValue(comment.id, comment);
    }

    public static MutableLiveData<Comment> getComment(String comment) {
        return sCommentCacheMap.get(comment);
    }
}
