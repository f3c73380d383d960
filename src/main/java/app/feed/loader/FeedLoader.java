package app.feed.loader;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.item.RelatedContainerItem;
import app.feed.item.RelatedVideosContainer;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;

import java.util.ArrayList;
import java.util.List;

/** A feed list's items: each loaded {@link FeedItem} as its card, with an opened related-videos row under it. */
public class FeedLoader extends DataSource<FeedItem> {

    /** the feed repository behind this list (null when the loader is another kind) */
    public FeedListRepository listLoader;

    public FeedLoader(@NonNull FeedListRepository repository) {
        super(repository);
        listLoader = repository;
    }

    /** the detail pager's list: the feed at {@code url} (with its tag), shared with the list it was opened from */
    public FeedLoader(String url, String tagId, String contentId, boolean listDetail) {
        this(FeedListRepository.obtain(url, detailParams(tagId, listDetail ? null : contentId), false));
        if (!listDetail) {
            load(true);
        }
    }

    /** a list's tag; a single item's detail (opened from a message or a link) asks for the item by id */
    private static java.util.Map<String, String> detailParams(String tagId, String contentId) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        if (tagId != null && !tagId.isEmpty()) {
            params.put("tagId", tagId);
        }
        if (contentId != null && !contentId.isEmpty()) {
            params.put("contentId", contentId);
        }
        return params;
    }

    public boolean isNoMore() {
        return !hasMore();
    }

    public FeedLoader(@NonNull LoaderContract<FeedItem> loader) {
        super(loader);
        listLoader = loader instanceof FeedListRepository ? (FeedListRepository) loader : null;
    }

    @Override
    public List<ListItem> toItems(List<FeedItem> data) {
        return buildDisplayList(data);
    }

    /** the cards of the loaded feed items that {@link #accept} keeps, ranked, each followed by its opened row */
    public List<ListItem> buildDisplayList(List<?> data) {
        List<ListItem> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        int index = 0;
        int rank = 0;
        for (Object o : data) {
            if (!(o instanceof FeedItem)) {
                if (o instanceof ListItem) {
                    result.add((ListItem) o);
                }
                continue;
            }
            FeedItem item = (FeedItem) o;
            int sequenceId = index++;
            item.indexInFeedRepo = sequenceId;
            if (item.isInvalidOrDeleted() || !accept(item)) {
                continue;
            }
            setItemRank(rank++, item);
            FeedItemViewModel itemVM = FeedItemViewModel.create(item);
            result.add(itemVM);
            appendRelatedContainer(sequenceId, item, itemVM, result);
        }
        return result;
    }

    /** whether the item is shown */
    public boolean accept(FeedItem item) {
        return true;
    }

    /** the rank a ranking list shows on the item */
    public void setItemRank(int rank, FeedItem item) {
        updateRank(rank, item);
    }

    /** same as {@link #setItemRank} (its other name) */
    public void updateRank(int rank, FeedItem item) {}

    /** adds the related-videos row kept for the item at {@code sequenceId} */
    public void appendRelatedContainer(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        addRelatedVideos(sequenceId, expandedItem, itemVM, target);
    }

    /** same as {@link #appendRelatedContainer} (its other name) */
    public void addRelatedVideos(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        RelatedVideosContainer container = listLoader != null ? listLoader.getContainer(sequenceId) : null;
        itemVM.selected = container != null && container.items != null;
        if (itemVM.selected) {
            container.indexInFeedLoader = target.size() - 1;
            target.add(new RelatedContainerItem(container));
        }
    }

    /** the list starts again from its first page */
    public void onReset(boolean hasLoadingIndicator) {}

    @Override
    public void refresh() {
        onReset(true);
        super.refresh();
    }

    @Override
    public void load(boolean force) {
        if (force) {
            onReset(true);
        }
        super.load(force);
    }

    /** puts a feed item into the list at {@code index} of the repository */
    public void addItem(int index, FeedItem item) {
        if (listLoader != null) {
            listLoader.addItem(index, item);
        }
    }
}
