/*
 * Pages the user's viewing history by combining local database rows with server data. Each load
 * reads history rows from the feed history DAO at offset mSelectPosition on a computation thread.
 * On the main thread it then asks FeedHistoryRequest for the full feed items of those rows and
 * passes them to onLoadFinished. A refresh resets the offset to 0, and each successful server page
 * moves it on by 10. clearHistory sends a delete request and only logs its outcome.
 */
package com.pt.leo.repository;

import android.util.Log;

import com.pt.leo.api.FeedHistoryRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import app.util.Logger;
import app.util.ResultChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

public class FeedHistoryListRepository extends LoaderRepository<FeedItem> {
    private static final String TAG = "FeedHistoryRepository";
    private int mSelectPosition;


    protected FeedHistoryRequest mFeedRequest;

    public FeedHistoryListRepository() {
        mFeedRequest = new FeedHistoryRequest();
    }

    public void clearHistory() {
        // This subscription is not added to any CompositeDisposable, so it is not cancelled along
        // with the loads.
        mFeedRequest.requestdeleteFeedHistory()
                .subscribe(feedItemDataList -> {
                    if (ResultChecker.isSuccess(feedItemDataList)) {
                        Log.i(TAG, "delete history success");
                    }
                }, throwable -> {
                    Log.e(TAG, "delete history error");
                });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isRefresh, String after, int limit) {
        Logger.i(TAG + " onStartLoadMore ," + after + " ,refresh:" + isRefresh);
        if (isRefresh) {
            // Reset before the database read, so a refresh starts again from the first row.
            mSelectPosition = 0;
        }
        //1. 从数据库人获取到历史记录
        Observable.create(new ObservableOnSubscribe<List<FeedHistory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FeedHistory>> emitter) throws Exception {
                List<FeedHistory> feedHistorys = getLocalHistory(mSelectPosition);
                emitter.onNext(feedHistorys);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedHistorys -> {
                    // No local rows is reported as a successful empty page with an empty cursor,
                    // and no server call is made.
                    if(feedHistorys == null || feedHistorys.size() <= 0) {
                        onLoadFinished(HttpURLConnection.HTTP_OK, "", Collections.emptyList(), "");

                    }else {
                        Disposable disposable = mFeedRequest.requestHistoryFeesListByContentIds(feedHistorys)
                                .subscribeOn(Schedulers.io())
                                .subscribe(baseResult -> {
                                    int resultCode = baseResult.code;
                                    if (ResultChecker.isSuccess(baseResult)) {
                                        // The offset advances only after the server accepts the
                                        // batch, so a failed request reads the same local rows on
                                        // the next load. For example, offset 20 becomes 30 on
                                        // success but stays 20 on failure.
                                        mSelectPosition += 10;
                                        onLoadFinished(resultCode, baseResult.desc, baseResult.data.items, baseResult.data.after);

                                    } else {
                                        // A failed result keeps the base class's current cursor
                                        // mAfter instead of taking a new one.
                                        onLoadFinished(resultCode, baseResult.desc, Collections.emptyList(), mAfter);
                                    }

                                }, e -> {
                                    Logger.e(e, TAG +" onStartLoadMore error FeedHistoryListRepository");
                                    // A thrown error is reported as 404 with no items, again
                                    // keeping mAfter.
                                    onLoadFinished(HttpURLConnection.HTTP_NOT_FOUND, "", Collections.emptyList(), mAfter);
                                });
                        compositeDisposable.add(disposable);
                    }
                }, throwable -> {

                    // A failure reading the database is reported as a successful empty page rather
                    // than as an error.
                    onLoadFinished(HttpURLConnection.HTTP_OK, "", Collections.emptyList(), "");

                    Logger.e(throwable, TAG + " check apk update fail");
                });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Synchronous database read; it is called only inside the Observable above, on a computation
     * thread.
     */
    private List<FeedHistory> getLocalHistory(int start){
        return AppDatabase.getDatabase().feedHistoryDao().loadHistory(start);
    }
}
