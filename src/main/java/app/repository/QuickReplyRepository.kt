/*
 * Keeps the quick replies for one topic in the local database and exposes them as LiveData that
 * the DAO keeps current. A fetch calls the API on the IO dispatcher and tags each returned item
 * with the topic the server answered for. It then writes the items through the DAO, which
 * refreshes quickReplies. Sending only goes ahead for content found in the LiveData's current
 * value.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.util.Logger
import app.navigation.ApiClient
import app.navigation.Coroutines
import com.pt.leo.data.AppDatabase
import com.pt.leo.data.QuickReplyItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuickReplyRepository(private val topicId: String = "-1") {

    private val dao by lazy { AppDatabase.getInstance().quickReplyDao() }

    /**
     * Bound once to the constructor's topicId, so rows saved under another topic do not appear
     * here.
     */
    val quickReplies: LiveData<List<QuickReplyItem>> = dao.loadByTopic(topicId)

    suspend fun fetchQuickReplies(queryTopic: String = topicId) {
        withContext(Dispatchers.IO) {
            val r = Coroutines.io {
                Logger.log("start fetchQuickReplyList for $queryTopic")
                ApiClient.instance().fetchQuickReplyList(queryTopic)
            }
            // A missing body or an empty item list returns early, and the stored rows stay
            // untouched.
            val data = r.data ?: return@withContext
            val replies = data.items
            if (replies.isEmpty()) {
                return@withContext
            }
            Logger.log("end fetchQuickReplyList for $data")
            // The server's topic wins: asking for "42" and getting back "-1" stores every item
            // under "-1".
            replies.forEach { it.topicId = data.topicId }
            // The server fell back to the default topic: drop what was stored for the requested one
            if (data.topicId == "-1" && data.topicId != queryTopic) {
                dao.clearTopic(queryTopic)
            }
            dao.insertReplies(
                replies.map { it.replyContent },
                data.topicId
            )
            dao.insertItems(replies)
        }
    }

    suspend fun sendReply(content: String) {
        withContext(Dispatchers.IO) {
            // Before the LiveData has its first value, value is null and nothing is sent.
            val item = quickReplies.value?.find { it.replyContent == content }
            if (item == null) {
                return@withContext
            }
            dao.sendReply(item.replyContent, topicId)
        }
    }
}
