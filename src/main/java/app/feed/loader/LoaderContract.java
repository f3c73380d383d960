package app.feed.loader;

import app.livedata.LiveData2;

import java.util.List;

/**
 * a paged list loader (a repository such as {@code app.repository.ListLoader}) as a
 * {@link DataSource} drives it
 */
public interface LoaderContract<T> {

    LiveData2<List<T>> getItemsLiveData();

    /** loads the first page again when {@code refresh}, else the next page */
    void load(boolean refresh);

    void loadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();

    String getEmptyText();

    String getErrorMessage();

    int getErrorCode();

    void stop();
}
