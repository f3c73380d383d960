/*
 * Binds title and subtitle views with ButterKnife and shows or hides the row to follow the view
 * model's visible-state LiveData. When the item is tracked, it logs an analytics event only if the
 * row's top edge lies above the screen height.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import butterknife.BindView
import butterknife.ButterKnife

import app.analytics.Analytics
import app.quickreply.BaseViewModel
import app.util.ScreenSizeUtils

import com.pt.leo.R

class TitleHeaderViewHolder(view: View, val viewModel: BaseViewModel) : LifecycleViewHolder(view) {

    @BindView(R.id.feed_shopping_title)
    lateinit var titleTv: TextView

    @BindView(R.id.feed_shopping_sub_title)
    lateinit var subTitleTv: TextView

    init {
        ButterKnife.bind(this, view)
        // The observer is tied to lifecycleOwner, so updates stop when that lifecycle ends; it!!
        // throws if a null value is posted.
        viewModel.getVisibleState().observe(lifecycleOwner, Observer<Boolean> {
            setVisible(it!!)
        })
    }

    override fun trackItem() {
        super.trackItem()
        val location = IntArray(2)
        itemView.getLocationInWindow(location)
        // location[1] is the top edge in window pixels; for example, y = 2000 on a 1920-pixel
        // screen skips logging, while y = 800 logs an event with an empty parameter map.
        val y = location[1]
        val bound = ScreenSizeUtils.getInstance(itemView.context).getScreenHeight()
        if (y < bound) {
            val map = HashMap<String, String>()
            Analytics.logEventWithParamsAndEntrance(itemView.context, "related_video_title_more_exposure", map, viewModel)
        }
    }

}
