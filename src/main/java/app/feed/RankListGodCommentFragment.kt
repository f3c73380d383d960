/*
 * Ranked feed of god-comment posts whose kind comes from the "type" argument. onCreate copies that
 * kind into the request parameters as both tagId and type. The view model is built once per
 * fragment from the url, those parameters and the page type. The adapter shows only image, gif and
 * compact video items.
 */
package app.feed

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.feed.binding.FeedItemMainAdapter
import app.feed.loader.DataSource
import app.feed.loader.MultiTypeAdapter
import com.pt.leo.repository.FeedListRepository

class RankListGodCommentFragment : MainFeedListFragment() {
    /**
     * Gives -1 when the key is missing and null when there are no arguments, which onCreate then
     * sends as the text "null".
     */
    private val godCommentTypeLazy: Lazy<Int?> = lazy { arguments?.getInt("type", -1) }
    private val mGodCommentType: Int?
        get() = godCommentTypeLazy.value

    override fun createLoader(): DataSource<*> {
        return pageViewModel.createDataSource()
    }

    override fun initViewModel() {
        // An existing view model is reused, but position observing is set up again on every call.
        if (pageViewModel == null) {
            pageViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return GodCommentViewModel(url, extraParams, getPageType()) as T
                }
            }).get(GodCommentFeedRepository::class.java)
        }
        observePosition()
    }

    override fun getFeedRepo(): FeedListRepository {
        return pageViewModel.repository
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extraParams.put("tagId", mGodCommentType.toString())
        extraParams.put("type", mGodCommentType.toString())
    }

    override fun createAdapter(): MultiTypeAdapter {
        val ctx = context
        val adapter = MultiTypeAdapter()
        val listener = createItemClickListener(url)
        adapter.register(FeedItemMainAdapter.createImageItem(ctx, pageViewModel,
                listener, pageType, animationTag))
        adapter.register(FeedItemMainAdapter.createGifItem(ctx, pageViewModel,
                listener, pageType, animationTag))
        adapter.register(FeedItemMainAdapter.createCompactVideoItem(ctx, pageViewModel,
                listener, pageType, animationTag))
        return adapter
    }

    /**
     * The path is ignored, so every page of this fragment reports the same type.
     */
    override fun pageTypeFromPath(path: String?): Int {
        return 38
    }

    override fun getTagId(): String {
        return "RankListGodComment"
    }
}
