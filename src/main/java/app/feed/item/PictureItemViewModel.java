/*
 * Row view model for picture items without a topic guide, chosen by FeedItemViewModel.create.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class PictureItemViewModel extends FeedItemViewModel {

    public PictureItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }


}
