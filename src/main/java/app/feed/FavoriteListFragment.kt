/*
 * Shows a user's favourites as a feed page. createTab puts the favourites path and the user id
 * into the tab arguments, with pull refresh and button refresh switched off. The fragment fills
 * the loader's empty state with an icon and a message.
 */
package app.feed

import android.os.Bundle
import app.util.ResourceUtil
import com.pt.leo.App
import com.pt.leo.R
import com.pt.leo.ui.loader.LoaderLayout

class FavoriteListFragment : UserFeedFragment() {
    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        // The icon comes from the theme attribute and falls back to the plain drawable when the
        // theme does not set it.
        loaderRefreshLayout.setEmptyConfig(ResourceUtil.getAttrResId(context, R.attr.ic_empty_collect, R.drawable.ic_empty_collect),
                0, getString(R.string.empty_user_favorite), null)
    }

    /** the list is kept (by url and user) while the app runs: opened again, it shows the server's favourites */
    override fun loadData() {
        refreshData()
    }

    override fun getPageType(): Int {
        return 10
    }

    companion object {
        fun createTab(userId: String): FragmentInfo {
            val arguments = Bundle()
            arguments.putString("param_url", "/favorite/list")
            arguments.putBoolean("enable_refresh", false)
            arguments.putBoolean("enable_fab_refresh", false)
            arguments.putBoolean("need_login", false)
            arguments.putString("userId", userId)
            val title = App.getContext().getString(R.string.title_favor)
            return FragmentInfo(title, FavoriteListFragment::class.java, arguments, title)
        }
    }
}
