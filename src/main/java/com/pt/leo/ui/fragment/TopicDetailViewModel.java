/*
 * Keeps the topic detail as live data and owns the single paging loader used by the topic
 * fragments. requestTopicDetail fetches the topic on an io thread and posts it. followTopic and
 * cancelFollowedTopic update follow status through SelfFollowedTopicListRepository and re-post the
 * stored topic on success. The loader is built lazily from the first topic and type passed to
 * either getter, then reused until cleanAllData sets it back to null. All subscriptions go into
 * one disposable set that is cleared in onCleared.
 */
package com.pt.leo.ui.fragment;

import androidx.annotation.NonNull;

import com.pt.leo.api.TopicRequest;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.FeedListTopicSmallVideoModelRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.TopicDetailListLoader;
import app.util.Logger;
import com.pt.leo.viewmodel.BasicViewModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.Transformations;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailViewModel extends BasicViewModel {

    private static final String TAG = "TopicDetailViewModel";

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private TopicRequest mTopicRequest = new TopicRequest();
    private MutableLiveData<Topic> mTopicLiveData = new MutableLiveData<>();
    private Topic mTopic;

    private TopicDetailListLoader mPagingLoader;

    public TopicDetailViewModel() {
        // The no-argument constructor uses entrance type 19.
        super(19);
    }

    /**
     * @param entranceType 列表入口类型
     */
    public TopicDetailViewModel(int entranceType) {
        super(entranceType);
    }

    public MutableLiveData<Topic> getTopicDetail() {
        return mTopicLiveData;
    }


    /**
     * 请求最新的话题信息
     */
    public MutableLiveData<Topic> requestTopicDetail(@NonNull String topicId) {
        // Returns the live data at once; the fetched topic arrives later through it.
        loadTopicDetail(topicId);
        return mTopicLiveData;
    }

    private void loadTopicDetail(@NonNull String topicId) {
        mCompositeDisposable.add(mTopicRequest.requestTopicDetail(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        baseResult -> {
                            // A result with null data leaves the stored topic and live data
                            // unchanged.
                            if (baseResult.data != null) {
                                mTopic = (Topic) baseResult.data;
                                mTopicLiveData.postValue(mTopic);
                            }
                        }
                        , throwable -> {
                            Logger.e(throwable, "loadTopicDetail");
                            // A failure posts null only when no topic is known yet, so observers
                            // that already show a topic keep it.
                            if (mTopic == null) {
                                mTopicLiveData.postValue(null);
                            }
                        }
                )
        );
    }

    /**
     * Sets the topic used by the follow calls without notifying observers.
     */
    public void updateTopic(Topic topic) {
        mTopic = topic;
    }

    /**
     * 关注话题
     */
    public LiveData<Boolean> followTopic() {
        // The returned live data mirrors the repository's success flag. Only on success is the
        // stored topic re-posted, so observers redraw it.
        return Transformations.map(SelfFollowedTopicListRepository.INSTANCE.updateTopicFollowStatus(mCompositeDisposable, mTopic, true), aBoolean -> {
            if (aBoolean) {
                mTopicLiveData.postValue(mTopic);
            }
            return aBoolean;
        });
    }

    /**
     * 取消关注
     */
    public LiveData<Boolean> cancelFollowedTopic() {
        return Transformations.map(SelfFollowedTopicListRepository.INSTANCE.updateTopicFollowStatus(mCompositeDisposable, mTopic, false), aBoolean -> {
            if (aBoolean) {
                mTopicLiveData.postValue(mTopic);
            }
            return aBoolean;
        });
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }


    /**
     * If a loader already exists, the topic and type passed here are ignored and the existing one
     * is returned.
     */
    public ItemModelLoader getLoader(@NonNull Topic topic, @NonNull String type) {
        createFeedListLoader(topic, type);
        return mPagingLoader;
    }

    public ItemModelLoader getSmallVideoModelLoader(@NonNull Topic topic, @NonNull String type) {
        createFeedListSmallModelLoader(topic, type);
        return mPagingLoader;
    }

    public FeedListRepository getFeedListRepository() {
        // Requires a loader to have been built; otherwise mPagingLoader is null here.
        return mPagingLoader.getInnerFeedListRepository();
    }

    /**
     * Requires an existing loader. It uses setValue, so it must run on the main thread.
     * Afterwards, the next getter call builds a fresh loader.
     */
    public void cleanAllData(){
        mPagingLoader.cleanAllData();
        mTopicLiveData.setValue(null);
        mTopic = null;
        mPagingLoader = null;
    }

    private void createFeedListLoader(@NonNull Topic topic, @NonNull String type) {

        if (mPagingLoader == null) {
            mPagingLoader = new TopicDetailListLoader(topic, buildTopicFeedListRepository(topic, type));
        }

    }

    public static FeedListRepository buildTopicFeedListRepository(Topic topic, String type){
        Map<String, String> params = new HashMap<>();
        // For example, type "recommended" gives topicId plus recType "2", while "newest" gives
        // only topicId.
        params.put("topicId", topic.id);
        if ("recommended".equals(type)) {
            params.put("recType", "2");
        }
        return  new FeedListRepository("GET",
                        "/content/contentByTopic",
                        params);
    }

    private void createFeedListSmallModelLoader(@NonNull Topic topic, @NonNull String type) {

        if (mPagingLoader == null) {
            // Unlike the plain feed, recType is always sent ("2" for recommended, "1" otherwise),
            // and contentType is fixed at 0.
            Map<String, String> topic_map = new HashMap<>();
            topic_map.put("topicId", topic.id);
            if ("recommended".equals(type)) {
                topic_map.put("recType", "2");
            } else {
                topic_map.put("recType", "1");
            }
            topic_map.put("contentType", String.valueOf(0));

            FeedListTopicSmallVideoModelRepository topicSmallVideoModerepository = new FeedListTopicSmallVideoModelRepository(
                    "GET",
                    "/content/contentByTopic",
                    topic_map);

            mPagingLoader = new TopicDetailListLoader(topic, topicSmallVideoModerepository);
        }

    }


}
