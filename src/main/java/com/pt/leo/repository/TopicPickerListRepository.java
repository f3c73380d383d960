package com.pt.leo.repository;

import com.pt.leo.api.model.Topic;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TopicPickerListRepository extends LoaderRepository<Topic> {
    private static volatile TopicPickerListRepository sInstance;

    private TopicPickerListRepository() {
    }

    public static TopicPickerListRepository getInstance() {
        if (sInstance == null) {
            synchronized (TopicPickerListRepository.class) {
                if (sInstance == null) {
                    sInstance = new TopicPickerListRepository();
                }
            }
        }
        return sInstance;
    }

    public void refreshSearch() {
        mDataListLiveData.setValue(mDataListLiveData.getValue());
    }

    @Override
    public LiveData<List<Topic>> getDataLiveData() {
        return Transformations.switchMap(TopicRepository.getInstance().getHotTopicListLiveData(), hotTopicList -> {
            clear();
            mDataList.clear();
            onLoadFinished(200, "", hotTopicList, "");
            return mDataListLiveData;
        });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isLoadInHead, String loadStamp, int count) {
        compositeDisposable.add(
                TopicRepository.getInstance()
                        .requestOnlineHotTopicList(isLoadInHead)
                        .subscribeOn(Schedulers.io())
                        .subscribe(topicList -> {
                                    if (isLoadInHead) {
                                        onLoadFinished(200, "", topicList, "");
                                    }
                                },
                                e -> onLoadFinished(404, "", Collections.emptyList(), "")));
    }

}
