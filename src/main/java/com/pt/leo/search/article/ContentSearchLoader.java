package com.pt.leo.search.article;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentSearchLoader extends ItemModelLoader<FeedItem> {

    protected ContentSearchRepository mArticleSearchRepository;

    public ContentSearchLoader(@NonNull ContentSearchRepository repository) {
        super(repository);
        mArticleSearchRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mArticleSearchRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> feedItems) {
        if (feedItems != null && !feedItems.isEmpty()) {
            int size = feedItems.size();
            List<BaseItemModel> itemModels = new ArrayList<>(size);
            FeedItem feedItem;
            for (int i = 0; i < size; i++) {
                feedItem = feedItems.get(i);
                // items with status 2 are not shown in search results
                if (feedItem.status == 2) {
                    continue;
                }
                itemModels.add(FeedItemModel.createFeedItemViewModel(feedItem));
            }
            return itemModels;
        }
        return Collections.emptyList();
    }
}
