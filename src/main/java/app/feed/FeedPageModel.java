package app.feed;

import app.quickreply.BaseViewModel;
import app.repository.FeedHistoryRepository;
import app.ui.loader.FeedHistoryAdapter;

public class FeedPageModel extends BaseViewModel {

    public FeedHistoryRepository repository;
    public FeedHistoryAdapter adapter;

    public FeedPageModel(int pageSize) {
        super(pageSize, 14);
    }

    @Override
    public FeedHistoryAdapter createDataSource() {
        repository = new FeedHistoryRepository();
        if (adapter == null) {
            adapter = new FeedHistoryAdapter(repository);
        }
        return adapter;
    }

    public FeedHistoryRepository getRepository() {
        return repository;
    }
}
