/*
 * A vertical video ViewModel for one topic. It wraps the base feed data in a mapping that writes
 * mTopic into every item's feed item before observers see the list. The mapped LiveData is built
 * once and cached in feedData, while feedListRepository.start(false) runs on every getFeedData()
 * call. onCleared clears the data cache and disposes the shared disposables.
 */
package com.pt.leo.ui.fragment;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.vertical.VerticalVideoModel;
import com.pt.leo.ui.vertical.VerticalViewModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.List;

public class VerticalTopicListViewModel extends VerticalViewModel {
    private final Topic mTopic;

    public VerticalTopicListViewModel(@NonNull FeedListRepository feedListRepository, Topic topic) {
        super(feedListRepository);
        mTopic = topic;
    }

    @Override
    public LiveData<List<VerticalVideoModel>> getFeedData() {
        // The mapping is created only once, so every caller observes the same LiveData instead of
        // stacking new mappings.
        if (feedData == null) {
            feedData = Transformations.map(initFeedData(), new Function<List<VerticalVideoModel>, List<VerticalVideoModel>>() {
                @Override
                public List<VerticalVideoModel> apply(List<VerticalVideoModel> input) {
                    /**
                     * 注入话题信息到数据
                     */
                    for(VerticalVideoModel videoModel : input){
                        // The items are changed in place and the same list is returned, so every
                        // holder of these models sees the topic.
                        videoModel.getFeedItem().topic = mTopic;
                    }
                    return input;
                }
            });
        }
        // This sits outside the null check, so each call to getFeedData() starts the repository
        // again, not only the first.
        feedListRepository.start(false);
        return feedData;
    }

    @Override
    protected void onCleared() {
        // The cache is cleared before the disposables are disposed.
        cleanDataCache();
        mCompositeDisposable.dispose();
    }
}
