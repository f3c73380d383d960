/*
 * Feed item view model that treats two feed items as the same item whenever their ids match, two
 * null ids included.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class IdMatchFeedItemViewModel extends FeedItemViewModel {

    public IdMatchFeedItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }

    @Override
    public boolean isSameFeedItem(@NonNull FeedItem other) {
        return TextUtils.equals(feedItem.id, other.id);
    }
}
