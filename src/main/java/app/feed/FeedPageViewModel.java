/*
 * Feed page view model that builds one repository and loader lazily, then routes item clicks,
 * play-state changes and actions into that repository. The repository stays null until
 * createDataSource or createDetailDataSource runs, so the forwarding methods check it and do
 * nothing or return null before then. Whichever create method runs first fixes the repository's
 * boolean flag and the loader type for the life of the instance.
 */
package app.feed;

import android.text.TextUtils;
import android.util.Pair;

import app.livedata.EventLiveData;
import app.livedata.MutableLiveData2;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.feed.item.RelatedVideosContainer;
import app.feed.loader.FeedLoader;
import app.ui.loader.RecommendFeedLoader;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

import java.util.List;
import java.util.Map;

public class FeedPageViewModel extends BaseViewModel implements FeedItemActionListener {
    public Map<String, String> extraParams;
    public String pageType;
    public FeedListRepository feedRepo;
    /**
     * Starts with no value; setSelectedIndex only updates it when the index differs from the
     * current one.
     */
    public MutableLiveData2<Integer> selectedIndexLive = new MutableLiveData2<>();
    public FeedLoader dataSource;

    public FeedPageViewModel(String pageType, Map<String, String> extra, int pageSize, int offlineCount) {
        super(pageSize, offlineCount);
        this.pageType = pageType;
        extraParams = extra;
    }

    @Override
    public void onItemClicked(int position, FeedItem feedItem) {
        if (feedRepo != null) {
            // Turns the adapter position into its container and passes both on, so a click ends up
            // as the same result event that onItemAction fires.
            onItemAction(feedRepo.getContainer(position), feedItem);
        }
    }

    @Override
    public void onItemPlayStateChanged(int index, FeedItem item, PlayingStateVideoCoverView.PlayState state) {
        if (feedRepo != null) {
            feedRepo.setPlayingState(index, item, state);
        }
    }

    @Override
    public void onItemAction(RelatedVideosContainer container, FeedItem feedItem) {
        if (feedRepo != null) {
            feedRepo.resultLive.fire(Pair.create(container, feedItem));
        }
    }

    public MutableLiveData2<Integer> getSelectedIndexLive() {
        return selectedIndexLive;
    }

    @Override
    public FeedLoader createDataSource() {
        // The guard checks dataSource rather than feedRepo, so after either create method has run,
        // later calls return the existing loader and the repository is not built again.
        if (dataSource == null) {
            feedRepo = FeedListRepository.createRepository(pageType, extraParams, false);
            // The recommend path gets a RecommendFeedLoader in both create methods.
            if (TextUtils.equals(pageType, "/content/recommend")) {
                dataSource = new RecommendFeedLoader(feedRepo);
            } else {
                dataSource = new FeedLoader(feedRepo);
            }
        }
        return dataSource;
    }

    public FeedItemListViewModel createDetailDataSource() {
        if (dataSource == null) {
            feedRepo = FeedListRepository.createRepository(pageType, extraParams, true);
            if (TextUtils.equals(pageType, "/content/recommend")) {
                dataSource = new RecommendFeedLoader(feedRepo);
            } else {
                dataSource = new FeedItemListViewModel(feedRepo);
            }
        }
        return (FeedItemListViewModel) dataSource;
    }

    public List<FeedItem> getFeedItems(int videoIndex) {
        RelatedVideosContainer container = null;
        if (feedRepo != null) {
            container = feedRepo.getContainer(videoIndex);
        }
        // Null when the repository is not built yet or has no container at that index.
        return container != null ? container.items : null;
    }

    /** same as {@link #getFeedRepo} */
    public FeedListRepository getRepository() {
        return feedRepo;
    }

    public FeedListRepository getFeedRepo() {
        return feedRepo;
    }

    public EventLiveData<Pair<RelatedVideosContainer, FeedItem>> getResultLive() {
        return feedRepo != null ? feedRepo.resultLive : null;
    }

    public void setSelectedIndex(int index) {
        // The null check comes first so the unboxing comparison never sees null. If the value is
        // 3, a call with 3 does nothing, while a call with 4 sets 4 and notifies observers.
        if (selectedIndexLive.getValue() == null || selectedIndexLive.getValue() != index) {
            selectedIndexLive.setValue(index);
        }
    }
}
