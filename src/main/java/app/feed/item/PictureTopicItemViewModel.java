/*
 * Row view model for picture items that have a topic guide, chosen by FeedItemViewModel.create.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class PictureTopicItemViewModel extends FeedItemViewModel {

    public PictureTopicItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
