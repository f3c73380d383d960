/*
 * App-wide repository of the topics the signed-in user follows. onStartLoadMore fetches the list
 * for the current user id and clears the held list before each successful result is delivered.
 * updateTopicFollowStatus sends a follow or unfollow request and, on success, updates the topic
 * and inserts it into or removes it from that same mDataList. addFollowedTopic and
 * removeFollowedTopic post a read-only view of mDataList to mDataListLiveData after each change.
 * Request callbacks are observed on the main thread.
 */
package com.pt.leo.ui.fragment

import com.pt.leo.api.TopicRequest
import com.pt.leo.api.model.Topic
import com.pt.leo.repository.LoaderRepository
import com.pt.leo.repository.newRepository.UserSelfRepository
import app.util.Logger
import app.util.ResultChecker
import com.xiaomi.exlivedata.LiveData
import com.xiaomi.exlivedata.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections

object SelfFollowedTopicListRepository : LoaderRepository<Topic>() {

    private val mTopicRequest: TopicRequest = TopicRequest()

    override fun onStartLoadMore(compositeDisposable: CompositeDisposable?, refresh: Boolean, after: String?, mPageNum: Int) {
        val userId = UserSelfRepository.getInstance().userId
        // With no signed-in user id, nothing is requested and onLoadFinished is not called.
        if (userId != null) {
            mTopicRequest.requestFollowedTopicList(userId, after)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        if (ResultChecker.isSuccess(it)) {
                            // 刷新
                            mDataList.clear()
                            // mDataList is cleared on every success, even for requests with an
                            // after cursor, while failures leave the old items in place.
                            onLoadFinished(it.code, "", it.data.items ?: emptyList(), "")
                        } else {
                            onLoadFinished(it.code, "", emptyList(), "")
                        }
                    }, {
                        Logger.e(it, "requestFavTopicList")
                        onLoadFinished(404, "", emptyList(), "")
                    })
        }
    }

    /**
     * The returned LiveData gets true only when the server reports success. The request is added
     * to the caller's compositeDisposable, so disposing it drops the result.
     */
    fun updateTopicFollowStatus(compositeDisposable: CompositeDisposable, topic: Topic, isFollow: Boolean): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        compositeDisposable.add(
                mTopicRequest.updateTopicFollowStatus(topic.id, isFollow)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({
                            val isSuccess = ResultChecker.isSuccess(it)
                            if (isSuccess) {
                                // The topic instance is changed in place, so anyone holding the
                                // same object sees the new follow state.
                                topic.followed = isFollow
                                if (topic.followed) {
                                    addFollowedTopic(topic)
                                } else {
                                    removeFollowedTopic(topic)
                                }
                            }
                            // A thrown error posts false and leaves both the topic and the list
                            // untouched.
                            liveData.postValue(isSuccess)
                        }, {
                            liveData.postValue(false)
                        }))
        return liveData
    }

    fun addFollowedTopic(topic: Topic) {
        // The duplicate check uses Topic equality, and a newly followed topic is put first, at
        // index 0.
        if (!mDataList.contains(topic)) {
            mDataList.add(0, topic)
            // Collections.unmodifiableList wraps mDataList without copying it, so observers see
            // later edits through the same view.
            mDataListLiveData.postValue(Collections.unmodifiableList(mDataList))
        }
    }

    fun removeFollowedTopic(topic: Topic) {
        // Removing a topic that is not in the list posts nothing.
        if (mDataList.contains(topic)) {
            mDataList.remove(topic)
            mDataListLiveData.postValue(Collections.unmodifiableList(mDataList))
        }
    }

}
