/*
 * Hosts a vertically paged video feed. A view model built from the repository cached under the URL
 * argument pushes item lists into a VerticalVideoView, whose adapter and item delegate share this
 * fragment's page id and disposables. Page changes are written back into the view model's current
 * index, and the current item drives a quick-reply search. Visibility callbacks start and stop
 * playback and toggle the view model's active state. On destroy the current video is handed to the
 * transition animator and the cached repository entry is removed.
 */
package app.feed.vertical

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.feed.loader.MultiTypeAdapter
import app.quickreply.QuickReplyViewModel
import app.repository.ResponseCache
import app.ui.base.BaseFragment
import app.util.hmac.DisplayUtil
import app.util.LocalStore
import app.video.transition.AnimatorFactory
import app.video.transition.AnimatorTag
import app.video.transition.VideoAnimator2
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import com.pt.leo.ui.vertical.PageRecyclerView
import com.pt.leo.ui.vertical.VerticalVideoView
import com.pt.leo.ui.vertical.VideoViewHolder
import com.pt.leo.ui.vertical.danmu.DanmuViewBinder
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap

class VerticalVideoFragment : BaseFragment(), VerticalVideoView.Listener {

    /**
     * Set on the first non-empty list so that the scroll to the opened item happens only once.
     */
    private var hasData = false
    private val rootView by lazy {
        getRootView().findViewById<VerticalVideoView>(R.id.fragment_video_vertical_view)!!
    }
    private val backView by lazy {
        getRootView().findViewById<View>(R.id.fragment_video_vertical_back)!!
    }
    /**
     * Key into ResponseCache for the repository this screen reads.
     */
    private val url by lazy { arguments?.getString("param_url") ?: "" }
    private val initFeedItem by lazy { arguments?.getParcelable<FeedItem>("feed_item") }
    /**
     * getInt falls back to 0 when the key is missing; 20 is used only when there are no arguments
     * at all.
     */
    private val entranceType by lazy { arguments?.getInt("feedDetailEntranceType", 0) ?: 20 }
    private val videoAnimationTagFrom by lazy { arguments?.getString("video_animation_tag", null) }
    /**
     * Null when no repository is cached for url; the fragment then backs out, and every caller
     * uses a safe call. ViewModelProviders keeps one VerticalViewModel per fragment, so the
     * factory runs only on the first lookup.
     */
    private val viewModel by lazy {
        val repository = ResponseCache.get(url)
        if (repository == null) {
            //no viewModel
            activity?.onBackPressed()
            return@lazy null
        }
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VerticalViewModel(repository) as T
            }
        }).get(VerticalViewModel::class.java)
    }
    private val quickReplyViewModel by lazy { ViewModelProviders.of(this).get(QuickReplyViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DisplayUtil.fitStatusBar(view)
        backView.setOnClickListener { activity?.onBackPressed() }
        viewModel?.let { viewModel ->
            viewModel.feedData?.apply {
                // An empty list closes the screen: playback resumes, this observer is removed
                // first, then back is pressed.
                observe(this@VerticalVideoFragment, Observer { items ->
                    if (items.isEmpty()) {
                        rootView.resumePlayback()
                        viewModel.feedData?.removeObservers(this@VerticalVideoFragment)
                        activity?.onBackPressed()
                        return@Observer
                    }
                    // On the first non-empty delivery, scroll to the item the screen was opened
                    // with, then hand the list to the view.
                    if (!hasData) {
                        hasData = true
                        scrollToCurrentItem()
                    }
                    rootView.setVideos(items)
                })
            }
            rootView.apply {
                // The delegate and adapter share the same disposables and page id, so their
                // subscriptions are cleared together in onDestroy.
                val delegate = VideoItemDelegate(activity, childFragmentManager, viewModel, disposables, recyclerView,
                        null, entranceType, 20, createPageId())
                val adapter = MultiTypeAdapter().apply {
                    register(VerticalVideoAdapter(VerticalItem::class.java, viewModel, delegate, RecyclerView.RecycledViewPool(), recyclerView, R.layout.item_feed_vertical_video,
                            entranceType, 20, videoAnimationTagFrom,
                            createPageId(), videoTag, disposables))
                }
                isEnabled = false
                bind(this@VerticalVideoFragment, adapter)
                // Playback follows visibility at bind time; later changes arrive through
                // onSupportVisible and onSupportInvisible.
                if (isSupportVisible()) {
                    startPlayback()
                } else {
                    stopPlayback()
                }
                // Mirrors each newly shown page index into the view model.
                setOnVerticalPageChangeCallback(PageRecyclerView.OnPageChangeCallback {
                    viewModel.currentIndex.value = it
                })
            }

            // Every new current item triggers a quick-reply lookup by its topic id.
            viewModel.currentItem.observe(this, Observer {
                quickReplyViewModel.search(it.stringTopicId)
            })

            danmuBinder = DanmuViewBinder(getRootView(), this, viewModel)
        }

    }

    private var danmuBinder: DanmuViewBinder? = null

    private val tagMap = HashMap<String, String>()

    private val disposables = CompositeDisposable()

    private fun initTagId() {
        tagMap["tagId"] = arguments?.getString("tagId") ?: ""
    }

    /**
     * Prefixes the instance hash with 20. For example, hash 1234 gives "201234". The value is
     * stable for this fragment, so the delegate and the adapter report the same page id.
     */
    private fun createPageId(): String {
        return "20${hashCode()}"
    }

    /**
     * Per-instance tag passed to the adapter, derived from hashCode like the page id.
     */
    val videoTag: String?
        get() = "VerticalVideo_${hashCode()}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTagId()
        LocalStore.putBoolean("enter_vertical_video", true)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_vertical
    }

    override fun onLoadMore() {
        viewModel?.loadMoreFeed()
    }

    override fun onRefresh() {
        viewModel?.refreshFeed()
    }

    /**
     * Finds the opened FeedItem by equality in the current list. If several items match, the last
     * one wins. With no match, index stays 0 and the list scrolls to the top. For example, an
     * opened item at position 3 of 10 scrolls to position 3.
     */
    private fun scrollToCurrentItem() {
        if (initFeedItem == null) return
        viewModel?.let { viewModel ->
            viewModel.feedData?.value?.let { values ->
                var index = 0
                values.forEach {
                    if (it.feedItem == initFeedItem) {
                        index = values.indexOf(it)
                    }
                }
                if (index >= 0) {
                    rootView.recyclerView.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Subscriptions are cleared first, then the current video is passed to the animator before the
     * view reloads and the cached repository for url is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        bindCurrentHolder()
        rootView.requestReload()
        ResponseCache.remove(url)
    }

    /**
     * Lets the animator prepare its exit from the current video's FeedItem before the normal back
     * handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        val holder = rootView.recyclerView.currentViewHolder
        val animator = AnimatorFactory.create(videoAnimationTagFrom)
        if (holder is VideoViewHolder) {
            animator.prepareExit(holder.feedItem)
        }
        return super.onBackPressedSupport()
    }

    /**
     * Acts only for a VideoViewHolder paired with a VideoAnimator2. A holder without a player
     * first triggers releaseFullscreenPlayer, and if it still has none, nothing more happens.
     * Otherwise the item view is marked as coming from video detail and entered into fullscreen
     * with the parent view's AnimatorTag, if it has one.
     */
    private fun bindCurrentHolder() {
        val holder = rootView.recyclerView.currentViewHolder ?: return
        val animator = AnimatorFactory.create(videoAnimationTagFrom)
        if (holder is VideoViewHolder && animator is VideoAnimator2) {
            if (holder.playerView == null) {
                animator.releaseFullscreenPlayer(activity, holder)
            }
            if (holder.playerView == null) {
                return
            }
            val targetView = holder.itemView.also {
                it.setTag(R.id.fragment_arg_from_video_detail,true)
            }
            animator.setCurrentIndex(holder.feedItem)
            targetView.parent?.let {
                animator.enterFullscreen(holder, (it as View).getTag(R.id.video_animator_tag) as? AnimatorTag)

            }
        }
    }

    /**
     * Makes the system bars transparent and immersive, resumes playback, marks the view model
     * active, and logs an exposure labelled with the entrance type.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        DisplayUtil.setSystemBarColors(activity, 0, 0)
        DisplayUtil.setImmersive(activity)
        rootView.startPlayback()
        viewModel?.setActive(true)
        Analytics.logEventWithLabel(hostContext, "vertical_page_exposure", entranceType.toString())
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        rootView.stopPlayback()
        viewModel?.setActive(false)
    }

    companion object {
        /**
         * Bundle keys read by this fragment: param_url, feed_item, feedDetailEntranceType,
         * video_animation_tag and tagId.
         */
        fun newInstance(bundle: Bundle): VerticalVideoFragment {
            val feedFragment = VerticalVideoFragment()
            feedFragment.arguments = bundle
            return feedFragment
        }
    }

}
