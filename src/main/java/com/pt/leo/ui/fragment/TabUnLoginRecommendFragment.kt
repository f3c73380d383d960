/*
 * Shows the recommendation list to a user who is not logged in, with a login bar whose visibility
 * follows the sticky navigation layout. One lazily created AllRelatedViewModel is shared by the
 * three item binders, is passed as the entrance for click analytics, and is flagged active only
 * while the fragment is visible. onLazyInitView wires up the hide/show callback, the login click
 * and a scroll-position observer, and every click handled here ends in onClick.
 */
package com.pt.leo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import app.navigation.NavigationHelper
import com.pt.leo.R
import app.analytics.Analytics
import com.pt.leo.data.video.AllRelatedVideosRepository
import app.feed.binding.FollowRelatedContainerBinder
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder
import app.feed.binding.TitleHeaderItemBinder
import com.pt.leo.ui.loader.ListLoader
import com.pt.leo.ui.loader.LoaderLayout
import app.feed.loader.MultiTypeAdapter
import com.pt.leo.ui.loader.RecyclerListLoaderFragment
import com.pt.leo.ui.widget.StickyNavLayout
import com.android.m.fragmentation.anim.DefaultNoAnimator
import com.android.m.fragmentation.anim.FragmentAnimator

class TabUnLoginRecommendFragment : RecyclerListLoaderFragment(),
    View.OnClickListener {

    @BindView(R.id.stub_login_bar)
    lateinit var mLoginBarStub: ViewStub

    /**
     * A ViewStub can be inflated only once, so lazy inflates it on first use by the hide/show
     * callback and attaches the click listener that single time.
     */
    private val mLoginBarView: View by lazy {
        val bar = mLoginBarStub.inflate()
        bar.setOnClickListener(this)
        bar
    }

    @BindView(R.id.sticky_nav_container)
    lateinit var mStickyNavLayout: StickyNavLayout

    /**
     * Set when the bar is shown and its exposure is logged, and cleared on hide, so each
     * appearance of the bar logs exposure once.
     */
    private var loginBarExposed: Boolean = false

    /**
     * A custom factory supplies the constructor arguments, the source type and 31; the provider
     * returns the same instance for this fragment on later lookups.
     */
    private val mAllRelatedVm: AllRelatedViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AllRelatedViewModel(mSourceType, 31) as T
            }
        })[AllRelatedViewModel::class.java]
    }

    override fun isRefreshable(): Boolean {
        return true
    }

    override fun createLoader(): ListLoader {
        return ListLoader(
            true
        )
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        loaderRefreshLayout.setRefreshOffset(0f)
    }

    fun getFooterView(): Void? {
        return null
    }

    /**
     * Login clicks open the login screen and log the click. Either related-title id logs with the
     * view model as entrance and opens all related videos for this source type. Other ids and a
     * null view do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bar_group_login -> {
                NavigationHelper.gotoLogin(context)
                Analytics.logEvent(context, "follow_tab_un_login_button_click")
            }
            R.id.all_related, R.id.feed_shopping_sub_title -> {
                Analytics.logEventWithParamsAndEntrance(
                    context,
                    "related_video_title_more_click",
                    null as Map<String, String>?,
                    mAllRelatedVm
                )
                NavigationHelper.openAllRelatedVideos(context, mSourceType)
            }
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        mAllRelatedVm.isActive = false
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mStickyNavLayout.setHideCallback(object : StickyNavLayout.HideCallback {
            override fun onHide() {
                mLoginBarView.visibility = View.GONE
                loginBarExposed = false
            }

            override fun show() {
                mLoginBarView.visibility = View.VISIBLE
                if (!loginBarExposed) {
                    loginBarExposed = true
                    Analytics.logEvent(context, "follow_tab_un_login_button_exposure")
                }
            }

        })
        // If the login button is also inside the sticky layout, it gets the same listener;
        // otherwise findViewById returns null and the safe call skips it.
        mStickyNavLayout.findViewById<View>(R.id.bar_group_login)?.setOnClickListener(this)
        val tabRepository = AllRelatedVideosRepository.forTab("0")
        // A null or negative position is ignored. A value of 3 puts item 4 at the very top,
        // because the target is the position plus one at offset 0. Only a LinearLayoutManager is
        // scrolled.
        tabRepository.scrollPosition()
            .observe(this, Observer<Int> { integer ->
                val oldPosition = integer;
                val recyclerView = this.recyclerView;
                if (oldPosition != null && oldPosition >= 0 && recyclerView != null) {
                    val layoutManager = recyclerView.layoutManager;
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(
                            oldPosition + 1,
                            0
                        );
                    }
                }
            })
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        Analytics.logEvent(context, "follow_tab_un_login_exposure")
        // Pairs with onSupportInvisible, so the shared view model is active only between these two
        // calls.
        mAllRelatedVm.isActive = true
    }

    override fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()
        adapter.register(
            FollowRelatedContainerBinder(
                mAllRelatedVm,
                AllRelatedVideosRepository.ALL_TAB_ID
            )
        )
        adapter.register(
            RelatedVideosMoreItemBinder(mAllRelatedVm)
        )
        adapter.register(
            TitleHeaderItemBinder(
                this,
                mAllRelatedVm
            )
        )
        return adapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tab_unlogin_recommend
    }
}
