package app.feed.loader;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;

import java.util.List;

/** A ranked list (the hot list): each item carries its place, counted from 1; no related-videos rows open in it. */
public class ListFeedLoader extends FeedLoader {

    public ListFeedLoader(@NonNull FeedListRepository repository) {
        super(repository);
    }

    @Override
    public void updateRank(int rank, FeedItem item) {
        item.rank = rank + 1;
    }

    @Override
    public void addRelatedVideos(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        itemVM.selected = false;
    }
}
