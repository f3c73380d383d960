/*
 * Supplies content rows for a detail view from one of two sources chosen at construction: a
 * feed-list repository when opened from a feed list, otherwise a single-item repository for one
 * feed id. Only one of the two repository fields is set, and each method checks which one to
 * delegate to. onLoadMore does nothing in single-item mode.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.FeedItemModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leo.recyclerviewadaper.PagingCallbacks;

public class FeedDetailLoader implements PagingCallbacks {
    private FeedListRepository mFeedListRepository;
    private FeedItemRepository mFeedItemRepository;
    /**
     * Parameters for the list repository; only the tag id is put in, and the map is passed to
     * FeedListRepository.getInstance together with the repository key.
     */
    private Map<String, String> mParams = new HashMap<>();

    public FeedDetailLoader(String repoKey, String tagId, String feedId,
                            boolean isFromFeedList) {
        mParams.put("tagId", tagId);
        if (isFromFeedList) {
            mFeedListRepository = FeedListRepository.getInstance(repoKey, mParams, false);
        } else {
            mFeedItemRepository = FeedItemRepository.createInstance(repoKey, feedId);
        }
    }

    public LiveData<List<FeedItemModel>> getDataListLiveData() {
        if (mFeedListRepository != null) {
            // Maps each list emission to one model per feed item, in order, with no filtering.
            return Transformations.map(mFeedListRepository.getDataLiveData(), input -> {
                List<FeedItemModel> result = new ArrayList<>();
                for (FeedItem item : input) {
                    FeedItemModel itemModel = FeedItemModel.createFeedItemViewModel(item);
                    result.add(itemModel);
                }
                return result;
            });
        }
        return Transformations.map(mFeedItemRepository.getFeedItemLiveData(), input -> {
            List<FeedItemModel> result = new ArrayList<>();
            // A null item gives an empty list rather than a one-element list.
            if (input == null) {
                return result;
            }
            FeedItemModel itemModel = FeedItemModel.createFeedItemViewModel(input);
            result.add(itemModel);
            return result;
        });
    }

    @Override
    public void onLoadMore() {
        if (mFeedListRepository != null) {
            mFeedListRepository.onLoadMore();
        }
    }

    @Override
    public boolean isLoading() {
        // List mode is checked first. Each mode reports its own repository's state, and false is
        // returned if neither repository is set.
        if (mFeedListRepository != null) {
            return mFeedListRepository.isLoading();
        }
        if (mFeedItemRepository != null) {
            return mFeedItemRepository.isLoading();
        }
        return false;
    }

    @Override
    public boolean hasLoadedAllItems() {
        if (mFeedListRepository != null) {
            return mFeedListRepository.hasLoadedAllItems();
        }
        if (mFeedItemRepository != null) {
            return mFeedItemRepository.hasLoadedAllItems();
        }
        return false;
    }
}
