/*
 * Shows a bottom sheet of feedback options for one feed item and reports the one the user picks.
 * The sheet is built lazily on the first show() and reused after that. Its entries are added in
 * items order, so the click index maps straight back into items. A pick posts DismissEvent and
 * FeedbackSubmittedEvent, reports the option, shows a toast and dismisses the sheet. Each
 * appearance logs bad_feedback_exposure with the item id and vm.
 */
package app.feedback

import android.content.Context
import android.content.DialogInterface
import app.analytics.Analytics
import app.quickreply.BaseViewModel
import app.storage.db.FeedEvents.DismissEvent
import app.storage.db.FeedEvents.FeedbackSubmittedEvent
import app.ui.ToastUtils
import com.pt.leo.App
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import com.pt.leo.ui.widget.MyQMUIBottomSheet
import org.greenrobot.eventbus.EventBus

class FeedbackDialog(val context: Context, val feedItem: FeedItem,
                     val vm: BaseViewModel, val items: List<FeedbackOption>) {
    /**
     * Built once per FeedbackDialog on first access, so repeated show() calls reuse the same
     * sheet.
     */
    private val dialog by lazy {
        val builder = MyQMUIBottomSheet.Builder(context)
        for (item in items) {
            builder.addItem(item.desc)
        }

        builder.setOnSheetItemClickListener { dialog, _, index, _ ->
            EventBus.getDefault().post(DismissEvent(false))
            EventBus.getDefault().post(FeedbackSubmittedEvent(feedItem.id))
            // getOrNull skips the report when the index falls outside items, but the events and
            // the toast still go out.
            items.getOrNull(index)?.report(feedItem)
            ToastUtils.show(context, R.string.feedback_send_succ_tips, 0)
            dialog.dismiss()
        }

        builder.setOnDismissListener(DismissListener)

        builder.setTitle(context.resources.getString(R.string.title_feed_back))
        val dialog = builder.build()

        dialog.setOnSheetShowListener(object : MyQMUIBottomSheet.OnSheetShowListener() {
            override fun onSheetShow() {
                val params = HashMap<String, String>()
                params["content_id"] = feedItem.id

                Analytics.logEventWithParamsAndEntrance(App.getContext(), "bad_feedback_exposure", params, vm)
            }
        })

        return@lazy dialog
    }

    fun show() {
        dialog.show()
    }

    /**
     * Holds no state, so one shared object serves every dialog; each dismissal it hears posts
     * DismissEvent(false).
     */
    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface?) {
            EventBus.getDefault().post(DismissEvent(false))
        }
    }
}
