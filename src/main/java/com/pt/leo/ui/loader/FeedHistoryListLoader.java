/*
 * Converts the history feed list into row models, one per item, dropping items whose status is 2.
 * getDataLiveData maps the history repository's LiveData through transformFunction, using the
 * typed repository field instead of the base one.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedHistoryListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.List;

public class FeedHistoryListLoader extends ItemModelLoader<FeedItem> {

    protected FeedHistoryListRepository mFeedHistoryListRepository;

    public FeedHistoryListLoader(@NonNull FeedHistoryListRepository repository) {
        super(repository);
        mFeedHistoryListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFeedHistoryListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> input) {
        // The capacity is the input size, an upper bound, since skipped items leave the result
        // shorter.
        List<BaseItemModel> results = new ArrayList<>(input.size());
        for (FeedItem feedItem : input) {
            // status 2 items are skipped
            if (feedItem.status == 2) {
                continue;
            }
            FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(feedItem);
            results.add(feedItemModel);
        }

        return results;
    }
}
