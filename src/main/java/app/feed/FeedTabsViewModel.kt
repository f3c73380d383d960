package app.feed

import app.api.ApiRequest
import app.quickreply.BaseViewModel
import app.util.ResultChecker
import app.livedata.LiveData2
import app.livedata.MutableLiveData2
import com.pt.leo.api.model.BaseResult
import com.pt.leo.ui.data.FeedTabConfig
import d.a.a1.f_2
import d.a.e1.b_2
import d.a.k0
import d.a.s0.d.a_2
import d.a.x0.o_2

class FeedTabsViewModel(type: Int) : BaseViewModel(type, 36) {
    private val api = TabsApi()
    private val tabsLiveData = MutableLiveData2<List<FeedTabConfig>?>()

    fun observeTabs(): LiveData2<List<FeedTabConfig>?> {
        fetchTabs()
        return tabsLiveData
    }

    private fun fetchTabs() {
        api.requestTabs()
                .c1(b_2.c())
                .t0(TabItemsExtractor)
                .H0(a_2.c())
                .e(object : f_2<List<FeedTabConfig>>() {
                    override fun a(t: Throwable) {
                        this.dispose()
                        tabsLiveData.setValue(null)
                    }

                    override fun c(tabs: List<FeedTabConfig>) {
                        this.dispose()
                        tabsLiveData.setValue(tabs)
                    }
                })
    }

    fun refresh() {
        fetchTabs()
    }

    object TabItemsExtractor : o_2<BaseResult<FeedTabConfig.FeedTabResponse>, List<FeedTabConfig>?> {
        override fun apply(it: BaseResult<FeedTabConfig.FeedTabResponse>): List<FeedTabConfig>? {
            if (ResultChecker.isSuccess(it)) {
                val response = it.data
                return response?.items
            }
            throw IllegalArgumentException("request fail")
        }

    }

    class TabsApi : ApiRequest() {
        fun requestTabs(): k0<BaseResult<FeedTabConfig.FeedTabResponse>> {
            return requestDataResult("POST", "/content/relatedVideoTags",
                    null, FeedTabConfig.createResponseBodyMapper())
        }
    }
}
