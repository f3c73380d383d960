/*
 * Compact variant of the comment reply screen: it uses its own small layout and "small" theme,
 * skips status bar padding, stays refreshable and turns off nested scrolling in its loader.
 */
package app.feed.vertical

import android.os.Bundle
import android.view.View
import com.pt.leo.R
import com.pt.leo.ui.CommentReplyFragment
import com.pt.leo.ui.loader.LoaderLayout

class SmallCommentReplyFragment: CommentReplyFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Disables the inherited reply view model once the parent's activity setup has run.
        mReplyViewModel.enabled = false
    }

    override fun applyStatusBarPadding(rootView: View?) {
        //suppress super status bar padding.
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_comment_reply_small
    }

    override fun isRefreshable(): Boolean {
        return true
    }

    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        loaderRefreshLayout.isNestedScrollingEnabled = false
    }

    override fun getPageTheme(): String {
        return  "small"
    }
}
