/*
 * A String-keyed map of tab factories whose fallback is one shared factory that opens the
 * all-related-videos fragment.
 */
package app.feed.tab.registry

import android.os.Bundle
import app.feed.FragmentInfo
import com.pt.leo.search.user.AllRelatedVideosFragment
import com.pt.leo.ui.data.FeedTabConfig

class RelatedTabRegistry : TabFactoryRegistry, HashMap<String, TabFactory>() {
  override fun getDefaultFactory(): TabFactory = RelatedTabRegistry.defaultFactory
  companion object {
    val defaultFactory: AllRelatedTabFactory = AllRelatedTabFactory()
  }

  class AllRelatedTabFactory: TabFactory {
    /**
     * A null config or field gives an empty tag id and title; the bundle also holds a fixed
     * content path and turns off FAB refresh and login.
     */
    override fun create(config: FeedTabConfig?): FragmentInfo  =
      FragmentInfo(config?.tagId?:"", AllRelatedVideosFragment::class.java, Bundle().apply {
        putString("tagId", config?.tagId?:"")
        putString("param_url","/content/allRelateVideos")
        putBoolean( "enable_fab_refresh", false)
        putBoolean("need_login", false)
      }, config?.title ?:"")
  }
}
