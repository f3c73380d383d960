/*
 * Two-tab screen showing who a user follows and which topics they follow, for the user id in the
 * arguments. createTabInfos builds the tabs and picks the self-follow topic fragment only for the
 * signed-in user's own profile. onCreate asks the server for both lists at once and, through
 * TabSelector, switches to the topics tab when only topics are followed. The pending request is
 * held in disposables until onDestroy. fromIntent builds the arguments from the intent extras or
 * from the link's path.
 */
package app.feed

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.FollowApi
import app.api.TopicApi
import app.repository.account.UserManager
import com.pt.leo.R
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataList
import com.pt.leo.api.model.ProfileInfo
import com.pt.leo.api.model.Topic
import com.pt.leo.ui.fragment.FollowAndFansListFragment
import app.util.Logger
import app.util.ResultChecker
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UserFollowTabsFragment : PagerTabFragment() {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val userIdDelegate: Lazy<String?> = lazy { arguments!!.getString("userId") }
    private val userId: String?
        get() = userIdDelegate.value

    /**
     * Defaults are pull refresh on, button refresh off and no login; every tab also gets
     * need_title off and this screen's user id.
     */
    private fun createTab(title: String,
                          url: String,
                          fragmentClass: Class<*>,
                          refreshEnabled: Boolean = true,
                          fabRefreshEnabled: Boolean = false,
                          loginRequired: Boolean = false): FragmentInfo {
        val bundle = buildArgs(url, refreshEnabled, fabRefreshEnabled, loginRequired)
        bundle.putBoolean("need_title", false)
        bundle.putString("userId", userId)
        return FragmentInfo(title, fragmentClass, bundle, title)
    }

    override fun createTabInfos(): List<FragmentInfo> {
        val list = ArrayList<FragmentInfo>()
        var title = getString(R.string.follow_user)
        list.add(createTab(title, "/cloud/web-service/follow/getFollowers", FollowAndFansListFragment::class.java))
        // Both branches use the same title and path and differ only in the fragment class.
        if (UserManager.getInstance().isCurrentUser(userId)) {
            title = getString(R.string.follow_topic)
            list.add(createTab(title, "/user/myTopic",
                    SelfFollowFragment::class.java))
        } else {
            title = getString(R.string.follow_topic)
            list.add(createTab(title, "/user/myTopic", FollowedTopicsFragment::class.java))
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val followApi = FollowApi()
        val followers = followApi.requestFollowList(userId?:"", "/cloud/web-service/follow/getFollowers", "")
        val topicApi = TopicApi()
        val topicRequest = topicApi.requestFollowedTopics(userId?:"", "")
        // zipWith waits for both responses. If they do not both arrive within one second, the
        // timeout error goes to LoadErrorHandler and no tab switch happens. The requests run on
        // the io scheduler and the tab switch runs on the main thread.
        val disposable = followers.zipWith(topicRequest, TabSelector)
                .timeout(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Int> {
                    override fun accept(integer: Int) {
                        tabLayout.setCurrentItem(integer)
                    }

                }, LoadErrorHandler)
        disposables.add(disposable)

    }

    // Picks the topics tab (1) only when the user follows no users but does follow topics
    object TabSelector : io.reactivex.functions.BiFunction<BaseResult<DataList<ProfileInfo>>,
            BaseResult<DataList<Topic>>, Int> {
        /**
         * Follows non-empty gives 0; follows empty and topics empty gives 0; follows empty and
         * topics non-empty gives 1; a failed call on either side gives 0.
         */
        override fun apply(followsResult: BaseResult<DataList<ProfileInfo>>,
                       topicsResult: BaseResult<DataList<Topic>>): Int {
            if (ResultChecker.isSuccess(followsResult) && ResultChecker.isSuccess(topicsResult)) {
                val followList = followsResult.data?.items
                val topicList = topicsResult.data?.items
                if (!(followList == null || followList.isEmpty())) return 0
                if (topicList == null || topicList.isEmpty()) return 0
                if (followList == null || followList.isEmpty()) return 1
            }
            return 0
        }

    }

    /**
     * Receives request failures and the timeout error, which are only logged.
     */
    object LoadErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.error(e, "load user follows fail")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels the request if it is still running, so no tab switch arrives after the
        // fragment is destroyed.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back).setOnClickListener { activity!!.finish() }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user_follows
    }

    companion object {
        /**
         * Extras are used as they are when present. Otherwise the user id is the last segment of
         * the intent's data path, so segments ["follows", "42"] give "42". With neither extras nor
         * data, the !! throws.
         */
        fun fromIntent(intent: Intent): UserFollowTabsFragment {
            val fragment = UserFollowTabsFragment()
            var extras = intent.extras
            if (extras == null) {
                extras = Bundle()
                val pathSegments = intent.data!!.pathSegments
                extras.putString("userId", pathSegments!![pathSegments.size - 1])
            }
            fragment.arguments = extras
            return fragment
        }
    }
}
