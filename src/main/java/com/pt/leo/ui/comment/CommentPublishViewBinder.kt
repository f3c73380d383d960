/*
 * Keeps a comment editor's views in step with its view model through three LiveData observers on
 * the given owner. The draft is copied into the text view, content type and send state both
 * recompute the button, and each send state goes on to onStateChanged after any error toast.
 */
package com.pt.leo.ui.comment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.comment.dialog.CommentEditorViewModel
import app.comment.dialog.CommentPublishState
import app.ui.ToastUtils
import com.pt.leo.R

/**
 * Binds a comment editor's state to its views: the draft text, the send button (enabled when
 * there is something to send and nothing is being sent) and the outcome of a send.
 */
class CommentPublishViewBinder(
    owner: LifecycleOwner,
    private val viewModel: CommentEditorViewModel,
    private val textView: TextView,
    private val publishButton: View,
    private val onStateChanged: (CommentPublishState) -> Unit
) {
    private var sending = false

    init {
        viewModel.commentText.observe(owner, Observer { text ->
            val value = text ?: ""
            // Writing only when the text differs avoids resetting the view, and its cursor, to
            // what it already shows.
            if (textView.text.toString() != value) {
                textView.text = value
                if (textView is EditText) textView.setSelection(value.length)
            }
        })
        viewModel.contentType.observe(owner, Observer { updateButton() })
        viewModel.internalStateView.observe(owner, Observer { state ->
            sending = state.showProgress
            updateButton()
            // A toast appears only when a send has finished, was not a quick reply and has an
            // error; a null errorMsg falls back to the default message.
            if (!state.showProgress && !state.isQuickReply) {
                val ctx = textView.context
                if (state.hasError) {
                    ToastUtils.show(ctx, state.errorMsg ?: ctx.getString(R.string.comment_publish_failed), 0)
                }
            }
            onStateChanged(state)
        })
        updateButton()
    }

    private fun updateButton() {
        // A null content type counts as 0, so the button stays disabled until content exists; for
        // example, content type 2 while not sending enables it.
        publishButton.isEnabled = !sending && (viewModel.contentType.value ?: 0) != 0
    }
}
