/*
 * Turns the user-search profile list held by the repository into list items for display.
 * getItemsLiveData wraps the repository's LiveData so that each emitted list passes through
 * convertToItems, which wraps each ProfileInfo in a BaseProfileItem.
 */
package app.search.result;

import app.feed.item.BaseProfileItem;
import app.feed.item.ListItem;
import app.feed.loader.DataSource;

import app.livedata.LiveData2;
import app.livedata.Transformations;

import com.pt.leo.api.model.ProfileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索联动的搜索结果
 */

public class UserSearchDataSource extends DataSource<ProfileInfo> {
    public UserSearchRepository repository;

    public UserSearchDataSource(UserSearchRepository repository) {
        super(repository);
        this.repository = repository;
    }

    @Override
    public LiveData2<List<ListItem>> getItemsLiveData() {
        // The conversion runs again on each emission, so the items follow the repository's latest
        // list.
        return Transformations.map(repository.getItemsLiveData(), data -> {
            return convertToItems(data);
        });
    }

    @Override
    public List<ListItem> convertToItems(List<ProfileInfo> infos) {
        // Null or empty input gives a shared immutable empty list instead of allocating a new one.
        if (infos == null || infos.isEmpty()) {
            return Collections.emptyList();
        }

        // The list is presized to the input size because exactly one item is added per profile.
        List<ListItem> data = new ArrayList<>(infos.size());

        for (ProfileInfo info : infos) {
            BaseProfileItem item = new BaseProfileItem(info);
            data.add(item);
        }

        return data;
    }
}
