/*
 * Switches a comment dialog between a full quick-reply panel and a short one shown with the soft
 * keyboard, each filled by its own binder from the same QuickReplyViewModel. Clicks on the open
 * button, the short panel's more view and the edit text go to onClick, which shows or toggles a
 * panel and logs an event. Showing the short panel focuses the edit text and raises the keyboard.
 * Showing the full panel hides the keyboard and makes the edit text unfocusable. Each show logs an
 * exposure event.
 */
package app.comment.dialog

import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import app.analytics.Analytics
import app.quickreply.QuickReplyViewModel
import app.util.MapUtils
import com.pt.leo.R
import com.pt.leo.data.QuickReplyItem
import lib.recycler.binder.CommentClickListener

class QuickReplyPanel(
    private val window: Window,
    private val editText: EditText,
    private val viewModel: QuickReplyViewModel,
    private val pageTheme: String,
    onItemClickListener: CommentClickListener<QuickReplyItem>,
    lifecycleOwner: LifecycleOwner,
    startWithFullPanel: Boolean
) : View.OnClickListener {
    private val rootView: View by lazy { window.findViewById(R.id.panel_quick_reply) }
    private val shortView: View by lazy { window.findViewById(R.id.panel_short_quick_reply) }
    private val shortMore: View by lazy { window.findViewById(R.id.short_quick_reply_more) }
    private val openBtn: ImageView by lazy { window.findViewById(R.id.quick_reply_open) }
    private var fullBinder: QuickReplyListBinder
    private var shortBinder: QuickReplyListBinder

    init {
        fullBinder = QuickReplyListBinder(rootView, viewModel, R.layout.item_quick_reply_big, onItemClickListener, lifecycleOwner)
        shortBinder = ShortQuickReplyBinder(shortView, viewModel, R.layout.item_quick_reply_short, onItemClickListener, lifecycleOwner)
        openBtn.setOnClickListener(this)
        shortMore.setOnClickListener(this)
        editText.setOnClickListener(this)
        if (startWithFullPanel) {
            showFullPanel()
        }
    }

    private fun hideKeyboard(editText: EditText) {
        MapUtils.hideSoftInput(editText)
    }

    private fun buildBaseParams(): HashMap<String, String> {
        return hashMapOf(
            "page_theme" to pageTheme,
            "content_id" to viewModel.contentId2,
            "topic_id" to viewModel.topicId2,
            "page_source" to viewModel.pageSource.toString(),
            "page_type" to viewModel.pageType.toString()
        )
    }

    private fun buildShortParams(): HashMap<String, String> {
        return buildBaseParams().apply {
            this["comment_quick_reply_theme"] = "short"
        }
    }

    private fun showShortPanel() {
        shortView.visibility = View.VISIBLE
        rootView.visibility = View.GONE
        editText.apply {
            isCursorVisible = true
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
            showKeyboard(this)
        }
        Analytics.logEventWithParams(window.context, "comment_quick_reply_exposure", buildShortParams())
    }

    private fun togglePanel() {
        // The choice rests on the full panel's visibility, which showFullPanel sets only after 100
        // ms. A second toggle within that delay therefore calls showFullPanel again.
        if (rootView.visibility == View.VISIBLE) {
            showShortPanel()
        } else {
            showFullPanel()
        }
    }

    private fun showFullPanel() {
        hideKeyboard(editText)
        editText.apply {
            isCursorVisible = false
            isFocusableInTouchMode = false
            isFocusable = false
        }
        // The full panel appears 100 ms after the keyboard is asked to hide, while the short panel
        // is hidden at once.
        rootView.postDelayed({
            rootView.visibility = View.VISIBLE
        }, 100)
        shortView.visibility = View.GONE
        Analytics.logEventWithParams(window.context, "comment_quick_reply_exposure",  buildBaseParams())
    }

    private fun showKeyboard(editText: EditText) {
        MapUtils.showSoftInput(editText)
    }

    fun openEditor() {
        // Focuses the edit text and raises the keyboard through showShortPanel, then hides the
        // short panel, leaving neither panel visible. The short exposure event is still logged.
        showShortPanel()
        shortView.visibility = View.GONE
    }

    fun submitComment(comment: String) {
        // Short-panel visibility picks which analytics fields are sent. Both cases publish through
        // fullBinder, which posts to the same view model the short binder reads.
        if (shortView.visibility == View.VISIBLE ) {
            fullBinder.publishComment(comment, buildShortParams())
        } else {
            fullBinder.publishComment(comment, buildBaseParams())
        }
    }

    /**
     * Views are matched by reference. An openBtn click logs both the shown panel's exposure event
     * and the button click event.
     */
    override fun onClick(view: View?) {
        view?.apply {
            if (this == openBtn) {
                togglePanel()
                Analytics.logEventWithParams(window.context, "comment_quick_reply_btn_click", buildBaseParams())
            } else if (this == shortMore) {
                togglePanel()
                Analytics.logEventWithParams(window.context, "comment_quick_reply_more_click", buildBaseParams())
            } else if (this == editText) {
                showShortPanel()
                Analytics.logEventWithParams(window.context, "comment_edit_click", buildBaseParams())
            }

        }
    }
}
