/*
 * Shows a full-screen, transparent popup next to an anchor view, offering feedback options in a
 * wrapping grid. A singleton holds one inflated contentView and a PopupWindow. show() replaces the
 * PopupWindow on each call, after dismissing the previous one. It measures the room below the
 * anchor, puts the content above or below it, and shows the matching arrow. A pick reports the
 * option and dismisses, and so does a down touch on empty space.
 */
package app.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.quickreply.BaseViewModel
import app.storage.db.FeedEvents.FeedbackSubmittedEvent
import app.ui.ToastUtils
import app.util.hmac.DisplayUtil
import app.util.ScreenSizeUtils
import app.video.transition.VideoAnimator2
import com.google.android.flexbox.FlexboxLayoutManager
import com.pt.leo.App
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import org.greenrobot.eventbus.EventBus

object FeedbackPopup {

    /**
     * Application context, read once when the object is first used.
     */
    private val context: Context = App.getContext()

    private var popupWindow: PopupWindow? = null

    private val contentView by lazy { LayoutInflater.from(context).inflate(R.layout.feedback_popup_window, null, false) }

    private val recyclerView by lazy {
        val view = contentView.findViewById<RecyclerView>(R.id.feedback_recycler_view)!!
        // items laid out in rows that wrap onto new lines
        val layoutManager = FlexboxLayoutManager(context, 0)
        layoutManager.flexWrap = 1
        view.layoutManager = layoutManager
        view
    }

    private val bottomArrow by lazy { contentView.findViewById<View>(R.id.bottom_arrow)!! }

    private val topArrow by lazy { contentView.findViewById<View>(R.id.top_arrow)!! }

    fun dismissPopup() {
        // popupWindow stays non-null after a dismissal, so isShowing decides whether to dismiss.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun show(anchor: View, feedItem: FeedItem, vm: BaseViewModel) {

        dismissPopup()

        VideoAnimator2.removeFromParent(contentView)

        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val locations = IntArray(2)
        anchor.getLocationOnScreen(locations)

        val statusHeight = DisplayUtil.getStatusBarHeight(context)

        // Anchor top measured below the status bar; an anchor at screen y 900 with a 50px status
        // bar gives 850.
        val offsetY = locations[1] - statusHeight

        val height = anchor.measuredHeight
        val sizeUtil = ScreenSizeUtils.getInstance(context)
        val displaySize = sizeUtil.getScreenHeight()

        // Free space under the anchor: screen 1200, status 50, offsetY 850, height 100 gives 1200
        // - 50 - 950 = 200.
        val bottomHeight = displaySize - statusHeight - (offsetY + height)

        val arrowWidth = context.resources.getDimensionPixelOffset(R.dimen.feedback_arrow_height)
        val arrowHeight = context.resources.getDimensionPixelOffset(R.dimen.feedback_arrow_height)

        val arrowYOffset: Int

        // Not enough room below the anchor: place the popup above it
        if (bottomHeight < context.resources.getDimensionPixelOffset(R.dimen.feedback_content_view_height) + arrowWidth) {
            // With content 300 and arrow 20, 200 < 320, so arrowYOffset = 850 - 300 - 20 = 530 and
            // the top padding is 550.
            arrowYOffset = offsetY - context.resources.getDimensionPixelOffset(R.dimen.feedback_content_view_height) - context.resources.getDimensionPixelOffset(R.dimen.feedback_arrow_height)
            bottomArrow.visibility = View.VISIBLE
            topArrow.visibility = View.GONE
            contentView.setPadding(0, arrowYOffset + arrowHeight, 0, 0)
        } else {
            // In the below case arrowYOffset is the anchor's bottom edge, 950 in the sample, and
            // the top padding is 930.
            arrowYOffset = height + offsetY
            bottomArrow.visibility = View.GONE
            topArrow.visibility = View.VISIBLE
            contentView.setPadding(0, arrowYOffset - arrowHeight, 0, 0)
        }

        // A new adapter on each show reloads the options from resources and captures this
        // feedItem.
        recyclerView.adapter = FeedbackAdapter({ option ->
            EventBus.getDefault().post(FeedbackSubmittedEvent(feedItem.id))
            option.report(feedItem)
            ToastUtils.show(context, R.string.feedback_send_succ_tips, 0)
            popupWindow?.dismiss()
        })

        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A down touch that no child view takes reaches this listener and closes the popup;
        // returning true consumes it.
        this.contentView.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN) {
                popupWindow?.dismiss()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }

        // Drawn at the window origin at MATCH_PARENT size; the padding set above alone places the
        // content.
        popupWindow?.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)

        val params = HashMap<String, String>()
        params["content_id"] = feedItem.id

        Analytics.logEventWithParamsAndEntrance(App.getContext(), "bad_feedback_exposure", params, vm)
    }

    class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout's root must be a TextView, or this cast throws.
         */
        val textView: TextView = itemView as TextView
    }

    class FeedbackAdapter(private val callback: (FeedbackOption) -> Unit) : RecyclerView.Adapter<FeedbackViewHolder>() {

        private val items = FeedbackOptionLoader.loadOptions()

        override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
            holder.textView.text = items[position].desc
            holder.itemView.setOnClickListener {
                callback.invoke(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
            return FeedbackViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_item_layout, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }
}
