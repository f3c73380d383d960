package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

/** A feed item that is an article. */
public class ArticleItemViewModel extends FeedItemViewModel {
    public ArticleItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
