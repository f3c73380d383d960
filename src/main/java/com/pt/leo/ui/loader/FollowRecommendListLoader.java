/*
 * Builds a mixed recommendation list from a repository that emits plain objects. Profile items
 * become user rows and topic items become topic rows, and each kind gets its own section header
 * the first time it appears. Objects of any other type are dropped. A sticky header row is always
 * first and a bottom spacer row always last.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FollowRecommendListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.BottomEmptyItemModel;
import com.pt.leo.ui.data.FollowRecommendHeaderItemModel;
import com.pt.leo.ui.data.FollowRecommendTopicItemModel;
import com.pt.leo.ui.data.FollowRecommendUserItemModel;
import com.pt.leo.ui.data.StickyHeaderItemModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendListLoader extends ItemModelLoader<Object> {

    protected FollowRecommendListRepository mFollowRecommendListRepository;

    public FollowRecommendListLoader(@NonNull FollowRecommendListRepository repository) {
        super(repository);
        mFollowRecommendListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFollowRecommendListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Object> input) {
        List<BaseItemModel> result = new ArrayList<>();
        // Each flag lets a section header be added at most once, right before the first item of
        // its kind. Interleaved input such as user, topic, user gives header 2, user, header 1,
        // topic, user.
        boolean isUserHeaderAdded = false;
        boolean isTopicHeaderAdded = false;
        for (Object item : input) {
            if (item instanceof ProfileInfo) {
                if (!isUserHeaderAdded) {
                    result.add(new FollowRecommendHeaderItemModel(2));
                    isUserHeaderAdded = true;
                }
                result.add(new FollowRecommendUserItemModel((ProfileInfo) item));
            } else if (item instanceof Topic) {
                if (!isTopicHeaderAdded) {
                    result.add(new FollowRecommendHeaderItemModel(1));
                    isTopicHeaderAdded = true;
                }
                result.add(new FollowRecommendTopicItemModel((Topic) item));
            }
        }
        result.add(new BottomEmptyItemModel());
        // This row is inserted at index 0 after the loop, so it comes before any section header.
        // Empty input gives just the sticky header and the spacer.
        result.add(0, new StickyHeaderItemModel());
        return result;
    }
}
