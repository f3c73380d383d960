/*
 * Picks one child fragment for R.id.container from the login state and from whether the follow
 * feed's first page has items. A logged-out user gets TabUnLoginRecommendFragment, a failed or
 * empty load gets RecommendFollowFragment, and items give FollowFeedListFragment. Login changes
 * from CommentViewModel, EventBus events and onSupportVisible lead to loadFollowFeed or
 * updateContent. While the view is not ready, updateContent keeps its choice in pendingContent for
 * onSupportVisible to replay. onDestroy clears the request disposables, the delayed reload and the
 * EventBus registration.
 */
package app.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.quickreply.CommentViewModel
import app.fragment.addChildFragment
import app.fragment.isViewReady
import com.pt.leo.repository.FeedListRepository
import com.pt.leo.repository.newRepository.UserSelfRepository
import app.storage.db.FeedEvents
import app.ui.base.BaseFragment
import app.util.Logger
import app.util.ResultChecker
import com.pt.leo.R
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataList
import com.pt.leo.api.model.FeedItem
import com.pt.leo.ui.fragment.FollowFeedListFragment
import com.pt.leo.ui.fragment.MainActivityViewModel
import com.pt.leo.ui.fragment.TabUnLoginRecommendFragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabFollowFragment : BaseFragment(), VisibilityListener {


  /**
   * Built lazily from the param_url and tagId arguments; if arguments is null, both values passed
   * are null.
   */
  private val feedRepo by lazy {
    FeedListRepository.create(
      arguments?.getString("param_url", ""),
      mapOf("tagId" to arguments?.getString("tagId", "")), false
    )
  }

  /**
   * Scoped to the host activity; activity!! throws if this is first read while the fragment is
   * detached.
   */
  private val mMainFeedViewModel by lazy {
    ViewModelProviders.of(activity!!).get(MainActivityViewModel::class.java)
  }

  /**
   * Stays true until userLiveData first emits, so onSupportVisible skips its reload before then.
   */
  private var firstLoad = true
  private val disposables = CompositeDisposable()
  private val handler = Handler(Looper.getMainLooper())
  private val runnable = Runnable {
    loadFollowFeed()
  }

  /**
   * Logs the error, then runs the given fallback, so failed requests end the same way as
   * unsuccessful results.
   */
  class LoadTagListErrorHandler<T>(private val handler: () -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      Logger.error(t, "load follow list error")
      handler.invoke()
    }
  }

  private fun loadFollowFeed() {
    // The fallback adds content only when no child fragment exists yet, so a failed reload leaves
    // an already shown child in place.
    val func = fun() {
      val fs = childFragmentManager.fragments
      if (fs.isNullOrEmpty()) {
        updateContent(UserSelfRepository.getInstance().isLoggedIn, null)
      }
    }
    // The network call runs on the io scheduler, and its results arrive on the main thread, where
    // the fragment transactions in showFragment are made.
    val disposable = feedRepo.feedRequest.requestFirstPage("", -1)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer<BaseResult<DataList<FeedItem>>> {
        if (!ResultChecker.isSuccess(it)) {
          func.invoke()
          return@Consumer
        }
        // A successful result with an empty item list still leads to RecommendFollowFragment when
        // logged in.
        updateContent(UserSelfRepository.getInstance().isLoggedIn, it.data.items)
      }, LoadTagListErrorHandler<Unit>(func))
    disposables.add(
      disposable
    )

  }

  companion object {
    const val LOG_TAG = "TabFollowFragment"
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_tab_follow
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Every login change is handled: null user shows the logged-out page, and a non-null user
    // reloads the feed.
    CommentViewModel.of(this).userLiveData.observe(this, Observer {
      handleLoginState(it != null)
      firstLoad = false
    })
    // EventBus throws if the same subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    // Drops a pending debounced reload so it cannot run after destroy.
    handler.removeCallbacks(runnable)
    disposables.dispose()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEmptyFollowEvent(event: FeedEvents.EmptyFeedEvent) {
    updateContent(UserSelfRepository.getInstance().isLoggedIn, null)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onFollowStatusChangeEvent(event: FeedEvents.FollowStatusChangeEvent) {
    // Debounce: three follow changes 300 ms apart give one loadFollowFeed, 800 ms after the last.
    handler.removeCallbacks(runnable)
    handler.postDelayed(runnable, 800)
  }


  private fun handleLoginState(loggedIn: Boolean) {
    if (!loggedIn) {
      updateContent(false, null)
    } else {
      loadFollowFeed()
    }
  }


  private fun showFragment(loggedIn: Boolean, items: List<FeedItem>?) {
    var tag: Fragment? = null
    // A fragment is added only when no child of the chosen class exists. Example: logged in with
    // an empty list and no RecommendFollowFragment present adds a new RecommendFollowFragment.
    if (!loggedIn) {
      val fragment = findChildFragment(TabUnLoginRecommendFragment::class.java)
      if (fragment == null) {
        tag = TabUnLoginRecommendFragment()
        Logger.debug(LOG_TAG, "display TabUnLoginRecommendFragment")
      }
    } else if (items.isNullOrEmpty()) {
      val fragment = findChildFragment(RecommendFollowFragment::class.java)
      if (fragment == null) {
        tag = RecommendFollowFragment()
        Logger.debug(LOG_TAG, "display FollowFeedListRecommendFragment")
      }
    } else {
      val fragment = findChildFragment(FollowFeedListFragment::class.java)
      if (fragment == null) {
        tag = FollowFeedListFragment().apply {
          // Shares this fragment's arguments, so the child gets the same param_url and tagId.
          arguments = this@TabFollowFragment.arguments
        }
        Logger.debug(LOG_TAG, "display FollowFeedListFragment")
      }

    }

    if (tag != null) {
      addChildFragment(R.id.container, tag, addToStack = false, animated = false)
    }
  }

  /**
   * Holds only the latest requested content; a later call before the view is ready overwrites it.
   */
  private var pendingContent: Pair<Boolean, List<FeedItem>?>? = null

  private fun updateContent(loggedIn: Boolean, items: List<FeedItem>?) {
    if (isViewReady()) {
      showFragment(loggedIn, items)
    } else {
      pendingContent = Pair(loggedIn, items)
    }
  }

  override fun onVisibilityChanged(isVisible: Boolean) {
    // Visibility reaches only a FollowFeedListFragment child; the other children are not told.
    findChildFragment(FollowFeedListFragment::class.java)?.onVisibilityChanged(isVisible)
  }

  override fun onSupportVisible() {
    super.onSupportVisible()
    mMainFeedViewModel.topTabPositionLiveData.value = null
    if (!TextUtils.isEmpty(UserSelfRepository.getInstance().userToken) && !firstLoad) { // 已经登录,且不是第一次加载
      // Reloads only when data was loaded and came back empty; a null value, meaning no data yet,
      // skips the reload.
      if (feedRepo.dataLiveData.value != null && feedRepo.dataLiveData.value.isNullOrEmpty()) {
        loadFollowFeed()
      }
    }

    // 显示视图就绪前暂存的内容
    pendingContent?.let {
      updateContent(it.first, it.second)
      pendingContent = null
    }
    // 还没有子页面时按登录状态显示
    val fs = childFragmentManager.fragments
    // Covers the case where nothing was added yet, for example when the first login emission came
    // before the view was ready.
    if (fs.isNullOrEmpty()) {
      handleLoginState(UserSelfRepository.getInstance().isLoggedIn)
    }
  }
}
