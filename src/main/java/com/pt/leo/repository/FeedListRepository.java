package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.feed.item.RelatedVideosContainer;
import app.feed.loader.LoaderContract;
import app.livedata.EventLiveData;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.repository.ResponseCache;

import app.util.ResultChecker;

import com.pt.leo.api.FeedRequest;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;
import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.util.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedListRepository extends LoaderRepository<FeedItem> implements LoaderContract<FeedItem> {

    public static final int REFRESH_TOAST_TYPE_NEW_CONTENT = 1;
    public static final int REFRESH_TOAST_TYPE_NOT_NEW = 2;
    public static Map<String, Long> sVideoPlayCurrentPositionMaps = new HashMap<>();
    private static final String TAG = "FeedListRepository";
    private static Map<String, FeedListRepository> sFeedListRepository = new HashMap<>();
    protected String mUrl;
    protected FeedRequest mFeedRequest;
    private boolean mIncludeHeaders;
    private boolean mLogAppendDataId;

    private MutableLiveData<Integer> mRefreshToast = new MutableLiveData<>();
    private final MutableLiveData2<Integer> mRefreshState = new MutableLiveData2<>();
    /** the page path (the list's type) */
    public String type;
    /** the loaded items, for the app.feed lists */
    public final MutableLiveData2<List<FeedItem>> itemsLiveData = new MutableLiveData2<>();
    /** a series video picked in an expanded related-videos row: (its row, the video) */
    public final EventLiveData<Pair<RelatedVideosContainer, FeedItem>> resultLive = new EventLiveData<>();
    private final Map<Integer, RelatedVideosContainer> mContainers = new HashMap<>();

    /** the shared repository of a page path and its params ({@code isMainFeed}: the home feed's) */
    public static FeedListRepository create(String url, Map<String, String> params, boolean isMainFeed) {
        return getInstance(url, params != null ? params : new HashMap<>(), isMainFeed);
    }

    public static FeedListRepository createRepository(String url, Map<String, String> params, boolean isMainFeed) {
        return create(url, params, isMainFeed);
    }

    public static synchronized FeedListRepository getInstance(String url,
                                                              Map<String, String> params, boolean isMainFeed) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FeedListRepository repository = null;
        String key = url + params.get("tagId");
        if (sFeedListRepository.containsKey(key)) {
            repository = sFeedListRepository.get(key);
        }
        if (repository == null) {
            repository = isMainFeed ?
                new MainFeedListRepository(url, params) : new FeedListRepository(url, params);
        }
        sFeedListRepository.put(key, repository);
        return repository;
    }

    public static FeedListRepository obtain(String url, Map<String, String> params, boolean isMainFeed) {
        return getInstance(url, params, isMainFeed);
    }

    public void load(boolean pullToRefresh) {
        start(pullToRefresh);
    }

    public FeedListRepository(String url, Map<String, String> params) {
        this("POST", url, params);
    }

    public FeedListRepository(String httpMethod, String url, Map<String, String> params) {
        mUrl = url;
        type = url;
        mFeedRequest = new FeedRequest(httpMethod, mUrl, params);
        mIncludeHeaders = TextUtils.equals(mUrl, "/content/recommend");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemChanged(FeedItem feedItem) {
        if (feedItem == null || mDataList.size() == 0) {
            return;
        }
        int position = mDataList.lastIndexOf(feedItem);
        if (position > -1) {
            FeedItem item = mDataList.get(position);
            item.syncState(feedItem);
        }
    }

    public FeedRequest getFeedRequest() {
        return mFeedRequest;
    }

    /** whether the loaded pages are kept for the video pages opened from this list (see ResponseCache) */
    public void setCacheEnabled(boolean enabled) {
        if (enabled) {
            ResponseCache.INSTANCE.put(mUrl, this);
        } else {
            ResponseCache.INSTANCE.remove(mUrl);
        }
    }

    public void setLogAppendDataId(boolean logAppendDataId) {
        mLogAppendDataId = logAppendDataId;
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable disposables, boolean isRefresh, String after,
        int pageNum) {
        Logger.i("FeedListRepository onStartLoadMore " + mUrl + " ," + after + " ,refresh:" + isRefresh);

        disposables.add(
            mFeedRequest.requestFeesList(after, pageNum)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                        int code = result.code;
                        boolean success = ResultChecker.isSuccess(result);
                        if (success) {
                            onLoadFinished(code, result.desc, result.data.items, result.data.after);
                        } else {
                            onLoadFinished(code, result.desc, Collections.emptyList(), mAfter);
                        }
                    },
                    e -> {
                        Logger.e(e, "FeedListRepository onStartLoadMore error: " + mUrl);
                        onLoadFinished(404, "", Collections.emptyList(), mAfter);
                    }
                )
        );
    }

    @Override
    public void notifyDataSetChanged() {
        if (mIncludeHeaders) {
            Disposable disposable = Observable.create(
                (ObservableOnSubscribe<Boolean>) emitter -> {
                    List<FeedItem> uploadedPostFeedItem = PublishPostManager.getInstance()
                        .getUploadedPostFeedItem();
                    if (uploadedPostFeedItem != null && uploadedPostFeedItem.size() > 0) {
                        List<FeedItem> items = new ArrayList<>();
                        for (int i = uploadedPostFeedItem.size() - 1; i >= 0; i--) {
                            FeedItem feedItem = uploadedPostFeedItem.get(i);
                            if (feedItem != null) {
                                items.add(feedItem);
                            }
                        }
                        insertData(0, items);
                        PublishPostManager.getInstance()
                            .clearUploadedPostFeedItemCache();
                    }

                    super.notifyDataSetChanged();
                    itemsLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            ).subscribeOn(Schedulers.computation())
                .subscribe(aBoolean -> {
                }, throwable -> {
                });
            mCompositeDisposable.add(disposable);
        } else {
            super.notifyDataSetChanged();
            itemsLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
        }
    }

    @Override
    public LiveData2<List<FeedItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    public List<FeedItem> getItems() {
        return getDataList();
    }

    @Override
    public void loadMore() {
        if (hasLoadedAllItems()) {
            itemsLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
            return;
        }
        onLoadMore();
    }

    @Override
    public String getEmptyText() {
        return App.getInstance().getString(R.string.no_more);
    }

    @Override
    public String getErrorMessage() {
        return getErrorDescription();
    }

    /** puts {@code item} at {@code index} of the list */
    public void addItem(int index, FeedItem item) {
        if (item != null) {
            insertData(Math.max(index, 0), Collections.singletonList(item));
            notifyDataSetChanged();
        }
    }

    /** an action on a series video of a row: the row and the video */
    public final app.livedata.EventLiveData<android.util.Pair<RelatedVideosContainer, FeedItem>> itemActionEvent = new app.livedata.EventLiveData<>();

    public RelatedVideosContainer getVideosContainer(int index) {
        return getContainer(index);
    }

    public void setPlayState(int index, FeedItem item, PlayingStateVideoCoverView.PlayState state) {
        setPlayingState(index, item, state);
    }

    /** the related-videos row opened under the item at {@code index}, or null */
    public RelatedVideosContainer getContainer(int index) {
        return mContainers.get(index);
    }

    public RelatedVideosContainer getOrCreateRelatedContainer(int index) {
        RelatedVideosContainer container = mContainers.get(index);
        if (container == null) {
            container = new RelatedVideosContainer();
            container.indexInFeedRepo = index;
            container.playingStates = new MutableLiveData2<>(new HashMap<>());
        }
        return container;
    }

    public void saveRelatedContainer(RelatedVideosContainer container) {
        mContainers.put(container.indexInFeedRepo, container);
    }

    public void save(RelatedVideosContainer container) {
        saveRelatedContainer(container);
    }

    /** the play state of a series video shown in the row under {@code index} */
    public void setPlayingState(int index, FeedItem item, PlayingStateVideoCoverView.PlayState state) {
        RelatedVideosContainer container = getContainer(index);
        if (container == null || container.playingStates == null || item == null) {
            return;
        }
        Map<FeedItem, PlayingStateVideoCoverView.PlayState> states = new HashMap<>();
        if (container.playingStates.getValue() != null) {
            states.putAll(container.playingStates.getValue());
        }
        states.put(item, state);
        container.playingStates.postValue(states);
    }

    public boolean deleteItem(FeedItem item) {
        if (item == null) {
            return false;
        }
        List<FeedItem> dataList;
        int index = -1;
        synchronized (sDataLock) {
            dataList = getDataList();
            if (dataList == null || dataList.isEmpty()) {
                return false;
            }
            index = dataList.indexOf(item);
            if (index >= 0) {
                return deleteData(index);
            }
        }
        // Not matched by equals, try removing by id
        deleteItem(item.id);
        return false;
    }

    /** drops the item with this id (e.g. after the user said they're not interested) */
    public boolean removeFeedItem(String id) {
        return deleteItem(id);
    }

    public boolean removeById(String id) {
        return deleteItem(id);
    }

    public boolean deleteItem(String id) {
        int index = 0;
        List<FeedItem> dataList;
        boolean deleted = false;
        synchronized (sDataLock) {
            dataList = getDataList();
            if (dataList == null || dataList.isEmpty()) {
                return false;
            }
            for (; index < dataList.size(); index++) {
                if (TextUtils.equals(id, dataList.get(index).id)) {
                    deleted = true;
                    break;
                }
            }
            if (deleted) {
                return deleteData(index);
            }
        }
        return false;
    }

    @Override
    public void onLoadFinished(int code, String desc, List<FeedItem> datalist, String after) {

        if (mLogAppendDataId && datalist != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("size:");
            builder.append(datalist.size());
            builder.append(",");
            for (FeedItem item : datalist) {
                builder.append(item.id).append(",");
            }
            Logger.i(TAG, builder.toString());
        }

        if (isRefresh()) {
            checkFeedUpdate(datalist);
        }
        super.onLoadFinished(code, desc, datalist, after);
        itemsLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
    }

    public LiveData<Integer> getRefreshToastLiveData() {
        return mRefreshToast;
    }

    /** what a refresh brought: {@link #REFRESH_TOAST_TYPE_NOT_NEW} when nothing new */
    public LiveData2<Integer> getRefreshState() {
        return mRefreshState;
    }

    /** the list of this page is left: its running request stops, its items stay for the next visit */
    public static synchronized void saveState(String url, String tagId) {
        FeedListRepository repository = sFeedListRepository.get(url + tagId);
        if (repository != null) {
            repository.stop();
        }
    }

    private void checkFeedUpdate(List<FeedItem> datalist) {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        if (datalist != null && !datalist.isEmpty()) {
            if (mDataList.containsAll(datalist)) {
                mRefreshToast.postValue(REFRESH_TOAST_TYPE_NOT_NEW);
                mRefreshState.postValue(REFRESH_TOAST_TYPE_NOT_NEW);
            }
        }
    }
}
