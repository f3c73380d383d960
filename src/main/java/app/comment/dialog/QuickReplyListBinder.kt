/*
 * Shows quick replies from a QuickReplyViewModel in the RecyclerView with id list, laid out as a
 * row-direction flexbox. The init block attaches the layout manager and adapter, then observes
 * quickReplies. An empty list switches to observing fallbackQuickReplies. Every list that arrives
 * goes through submitItems, which feeds the ListAdapter and picks selectedItem. onBindViewHolder
 * uses selectedItem and the margin stored by captureMarginEnd to set each row's badge and margin.
 */
package app.comment.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.quickreply.QuickReplyViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.pt.leo.R
import com.pt.leo.data.QuickReplyItem
import lib.recycler.binder.CommentClickListener

open class QuickReplyListBinder(
    private val rootView: View,
    private val viewModel: QuickReplyViewModel,
    private val itemLayout: Int,
    private val onItemClickListener: CommentClickListener<QuickReplyItem>,
    lifecycleOwner: LifecycleOwner
) {
    private val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.list) }
    val adapter: QuickReplyAdapter by lazy { QuickReplyAdapter(rootView.context) }
    val layoutManager: FlexboxLayoutManager by lazy {
        FlexboxLayoutManager(rootView.context, FlexDirection.ROW)
    }
    /**
     * Rows are matched to this item by replyContent, so every row with the same text gets the
     * last-used badge. Null means no type-1 row shows it.
     */
    private var selectedItem: QuickReplyItem? = null
    /**
     * First positive end margin seen on a content view. It lets type-1 rows whose margin was
     * zeroed for a badge get it back after recycling. It stays null while every margin seen is
     * zero.
     */
    private var marginEnd: Int? = null

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        viewModel.quickReplies.observe(lifecycleOwner, Observer { itemList ->
            if (itemList.isEmpty()) {
                // The fallback is used only when the primary list is empty. If
                // fallbackQuickReplies is null, nothing is submitted and the adapter keeps its
                // current list.
                viewModel.fallbackQuickReplies?.observe(lifecycleOwner, Observer { itemListFallback ->
                    submitItems(itemListFallback)
                    if (itemListFallback.isEmpty()) {
                        // An empty fallback is reported as a click with a null view, a null item
                        // and position -1, so the listener must accept nulls.
                        onItemClickListener.onItemClick(null, null, -1)
                    }
                })
            } else {
                submitItems(itemList)
            }
        })
    }

    private fun captureMarginEnd(view: View) {
        // This runs on every bind, so the early return keeps the first stored value even after
        // badges set recycled margins to 0.
        if (marginEnd != null) return
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val marginEnd = layoutParams.marginEnd
        if (marginEnd > 0) {
            this.marginEnd = marginEnd
        }
    }

    fun publishComment(comment: String, extMap: HashMap<String, String>) {
        viewModel.postComment(comment)
        // The caller's map is changed in place, since reply_content is added to it before logging.
        extMap["reply_content"] = comment
        Analytics.logEventWithParams(rootView.context, "comment_quick_reply_publish", extMap)
    }

    /**
     * The selectedItem choice is made only here. For example, with A (type 1, lastTime 0), B (type
     * 1, lastTime 5) and C (type 1, lastTime 9), B is picked.
     */
    open fun submitItems(itemList: List<QuickReplyItem>) {
        adapter.submitList(itemList)
        // First type-1 reply that has been used before gets the badge
        selectedItem = itemList.firstOrNull { it.lastTime > 0 && it.replyType == 1 }
    }

    inner class QuickReplyAdapter(val context: Context) : ListAdapter<QuickReplyItem, QuickReplyViewHolder>(
        QuickReplyDiffCallback()
    ) {
        private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickReplyViewHolder {
            val view = inflater.inflate(itemLayout, parent, false)
            return QuickReplyViewHolder(view)
        }

        override fun onBindViewHolder(holder: QuickReplyViewHolder, position: Int) {
            val item = getItem(position)
            holder.contentView.text = item.replyContent
            holder.badgeView?.apply {
                captureMarginEnd(holder.contentView)
                when (item.replyType) {
                    1 -> {
                        if (selectedItem?.replyContent == item.replyContent) {
                            visibility = View.VISIBLE
                            (holder.contentView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                            setText(R.string.comment_quick_reply_last_select)
                            setBackgroundResource(R.drawable.shape_quick_reply_last_select_bg)
                        } else {
                            // This restores a margin that a recycled view may have lost while it
                            // held a badge. If no margin has been stored yet, the current one
                            // stays.
                            marginEnd?.let {
                                (holder.contentView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = it
                            }
                            visibility = View.GONE
                        }
                    }
                    2 -> {
                        visibility = View.VISIBLE
                        setText(R.string.comment_quick_reply_new)
                        setBackgroundResource(R.drawable.shape_quick_reply_new_bg)
                        (holder.contentView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    inner class QuickReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById<TextView>(R.id.comment_quick_reply_content)
        val badgeView: TextView? = itemView.findViewById<TextView>(R.id.quick_reply_badge)

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder's position is unknown, and the bounds
                // check keeps such clicks from reaching the listener.
                if (adapterPosition >= 0 && adapterPosition < adapter.currentList.size) {
                    val item = adapter.currentList[adapterPosition]
                    onItemClickListener.onItemClick(it, item, adapterPosition)
                }
            }
        }
    }

    class QuickReplyDiffCallback : DiffUtil.ItemCallback<QuickReplyItem>() {
        override fun areContentsTheSame(oldItem: QuickReplyItem, newItem: QuickReplyItem): Boolean {
            return oldItem.replyContent == newItem.replyContent && oldItem.lastTime == newItem.lastTime
        }

        override fun areItemsTheSame(oldItem: QuickReplyItem, newItem: QuickReplyItem): Boolean {
            // Items are compared by identity, so a new list of equal but distinct objects is
            // diffed as removals and insertions.
            return oldItem === newItem
        }
    }
}
