/*
 * Produces topic notifications as one link in a chain of notifiers: a subclass names the
 * notification type it handles and supplies a Single that yields the NotificationInfo. Both
 * requestNotification and updateNotification go through trySendNotification. It checks the
 * close-time gap and canSend, then subscribes on the io scheduler and delivers on the main thread.
 * When a request fails, the next notifier takes it over, but a failed update is only logged; an
 * update of another type is forwarded at once. loadBackgroundBitmap waits on a Fresco fetch, so it
 * blocks its caller.
 */
package app.topic.notify

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.work.Data
import app.notify.topic.TopicNotifyImpl
import app.util.AppSettings
import app.util.Logger
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

abstract class AbstractTopicNotifier(val ctx: Context,
                                     override val notifier: TopicNotifier?)
    : TopicNotifier, NotifierProvider {

    abstract fun getNotificationType(): String
    abstract fun createTopicObservable(isClick: Boolean): Single<NotificationInfo>?
    open fun onShown() {}
    val fallback: TopicNotifier? = notifier
    open fun canSend(): Boolean {
        return true
    }

    companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    private fun trySendNotification(
        isClicked: Boolean,
        callback: (NotificationInfo) -> Unit,
        onFailure: () -> Unit
    ) {
        // A close time of 0 or less skips the gap check. Example: with a gap of 60000 ms and a
        // close 30000 ms ago, 30000 < 60000, so the send is refused through onFailure.
        val lastClosedTime = AppSettings.getLastCloseTime()
        val now = System.currentTimeMillis()
        // Skip when the last notification was closed too recently
        if (lastClosedTime > 0 && now - lastClosedTime < TopicNotifyImpl.notificationGap()) {
            Logger.i(
                "TopicNotifyImpl",
                "last close time:" + lastClosedTime +
                        ", current time:" + now +
                        ", smaller than gap(" + TopicNotifyImpl.notificationGap() +
                        "), skip send notification"
            )
            onFailure()
            return
        }

        if (!canSend()) {
            onFailure()
            return
        }

        // A null observable leaves subscribe null, which is handled below as a failure.
        val observable = createTopicObservable(isClicked)
        val subscribe = observable
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribeWith(
                object : DisposableSingleObserver<NotificationInfo>() {
                    // For requestNotification, onFailure hands the request to the next notifier in
                    // the chain.
                    override fun onError(e: Throwable) {
                        onFailure()
                        dispose()
                        Logger.e("TopicNotifyImpl", "onSubscribe Error, e:" + e)
                    }

                    // onShown runs before the caller's callback.
                    override fun onSuccess(notificationInfo: NotificationInfo) {
                        onShown()
                        callback(notificationInfo)
                        dispose()
                    }
                }
            )
        if (subscribe == null) {
            onFailure()
            return
        }
    }

    /**
     * Used as onFailure for updates, so a failed update neither falls back nor reports to the
     * caller.
     */
    private object UpdateErrorCallback : () -> Unit {
        override fun invoke() {
            Logger.i("TopicNotifyImpl", "error to update notification")
        }
    }

    override fun updateNotification(params: Data, callback: (NotificationInfo) -> Unit) {
        val type = params.getString("notification_update_worker_type")
        // A missing or different type is forwarded; if there is no next notifier, the callback is
        // never invoked.
        if (getNotificationType() == type) {
            trySendNotification(false, callback, UpdateErrorCallback)
        } else {
            notifier?.updateNotification(params, callback)
        }
    }

    override fun requestNotification(callback: (NotificationInfo) -> Unit, error: () -> Unit) {
        trySendNotification(
            true,
            callback
        ) {
            // Fall back to the next notifier in the chain
            val next = notifier
            // At the chain's end, the caller's error callback is invoked.
            if (next == null) {
                error()
                return@trySendNotification
            }
            next.requestNotification(callback, error)
        }
    }


    fun loadBackgroundBitmap(topicPic: String?): Bitmap? {
        if (topicPic.isNullOrEmpty()) {
            return null
        }

        val imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(topicPic))
            .build()
        val dataSource =
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ctx)

        try {
            val closeableReference =
                com.facebook.datasource.DataSources.waitForFinalResult(dataSource)
                    ?: return null

            // use releases the image reference on every exit, including the early null return.
            closeableReference.use {
                val image = it.get()
                val biImage = image as? com.facebook.imagepipeline.image.CloseableBitmap ?: return null
                val bitmap = Bitmap.createBitmap(biImage.underlyingBitmap)
                Logger.i("TopicNotifyImpl", "success download topic background bitmap")
                return bitmap
            }
        } catch (e: Exception) {
            Logger.e(
                "TopicNotifyImpl",
                "fail to fetch notification background, e:" + e
            )
            return null
        } finally {
            // Runs on every path, so the data source is closed even after an early return or
            // exception.
            dataSource.close()
        }
    }

}
