/*
 * Lets the shared feed loader build the display rows, then adds a closing row and turns off
 * related-video expansion for this list.
 */
package app.ui.loader;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.loader.FeedLoader;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;

import java.util.List;

/** One video series, page by page; when all its videos are shown, the "all series" row ends the list. */
public class SeriesLoader extends FeedLoader {

    public SeriesLoader(@NonNull FeedListRepository repository) {
        super(repository);
    }

    @Override
    public List<ListItem> toItems(List<FeedItem> data) {
        List<ListItem> items = buildDisplayList(data);
        // An empty list gets no closing row, so a series with no videos shows no lone "all series"
        // entry.
        if (!items.isEmpty() && hasLoadedAll()) {
            items.add(new RelatedVideosMoreItemBinder.RelatedVideosMoreItem());
        }
        return items;
    }

    boolean hasLoadedAll() {
        return getRepository().hasLoadedAllItems();
    }

    /**
     * Nothing is added to target; the item's selected flag is cleared, so no related videos are
     * inserted under a video of the series.
     */
    @Override
    public void addRelatedVideos(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        itemVM.selected = false;
    }
}
