/*
 * Holds a list of feed items and a flag for whether more can be loaded; the list is kept as
 * passed.
 */
package app.feed.vertical;

import app.feed.item.ListItem;

import java.util.List;

public final class VideoListState {
    public final List<ListItem> items;
    public final boolean hasMore;

    public VideoListState(List<ListItem> items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
