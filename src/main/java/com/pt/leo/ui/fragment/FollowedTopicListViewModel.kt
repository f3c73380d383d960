/*
 * Holds, for one user id, a lazily built loader backed by a followed-topic repository for that
 * user, and stops the loader when the ViewModel is cleared.
 */
package com.pt.leo.ui.fragment

import androidx.lifecycle.ViewModel
import com.pt.leo.ui.loader.FollowedTopicListLoader

/**
 * 关注话题列表的ViewModel
 *
 */
class FollowedTopicListViewModel(private var userId: String) : ViewModel() {

    private val followedTopicListRepository: FollowedTopicListRepository by lazy {
        FollowedTopicListRepository(userId)
    }

    // 可观察的列表
    val followedTopicListLoader: FollowedTopicListLoader by lazy {
        FollowedTopicListLoader(followedTopicListRepository)
    }

    override fun onCleared() {
        super.onCleared()
        // Reading the lazy property here builds the loader if it was never used, then stops it.
        followedTopicListLoader.stop()
    }
}
