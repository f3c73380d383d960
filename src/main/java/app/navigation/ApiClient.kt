package app.navigation

import app.api.ApiRequest
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.core.type.TypeReference
import com.pt.leo.api.BaseRequest
import com.pt.leo.api.ResponseBodyMapper
import com.pt.leo.api.model.BaseResult
import com.pt.leo.data.QuickReplyItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The quick replies the server offers for a topic (`-1`: the default ones). */
@JsonIgnoreProperties(ignoreUnknown = true)
class QuickReplyList {
    var topicId: String = "-1"
    var items: List<QuickReplyItem> = emptyList()
}

/** Calls of the API server that block the calling (background) thread. */
class ApiClient private constructor() {
    private val request = ApiRequest()

    fun fetchQuickReplyList(topicId: String): BaseResult<QuickReplyList> =
        request.request(BaseRequest.METHOD_POST, "/comment/quickReplyList", mapOf("topicId" to topicId),
            object : ResponseBodyMapper<BaseResult<QuickReplyList>>() {
                override fun getTypeReference() = object : TypeReference<BaseResult<QuickReplyList>>() {}
            }).blockingGet()

    companion object {
        private val INSTANCE by lazy { ApiClient() }

        @JvmStatic
        fun instance() = INSTANCE
    }
}

object Coroutines {
    /** runs [block] on the IO dispatcher */
    suspend fun <T> io(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
