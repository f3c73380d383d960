/*
 * Backs a comment editor for one DataItem, keeping its draft (text plus local media) in
 * CommentDraftStore under the item id and exposing mediaList, commentText and contentType as maps
 * of that cached draft. Edits flow through addMedia, removeMedia, clearMedia and updateDraft into
 * the draft. submit picks a path from contentType: text goes straight to submitComment, while
 * images or videos are first uploaded through FdsClientUtil and the results are then passed to
 * submitComment. submitComment builds a Comment, hands it to the community service, clears the
 * draft when it sent something, and reports progress or errors through internalState.
 */
package app.comment.dialog

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.feed.item.LocalMediaInfo
import app.quickreply.BaseViewModel
import app.upload.fds.FdsClientUtil
import com.xiaomi.exlivedata.Transformations
import com.pt.leo.App
import com.pt.leo.api.model.Comment
import com.pt.leo.api.model.DataItem
import com.pt.leo.api.model.Image
import com.pt.leo.model.Video
import com.xiaomi.exlivedata.LiveData
import com.xiaomi.exlivedata.MutableLiveData
import kotlinx.coroutines.Dispatchers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 评论编辑 ViewModel
 */
class CommentEditorViewModel(
    private val dataItem: DataItem,
    first: Int = 0,
    second: Int = 0
) : BaseViewModel(first, second) {

    /**
     * 媒体列表
     */
    val mediaList: LiveData<MutableList<LocalMediaInfo>> by lazy {
        // When there is no draft, a new empty list is returned each time, so that list only
        // persists if addMedia saves it back through saveDraft.
        Transformations.map(cache) {
            it?.mediaList ?: mutableListOf()
        }
    }

    /**
     * 文本评论
     */
    val commentText: LiveData<String?> by lazy {
        Transformations.map(cache) {
            it?.commentText
        }
    }

    /**
     * 内容类型：3 视频，2 图片，1 文本，0 无内容
     */
    val contentType: LiveData<Int> by lazy {
        Transformations.map(cache) {
            // The first media item decides the type. For example, a video first gives 3 even if
            // text exists, and no media with text "  " gives 0, because blank text counts as
            // empty.
            val localMediaInfo = it?.mediaList?.getOrNull(0)
            if (localMediaInfo != null) {
                if (localMediaInfo.isVideo) {
                    3
                } else {
                    2
                }
            } else if (it?.commentText.isNullOrBlank()) {
                0
            } else {
                1
            }
        }
    }

    private val internalState: MutableLiveData<CommentPublishState> by lazy {
        MutableLiveData()
    }

    val internalStateView: LiveData<CommentPublishState>
        get() = internalState

    private val cache: MutableLiveData<CommentCache?> by lazy {
        // Cast to MutableLiveData so removeMedia and clearMedia can re-emit the same draft object
        // after mutating it in place, which makes the mapped LiveData recompute.
        CommentDraftStore.draftRepository.getCache(dataItem.id) as MutableLiveData<CommentCache?>
    }

    fun addMedia(data: List<Uri>?, isVideo: Boolean) {
        if (data.isNullOrEmpty()) {
            return
        }

        viewModelScope.launch {
            val mediaInfos = withContext(Dispatchers.IO) {
                val app = App.getAppContext()
                val realValues = mutableListOf<Uri>()
                // 跳过已在媒体列表中的 Uri
                data.forEach {
                    val values = mediaList.value
                    if (values?.find { localMediaInfo ->
                            localMediaInfo.uri == it
                        } == null) {
                        realValues.add(it)
                    }
                }
                LocalMediaInfo.fromUris(
                    app,
                    realValues,
                    isVideo
                )
            }
            // If every Uri was already present, or none could be resolved, the draft is left
            // unchanged.
            if (mediaInfos.isNullOrEmpty()) {
                return@launch
            }
            val values = mediaList.value ?: mutableListOf()
            values.addAll(mediaInfos)
            saveDraft(mediaList = values)
        }
    }

    fun removeMedia(index: Int) {
        // removeAt throws for an index outside the list. Setting the same value again is what
        // notifies observers of the change.
        cache.value?.mediaList?.removeAt(index)
        cache.setValue(cache.value)
    }

    fun submit() {
        // A null contentType matches no branch, so submit does nothing. Cases 2 and 3 post their
        // own progress or error inside the upload methods.
        when (contentType.value) {
            0 -> {
                postState(hasError = true)
            }
            1 -> {
                postState(showProgress = true)
                viewModelScope.launch { submitComment() }
            }
            2 -> {
                uploadImages(cache.value?.mediaList)
            }
            3 -> {
                uploadVideos(cache.value?.mediaList)
            }
        }
    }

    fun sendText(text: String) {
        // Quick replies send the given text directly rather than the draft text, and the final
        // state echoes that text back.
        postState(
            showProgress = true,
            isQuickReply = true
        )
        viewModelScope.launch {
            submitComment(text = text, quickReply = true)
        }
    }

    private fun postState(
        showProgress: Boolean = false,
        hasError: Boolean = false,
        errorMsg: String? = null,
        comment: String? = null,
        isQuickReply: Boolean = false
    ) {
        // Each call builds a complete state, so any flag not passed is reset to false or null.
        // postValue lets submitComment call this from the IO dispatcher.
        internalState.postValue(
            CommentPublishState(
                showProgress,
                hasError,
                errorMsg,
                comment,
                isQuickReply
            )
        )
    }

    fun updateDraft(text: String?) {
        // A null text is stored as an empty string.
        saveDraft(text = text ?: "")
    }

    fun saveDraft(
        text: String? = null,
        mediaList: MutableList<LocalMediaInfo>? = null
    ) {
        CommentDraftStore.draftRepository.save(dataItem.id, text, mediaList)
    }

    suspend fun submitComment(
        text: String? = commentText.value,
        images: List<Image>? = null,
        videos: List<Video>? = null,
        quickReply: Boolean = false
    ) {
        withContext(Dispatchers.IO) {
            val comment = Comment()
            // When replying to a comment that has a sourceAuthor, the new comment reuses that
            // comment's commentPostID; otherwise the item's own id is used.
            if (dataItem is Comment && dataItem.sourceAuthor != null) {
                comment.commentPostID = dataItem.commentPostID
            } else {
                comment.commentPostID = dataItem.id
            }
            var type: Int
            // Priority is videos, then images, then text. A non-null videos list wins even if it
            // is empty. With no media and text "hi", the type is TYPE_UNKNOWN and content is "hi".
            when {
                videos != null -> {
                    type = CommentMedia.TYPE_VIDEO
                    comment.addVideos(videos)
                }
                !images.isNullOrEmpty() -> {
                    type = CommentMedia.TYPE_IMAGE
                    comment.addImages(images)
                }
                !text.isNullOrBlank() -> {
                    type = CommentMedia.TYPE_UNKNOWN
                    comment.content = text
                }
                else -> {
                    type = CommentMedia.TYPE_UNSUPPORT
                }
            }
            // TYPE_UNSUPPORT is still handed to the service, but it skips source copying here and
            // draft clearing below.
            if (type != CommentMedia.TYPE_UNSUPPORT) {
                copySourceInfo(comment)
            }
            // 发布评论
            ServiceProxy.of(ICommunityService::class.java)
                .diffActivityApi()
                ?.launchPublishCommentService(
                    App.getAppContext(),
                    dataItem,
                    CommentPublishInfo(
                        type,
                        commentText = text,
                        mediaList = ArrayList(mediaList.value ?: arrayListOf()),
                        images = images,
                        videos = videos,
                        quickReply = quickReply
                    )
                )
            if (type != CommentMedia.TYPE_UNSUPPORT) {
                clearDraft()
            }
            // The final state drops the progress flag. It carries the text only for quick replies.
            postState(showProgress = false, comment = if (quickReply) text else null, isQuickReply = quickReply)
        }
    }

    private fun uploadVideos(localMediaInfo: List<LocalMediaInfo>?) {
        if (localMediaInfo.isNullOrEmpty()) {
            postState(hasError = true)
            return
        }

        postState(showProgress = true)

        // Results are observed on the main thread, and submitComment is then launched in
        // viewModelScope. Any upload error posts a new state with hasError, which also clears
        // showProgress.
        FdsClientUtil.uploadVideoPost(
            App.getAppContext(),
            localMediaInfo,
            2,
            null
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<Video>> {
                viewModelScope.launch {
                    submitComment(videos = it)
                }
            }, Consumer<Throwable> {
                postState(hasError = true)
            })
    }

    private fun uploadImages(localMediaInfo: List<LocalMediaInfo>?) {
        if (localMediaInfo.isNullOrEmpty()) {
            postState(hasError = true)
            return
        }
        postState(showProgress = true)
        val app = App.getAppContext()
        val uris = mutableListOf<Uri>()
        localMediaInfo.forEach {
            uris.add(it.uri)
        }
        FdsClientUtil.uploadImages(app, uris, 2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<String>> {
                viewModelScope.launch {
                    val images = mutableListOf<Image>()
                    // Each returned URL is wrapped in an Image, keeping the order of the returned
                    // list.
                    it.forEach { url ->
                        images.add(Image().apply { this.url = url })
                    }
                    submitComment(images = images)
                }
            }, Consumer<Throwable> {
                postState(hasError = true)
            })
    }

    private fun copySourceInfo(comment: Comment) {
        // Source info is copied only when replying to a Comment that has firstData and the new
        // comment has no sourceAuthor yet.
        if (dataItem is Comment && comment.sourceAuthor == null && dataItem.firstData != null) {
            comment.sourceAuthor = dataItem.author
            comment.sourcePictureCommentInfo = dataItem.pictureCommentInfo
            comment.sourceTextCommentInfo = dataItem.textCommentInfo
        }
    }

    fun clearMedia() {
        // Uses the same mutate-then-re-emit pattern as removeMedia, so the mapped LiveData update.
        cache.value?.mediaList?.clear()
        cache.setValue(cache.value)
    }

    private fun clearDraft() {
        // Called only after a supported comment is handed to the service, so a failed or empty
        // submit keeps the draft.
        CommentDraftStore.draftRepository.remove(dataItem.id)
    }
}
