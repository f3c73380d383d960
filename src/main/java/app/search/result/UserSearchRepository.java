/*
 * Fetches user search results for a keyword, page by page. setKeyword stores the keyword and then
 * calls refresh. requestPage sends the stored keyword and the cursor to SearchApi on the io
 * scheduler, then passes each result or error, with that cursor, to onResult or onLoadError.
 */
package app.search.result;

import app.repository.ProfileLoader;
import app.search.SearchApi;
import app.util.Logger;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 搜索联动得到的数据
 */

public class UserSearchRepository extends ProfileLoader {
    public static final String TAG = "UserSearchRepository";
    public String keyword = "";
    public SearchApi searchApi = new SearchApi();

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void requestPage(CompositeDisposable compositeDisposable,
                            boolean refresh, final String cursor, int pageSize) {
        final String keyword = this.keyword;
        // The subscription goes into the caller's CompositeDisposable, so disposing that container
        // cancels a pending search.
        compositeDisposable.add(searchApi.search(keyword, cursor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result ->
                        onResult(result, cursor), throwable -> onLoadError(throwable, cursor)));
    }

    @Override
    public void onLoadError(Throwable throwable, String cursor) {
        // The superclass handles the error first, and only then is the failure logged.
        super.onLoadError(throwable, cursor);
        Logger.error(throwable, TAG + " onStartLoadMore error");
    }
}
