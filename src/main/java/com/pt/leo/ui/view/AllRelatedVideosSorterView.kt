/*
 * Shows the current sort option as a title and icon, and on click opens a SortOptions popup
 * listing every option passed to bind. Picking a popup option calls setPageNumber on the PageState
 * stored by bind, and the view follows that PageState's pageNumber LiveData, using it as an index
 * into the same list, to redraw title and icon. bind must run before a popup selection has any
 * effect.
 */
package com.pt.leo.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.feed.sort.SortOptions
import app.feed.PageState
import app.util.ResourceUtil
import app.util.ScreenSizeUtils
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.pt.leo.R

class AllRelatedVideosSorterView@JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    @BindView(R.id.tab_left_icon)
    lateinit var leftIcon: ImageView
    @BindView(R.id.tab_title)
    lateinit var titleView: TextView

    /**
     * Builds one row of the popup; it has to be declared above sorterPopup because Kotlin
     * initializes properties in order and sorterPopup receives it at construction.
     */
    private val viewHolderFactory: (ViewGroup) -> SortOptions.OptionViewHolder = { parent ->
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_related_list_sorter, parent, false)
        object : SortOptions.OptionViewHolder(itemView) {

            private val contentTv by lazy {
                itemView.findViewById<TextView>(R.id.content)!!
            }
            private val leftIcon by lazy {
                itemView.findViewById<ImageView>(R.id.tab_left_icon)!!
            }
            private val selectedIcon by lazy {
                itemView.findViewById<View>(R.id.selected_icon)!!
            }

            override fun bindSelected(item: SortOptions.SortOption) {
                contentTv.text = item.label
                selectedIcon.visibility = View.VISIBLE
                // Only the key "hot" gets the hot icons; any other key falls to the new icons.
                if (item.key == "hot") {
                    leftIcon.setImageResource(R.drawable.ic_related_list_hot_selected)
                } else {
                    leftIcon.setImageResource(R.drawable.ic_related_list_new_selected)
                }
            }

            override fun bindUnselected(item: SortOptions.SortOption) {
                contentTv.text = item.label
                selectedIcon.visibility = View.INVISIBLE
                if (item.key == "hot") {
                    leftIcon.setImageResource(R.drawable.ic_related_list_hot_unselected)
                } else {
                    leftIcon.setImageResource(R.drawable.ic_related_list_new_unselected)
                }
            }
        }
    }
    /**
     * Until bind sets viewModel, a picked option is dropped by the safe call.
     */
    private val sorterPopup = SortOptions(context, viewHolderFactory) { option ->
        viewModel?.setPageNumber(option)
    }

    private var viewModel: PageState? = null

    init {
        // Inflating first is required because ButterKnife.bind resolves leftIcon and titleView
        // from the inflated children, and the lateinit fields stay unset otherwise.
        FrameLayout.inflate(context, R.layout.view_all_related_sorter, this)
        ButterKnife.bind(this)
    }

    fun bind(data: List<SortOptions.SortOption>, vm: PageState) {
        viewModel = vm
        sorterPopup.submit(data)
        // If no option is flagged selected, title and icon keep whatever they showed before until
        // pageNumber emits.
        val highLightOption = data.firstOrNull {
            it.isSelected
        }
        val onSelect = { option: SortOptions.SortOption ->
            titleView.text = option.label
            if (option.key == "hot") {
                leftIcon.setImageResource(R.drawable.ic_related_list_hot_selected)
            } else {
                leftIcon.setImageResource(R.drawable.ic_related_list_new_selected)
            }
        }
        highLightOption?.also {
            onSelect.invoke(it)
        }
        // pageNumber is read as an index into data: a value of 1 shows data[1], and an index
        // outside the list is ignored.
        vm.pageNumber.observe(ResourceUtil.asLifecycleOwner(context), Observer<Int> {
            data.getOrNull(it)?.also { option ->
                onSelect.invoke(option)
            }
        })
    }

    @OnClick(R.id.root_sorter)
    fun onClickSorterView() {
        val location = intArrayOf(0, 0)
        this.getLocationOnScreen(location)
        val ctx = context
        // Only an Activity context can supply main_container; otherwise the screen height is used.
        val mainContainer = if (ctx is Activity) {
            ctx.window?.decorView?.findViewById<View>(R.id.main_container)
        } else {
            null
        }
        // The popup spans from this view's top down to the bottom of the main container (or screen).
        val h = mainContainer?.measuredHeight ?: ScreenSizeUtils.getInstance(context).screenHeight
        // For a view whose top sits at y = 300 on a 2000-pixel container, the popup is 1700 pixels
        // tall.
        val height = h - location[1]
        sorterPopup.showPopup(
                this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                location[0],
                location[1])
    }

}
