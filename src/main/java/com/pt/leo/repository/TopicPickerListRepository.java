/*
 * Provides the topic picker list as a lazily created singleton built on LoaderRepository. Its data
 * follows TopicRepository's hot-topic LiveData: each new hot list clears the loaded state and is
 * loaded as a fresh page. Every finished load also publishes an immutable copy of mDataList to
 * itemsLiveData for LoaderContract consumers. load always starts a head request, and only head
 * requests deliver their topics.
 */
package com.pt.leo.repository;

import app.feed.loader.LoaderContract;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import com.pt.leo.api.model.Topic;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TopicPickerListRepository extends LoaderRepository<Topic> implements LoaderContract<Topic> {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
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

    /**
     * Sets both LiveData objects to their current values so that observers run again with the same
     * lists.
     */
    public void refreshSearch() {
        mDataListLiveData.setValue(mDataListLiveData.getValue());
        itemsLiveData.setValue(itemsLiveData.getValue());
    }

    @Override
    public LiveData<List<Topic>> getDataLiveData() {
        // Each new hot list clears the loader state and mDataList before loading, so it replaces
        // the list instead of being appended. Each call builds a new switchMap LiveData.
        return Transformations.switchMap(TopicRepository.getInstance().getHotTopicListLiveData(), hotTopicList -> {
            clear();
            mDataList.clear();
            onLoadFinished(200, "", hotTopicList, "");
            return mDataListLiveData;
        });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isLoadInHead, String loadStamp, int count) {
        // Topics from requests that are not head loads are discarded. Any error is reported with
        // code 404 and an empty list.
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

    // the list as the app.feed.loader lists drive it
    private final MutableLiveData2<List<Topic>> itemsLiveData = new MutableLiveData2<>();

    @Override
    public void onLoadFinished(int code, String desc, List<Topic> datalist, String after) {
        super.onLoadFinished(code, desc, datalist, after);
        // Copying and then wrapping means consumers cannot change the list and later changes to
        // mDataList do not reach them. postValue is needed because onStartLoadMore delivers on the
        // io scheduler.
        itemsLiveData.postValue(Collections.unmodifiableList(new java.util.ArrayList<>(mDataList)));
    }

    @Override
    public LiveData2<List<Topic>> getItemsLiveData() {
        return itemsLiveData;
    }

    /** the hot topics come as one page: a load asks for it again (only a refresh gets a result, see onStartLoadMore) */
    @Override
    public void load(boolean refresh) {
        // The refresh flag is ignored; every load is a head load.
        start(true);
    }

    @Override
    public void loadMore() {
        onLoadMore();
    }

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public String getErrorMessage() {
        return getErrorDescription();
    }
}
