/*
 * Loads pages of topics followed by one given user. The request runs on an IO thread, and its
 * result comes back on the main thread through onLoadFinished. Success, server failure and thrown
 * errors all end in onLoadFinished, so the loader is told that the load finished in every case.
 */
package com.pt.leo.ui.fragment

import com.pt.leo.api.TopicRequest
import com.pt.leo.api.model.Topic
import com.pt.leo.repository.LoaderRepository
import app.util.Logger
import app.util.ResultChecker
import io.reactivex.disposables.CompositeDisposable

class FollowedTopicListRepository(private val userId: String) : LoaderRepository<Topic>() {

    private val mTopicRequest: TopicRequest = TopicRequest()

    override fun onStartLoadMore(compositeDisposable: CompositeDisposable?, refresh: Boolean, after: String?, mPageNum: Int) {
        // The after cursor is passed straight to the request, and refresh and mPageNum are not
        // read here.
        mTopicRequest.requestFollowedTopicList(userId, after)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                if (ResultChecker.isSuccess(it)) {
                    // A successful response with null items is reported as an empty page with the
                    // server's code.
                    onLoadFinished(it.code, "", it.data.items ?: emptyList(), "")
                } else {
                    onLoadFinished(it.code, "", emptyList(), "")
                }
            }, {
                Logger.e(it, "requestFavTopicList")
                // Any thrown error is reported as code 404 with an empty list.
                onLoadFinished(404, "", emptyList(), "")
            })
    }
}
