/*
 * Loads feed tabs from a POST endpoint and publishes them through a LiveData2. Both observeTabs
 * and refresh start a fetch. The request runs on the IO scheduler, TabItemsExtractor pulls the
 * item list out of the wrapped result, and the outcome is delivered on the main thread. Any error
 * publishes null, so observers must read null as failure.
 */
package app.feed

import app.api.ApiRequest
import app.quickreply.BaseViewModel
import app.util.ResultChecker
import app.livedata.LiveData2
import app.livedata.MutableLiveData2
import com.pt.leo.api.model.BaseResult
import com.pt.leo.ui.data.FeedTabConfig
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class FeedTabsViewModel(type: Int) : BaseViewModel(type, 36) {
    private val api = TabsApi()
    private val tabsLiveData = MutableLiveData2<List<FeedTabConfig>?>()

    /**
     * Each call starts a new request, while the same LiveData instance is always returned.
     */
    fun observeTabs(): LiveData2<List<FeedTabConfig>?> {
        fetchTabs()
        return tabsLiveData
    }

    private fun fetchTabs() {
        api.requestTabs()
                .subscribeOn(Schedulers.io())
                .map(TabItemsExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<List<FeedTabConfig>>() {
                    override fun onError(t: Throwable) {
                        // The observer disposes itself once its single result arrives.
                        this.dispose()
                        tabsLiveData.setValue(null)
                    }

                    override fun onSuccess(tabs: List<FeedTabConfig>) {
                        this.dispose()
                        tabsLiveData.setValue(tabs)
                    }
                })
    }

    fun refresh() {
        fetchTabs()
    }

    object TabItemsExtractor : Function<BaseResult<FeedTabConfig.FeedTabResponse>, List<FeedTabConfig>?> {
        override fun apply(it: BaseResult<FeedTabConfig.FeedTabResponse>): List<FeedTabConfig>? {
            // A non-success result throws, which ends the Single in onError and publishes null.
            if (ResultChecker.isSuccess(it)) {
                val response = it.data
                return response?.items
            }
            throw IllegalArgumentException("request fail")
        }

    }

    class TabsApi : ApiRequest() {
        fun requestTabs(): Single<BaseResult<FeedTabConfig.FeedTabResponse>> {
            return requestDataResult("POST", "/content/relatedVideoTags",
                    null, FeedTabConfig.createResponseBodyMapper())
        }
    }
}
