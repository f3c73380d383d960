/*
 * Loads pages of search results for the base feed list. notifyDataSetChanged stores the key and
 * refreshes; the base class then calls onStartLoadMore with the page token, which queries the
 * search API and reports each page through onLoadFinished.
 */
package com.pt.leo.search.article;

import android.text.TextUtils;

import app.search.SearchApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.repository.FeedListRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;

/** The posts found for the search key, paged by {@code after}; an empty key finds nothing. */
public class ContentSearchRepository extends FeedListRepository {

    private static final String TAG = "ContentSearchRepository";

    private String mSearchKey = "";

    private final SearchApi mSearchApi = new SearchApi();

    public ContentSearchRepository() {
        super("/search/contentSearch", new HashMap<>());
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isRefresh, final String pageToken, int pageSize) {
        // An empty key ends the load at once with code 200, no items and an empty page token,
        // without any network call.
        if (TextUtils.isEmpty(mSearchKey)) {
            onLoadFinished(200, "", Collections.emptyList(), "");
            return;
        }
        compositeDisposable.add(mSearchApi.searchContent(mSearchKey, pageToken)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                            if (ResultChecker.isSuccess(result) && result.data != null) {
                                onLoadFinished(result.code, result.desc, result.data.items, result.data.after);
                            } else {
                                // On an unsuccessful answer or a thrown error the current mAfter
                                // is kept, so the next load asks for the same page again. Thrown
                                // errors are reported as code 404.
                                onLoadFinished(result.code, result.desc, Collections.emptyList(), mAfter);
                            }
                        },
                        error -> {
                            Logger.e(error, TAG + " onStartLoadMore error");
                            onLoadFinished(404, "", Collections.emptyList(), mAfter);
                        }));
    }

    public void notifyDataSetChanged(String searchKey) {
        // The key must be set before refresh, because the load that refresh starts reads
        // mSearchKey.
        this.mSearchKey = searchKey;
        refresh();
    }
}
