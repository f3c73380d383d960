package app.comment.dialog

import app.feed.item.LocalMediaInfo
import com.xiaomi.exlivedata.LiveData
import com.xiaomi.exlivedata.MutableLiveData

/** What the user has written (and picked) for a comment on one item and not yet sent. */
class CommentCache(
    var commentText: String? = null,
    var mediaList: MutableList<LocalMediaInfo> = mutableListOf()
) {
    val text: String?
        get() = commentText
}

/** The comment drafts, by the id of the item they answer; they outlive the editor dialog. */
object CommentDraftStore {
    val draftRepository = DraftRepository()

    fun getDraft(id: String?): LiveData<CommentCache?> = draftRepository.getCache(id)

    class DraftRepository {
        // caches holds what observers watch, and latest holds the draft that save edits. Both use
        // the same keys, and all null ids share one key.
        private val caches = HashMap<String, MutableLiveData<CommentCache?>>()
        private val latest = HashMap<String, CommentCache?>()

        @Synchronized
        fun getCache(id: String?): LiveData<CommentCache?> =
            caches.getOrPut(id ?: "") { MutableLiveData<CommentCache?>(null) }

        /** a null text or list keeps what the draft has */
        @Synchronized
        fun save(id: String?, text: String? = null, mediaList: MutableList<LocalMediaInfo>? = null) {
            // getCache locks the same monitor, which the thread already holding it may re-enter.
            val live = getCache(id) as MutableLiveData<CommentCache?>
            val cache = latest[id ?: ""] ?: CommentCache()
            if (text != null) cache.commentText = text
            if (mediaList != null) cache.mediaList = mediaList
            latest[id ?: ""] = cache
            // postValue hands the value to the main thread. The same CommentCache instance is
            // edited and posted again, so observers get the same object each time.
            live.postValue(cache)
        }

        @Synchronized
        fun remove(id: String?) {
            // The live entry stays, so its observers stay attached and receive null.
            latest.remove(id ?: "")
            (getCache(id) as MutableLiveData<CommentCache?>).postValue(null)
        }
    }
}
