package app.feed.sort

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

/** A popup list of sort choices under a sorter view; a pick becomes the selected one and its index is reported. */
class SortOptions(
    private val context: Context,
    private val holderFactory: (ViewGroup) -> OptionViewHolder,
    private val onSelect: (Int) -> Unit
) {
    class SortOption @JvmOverloads constructor(val label: String, val key: String, var isSelected: Boolean = false) {
        /** The list's sort mode is the option's key ("hot", "newest"). */
        fun getSortMode(): String = key
    }

    abstract class OptionViewHolder(val itemView: View) {
        abstract fun bindSelected(item: SortOption)
        abstract fun bindUnselected(item: SortOption)
    }

    private val options = mutableListOf<SortOption>()
    private var popup: PopupWindow? = null

    fun submit(data: List<SortOption>) {
        options.clear()
        options.addAll(data)
    }

    fun showPopup(anchor: View, width: Int, height: Int, x: Int, y: Int) {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        options.forEachIndexed { index, option ->
            val holder = holderFactory(list)
            if (option.isSelected) holder.bindSelected(option) else holder.bindUnselected(option)
            holder.itemView.setOnClickListener {
                options.forEach { it.isSelected = it === option }
                popup?.dismiss()
                onSelect(index)
            }
            list.addView(holder.itemView)
        }
        // the dimmed rest of the popup closes it
        list.setOnClickListener { popup?.dismiss() }
        popup = PopupWindow(list, width, height, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        }
    }
}
