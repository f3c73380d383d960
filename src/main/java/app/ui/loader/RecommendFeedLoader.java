package app.ui.loader;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.feed.FeedItemListViewModel;
import app.feed.item.ListItem;
import app.feed.item.PublishProgressModel;
import app.livedata.LiveData2;
import app.repository.PublishPostManager;

import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.repository.FeedListRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend feed's list: the posts this user is publishing come first with their upload progress; the posts
 * published since the list was shown come first when it shows again.
 */
public class RecommendFeedLoader extends FeedItemListViewModel {

    /**
     * Registered once per loader with observeForever, so it is not tied to any lifecycle.
     */
    private Observer<List<PublishPostInfo>> pendingObserver;

    public RecommendFeedLoader(@NonNull FeedListRepository repository) {
        super(repository);
    }

    @Override
    public LiveData2<List<ListItem>> getItemsLiveData() {
        LiveData2<List<ListItem>> items = super.getItemsLiveData();
        // a post starting or ending its upload shows or drops its progress row at once, in each list of this loader
        // (expandedStates is a source of each)
        if (pendingObserver == null) {
            pendingObserver = posts -> {
                // Setting expandedStates to its own value rebuilds the list, and buildDisplayList
                // picks up the current pending posts. Nothing happens before the first items have
                // loaded.
                if (listLoader.getItemsLiveData().getValue() != null) expandedStates.setValue(expandedStates.getValue());
            };
            PublishPostManager.getInstance().pendingState.observeForever(pendingObserver);
        }
        return items;
    }

    @Override
    public List<ListItem> buildDisplayList(List<?> data) {
        List<ListItem> list = new ArrayList<>();
        // Pending posts always come first, in the manager's order.
        for (PublishPostInfo post : PublishPostManager.getInstance().getPendPostList()) {
            list.add(new PublishProgressModel(post));
        }
        list.addAll(super.buildDisplayList(data));
        return list;
    }

    @Override
    public void setActive(boolean active) {
        // Read before super.setActive can change it, so only a second or later showing refreshes
        // the list.
        boolean shownBefore = started;
        super.setActive(active);
        if (active && shownBefore && listLoader != null) {
            listLoader.notifyDataSetChanged();
        }
    }
}
