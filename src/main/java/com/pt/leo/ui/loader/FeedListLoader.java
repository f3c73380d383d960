/*
 * Turns a feed list into row models, wrapped by optional headers and footers that subclasses
 * supply by overriding onCreateHeaders and onCreateFooters. Both hooks return null here, which
 * gives just the feed rows. Each repository emission rebuilds the whole list and calls both hooks
 * again.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.List;

public class FeedListLoader extends ItemModelLoader<FeedItem> {

    protected FeedListRepository mFeedListRepository;

    public FeedListLoader(@NonNull FeedListRepository repository) {
        super(repository);
        mFeedListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFeedListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> input) {
        // The hooks run on every transform, so subclasses can return fresh rows each time; null
        // means no rows.
        List<BaseItemModel> headers = onCreateHeaders();
        List<BaseItemModel> footers = onCreateFooters();
        List<BaseItemModel> result = new ArrayList<>();
        if (headers != null) {
            result.addAll(headers);
        }
        for (FeedItem feedItem : input) {
            // status 2 items are skipped
            if (feedItem.status == 2) {
                continue;
            }
            FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(feedItem);
            result.add(feedItemModel);
        }
        if (footers != null) {
            result.addAll(footers);
        }
        return result;
    }

    public void notifyDataSetChanged() {
        mFeedListRepository.notifyDataSetChanged();
    }

    /**
     * Any rows returned here go after all feed rows, in the order given.
     */
    protected List<BaseItemModel> onCreateFooters() {
        return null;
    }

    protected List<BaseItemModel> onCreateHeaders() {
        return null;
    }
}
