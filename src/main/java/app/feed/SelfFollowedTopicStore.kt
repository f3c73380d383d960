/*
 * Keeps the signed-in user's followed topics in one shared store and keeps that list in step with
 * login state and with follow actions. When the companion is first used, it registers a login
 * observer that reloads the list on login and empties it on logout. requestPage fetches topics off
 * the main thread and hands the result to onLoadFinished on the main thread through deliverTopics.
 * followTopic sends a follow or unfollow request and, on success, adds or removes the topic
 * locally. Each call returns its own LiveData carrying the outcome.
 */
package app.feed

import androidx.lifecycle.Observer
import app.livedata.LiveData2
import app.livedata.MutableLiveData2
import app.api.TopicApi
import app.util.Logger
import app.util.ResultChecker
import app.repository.ListLoader
import app.repository.account.UserManager
import app.storage.db.User
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataList
import com.pt.leo.api.model.Topic
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class SelfFollowedTopicStore : ListLoader<Topic>() {
    private object LoginStateObserver : Observer<User> {
        override fun onChanged(user: User?) {
            // A non-null user reloads with load(false), and a null user clears the items, so each
            // login change fires exactly one of the two.
            if (user != null) {
                instance.load(false) // 拉取新数据
            }
            if (user == null) { // 登出清空数据
                instance.clearItems()
            }
        }
    }

    private object TopicsLoadedCallback : Consumer<BaseResult<DataList<Topic>>> {
        override fun accept(result: BaseResult<DataList<Topic>>) {
            if (ResultChecker.isSuccess(result)) {
                // Items are cleared before delivery, so a successful fetch starts from an empty
                // list.
                instance.items.clear()
                deliverTopics(instance, result.code, "", result.data.items, "")
            } else {
                // A failed result still reaches onLoadFinished, with its own code and no items, so
                // the loader finishes either way.
                deliverTopics(instance, result.code, "", listOf(), "")
            }
        }
    }

    private object TopicsErrorCallback : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.logException(error, "requestFavTopicList")
            // Every thrown error is reported as code 404 with an empty list.
            deliverTopics(instance, 404, "", listOf(), "")
        }
    }

    private class FollowResultCallback internal constructor(private val topic: Topic, private val follow: Boolean, private val liveData: MutableLiveData2<Boolean>) : Consumer<BaseResult<Topic>> {

        @Throws(Exception::class)
        override fun accept(topicBaseResult: BaseResult<Topic>) {
            val success = ResultChecker.isSuccess(topicBaseResult)
            // The topic's followed flag and the list change only on success, but liveData receives
            // success or failure either way.
            if (success) {
                topic.followed = follow
                if (topic.followed)
                    addTopicOf(instance, topic)
                else
                    removeTopicOf(instance, topic)
            }
            liveData.setValue(success)
        }
    }

    private class FollowErrorCallback internal constructor(private val liveData: MutableLiveData2<Boolean>) : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            // A request error posts false and leaves the topic and the list unchanged.
            liveData.setValue(false)
        }
    }

    // add to the most top
    private fun addTopic(topic: Topic) {
        // This guard relies on Topic equality to keep duplicates out, so following a topic that is
        // already listed changes nothing and posts nothing.
        if (!items.contains(topic)) {
            items.add(0, topic)
            // Observers receive a read-only view backed by items, not a copy.
            itemsLiveData.setValue(Collections.unmodifiableList(items))
        }
    }

    private fun removeTopic(topic: Topic) {
        if (items.contains(topic)) {
            items.remove(topic)
            itemsLiveData.setValue(Collections.unmodifiableList(items))
        }
    }

    override fun requestPage(disposable: CompositeDisposable, refresh: Boolean, cursor: String?, pageCount: Int) {
        val me = UserManager.getInstance().getUserId()
        // With no signed-in user, nothing is requested and onLoadFinished is not called.
        if (me != null) {
            api.getFollowedTopics(me, cursor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TopicsLoadedCallback, TopicsErrorCallback)
        }
    }

    companion object {
        val instance = SelfFollowedTopicStore()
        private val api = TopicApi()

        init {
            // observeForever has no lifecycle owner, so this observer stays registered for the
            // life of the process.
            UserManager.getInstance().getUserLiveData().observeForever(SelfFollowedTopicStore.LoginStateObserver)
        }

        fun deliverTopics(store: SelfFollowedTopicStore, code: Int, cursor: String, items: List<Topic>?, nextCursor: String) {
            // A null item list becomes an empty list before it reaches the loader.
            store.onLoadFinished(code, cursor, items ?: listOf(), nextCursor)
        }

        fun removeTopicOf(store: SelfFollowedTopicStore, topic: Topic) {
            store.removeTopic(topic)
        }

        fun addTopicOf(store: SelfFollowedTopicStore, topic: Topic) {
            store.addTopic(topic)
        }
    }

    fun followTopic(compositeDisposable: CompositeDisposable, topic: Topic, follow: Boolean): LiveData2<Boolean> {
        val liveData = MutableLiveData2<Boolean>()
        // The subscription is added to the caller's composite, so disposing it drops the request
        // and the returned LiveData may never get a value.
        compositeDisposable.add(api.followTopic(topic.id, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowResultCallback(topic, follow, liveData), FollowErrorCallback(liveData)))

        return liveData
    }
}
