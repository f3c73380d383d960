/*
 * A user feed fragment with page type 9 that lists the items a user liked; the companion builds
 * the FragmentInfo that opens it.
 */
package app.feed

import android.os.Bundle
import app.repository.account.UserManager
import com.pt.leo.App
import com.pt.leo.R
import com.pt.leo.ui.loader.LoaderLayout

class UserLikeFragment : UserFeedFragment() {

    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        // The empty state shows no icons and has no click action; its tip text changes when userId
        // belongs to the current user.
        loaderRefreshLayout.setEmptyConfig(0, 0, if (UserManager.getInstance().isSelf(userId)) getString(R.string.user_liked_tips) else getString(R.string.user_empty_liked_tips), null)
    }

    override fun getPageType(): Int {
        return 9
    }

    companion object Factory {
        /**
         * Puts the request path, disabled refresh and FAB refresh, no login requirement, and the
         * userId into the arguments; the localized title fills both title fields.
         */
        fun newInstance(userId: String): FragmentInfo {
            val bundle = Bundle()
            bundle.putString("param_url", "/user/userLike")
            bundle.putBoolean("enable_refresh", false)
            bundle.putBoolean("enable_fab_refresh", false)
            bundle.putBoolean("need_login", false)
            bundle.putString("userId", userId)
            val title = App.getContext().getString(R.string.dianzan)

            return FragmentInfo(title, UserLikeFragment::class.java, bundle, title)
        }
    }
}
