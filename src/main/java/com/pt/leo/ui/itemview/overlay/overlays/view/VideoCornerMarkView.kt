/*
 * A RelativeLayout that shows a corner label, setting both the label text and its background
 * drawable in one call. ButterKnife binds the inner TextView once inflation finishes.
 */
package com.pt.leo.ui.itemview.overlay.overlays.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import butterknife.BindView
import butterknife.ButterKnife

import com.pt.leo.R

class VideoCornerMarkView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    @kotlin.jvm.JvmField
    @BindView(R.id.overlay_corner_mark_text)
    var contentTv: TextView? = null

    /**
     * contentTv stays null until this runs, because the child views exist only after inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    fun updateContent(text: String?, @DrawableRes drawableId: Int) {
        // The safe calls make this do nothing if the view has not been bound yet, and a null text
        // clears the label.
        contentTv?.text = text
        contentTv?.setBackgroundResource(drawableId)
    }

}
