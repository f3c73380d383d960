/*
 * Feed view model that lazily pairs a newly created FeedListRepository with a ListFeedLoader,
 * passing 22 as the last base-constructor argument.
 */
package app.feed;

import app.feed.loader.FeedLoader;
import app.feed.loader.ListFeedLoader;
import com.pt.leo.repository.FeedListRepository;

import java.util.Map;

public class ListFeedRepository extends FeedPageViewModel {

    public ListFeedRepository(String url, Map<String, String> extraParams, int type) {
        super(url, extraParams, type, 22);
    }

    @Override
    public FeedLoader createDataSource() {
        // Only the first call builds; the repository and loader then stay fixed for the life of
        // the model.
        if (dataSource == null) {
            feedRepo = FeedListRepository.create(pageType, extraParams, false);
            dataSource = new ListFeedLoader(feedRepo);
        }
        return dataSource;
    }
}
