/*
 * A list fragment whose adapter renders topic lists through one TopicListBinder bound to this
 * fragment, inside follow_topic_list_fragment; SelfFollowFragment supplies the loader.
 */
package app.feed

import app.feed.binding.TopicListBinder
import app.feed.loader.MultiTypeAdapter
import com.pt.leo.R
import com.pt.leo.ui.loader.RecyclerListLoaderFragment

abstract class BaseFeedFragment : RecyclerListLoaderFragment() {

    override fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()
        adapter.register(TopicListBinder(this))
        return adapter
    }

    override fun getLayoutResId(): Int = R.layout.follow_topic_list_fragment
}
