/*
 * Singleton repository that keeps two topic lists: recently used topics, held in a
 * shared-preference-backed live data, and hot topics fetched from the "/topic/hotTopic" endpoint
 * on the IO scheduler. A successful fetch replaces the cached hot list only when the response is
 * non-empty, then posts a read-only view to live data and, if a caller's emitter was given,
 * forwards the raw response to it. An atomic flag drops overlapping live-data-only fetches, while
 * emitter-driven fetches always go out.
 */
package com.pt.leo.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.App;
import com.pt.leo.api.TopicRequest;
import com.pt.leo.api.model.Topic;
import app.util.Logger;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TopicRepository {
    public static final String SP_KEY_RECENT_TOPICS = "recent_topics";
    public static final int MAX_RECENT_TOPIC_COUNT = 3;
    private static final TopicRepository ourInstance = new TopicRepository();

    private List<Topic> mHotTopicList = new CopyOnWriteArrayList<>();
    private MutableLiveData<List<Topic>> mHotTopicListLiveData = new MutableLiveData<>();
    private AtomicBoolean mRequestHotTopic = new AtomicBoolean();
    private TopicRequest mTopicRequest = new TopicRequest();

    // 最近使用过的话题
    public MutableLiveData<List<Topic>> mRecentTopics = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData(SP_KEY_RECENT_TOPICS, new ArrayList<Topic>(), new TypeReference<List<Topic>>() {});

    private TopicRepository() {
    }

    /**
     * 添加话题使用记录
     */
    public void addRecentTopic(Topic topic) {
        if (topic == null) {
            return;
        }
        List<Topic> recentTopics = mRecentTopics.getValue();
        // 遍历是否包含此 topic
        Topic containsTopic = null;
        for (Topic recentTopic : recentTopics) {
            if (recentTopic.equals(topic)) {
                containsTopic = recentTopic;
                break;
            }
        }
        if (containsTopic != null) {
            // Moving an existing entry to the front keeps the size unchanged, so only the insert
            // branch needs trimming.
            recentTopics.remove(containsTopic);
            recentTopics.add(0, containsTopic);
        } else {
            recentTopics.add(0, topic);
            // 如果超过最大存储条数，移除最后一个
            while (recentTopics.size() > MAX_RECENT_TOPIC_COUNT) {
                recentTopics.remove(recentTopics.size() - 1);
            }
        }

        // 回存 SharePreference
        mRecentTopics.setValue(recentTopics);
    }

    public static TopicRepository getInstance() {
        return ourInstance;
    }

    public List<Topic> getHotTopicList() {
        return mHotTopicList;
    }

    public LiveData<List<Topic>> getHotTopicListLiveData() {
        return mHotTopicListLiveData;
    }

    public LiveData<List<Topic>> requestHotTopicList() {
        // A null emitter means the result reaches only the live data, and a call made while
        // another fetch is in flight does nothing.
        actualRequestOnlineHotTopicList(null);
        return mHotTopicListLiveData;
    }

    public Observable<List<Topic>> requestOnlineHotTopicList(boolean isForce) {
        return Observable.create((ObservableEmitter<List<Topic>> emitter) -> {
            // Without force, a non-empty cache is emitted at once with no network call.
            if (!isForce && !mHotTopicList.isEmpty()) {
                emitter.onNext(mHotTopicList);
                emitter.onComplete();
            } else {
                actualRequestOnlineHotTopicList(emitter);
            }
        });
    }

    private void actualRequestOnlineHotTopicList(ObservableEmitter<List<Topic>> emitter) {
        // compareAndSet runs first even when an emitter is given, so emitter calls may also set
        // the flag. Both callbacks clear it.
        if (mRequestHotTopic.compareAndSet(false, true) || emitter != null) {
            Observable<List<Topic>> result = getTopicListInOnline("/topic/hotTopic", "");
            result.subscribe(topics -> {
                // An empty response keeps the old cache, but the cache is still posted and the
                // emitter still receives the empty list.
                if (!topics.isEmpty()) {
                    mHotTopicList.clear();
                    mHotTopicList.addAll(topics);
                }
                // The posted value is a read-only view over the live copy-on-write list, so later
                // fetches show through it.
                mHotTopicListLiveData.postValue(Collections.unmodifiableList(mHotTopicList));
                mRequestHotTopic.set(false);
                if (emitter != null) {
                    emitter.onNext(topics);
                    emitter.onComplete();
                }
            }, e -> {
                Logger.e(e, "actualRequestOnlineHotTopicList");
                mRequestHotTopic.set(false);
                // Errors are not sent to a subscriber that has already disposed.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onError(e);
                }
            });
        }
    }

    private Observable<List<Topic>> getTopicListInOnline(String requestPath, String content) {
        // The response is reduced to its data.items list.
        return mTopicRequest.requestTopicList(requestPath, content)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map(baseResult -> baseResult.data.items);
    }
}
