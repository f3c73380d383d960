/*
 * Shows a short list of canned replies through QuickReplyListBinder in a window of fixed height.
 * Tapping a reply sends its text through commentViewModel and hides the dialog. Once progress
 * ends, an observer on internalStateView shows a toast, re-enables sending unless there was an
 * error, and passes quick-reply results to the list binder. setupDialog is called from
 * onViewCreated.
 */
package app.comment.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.navigation.NavigationHelper
import app.analytics.Analytics
import app.ui.ToastUtils
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import com.pt.leo.data.QuickReplyItem
import lib.recycler.binder.CommentClickListener

class QuickReplyDialog : BaseCommentDialog(), CommentClickListener<QuickReplyItem> {

    companion object {

        fun show(manager: FragmentManager, feedItem: FeedItem) {
            dialogHost.show(
                manager,
                QuickReplyDialog(),
                feedItem,
                position = 33,
                pageTheme = "small"
            )
        }

    }

    override val layoutId = R.layout.dialog_quick_reply

    override val windowMode = 33

    private lateinit var quickReplyListBinder: QuickReplyListBinder

    override fun setupDialog(dialog: Dialog) {
        val view = contentView
        quickReplyListBinder = QuickReplyListBinder(
            view, quickReplyViewModel,
            R.layout.view_quick_reply_item, this, this
        )

        val window = dialog.window
        window?.attributes?.height =
            resources.getDimensionPixelSize(R.dimen.quick_reply_dialog_height)

        // Any state without progress counts as finished. An error shows errorMsg, or a fallback
        // failure text if that is null; any other state shows the success text.
        commentViewModel.internalStateView.observe(this, Observer { state ->
            if (!state.showProgress) {
                ToastUtils.show(
                    context,
                    if (state.hasError) state.errorMsg
                        ?: getString(R.string.comment_publish_failed) else getString(
                        R.string.comment_publish_success
                    ),
                    0
                )

                setSendEnabled(!state.hasError)

                if (state.quickReply) {
                    quickReplyListBinder.publishComment(state.errorMessage, buildBaseParams())
                }
            }
        })
    }

    override fun onItemClick(view: View?, data: QuickReplyItem?, pos: Int) {
        // A negative position closes the dialog. A null item or a logged-out user sends nothing.
        if (pos < 0) {
            dismiss()
            return
        }

        val content = data?.replyContent ?: return
        if (NavigationHelper.checkLoggedIn(context)) {
            commentViewModel.sendText(content)
            // The dialog is hidden rather than dismissed, so the fragment and its observer stay
            // alive to report the result.
            dialog?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEventWithParams(
            context,
            "comment_quick_reply_exposure",
            buildBaseParams()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialog(dialog!!)
    }

}
