/*
 * Loads pages of one user's followed topics from TopicApi and reports each outcome through
 * ListLoader's onLoadFinished.
 */
package app.feed

import app.api.TopicApi
import app.util.Logger
import app.util.ResultChecker
import app.repository.ListLoader
import com.pt.leo.api.model.Topic
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FollowedTopicListRepository(private val userId: String) : ListLoader<Topic>() {
    private val api = TopicApi()

    /**
     * The request runs on the io scheduler and results arrive on the main thread; only the cursor
     * is sent, while refresh and pageCount are ignored.
     */
    override fun requestPage(disposable: CompositeDisposable, refresh: Boolean, cursor: String?, pageCount: Int) {
        api.getFollowedTopics(userId, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (ResultChecker.isSuccess(result))
                        // Items are passed only when ResultChecker accepts the result; otherwise
                        // an empty list goes out with the server's code.
                        onLoadFinished(result.code, "", result.data.items, "")
                    else
                        onLoadFinished(result.code, "", listOf(), "")
                },
                        { error ->
                            Logger.logException(error, "requestFavTopicList")
                            // A stream error is logged and reported as code 404 with an empty
                            // list, so the loader still gets a finish callback.
                            onLoadFinished(404, "", listOf(), "")
                        })
    }
}
