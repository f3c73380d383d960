/*
 * Base row view model for one FeedItem. Its factory picks the concrete subclass from the item's
 * fields. Its diff methods decide identity and content for list updates.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.Logger;

import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.FeedItem;

public abstract class FeedItemViewModel implements ListItem {

    public static final String TAG = "FeedItemViewModel";
    public final FeedItem feedItem;
    /**
     * Set by the list builder. It takes part in areContentsSame, so a change here forces a rebind.
     */
    public boolean selected = false;

    public static FeedItemViewModel create(@NonNull FeedItem feedItem) {
        // Ads are checked first, so an item with adMetaData becomes an ad row even if it also has
        // article, picture or video info. After that the order is article, then picture, then
        // video, each with a topic-guide variant.
        if (feedItem.adMetaData != null && feedItem.adMetaData.isVideo()) {
            return new VideoAdItemViewModel(feedItem);
        } else if (feedItem.adMetaData != null && !feedItem.adMetaData.isVideo()) {
            return new AdItemViewModel(feedItem);
        } else if (feedItem.articleInfo != null) {
            return feedItem.hasTopicGuide() ? new ArticleTopicItemViewModel(feedItem) : new ArticleItemViewModel(feedItem);
        } else if (feedItem.pictureInfo != null) {
            return feedItem.hasTopicGuide() ? new PictureTopicItemViewModel(feedItem) : new PictureItemViewModel(feedItem);
        } else if (feedItem.videoInfo != null) {
            return feedItem.hasTopicGuide() ? new VideoTopicItemViewModel(feedItem) : new VideoItemViewModel(feedItem);
        } else {
            Logger.error(TAG + " feeditem error: " + feedItem.id);
            // Items with none of the known payloads are logged. They are then given an empty
            // Article so they render as a plain article row; this mutates the shared FeedItem.
            feedItem.articleInfo = new Article();
            return new ArticleItemViewModel(feedItem);
        }
    }

    public FeedItemViewModel(@NonNull FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public boolean isSameFeedItem(@NonNull FeedItem other) {
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(feedItem.id, other.id);
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        if (!(o instanceof FeedItemViewModel)) {
            return false;
        }
        FeedItemViewModel other = (FeedItemViewModel) o;
        // Equal only when ids match and both rows have the same selected state.
        return isSameFeedItem(other.feedItem) && selected == other.selected;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        if (!(o instanceof FeedItemViewModel)) {
            return false;
        }
        FeedItemViewModel other = (FeedItemViewModel) o;
        // 具有indexInFeedRepo，则通过indexInFeedRepo进行判定
        if (feedItem.indexInFeedRepo != -1 && other.feedItem.indexInFeedRepo != -1) {
            // For example, items both at repo index 3 count as the same even with different ids.
            // If either index is -1, the ids decide instead.
            return feedItem.indexInFeedRepo == other.feedItem.indexInFeedRepo;
        }
        // 否则通过id判定
        return TextUtils.equals(feedItem.id, other.feedItem.id);
    }
}
