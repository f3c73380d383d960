package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

/** An article feed item with a topic guide. */
public class ArticleTopicItemViewModel extends FeedItemViewModel {
    public ArticleTopicItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
