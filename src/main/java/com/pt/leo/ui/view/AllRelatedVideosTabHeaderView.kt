/*
 * Header for the related-videos list with an expanded and a collapsed look: showCollapsed and
 * showExpanded swap which back button and bar are visible and which banner background is drawn.
 * Views are bound in onFinishInflate, so both methods may only be called after inflation finishes,
 * or the lateinit fields throw.
 */
package com.pt.leo.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import app.util.hmac.DisplayUtil
import com.pt.leo.R

class AllRelatedVideosTabHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attributeSet, defStyleAttr) {

    @BindView(R.id.back_btn)
    lateinit var expandBackBtn: View
    @BindView(R.id.banner_bg_view)
    lateinit var bannerBgView: android.widget.ImageView
    @BindView(R.id.collapse_bar)
    lateinit var collapseView: View
    @BindView(R.id.back_btn_bar)
    lateinit var collapseBackBtn: View

    fun showCollapsed() {
        collapseView.visibility = View.VISIBLE
        expandBackBtn.visibility = View.INVISIBLE
        bannerBgView.setImageResource(R.drawable.all_related_list_banner_color_bg)
    }

    fun showExpanded() {
        collapseView.visibility = View.INVISIBLE
        expandBackBtn.visibility = View.VISIBLE
        bannerBgView.setImageResource(R.drawable.all_related_list_banner_bg)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
        (expandBackBtn.layoutParams as? MarginLayoutParams)?.also {
            it.topMargin = DisplayUtil.getStatusBarHeight(context)
        }
        expandBackBtn.setOnClickListener {
            (context as? Activity)?.finish()
        }
        collapseBackBtn.setOnClickListener {
            (context as? Activity)?.finish()
        }
        // The collapsed bar gets the status bar height as top padding plus dp_50 below.
        collapseView.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, resources.getDimensionPixelOffset(R.dimen.dp_50))
    }
}
