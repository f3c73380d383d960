package app.main.core.ui.binding.callback;

import com.pt.leo.api.model.FeedItem;

/** A page showing feed items that tells which one is current. */
public interface FeedItemCallback {
    FeedItem getCurrentFeedItem();
}
