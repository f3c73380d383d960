/*
 * Builds the feed list shown on screen from a list loader's items, inserting a related-series
 * container row after each expanded item. Expansion is tracked in a map keyed by integer, held in
 * expandedStates. getItemsLiveData merges the loader's items with that map into one stream.
 * markExpanded flags an entry as expanded. appendRelatedContainer later reads the flag and sets
 * each item view model's selected state to match, so a change in expansion also shows up in item
 * diffs.
 */
package app.feed;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.item.RelatedContainerItem;
import app.feed.item.RelatedVideosContainer;
import app.feed.loader.FeedLoader;
import app.livedata.CombinedLiveData;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import com.pt.leo.repository.FeedListRepository;
import app.repository.ListLoader;
import app.repository.SeriesFeedLoader;

import com.pt.leo.api.model.FeedItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedItemListViewModel extends FeedLoader {

    /**
     * 展开的相关状态
     */
    public MutableLiveData2<Map<Integer, Boolean>> expandedStates = new MutableLiveData2<>();

    public FeedItemListViewModel(@NonNull FeedListRepository repository) {
        super(repository);
    }

    public FeedItemListViewModel(@NonNull ListLoader listLoader) {
        super(listLoader);
    }

    @Override
    public LiveData2<List<ListItem>> getItemsLiveData() {
        // Unchecked raw cast; the loader's list elements must already be ListItem instances or
        // reading them will fail at runtime.
        LiveData2<List<ListItem>> listItems = (LiveData2) listLoader.getItemsLiveData();
        // The combiner reads only the loader list (l1). The expanded map is passed in only as a
        // second source.
        return new CombinedLiveData<>(listItems,
                expandedStates,
                (l1, l2) -> buildDisplayList(l1)
        );
    }

    @Override
    public void onReset(boolean hasLoadingIndicator) {
        super.onReset(hasLoadingIndicator);
        // A reset without a loading indicator keeps the current expansion flags.
        if (!hasLoadingIndicator) {
            return;
        }
        // 清理展开状态
        Map<Integer, Boolean> expandedStates = this.expandedStates.getValue();
        if (expandedStates == null) expandedStates = new HashMap<>();
        // Clears the map in place and posts no new value.
        expandedStates.clear();
    }

    /**
     * 已展开时添加container占位用的item，并记录到itemVM的选中状态
     */
    @Override
    public void appendRelatedContainer(int sequenceId, FeedItem expandedItem, FeedItemViewModel itemVM, List<ListItem> target) {
        Map<Integer, Boolean> expandStates = this.expandedStates.getValue();
        Boolean expanded = expandStates != null ? expandStates.get(sequenceId) : null;
        // A container is added only when the item has relateInfo and its flag is exactly true. A
        // missing key or a false value takes the else branch.
        if (expandedItem.relateInfo != null && expanded != null && expanded) {
            // 添加占位的RelatedVideosContainer到主loader列表中
            RelatedVideosContainer container = listLoader.getOrCreateRelatedContainer(sequenceId);
            SeriesFeedLoader seriesLoader = SeriesFeedLoader.getOrCreate(expandedItem.relateInfo.seriesId);
            // Takes the series loader's current list as it is now, which can be null if that
            // loader has not produced items yet.
            container.items = (List) seriesLoader.getItemsLiveData().getValue();
            // Points at the last row already in target, taken before the container row is
            // appended. For example, with 5 rows the index is 4 and the container goes in at 5.
            container.indexInFeedLoader = target.size() - 1;
            listLoader.saveRelatedContainer(container);
            target.add(new RelatedContainerItem(container));

            // Setting selected changes the result of FeedItemViewModel.areContentsSame, so the
            // item row is rebound when it expands or collapses.
            itemVM.selected = true;
        } else {
            itemVM.selected = false;
        }
    }

    /**
     * 记录指定位置的展开状态
     */
    public void markExpanded(int position) {
        Map<Integer, Boolean> expandStates = this.expandedStates.getValue();
        if (expandStates == null) {
            expandStates = new HashMap<>();
        }
        // Only a missing or false entry causes a write, so repeated calls for the same position do
        // not emit again.
        if (expandStates.get(position) == null || !expandStates.get(position)) {
            expandStates.put(position, true);
            // The same map instance is passed back after it is changed in place; posting it is
            // what notifies observers.
            this.expandedStates.setValue(expandStates);
        }
    }

}
