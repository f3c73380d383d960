/*
 * Supplies the base view model's data source, creating a feed loader backed by a history
 * repository on first request and exposing that repository.
 */
package app.feed;

import app.quickreply.BaseViewModel;
import app.feed.loader.FeedLoader;
import app.repository.FeedHistoryRepository;


public class FeedPageModel extends BaseViewModel {

    public FeedHistoryRepository repository;
    public FeedLoader adapter;

    public FeedPageModel(int pageSize) {
        super(pageSize, 14);
    }

    @Override
    public FeedLoader createDataSource() {
        // Built once and reused; unless the public fields are assigned directly, getRepository
        // returns null until this has run.
        if (adapter == null) {
            repository = new FeedHistoryRepository();
            adapter = new FeedLoader(repository);
        }
        return adapter;
    }

    public FeedHistoryRepository getRepository() {
        return repository;
    }
}
