/*
 * Fetches general notification entries from the API and turns the first one not yet recorded as
 * shown into a NotificationInfo with a tagged deep link. The fetched result is unwrapped by
 * GeneralResultMapper and then filtered by findValid, which reads and updates a PersistentSet of
 * shown ids. Any failure along the way is thrown inside a map step and so reaches the subscriber
 * as an error of the Single. onShown then keeps a periodic worker running every thirty minutes,
 * with this notifier's type as its input.
 */
package app.notify.general

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.api.ApiClient2
import app.topic.notify.AbstractTopicNotifier
import app.topic.notify.NotificationInfo
import app.topic.notify.PersistentSet
import app.topic.notify.TopicNotifier
import app.ui.deeplink.DeepLinkParser
import app.util.Logger
import app.util.ResultChecker
import com.pt.leo.App
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataList
import com.pt.leo.notification.UpdateNotificationWorker
import com.pt.leo.notification.general.GeneralNotifyData
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class GeneralNotifyImpl(ctx: Context, delegate: TopicNotifier?) :
    AbstractTopicNotifier(ctx, delegate) {

    companion object {
        const val TAG = "GeneralNotify"

        const val WORKER_TYPE = "notification_update_worker_general"
        const val WORK_NAME = "general_notify_update_work"
        const val ID_FILTER_NAME = "notify_general_id_filter"
    }

    /**
     * The fromRemote flag is ignored, so this notifier always fetches from the API and has no
     * cached path.
     */
    override fun createTopicObservable(fromRemote: Boolean): Single<NotificationInfo>? {
        val service = ApiClient2()
        return service.getGeneralNotifyList().map(GeneralResultMapper).map {
            return@map findValid(it)
        }
    }

    override fun onShown() {
        val now = System.currentTimeMillis()
        // The logged time is now plus 1,800,000 ms, the same 30 minutes used below as the initial
        // delay.
        Logger.i(TAG, "post next update at:${dateFormat.format(now + 30 * 60 * 1000)}")
        // The initial delay keeps the first run from firing right after a notification is shown.
        // After that it repeats every 30 minutes.
        val request = PeriodicWorkRequest.Builder(
            UpdateNotificationWorker::class.java,
            30, TimeUnit.MINUTES
        )
            .setInitialDelay(30, TimeUnit.MINUTES)
            .addTag("topic_notify_work")
            .setInputData(Data.Builder().putString("notification_update_worker_type", getNotificationType()).build())
            .build()
        // With KEEP, if work named WORK_NAME is already enqueued, the new request is dropped.
        // Repeated onShown calls therefore don't restart the 30-minute timer.
        WorkManager.getInstance(App.getContext())
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    override fun getNotificationType(): String {
        return WORKER_TYPE
    }

    /**
     * Throws unless the result is a success with non-null data. Inside map, the exception becomes
     * an error of the Single.
     */
    object GeneralResultMapper : Function<BaseResult<DataList<GeneralNotifyData>>, List<GeneralNotifyData>> {
        override fun apply(t: BaseResult<DataList<GeneralNotifyData>>): List<GeneralNotifyData> {
            if (ResultChecker.isSuccess(t)) {
                val data = t.data
                if (data != null) {
                    return data.items
                }
            }
            throw IllegalArgumentException("fetch notification topic fail")
        }
    }

    /**
     * Unlike the topic notifier, this never clears the set when every entry has been shown. It
     * throws instead, so no notification is built until an unseen id arrives.
     */
    private fun findValid(list: List<GeneralNotifyData>): NotificationInfo {
        if (list.isEmpty()) {
            Logger.i(TAG, "fetch empty  list")
            throw IllegalArgumentException("fetch empty list")
        }
        PersistentSet(ID_FILTER_NAME).use { persistentSet ->
            // First item with an id that has not been shown yet
            val item = list.firstOrNull {
                // Entries with a null or empty id are skipped, as are ids already in the set.
                !it.id.isNullOrEmpty() && !persistentSet.contains(it.id)
            } ?: throw IllegalStateException("fail to find valid data")
            if (item.id.isNullOrEmpty()) {
                throw IllegalStateException("invalid id")
            }
            if (item.title.isNullOrEmpty()) {
                throw IllegalStateException("invalid title")
            }
            // The id is added before the image load and link building. A failure in those later
            // steps still leaves it in the set.
            persistentSet.add(item.id!!)
            val bigImage = loadBackgroundBitmap(item.image)
            // If the parser returns null, the safe calls carry null through, and the notification
            // has no jump link.
            val intentUri = DeepLinkParser.parse(item.intentUrl)?.buildUpon()
                ?.appendQueryParameter("source", "topicNotifyService")
                ?.appendQueryParameter("notification_type", getNotificationType())
                ?.build()
            return NotificationInfo(
                id = item.id!!,
                title = item.title!!,
                subTitle = item.desc,
                thirdTitle = null,
                jumpLink = intentUri,
                bitmap = bigImage,
                showFollowBtn = false,
                type = getNotificationType()
            )
        }
    }
}
