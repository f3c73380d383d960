/*
 * Pages user search results for the current search key. notifyDataSetChanged stores the key and
 * calls refresh. onStartLoadMore reads that key, requests the page for it and the page token on an
 * io thread, and reports to onSuccess or onError with the same token.
 */
package com.pt.leo.search.user;

import com.pt.leo.repository.ProfileInfoListRepository;
import com.pt.leo.search.SearchRequest;
import app.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class UserSearchRepository extends ProfileInfoListRepository {

    private static final String TAG = "UserSearchRepository";

    /**
     * Empty until notifyDataSetChanged sets a key.
     */
    private String mSearchKey = "";

    private SearchRequest mSearchRequest = new SearchRequest();

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isRefresh, final String pageToken, int pageSize) {
        // The subscription joins the passed CompositeDisposable, so disposing that container
        // cancels the request.
        compositeDisposable.add(mSearchRequest.requestUserSearchResult(mSearchKey, pageToken)
                .subscribeOn(Schedulers.io())
                .subscribe(articleResult -> onSuccess(articleResult, pageToken),
                        error -> onError(error, pageToken)));
    }

    @Override
    protected void onError(Throwable error, String pageToken) {
        // Logs after the base handling has run with the same page token.
        super.onError(error, pageToken);
        Logger.e(error, TAG + " onStartLoadMore error");
    }

    public void notifyDataSetChanged(String searchKey) {
        // The key must be set before refresh, so the reloaded pages use the new search term.
        this.mSearchKey = searchKey;
        refresh();
    }
}
