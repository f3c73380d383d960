/*
 * Vertical feed for one topic. It maps loadFeed's LiveData so that every item's feed item carries
 * this topic, and caches the mapped LiveData in feedLiveData. onCleared clears the cache and
 * disposes the subscriptions.
 */
package app.feed;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import app.livedata.LiveData2;
import app.livedata.Transformations;
import com.pt.leo.repository.FeedListRepository;
import app.feed.vertical.VerticalItem;
import app.feed.vertical.VerticalViewModel;

import com.pt.leo.api.model.Topic;

import java.util.List;

public class TopicFeedViewModel extends VerticalViewModel {

    public final Topic topic;

    public TopicFeedViewModel(@NonNull FeedListRepository repository, Topic topic) {
        super(repository);
        this.topic = topic;
    }

    @Override
    public LiveData2<List<VerticalItem>> getFeedData() {
        if (feedLiveData == null) {
            feedLiveData = Transformations.map(loadFeed(), new Function<List<VerticalItem>, List<VerticalItem>>() {
                @Override
                public List<VerticalItem> apply(List<VerticalItem> input) {
                    // The items are changed in place and the same list is returned, so the source
                    // list's items carry the topic too.
                    for (VerticalItem value : input) {
                        // apply topic hint to the list
                        value.getFeedItem().topic = topic;
                    }
                    return input;
                }
            });
        }

        // Runs on every call, even when the cached LiveData is returned.
        pager.load(false);
        return feedLiveData;
    }

    @Override
    public void onCleared() {
        clearCache();
        disposables.dispose();
    }
}
