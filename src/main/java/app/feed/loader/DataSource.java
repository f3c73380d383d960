package app.feed.loader;

import app.feed.item.ListItem;
import app.livedata.LiveData2;
import app.livedata.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the items a list shows: the loader's data converted to {@link ListItem}s. A source loads its
 * first page when it becomes active for the first time.
 */
public class DataSource<T> {

    public final LoaderContract<T> repository;
    public LiveData2<List<ListItem>> itemsLiveData;
    public boolean active;
    public boolean started;

    public DataSource(LoaderContract<T> repository) {
        this.repository = repository;
    }

    public LoaderContract<T> getRepository() {
        return repository;
    }

    public LiveData2<List<ListItem>> getItemsLiveData() {
        if (itemsLiveData == null) {
            itemsLiveData = Transformations.map(repository.getItemsLiveData(), this::convertToItems);
        }
        return itemsLiveData;
    }

    /** same as {@link #getItemsLiveData} */
    public LiveData2<List<ListItem>> getItemList() {
        return getItemsLiveData();
    }

    /** the list items of the loaded data (older name of {@link #toItems}) */
    public List<ListItem> convertToItems(List<T> data) {
        return toItems(data);
    }

    /** by default the data that are list items themselves */
    public List<ListItem> toItems(List<T> data) {
        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }
        List<ListItem> items = new ArrayList<>(data.size());
        for (T t : data) {
            if (t instanceof ListItem) {
                items.add((ListItem) t);
            }
        }
        return items;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active && !started) {
            started = true;
            repository.load(true);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void refresh() {
        started = true;
        repository.load(true);
    }

    /** the first page again; unless {@code force}, not while a load is running */
    public void refresh(boolean force) {
        if (force || !isLoading()) {
            refresh();
        }
    }

    public void loadMore() {
        repository.loadMore();
    }

    public boolean isLoading() {
        return repository.isLoading();
    }

    public boolean isLoaded() {
        return repository.hasLoadedAllItems();
    }

    public String getEmptyText() {
        return repository.getEmptyText();
    }

    public String getErrorMessage() {
        return repository.getErrorMessage();
    }

    public void stop() {
        repository.stop();
    }

    public void release() {
        active = false;
        repository.stop();
    }

    /** same as {@link #getItemsLiveData} */
    public LiveData2<List<ListItem>> getLiveData() {
        return getItemsLiveData();
    }

    /** the first page again when {@code force}, else the next page (the first when none is loaded) */
    public void load(boolean force) {
        started = true;
        repository.load(force);
    }

    public boolean hasMore() {
        return !repository.hasLoadedAllItems();
    }

    public int getErrorCode() {
        return repository.getErrorCode();
    }

    /** what to tell the user after a load: the error of a failed one, else nothing */
    public String getToastMessage() {
        return repository.getErrorCode() != 0 ? repository.getErrorMessage() : null;
    }
}
