/*
 * Immutable data class bundling one notification's content; subTitle, thirdTitle, jumpLink and
 * bitmap may be null.
 */
package app.topic.notify

import android.graphics.Bitmap
import android.net.Uri

data class NotificationInfo constructor(
    val id: String,
    val title: String,
    val subTitle: String?,
    val thirdTitle: String?,
    val jumpLink: Uri?,
    val bitmap: Bitmap?,
    val showFollowBtn: Boolean,
    val type: String
)
