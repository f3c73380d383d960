/*
 * Wraps a FeedItem for list diffing and picks a concrete subclass according to which payload field
 * is set. Identity compares feed item ids. Content comparison is final at this level and delegates
 * to an overridable FeedItem hook, which returns true by default.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.FeedItem;
import app.util.Logger;

public abstract class FeedItemViewModel implements BaseItemViewModel {

    private static final String TAG = "FeedItemViewModel";

    public final FeedItem feedItem;

    /**
     * Checks articleInfo, then pictureInfo, then videoInfo, so an item with several of them set
     * becomes an article model.
     */
    public static FeedItemViewModel createFeedItemViewModel(@NonNull FeedItem feedItem){
        if(feedItem.articleInfo != null){
            return new FeedArticleItemViewModel(feedItem);
        }else if(feedItem.pictureInfo != null){
            return new FeedPictureItemViewModel(feedItem);
        }else if(feedItem.videoInfo != null){
            return new FeedVideoItemViewModel(feedItem);
        }
        Logger.w(TAG + " feeditem error: " + feedItem.id);
        // With no payload set, the item is changed to hold an empty Article, so the article model
        // returned still sees a non-null articleInfo.
        feedItem.articleInfo = new Article();
        return new FeedArticleItemViewModel(feedItem);
    }


    public FeedItemViewModel(@NonNull FeedItem item){
        feedItem = item;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemViewModel other) {
        if(!(other instanceof FeedItemViewModel)){
            return false;
        }
        FeedItemViewModel otherViewModel = (FeedItemViewModel) other;
        return TextUtils.equals(feedItem.id, otherViewModel.feedItem.id);
    }

    @Override
    public final boolean areContentsTheSame(@NonNull BaseItemViewModel other) {
        if(!(other instanceof FeedItemViewModel)){
            return false;
        }
        FeedItemViewModel otherViewModel = (FeedItemViewModel) other;
        return areContentsTheSame(otherViewModel.feedItem);
    }

    /**
     * Subclass hook; by default any pair with the same identity counts as having unchanged
     * content.
     */
    public boolean areContentsTheSame(@NonNull FeedItem otherItem){
        return true;
    }
}
