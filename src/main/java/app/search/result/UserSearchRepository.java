package app.search.result;

import app.repository.ProfileLoader;
import app.search.SearchApi;
import app.util.Logger;

import d.a.u0.b_2;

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
    public void requestPage(b_2 compositeDisposable,
                            boolean refresh, final String cursor, int pageSize) {
        final String keyword = this.keyword;
        compositeDisposable.b(searchApi.search(keyword, cursor)
                .c1(d.a.e1.b_2.c())
                .a1(result ->
                        onResult(result, cursor), throwable -> onLoadError(throwable, cursor)));
    }

    @Override
    public void onLoadError(Throwable throwable, String cursor) {
        super.onLoadError(throwable, cursor);
        Logger.error(throwable, TAG + " onStartLoadMore error");
    }
}
