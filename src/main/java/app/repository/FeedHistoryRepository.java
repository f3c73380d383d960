/*
 * Builds the viewing-history list in two steps per page. First it reads stored history rows from
 * AppDatabase at the current offset, then it asks FeedHistoryApi for the matching feed items. The
 * database query runs on the computation scheduler and its result arrives on the main thread,
 * which then starts the network request on the io scheduler. offset is the shared paging state:
 * refresh resets it, and each successful page moves it forward.
 */
package app.repository;

import android.util.Log;

import app.api.FeedHistoryApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class FeedHistoryRepository extends ListLoader<FeedItem> {
    public static final String TAG = "FeedHistoryRepository";
    public FeedHistoryApi dataSource;
    /**
     * The row offset for the next database query. For example, after three successful pages the
     * queries used 0, 10 and 20, and the next uses 30.
     */
    public int offset;

    public FeedHistoryRepository() {
        dataSource = new FeedHistoryApi();
    }

    private List<FeedHistory> queryHistory(int offset) {
        return AppDatabase.getInstance().feedHistoryDao().getHistory(offset);
    }

    @Override
    public void notifyItemsChanged() {
        super.notifyItemsChanged();
    }

    @Override
    public void requestPage(CompositeDisposable comp, final boolean refresh,
            String cursor, int pageSize) {
        Logger.logMessage(TAG + " onStartLoadMore ," + cursor + " ," + "refresh:" + refresh);
        if (refresh) {
            offset = 0;
        }
        Observable.<List<FeedHistory>>create(e -> {
                    List<FeedHistory> historyList = queryHistory(offset);
                    e.onNext(historyList);
                    e.onComplete();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(historyList -> {
                    // When nothing is stored, the list ends with an empty cursor and the server is
                    // not called.
                    if(historyList == null || historyList.size() <= 0) {
                        onLoadFinished(200, "", Collections.emptyList(), "");
                        return;
                    }
                    comp.add(dataSource.getFeeds(historyList)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(
                                    res -> {
                                        final int errorCode = res.code;
                                        if (ResultChecker.isSuccess(res)) {
                                            // offset advances only on success, so after a failure
                                            // the next call reads the same rows again.
                                            offset += 10;
                                            onLoadFinished(errorCode, res.desc, res.data.items, res.data.after);
                                        } else {
                                            onLoadFinished(errorCode, res.desc, Collections.emptyList(), cursor);
                                        }
                                    }, throwable -> {
                                        Logger.logThrowable(throwable, TAG + " onStartLoadMore error FeedHistoryListRepository");
                                        onLoadFinished(404, "", Collections.emptyList(), cursor);
                                    }));
                }, throwable -> {
                    // A failed database read is reported as a successful empty page with an empty
                    // cursor, and then logged.
                    onLoadFinished(200, "", Collections.emptyList(), "");
                    Logger.logThrowable(throwable, TAG + " check apk update fail");
                });
    }

    public void deleteHistory() {
        // Only the server call is made here. Success or failure is just logged, and the loaded
        // list is left unchanged.
        dataSource.deleteHistory().subscribe(
                res -> {
                    if(ResultChecker.isSuccess(res)){
                        Log.i(TAG, "delete history success");
                    }
                }, throwable -> {
                    Log.e(TAG, "delete history error");
                });
    }
}
