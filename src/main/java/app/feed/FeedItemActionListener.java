/*
 * Callbacks from feed items to their host: an item click, a change in an item's play state, and an
 * action from a related-videos container.
 */
package app.feed;

import app.feed.item.RelatedVideosContainer;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

public interface FeedItemActionListener {

  void onItemClicked(int position, FeedItem item);

  void onItemPlayStateChanged(int position, FeedItem item,
      PlayingStateVideoCoverView.PlayState itemPlayState);

  void onItemAction(RelatedVideosContainer itemView, FeedItem item);
}
