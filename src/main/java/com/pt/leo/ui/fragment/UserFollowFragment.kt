package com.pt.leo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pt.leo.R
import com.pt.leo.repository.newRepository.UserSelfRepository

/**
 * 用户关注列表：关注的人和关注的话题列表
 */
class UserFollowFragment : PagerTabFragment() {

    /**
     * Read from the fragment arguments on every access. It throws if the arguments or the "userId"
     * string are missing, so the fragment must be built through newInstance or be given that key.
     */
    val userId: String get() = arguments!!.getString("userId")!!

    override fun getRootLayoutRes(): Int = R.layout.fragment_pager_tab_user_follow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back).setOnClickListener {
            // The back button finishes the whole host activity instead of popping this fragment.
            activity!!.finish()
        }
    }

    override fun createChildFragments(): List<FragmentInfo> {
        val fragments = ArrayList<FragmentInfo>()
        // The followed-users tab is always added first.
        run {
            val tabName = getString(R.string.follow_user)
            fragments.add(createChildFragment(tabName, "/cloud/web-service/follow/getFollowers", FollowAndFansListFragment::class.java))
        }
        // Both topic branches use the same title and the same "/user/myTopic" path. Only the child
        // fragment class changes, depending on whether userId is the signed-in user.
        if (UserSelfRepository.getInstance().isUserSelf(userId)) {
            val tabName = getString(R.string.follow_topic)
            fragments.add(createChildFragment(tabName, "/user/myTopic", SelfFollowedTopicListFragment::class.java))
        } else {
            val tabName = getString(R.string.follow_topic)
            fragments.add(createChildFragment(tabName, "/user/myTopic", UserFollowedTopicListFragment::class.java))
        }
        return fragments
    }

    private fun createChildFragment(title: String, url: String, clazz: Class<*>, pullFresh: Boolean = true, fabFresh: Boolean = false,
            needLogin: Boolean = false): FragmentInfo {
        val arguments = getChildArgs(url, pullFresh, fabFresh, needLogin)
        // Each child hides its own title and receives the same userId, so the tabs read the
        // profile owner from their arguments.
        arguments.putBoolean("need_title", false)
        arguments.putString("userId", userId)
        return FragmentInfo(title, clazz, arguments, title)
    }

    companion object {
        fun newInstance(intent: Intent): UserFollowFragment {
            val uri = intent.data!!
            // The last path segment becomes the userId, so a URI ending in "/user/123" yields
            // "123". The intent must carry data with at least one path segment.
            val userId = uri.pathSegments!![uri.pathSegments.size - 1]
            val fragment = UserFollowFragment()
            // Existing intent extras are kept. Any extra already stored under "userId" is
            // overwritten.
            fragment.arguments = (intent.extras ?: Bundle()).apply { putString("userId", userId) }
            return fragment
        }
    }
}
