/*
 * Feeds a paged list of DataItem from one endpoint and a fixed parameter map through Android
 * Paging, using the server's "after" cursor as the page key. The factory picks a data source
 * variant for each URL and publishes each new source through LiveData. Load and refresh state
 * LiveData switch onto whichever source is current. refreshListData invalidates that source, so
 * the builder asks the factory for a fresh one. Each page has items passed to removeItem stripped
 * out, and an optional header and footer are spliced in at the first page and at an empty page.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.DataItemApi;
import com.pt.leo.api.ListDataApi;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.DataList;
import com.pt.leo.ui.loader.LoaderState;
import app.util.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataItemRepository {
    /**
     * Used as both the page size and the initial load hint, but no size is sent in any request.
     * Each page is as long as the server makes it; these values only steer when Paging asks for
     * more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Paging calls loadAfter once reading comes within 5 items of the loaded end.
     */
    private static final int PREFETCH_DISTANCE = 5;

    private String mUrl;
    private Map<String, String> mParams;
    /**
     * Owned by the caller; every load subscription is added here, so disposing it cancels requests
     * still in flight.
     */
    private CompositeDisposable mCompositeDisposable;
    private DataItemApi mDataItemApi;

    /**
     * Applied to every later page through removeAll, which matches by DataItem.equals. Nothing
     * here clears it, and pages already loaded keep the item until the list is refreshed.
     */
    private List<DataItem> mLocalRemovedItems = new ArrayList<>();

    private ListDataSourceFactory mDataSourceFactory;
    private LiveData<PagedList<DataItem>> mPagedList;

    /**
     * Read at each initial load, so it must be set before the first load or the next refresh to
     * take effect.
     */
    private DataItem mHeaderItem;
    /**
     * Appended only when a page comes back empty, as the last row before paging stops.
     */
    private DataItem mFooterItem;

    private LiveData<LoaderState> mLoadState;
    private LiveData<LoaderState> mRefreshState;

    public DataItemRepository(CompositeDisposable compositeDisposable, String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
        mCompositeDisposable = compositeDisposable;
        mDataItemApi = ApiConstants.createRetrofitService(DataItemApi.class);

        mDataSourceFactory = new ListDataSourceFactory();
        // Placeholders are off, so the list holds only loaded items and grows as pages arrive.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setPrefetchDistance(PREFETCH_DISTANCE)
                .setEnablePlaceholders(false)
                .build();
        // The initial key "0" matches the cursor that every loadInitial sends for the first page.
        mPagedList = (new LivePagedListBuilder<>(mDataSourceFactory, config))
                .setInitialLoadKey("0")
                .build();
        // switchMap moves to each source the factory posts, so observers follow the current source
        // after an invalidate.
        mLoadState = Transformations.switchMap(mDataSourceFactory.getListDataSource(), DataItemDataSource::getNetworkState);//loadMore status
        // initialLoad changes only inside loadInitial, so this reports refreshes alone, while
        // mLoadState also covers later pages.
        mRefreshState = Transformations.switchMap(mDataSourceFactory.getListDataSource(), DataItemDataSource::getInitialLoad);//refresh status
    }

    public LiveData<LoaderState> getRefreshState() {
        return mRefreshState;
    }

    public LiveData<LoaderState> getLoadState() {
        return mLoadState;
    }

    public LiveData<PagedList<DataItem>> getItemDataPagedList() {
        return mPagedList;
    }

    /**
     * Does nothing until the factory's posted source has arrived. Otherwise, invalidating makes
     * LivePagedListBuilder call create() again and restart from loadInitial.
     */
    public void refreshListData() {
        if (mDataSourceFactory.getListDataSource().getValue() != null) {
            DataItemDataSource dataItemDataSource = mDataSourceFactory.getListDataSource().getValue();
            dataItemDataSource.invalidate();
        }
    }

    /**
     * Only filters pages loaded from now on; refreshListData is needed to drop the item from pages
     * already shown.
     */
    public void removeItem(DataItem dataItem){
        mLocalRemovedItems.add(dataItem);
    }

    public void setHeaderItem(DataItem headerItem){
        mHeaderItem = headerItem;
    }

    public void setFooterItem(DataItem footerItem){
        mFooterItem = footerItem;
    }

    /**
     * Page-keyed source whose key is the server's after cursor. The first page is fetched by GET
     * with after=0 and later pages by POST form fields. An empty or null after ends paging.
     */
    public class DataItemDataSource extends PageKeyedDataSource<String, DataItem> {
        protected MutableLiveData<LoaderState> networkState = new MutableLiveData<>();
        protected MutableLiveData<LoaderState> initialLoad = new MutableLiveData<>();
        /**
         * Holds a deferred re-run of the last failed load with its original params and callback;
         * any success clears it.
         */
        protected Completable retryCompletable;

        /**
         * Null clears the retry; otherwise the action is wrapped so it runs only when the
         * Completable is subscribed.
         */
        protected void setRetry(final Action action) {
            if (action == null) {
                this.retryCompletable = null;
            } else {
                this.retryCompletable = Completable.fromAction(action);
            }
        }

        @NonNull
        public MutableLiveData<LoaderState> getNetworkState() {
            return networkState;
        }

        @NonNull
        public MutableLiveData<LoaderState> getInitialLoad() {
            return initialLoad;
        }

        /**
         * Builds a fresh map per request. mParams is copied in after "after", so a caller key
         * named "after" would replace the cursor.
         */
        protected Map<String, String> createUrlParams(String nextPage) {
            final Map<String, String> params = new HashMap<>();
            params.put("after", nextPage);
            if (mParams != null && mParams.size() > 0) {
                params.putAll(mParams);
            }
            return params;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<String> params,
                                @NonNull LoadInitialCallback<String, DataItem> callback) {
            // Both states go to running because the first page counts as a refresh and as a load.
            // postValue allows this to run off the main thread.
            networkState.postValue(LoaderState.createRunningState());
            initialLoad.postValue(LoaderState.createRunningState());
            // Ignores params.requestedInitialKey and always asks for cursor "0".
            final Single<BaseResult<DataList<DataItem>>> itemData = mDataItemApi.getListItem(mUrl, createUrlParams("0"));
            mCompositeDisposable.add(itemData
                    .subscribe(
                            result -> {
                                setRetry(null);
                                networkState.postValue(LoaderState.createSuccessState());
                                initialLoad.postValue(LoaderState.createSuccessState());

                                // The header goes in front of the server's first page. A null
                                // items list is replaced first, so a response holding only the
                                // header still reaches the non-empty branch below.
                                if (DataItemRepository.this.mHeaderItem != null && result.data != null) {
                                    if(result.data.items == null){
                                        result.data.items = new ArrayList<>();
                                    }
                                    if (DataItemRepository.this.mHeaderItem != null) {
                                        result.data.items.add(0, DataItemRepository.this.mHeaderItem);
                                    }
                                }

                                // An empty first page ends the list at once: both adjacent keys
                                // are null, so Paging never calls loadAfter.
                                if (result == null || result.data == null || result.data.items == null || result.data.items.size() == 0) {
                                    Logger.d("loadInitial url " + DataItemRepository.this.mUrl + ",result is null");
                                    callback.onResult(new ArrayList<>(), null, null);
                                } else {
                                    Logger.d("loadInitial success: " + result.data.items.size());
                                    List<DataItem> data = result.data.items;
                                    // Filters the server list in place, so removed items also
                                    // shrink the total passed to onResult.
                                    data.removeAll(DataItemRepository.this.mLocalRemovedItems);
                                    // Position 0 and a total equal to the page length. For
                                    // example, 10 items with after "x" give the next key "x", and
                                    // an empty after gives null, which stops paging.
                                    callback.onResult(data, 0, data.size(), null, TextUtils.isEmpty(result.data.after) ? null : result.data.after);
                                }
                            },
                            throwable -> {
                                // Captures the same params and callback so a retry completes the
                                // original request made by Paging.
                                setRetry(() -> loadInitial(params, callback));
                                String error = throwable.getMessage();
                                networkState.postValue(LoaderState.createFailedState(error));
                                initialLoad.postValue(LoaderState.createFailedState(error));
                            }
                    ));
        }

        @Override
        public void loadBefore(@NonNull LoadParams<String> params,
                               @NonNull LoadCallback<String, DataItem> callback) {
            // ignored, since we only ever append to our initial load
        }

        @Override
        public void loadAfter(@NonNull LoadParams<String> params, @NonNull final LoadCallback<String, DataItem> callback) {
            // An empty key ends paging with an empty page and no request.
            if (TextUtils.isEmpty(params.key)) {
                callback.onResult(Collections.emptyList(), null);
                return;
            }
            networkState.postValue(LoaderState.createRunningState());
            // Later pages go by POST with the cursor as a form field.
            final Single<BaseResult<DataList<DataItem>>> itemData = mDataItemApi.postListItem(mUrl, createUrlParams(params.key));
            mCompositeDisposable.add(itemData
                    .subscribe(
                            result -> {
                                setRetry(null);
                                // An empty page returns only the footer, if one is set, with a
                                // null next key, so the footer becomes the final row.
                                if (result == null || result.data == null || result.data.items == null || result.data.items.size() == 0) {
                                    Logger.d("loadAfter url " + DataItemRepository.this.mUrl + ", result is null");
                                    List<DataItem> items = new ArrayList<>();
                                    if (DataItemRepository.this.mFooterItem != null) {
                                        items.add(DataItemRepository.this.mFooterItem);
                                    }
                                    callback.onResult(items, null);
                                } else {
                                    Logger.d("loadAfter success: " + result.data.items.size());
                                    List<DataItem> data = result.data.items;
                                    data.removeAll(DataItemRepository.this.mLocalRemovedItems);
                                    callback.onResult(data, TextUtils.isEmpty(result.data.after) ? null : result.data.after);
                                }
                                // Success is posted only after the page has been handed to Paging.
                                networkState.postValue(LoaderState.createSuccessState());
                            },
                            throwable -> {
                                // Same params and callback, so a retry resumes the same page
                                // request.
                                setRetry(() -> loadAfter(params, callback));
                                networkState.postValue(LoaderState.createFailedState(throwable.getMessage()));
                            }
                    ));
        }
    }

    /**
     * Variant that fetches every page, the first included, by POST. With a header set, it shows
     * the header first and defers the server's first page to loadAfter.
     */
    public class PostDataItemDataSource extends DataItemDataSource {
        private boolean mUseCachedAfterKey;

        public PostDataItemDataSource() {
            this(false);
        }

        public PostDataItemDataSource(boolean useCachedAfterKey) {
            mUseCachedAfterKey = useCachedAfterKey;
        }

        /**
         * Re-runs the stored failed load on an io thread and only logs errors. It does nothing
         * when no load has failed since the last success.
         */
        public void retry() {
            if (retryCompletable != null) {
                mCompositeDisposable.add(retryCompletable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    // do nothing
                                }, throwable -> Logger.e(throwable.getMessage())));
            }
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<String, DataItem> callback) {
            networkState.postValue(LoaderState.createRunningState());
            initialLoad.postValue(LoaderState.createRunningState());
            // With a header set, no request is made here. The header alone becomes the first page
            // with "" as the next key, which loadAfter maps to "0", so the server's first page
            // arrives as the second page.
            if(mHeaderItem != null){
                List<DataItem> list = new ArrayList<>();
                if (mHeaderItem != null) {
                    list.add(0, mHeaderItem);
                }
                initialLoad.postValue(LoaderState.createSuccessState());
                networkState.postValue(LoaderState.createSuccessState());
                callback.onResult(list, 0, list.size(), null, "");
                return;
            }
            // Without a header, the first page is requested by POST at cursor "0".
            final Single<BaseResult<DataList<DataItem>>> itemData = mDataItemApi.postListItem(mUrl, createUrlParams("0"));
            mCompositeDisposable.add(itemData
                    .subscribe(
                            result -> {
                                setRetry(null);
                                networkState.postValue(LoaderState.createSuccessState());
                                initialLoad.postValue(LoaderState.createSuccessState());

                                // Unlike the base source, an empty first page here still shows the
                                // footer.
                                if (result == null || result.data == null || result.data.items == null || result.data.items.size() == 0) {
                                    Logger.d("loadInitial url " + DataItemRepository.this.mUrl + ",result is null");
                                    List<DataItem> items = new ArrayList<>();
                                    if (DataItemRepository.this.mFooterItem != null) {
                                        items.add(DataItemRepository.this.mFooterItem);
                                    }
                                    callback.onResult(items, null, null);
                                } else {
                                    Logger.d("loadInitial success: " + result.data.items.size());
                                    List<DataItem> data = result.data.items;
                                    // Items passed to removeItem are filtered out in place before
                                    // the counts are computed.
                                    data.removeAll(DataItemRepository.this.mLocalRemovedItems);
                                    callback.onResult(data, 0, data.size(), null, TextUtils.isEmpty(result.data.after) ? null : result.data.after);
                                }
                            },
                            throwable -> {
                                setRetry(() -> loadInitial(params, callback));
                                String error = throwable.getMessage();
                                networkState.postValue(LoaderState.createFailedState(error));
                                initialLoad.postValue(LoaderState.createFailedState(error));
                            }
                    ));
        }

        @Override
        public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, DataItem> callback) {
        // ignored, since we only ever append to our initial load
        }

        @Override
        public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, DataItem> callback) {
            networkState.postValue(LoaderState.createRunningState());
            // An empty key means the header-only first page came before; fetching then starts from
            // cursor "0".
            String nextPage = TextUtils.isEmpty(params.key) ? "0" : params.key;
            final Single<BaseResult<DataList<DataItem>>> itemData = mDataItemApi.postListItem(mUrl, createUrlParams(nextPage));
            mCompositeDisposable.add(itemData
                    .subscribe(
                            result -> {
                                setRetry(null);
                                // An empty page yields the footer, if any, and a null key that
                                // stops further loads.
                                if (result == null || result.data == null || result.data.items == null || result.data.items.size() == 0) {
                                    Logger.d("loadAfter url " + DataItemRepository.this.mUrl + ", result is null");
                                    List<DataItem> items = new ArrayList<>();
                                    if (DataItemRepository.this.mFooterItem != null) {
                                        items.add(DataItemRepository.this.mFooterItem);
                                    }
                                    callback.onResult(items, null);
                                } else {
                                    Logger.d("loadAfter success: " + result.data.items.size());
                                    List<DataItem> data = result.data.items;
                                    data.removeAll(DataItemRepository.this.mLocalRemovedItems);
                                    callback.onResult(data, TextUtils.isEmpty(result.data.after) ? null : result.data.after);
                                }
                                // Success is posted after onResult, matching the base source.
                                networkState.postValue(LoaderState.createSuccessState());
                            },
                            throwable -> {
                                // Keeps the original key, including an empty one, so a retry
                                // requests the same cursor again.
                                setRetry(() -> loadAfter(params, callback));
                                networkState.postValue(LoaderState.createFailedState(throwable.getMessage()));
                            }
                    ));
        }
    }

    /**
     * Builds a new source for each invalidation and publishes it so the repository can reach the
     * current one.
     */
    public class ListDataSourceFactory extends DataSource.Factory {
        /**
         * Set with postValue, so right after create() getValue can still return the previous
         * source until the main thread runs the update.
         */
        MutableLiveData<DataItemDataSource> mListDataLiveData = new MutableLiveData<>();

        @Override
        public DataSource create() {
            DataItemDataSource item;
            // Only the feed topic URL gets the base source, which fetches the first page by GET.
            // Every other URL, unknown ones included, gets the POST variant; the recommend,
            // article, picture and video URLs pass true.
            switch (mUrl) {
                case ListDataApi.URL_RECOMMEND:
                    item = new PostDataItemDataSource(true);
                    break;
                case ListDataApi.URL_COMMENT_LIST:
                    item = new PostDataItemDataSource();
                    break;
                case ListDataApi.URL_COMMENT_REPLY_LIST:
                    item = new PostDataItemDataSource();
                    break;
                case ListDataApi.URL_ARTICLE:
                case ListDataApi.URL_PICTURE:
                case ListDataApi.URL_VIDEO:
                    item = new PostDataItemDataSource(true);
                    break;
                case ListDataApi.URL_FEED_CONTENT_TOPIC:
                    item = new DataItemDataSource();
                    break;
                default:
                    item = new PostDataItemDataSource();
                    break;
            }
            // Publishing here is what lets the switchMap state streams and refreshListData follow
            // the new source.
            mListDataLiveData.postValue(item);
            return item;
        }

        public MutableLiveData<DataItemDataSource> getListDataSource() {
            return mListDataLiveData;
        }
    }
}
