package app.feedback

import app.analytics.Analytics
import app.api.ApiRequest
import com.pt.leo.api.ResponseBodyMapper
import app.util.JsonUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.pt.leo.App
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.FeedItem
import d.a.a1.f_2
import d.a.e1.b_2
import d.a.k0
import d.a.s0.d.a_2

class FeedbackOption(val desc: String, val reason: Int) {

    fun report(item: FeedItem) {
        val statInfo = JsonUtils.toJson(item.statInfo)

        val params = hashMapOf(
                "statIInfo" to statInfo,
                "reason" to reason.toString()
        )

        Analytics.logEventWithParams(App.getContext(), "bad_feedback", params)

        ReportRequest(statInfo, reason.toString())
                .requestReport()
                .c1(b_2.c())
                .H0(a_2.c())
                .e(ReportObserver())
    }

    class ReportObserver : f_2<Any>() {
        override fun c(json: Any) {
            this.dispose()
        }

        override fun a(e: Throwable) {
            this.dispose()
        }
    }

    class ReportRequest(val statInfo: String, val type: String) : ApiRequest() {
        fun requestReport(): k0<BaseResult<Any>> {
            val paramMap = HashMap<String, String>()
            paramMap["info"] = statInfo
            paramMap["type"] = type
            return requestDataResult("POST", "/content/reportFeedback", paramMap, ReportResultType())
        }

        class ReportResultType : ResponseBodyMapper<BaseResult<Any>>() {
            override fun getTypeReference(): TypeReference<BaseResult<Any>> {
                return object : TypeReference<BaseResult<Any>>() {}
            }
        }
    }
}
