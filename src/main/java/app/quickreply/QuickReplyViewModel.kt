/*
 * Supplies quick replies for a feed item's topic and posts comments through a repository. A
 * topic-specific repository is used, and a topic "-1" repository acts as a fallback. Refresh and
 * search calls are throttled per query string. The timestamps sit in one map held by the companion
 * object, so the limit applies across every instance.
 */
package app.quickreply

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.util.Logger
import com.pt.leo.api.model.FeedItem
import com.pt.leo.data.QuickReplyItem
import app.repository.QuickReplyRepository
import kotlinx.coroutines.launch

class QuickReplyViewModel @JvmOverloads constructor(
        private val feedItem: FeedItem? = null,
        baseParam1: Int = 0,
        baseParam2: Int = 0
) : BaseViewModel(baseParam1, baseParam2) {
    /**
     * When there is no feed item, "-1" is used, which is the same key as the fallback repository.
     */
    val topicId by lazy {
        feedItem?.stringTopicId ?: "-1"
    }

    val contentId by lazy {
        feedItem?.id ?: ""
    }

    val topicId2: String
        get() = topicId

    val contentId2: String
        get() = contentId

    private val repository by lazy {
        QuickReplyRepository(topicId)
    }

    /**
     * Null when the topic is already "-1", so the main repository is never paired with a duplicate
     * of itself.
     */
    private val defaultRepository by lazy {
        if (topicId != "-1") {
            QuickReplyRepository("-1")
        } else {
            null
        }
    }

    /**
     * Reading this during construction forces both lazy repositories to be created right away.
     */
    val quickReplies: LiveData<List<QuickReplyItem>> = repository.quickReplies

    val fallbackQuickReplies: LiveData<List<QuickReplyItem>>? = defaultRepository?.quickReplies

    fun postComment(comment: String) {
        viewModelScope.launch {
            // The coroutine ends quietly when neither repository qualifies.
            val repo = selectRepository() ?: return@launch
            repo.sendReply(comment)
        }
    }

    /**
     * The map comes from a single Lazy in the companion object, so every store shares the same
     * HashMap.
     */
    private class QueryTimeStore {

        private val queryTimeMap by QUERY_TIME_MAP_PROVIDER
        companion object {
            fun getQueryTimeMapOf(store: QueryTimeStore) = store.queryTimeMap
        }
    }

    /**
     * Example: a query fetched at t=0 is throttled at 5 minutes (600000 > 300000). At exactly 10
     * minutes it is allowed, because 600000 > 600000 is false. Throttled calls do not update the
     * stored time.
     */
    private fun isThrottled(query: String): Boolean {
        //十分钟之内同query只刷一次
        val curr = System.currentTimeMillis()
        val last = QueryTimeStore.getQueryTimeMapOf(QUERY_TIME_STORE)[query]
        if (last != null && last + QUERY_THROTTLE_MS > curr) {
            Logger.log("ignore this time for quick reply fetch ${query} ")
            return true
        }
        QueryTimeStore.getQueryTimeMapOf(QUERY_TIME_STORE)[query] = curr
        return false
    }

    fun refresh() {
        // Topic ids and search strings share one throttle key space.
        if (this.isThrottled(topicId)) return
        viewModelScope.launch {
            repository.fetchQuickReplies()
        }
    }

    fun search(queryTopic: String) {
        if (this.isThrottled(queryTopic)) return
        viewModelScope.launch {
            repository.fetchQuickReplies(queryTopic)
        }
    }

    /**
     * The main repository is chosen only when its current replies are non-empty. Otherwise the
     * fallback is used, and null is returned when there is no fallback.
     */
    private fun selectRepository(): QuickReplyRepository? {
        val repo1 = if (quickReplies.value?.isNotEmpty() == true) {
            repository
        } else {
            null
        } ?: defaultRepository ?: return null
        return repo1
    }

    companion object {
        private val QUERY_TIME_MAP_PROVIDER = lazy(object : Function0<HashMap<String, Long>> {
            override fun invoke() = HashMap<String, Long>()
        })
        private val QUERY_TIME_STORE = QueryTimeStore()
        /**
         * 600000 ms, which is ten minutes.
         */
        const val QUERY_THROTTLE_MS = 10 * 60 * 1000L
    }
}
