package app.feed;

import app.quickreply.BaseViewModel;
import app.repository.FeedHistoryRepository;


public class FeedPageModel extends BaseViewModel {

    public FeedHistoryRepository repository;
    public FeedItemListViewModel adapter;

    public FeedPageModel(int pageSize) {
        super(pageSize, 14);
    }

    @Override
    public FeedItemListViewModel createDataSource() {
        repository = new FeedHistoryRepository();
        if (adapter == null) {
            adapter = new FeedItemListViewModel(repository);
        }
        return adapter;
    }

    public FeedHistoryRepository getRepository() {
        return repository;
    }
}
