package app.repository

import app.search.article.RelatedVideosRepository
import com.pt.leo.api.model.FeedItem
import com.pt.leo.ui.data.RelatedVideos
import io.reactivex.disposables.CompositeDisposable

/**
 * Feeds the "hot" list from RelatedVideosRepository into the FeedListRepository pipeline, one
 * video per entry. Each RelatedVideos entry gives its first video info, and entries with none are
 * dropped. Data the repository already holds is replayed once at construction. Later loads arrive
 * through the listener.
 */
class RelatedVideoFeed : FeedListRepository(null, null) {

    private val repo by lazy { RelatedVideosRepository.create("0") }

    init {
        repo.setTag("hot")
        repo.dataLiveData.value.let {
            if (!it.isNullOrEmpty()) {
                val first = it.mapNotNull { it.videoInfos.getOrNull(0) }
                // Replayed data is reported as offset 0 with an empty tag and the feed's current
                // cursor.
                onLoadFinished(0, "", first, cursor)
            }
        }
        repo.addListener(object : ListLoader.LoadCallback<RelatedVideos> {
            override fun onFinished(
                offset: Int,
                tag: String?,
                list: MutableList<RelatedVideos>,
                cursor: String?
            ) {
                onLoadFinished(offset, tag, list.mapNotNull { it.videoInfos.getOrNull(0) }, cursor)
            }

        })
    }

    override fun requestPage(
        disposables: CompositeDisposable?,
        reset: Boolean,
        cursor: String?,
        page: Int
    ) {
        // Disposables, cursor and page are ignored, and only reset is forwarded.
        repo.load(reset)
    }

    companion object {
        const val RELATED_TAGS_PATH = "/content/relatedVideoTags0"
    }
}
