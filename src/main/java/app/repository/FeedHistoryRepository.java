package app.repository;

import android.util.Log;

import app.api.FeedHistoryApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;

import d.a.b0;
import d.a.u0.b_2;

import java.util.Collections;
import java.util.List;

public class FeedHistoryRepository extends ListLoader<FeedItem> {
    public static final String TAG = "FeedHistoryRepository";
    public FeedHistoryApi dataSource;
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
    public void requestPage(b_2 comp, final boolean refresh,
            String cursor, int pageSize) {
        Logger.logMessage(TAG + " onStartLoadMore ," + cursor + " ," + "refresh:" + refresh);
        if (refresh) {
            offset = 0;
        }
        b0.<List<FeedHistory>>t1(e -> {
                    List<FeedHistory> historyList = queryHistory(offset);
                    e.g(historyList);
                    e.onComplete();
                })
                .K5(d.a.e1.b_2.a())
                .c4(d.a.s0.d.a_2.c())
                .G5(historyList -> {
                    if(historyList == null || historyList.size() <= 0) {
                        onLoadFinished(200, "", Collections.emptyList(), "");
                        return;
                    }
                    comp.b(dataSource.getFeeds(historyList)
                            .c1(d.a.e1.b_2.c())
                            .a1(
                                    res -> {
                                        final int errorCode = res.code;
                                        if (ResultChecker.isSuccess(res)) {
                                            offset += 10;
                                            onLoadFinished(errorCode, res.desc, res.data.items, res.data.after);
                                        } else {
                                            onLoadFinished(errorCode, res.desc, Collections.emptyList(), nextCursor);
                                        }
                                    }, throwable -> {
                                        Logger.logThrowable(throwable, TAG + " onStartLoadMore error FeedHistoryListRepository");
                                        onLoadFinished(404, "", Collections.emptyList(), nextCursor);
                                    }));
                }, throwable -> {
                    onLoadFinished(200, "", Collections.emptyList(), "");
                    Logger.logThrowable(throwable, TAG + " check apk update fail");
                });
    }

    public void deleteHistory() {
        dataSource.deleteHistory().a1(
                res -> {
                    if(ResultChecker.isSuccess(res)){
                        Log.i(TAG, "delete history success");
                    }
                }, throwable -> {
                    Log.e(TAG, "delete history error");
                });
    }
}
