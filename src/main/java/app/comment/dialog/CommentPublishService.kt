package app.comment.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.feed.item.LocalMediaInfo
import app.repository.CommentActions
import app.storage.db.FeedEvents
import app.ui.ToastUtils
import app.util.ResultChecker
import com.pt.leo.R
import com.pt.leo.api.ApiConstants
import com.pt.leo.api.CommentApi
import com.pt.leo.api.model.Comment
import com.pt.leo.api.model.DataItem
import com.pt.leo.api.model.FeedItem
import com.pt.leo.api.model.Image
import com.pt.leo.model.Video
import org.greenrobot.eventbus.EventBus

/** The kind of a comment being published (by its media). */
object CommentMedia {
    const val TYPE_UNKNOWN = 0
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2
    const val TYPE_UNSUPPORT = -1
}

/** A comment to publish: its text, the picked media and, once uploaded, their images or videos. */
data class CommentPublishInfo(
    val type: Int,
    val commentText: String? = null,
    val mediaList: ArrayList<LocalMediaInfo> = arrayListOf(),
    val images: List<Image>? = null,
    val videos: List<Video>? = null,
    val quickReply: Boolean = false
)

/** The community services the comment editor calls. */
interface ICommunityService {
    fun diffActivityApi(): PublishApi?

    interface PublishApi {
        /** publishes [info] on [target] (a content item, or the comment it answers); returns whether it was accepted */
        fun launchPublishCommentService(context: Context, target: DataItem, info: CommentPublishInfo): Boolean
    }
}

/** Finds the implementation of a service interface. */
object ServiceProxy {
    private val services = HashMap<Class<*>, Any>()

    init {
        services[ICommunityService::class.java] = CommunityService()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> of(type: Class<T>): T = services[type] as T
}

/**
 * Publishes comments with the comment API (`/comment/add`, or `/comment/reply` for a comment) and
 * tells the pages: the new comment is posted on the EventBus and the item's comment count goes up.
 */
class CommunityService : ICommunityService, ICommunityService.PublishApi {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun diffActivityApi(): ICommunityService.PublishApi = this

    override fun launchPublishCommentService(context: Context, target: DataItem, info: CommentPublishInfo): Boolean {
        val reply = target is Comment
        val params = CommentActions.buildContentParams(
            target, if (reply) target.id else null, info.commentText, info.images, info.videos
        )
        val result = try {
            ApiConstants.createRetrofitService(CommentApi::class.java)
                .postSingleItem(if (reply) "/comment/reply" else "/comment/add", params)
                .blockingGet()
        } catch (e: Exception) {
            null
        }
        if (result == null || !ResultChecker.isSuccess(result)) {
            val msg = result?.desc
            mainHandler.post {
                ToastUtils.show(context, if (msg.isNullOrEmpty()) context.getString(R.string.comment_publish_failed) else msg, 0)
            }
            return false
        }
        val feedItem = target as? FeedItem ?: FeedItem().apply { id = (target as Comment).contentId }
        val comment = result.data
        mainHandler.post {
            CommentActions.CommentCounter.getInstance().increment(feedItem.id)
            EventBus.getDefault().post(FeedEvents.CommentPostedEvent(target, feedItem, comment))
        }
        return true
    }
}
