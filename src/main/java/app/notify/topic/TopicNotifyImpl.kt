/*
 * Chooses a topic to notify about, either from a fresh API fetch or from the JSON copy that
 * TopicResultMapper writes to LocalStore after each successful fetch. CachedTopicSubscriber reads
 * that copy back, so the cached path only has data after at least one successful remote call. Both
 * paths end in findValid, which rotates through topics using a persisted id set and starts over
 * once every topic has been shown. onShown schedules one-time update workers at the fixed hours
 * still ahead today. canSend suppresses the whole notifier once the user has a follow action.
 */
package app.notify.topic

import android.content.Context
import android.text.TextUtils
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.navigation.NavigationHelper
import app.api.TopicApi
import app.topic.notify.AbstractTopicNotifier
import app.topic.notify.NotificationInfo
import app.topic.notify.PersistentSet
import app.topic.notify.TopicNotifier
import app.util.AppSettings
import app.util.JsonUtils
import app.util.LocalStore
import app.util.Logger
import app.util.NumberFormatter
import app.util.ResultChecker
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.pt.leo.App
import com.pt.leo.R
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataItem
import com.pt.leo.api.model.Topic
import com.pt.leo.notification.UpdateNotificationWorker
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

class TopicNotifyImpl(ctx: Context, delegate: TopicNotifier?) :
    AbstractTopicNotifier(ctx, delegate) {

    private val apiService = TopicApi()

    companion object {
        const val TAG = "TopicNotifyImpl"
        const val WORKER_TYPE = "notification_update_worker_topic"
        const val ID_FILTER_NAME = "notify_topic_id_filter"
        val CACHE_DURATION_MILLIS = TimeUnit.HOURS.toMillis(72)
        // Hours of the day on the 24-hour clock at which onShown schedules updates.
        val UPDATE_HOURS = arrayOf(12, 20)

        const val CACHE_KEY = "cached_topic_notification"

        /** the least time after the user closed a notification before the next one is sent */
        @JvmStatic
        fun notificationGap(): Long = TimeUnit.HOURS.toMillis(24)
    }

    /**
     * Both chains are assembled, but only the returned one is meant to be subscribed.
     * Single.create does not read LocalStore until subscription.
     */
    override fun createTopicObservable(fromRemote: Boolean): Single<NotificationInfo>? {
        val remote = apiService.getNotifyTopics().map(TopicResultMapper).map {
            return@map findValid(it)
        }
        val cached = Single.create(CachedTopicSubscriber).map {
            return@map findValid(it)
        }
        return if (fromRemote) remote else cached
    }

    /**
     * Example: at 14:25 the calendar becomes 12:00 (delay negative, skipped) and then 20:00 (delay
     * 5 h 35 min, scheduled). After 20:00, nothing more is scheduled today.
     */
    override fun onShown() {
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        cal.timeInMillis = now
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // Schedule one update for each of today's update hours that is still ahead
        UPDATE_HOURS.forEach {
            cal.set(Calendar.HOUR_OF_DAY, it)
            val delay = cal.timeInMillis - now
            // A delay of exactly zero, as at 20:00:00.000, is also skipped.
            if (delay > 0) {
                Logger.i(TAG, "post next update at:${dateFormat.format(cal.timeInMillis)}")
                val request = OneTimeWorkRequest.Builder(UpdateNotificationWorker::class.java)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .addTag("topic_notify_work")
                    .setInputData(Data.Builder().putString("notification_update_worker_type", getNotificationType()).build())
                    .build()
                // Each hour has its own unique work name, and REPLACE swaps in the new request.
                // Calling onShown again resets that hour's delay instead of adding a second
                // worker.
                WorkManager.getInstance(App.getContext())
                    .enqueueUniqueWork("topic_notify_work_at_$it", ExistingWorkPolicy.REPLACE, request)
            }
        }
    }

    override fun canSend(): Boolean {
        val hasFollowAction = AppSettings.hasFollowAction()
        Logger.i(TAG, "hasFollowAction:$hasFollowAction")
        // Returns false as soon as the user has a follow action, so no topic notification is sent.
        return !hasFollowAction
    }

    override fun getNotificationType(): String {
        return WORKER_TYPE
    }

    /**
     * Throws on an empty list. Otherwise it always yields a topic: the first unseen one, or the
     * first in the list after clearing the set.
     */
    private fun findValid(list: List<Topic>): NotificationInfo {
        if (list.isEmpty()) {
            Logger.i(TAG, "fetch empty topic list")
            throw IllegalArgumentException("fetch empty topic list")
        }
        Logger.i(TAG, "get topic info success, size:${list.size}")
        PersistentSet(ID_FILTER_NAME).use { persistentSet ->
            var topic = list.firstOrNull {
                !persistentSet.contains(it.id)
            }
            if (topic == null && list.isNotEmpty()) {
                Logger.i(TAG, "all topic has displayed, clear local cache")
                // Clearing the set restarts the rotation, so topics can repeat after every one has
                // been shown.
                persistentSet.clear()
                topic = list.first()
            }
            if (topic == null) {
                Logger.i(TAG, "fail to find valid topic info")
                throw IllegalArgumentException("fail to find valid topic info")
            }
            // The id is recorded before the bitmap load, so a later failure still marks the topic
            // as shown.
            persistentSet.add(topic.id)
            // Uses the background image when present and falls back to the icon when the
            // background is null or empty.
            val bitmapStr = if (TextUtils.isEmpty(topic.background)) topic.icon else topic.background
            val bitmap = loadBackgroundBitmap(bitmapStr)
            val uri = NavigationHelper.buildTopicUri(topic.id, "topicNotifyService")
                .buildUpon()
                .appendQueryParameter("notification_type", getNotificationType())
                .build()
            return NotificationInfo(
                id = topic.id,
                title = topic.topicName,
                subTitle = topic.topicDesc,
                thirdTitle = App.getContext().resources.getString(R.string.format_fans_count, NumberFormatter.format(topic.fansNum)),
                showFollowBtn = true,
                jumpLink = uri,
                bitmap = bitmap,
                type = getNotificationType()
            )
        }
    }

    /**
     * Besides unwrapping, a successful result is also stored under CACHE_KEY as JSON. A failed or
     * data-less result throws and leaves the stored copy as it was.
     */
    object TopicResultMapper : Function<BaseResult<List<Topic>>, List<Topic>> {

        private class DataItemListTypeRef : TypeReference<List<DataItem>>()

        @Throws(JsonProcessingException::class)
        override fun apply(t: BaseResult<List<Topic>>): List<Topic> {
            if (ResultChecker.isSuccess(t)) {
                val list = t.data
                if (list != null) {
                    val json = JsonUtils.toJson(list, DataItemListTypeRef())
                    Logger.d(TAG, json)
                    // This JSON is what CachedTopicSubscriber later parses back into topics for
                    // the cached path.
                    LocalStore.putString(CACHE_KEY, json)
                    return list
                }
            }
            throw IllegalArgumentException("fetch notification topic fail")
        }
    }

    /**
     * Reads the stored JSON and emits the parsed list. An empty value or a parse failure is thrown
     * inside subscribe, which Single.create delivers as an error.
     */
    object CachedTopicSubscriber : SingleOnSubscribe<List<Topic>> {

        private class TopicListTypeRef : TypeReference<List<Topic>>()

        @Throws(IOException::class)
        override fun subscribe(emitter: SingleEmitter<List<Topic>>) {
            val cachedJson = LocalStore.getString(CACHE_KEY, "")
            if (TextUtils.isEmpty(cachedJson)) {
                throw IllegalArgumentException("empty cached topic list")
            }
            val list = JsonUtils.fromJson<List<Topic>>(
                cachedJson, TopicListTypeRef()
            )
            emitter.onSuccess(list)
        }
    }
}
