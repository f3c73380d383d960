/*
 * Reports one feedback reason for a feed item in two ways: an analytics event and a POST to
 * /content/reportFeedback. report() serializes the item's statInfo to JSON once and passes that
 * string, with the reason as text, to both. ReportRequest builds the request, which runs on the IO
 * scheduler. Its result arrives on the main thread at a ReportObserver that ignores it.
 */
package app.feedback

import app.analytics.Analytics
import app.api.ApiRequest
import com.pt.leo.api.ResponseBodyMapper
import app.util.JsonUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.pt.leo.App
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.FeedItem
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class FeedbackOption(val desc: String, val reason: Int) {

    fun report(item: FeedItem) {
        val statInfo = JsonUtils.toJson(item.statInfo)

        val params = hashMapOf(
                "statIInfo" to statInfo,
                "reason" to reason.toString()
        )

        Analytics.logEventWithParams(App.getContext(), "bad_feedback", params)

        // Fire and forget: the caller gets nothing back, and success or error only disposes the
        // observer.
        ReportRequest(statInfo, reason.toString())
                .requestReport()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportObserver())
    }

    class ReportObserver : DisposableSingleObserver<Any>() {
        override fun onSuccess(json: Any) {
            this.dispose()
        }

        override fun onError(e: Throwable) {
            this.dispose()
        }
    }

    class ReportRequest(val statInfo: String, val type: String) : ApiRequest() {
        fun requestReport(): Single<BaseResult<Any>> {
            val paramMap = HashMap<String, String>()
            paramMap["info"] = statInfo
            paramMap["type"] = type
            return requestDataResult("POST", "/content/reportFeedback", paramMap, ReportResultType())
        }

        /**
         * The anonymous TypeReference subclass keeps the generic BaseResult<Any> type for Jackson
         * despite erasure.
         */
        class ReportResultType : ResponseBodyMapper<BaseResult<Any>>() {
            override fun getTypeReference(): TypeReference<BaseResult<Any>> {
                return object : TypeReference<BaseResult<Any>>() {}
            }
        }
    }
}
