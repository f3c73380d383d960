/*
 * Holds a comment publish dialog's progress, error and quick-reply fields as an immutable value,
 * with getters derived from them.
 */
package app.comment.dialog

data class CommentPublishState(
    val showProgress: Boolean = false,
    val hasError: Boolean = false,
    val errorMsg: String? = null,
    val comment: String? = null,
    val isQuickReply: Boolean = false
) {

    fun isIdle(): Boolean = !hasError && !showProgress

    val isIdle: Boolean
        /**
         * Renamed on the JVM because its default getter, isIdle(), would clash with the function
         * above.
         */
        @JvmName("idle") get() = isIdle()

    val quickReply: Boolean
        get() = isQuickReply

    /** the sent quick reply's text, else the error */
    val errorMessage: String
        get() = comment ?: errorMsg ?: ""
}
