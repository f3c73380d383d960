/*
 * Callback contract that yields NotificationInfo, either from WorkManager Data input or on
 * request, with an error path.
 */
package app.topic.notify

import androidx.work.Data

interface TopicNotifier {
    fun updateNotification(params: Data, callback: (NotificationInfo) -> Unit)

    fun requestNotification(callback: (NotificationInfo) -> Unit, error: () -> Unit)
}
