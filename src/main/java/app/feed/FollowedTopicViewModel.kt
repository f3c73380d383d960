/*
 * Holds a TopicLoader over one user's FollowedTopicListRepository, both built lazily on first
 * access, and stops that loader when the view model is cleared.
 */
package app.feed

import androidx.lifecycle.ViewModel
import app.feed.loader.TopicLoader

class FollowedTopicViewModel(private var userId: String) : ViewModel() {

    private val followedTopicListRepository by lazy {
        FollowedTopicListRepository(userId)
    }

    val followedTopicListLoader by lazy {
        TopicLoader(followedTopicListRepository)
    }

    override fun onCleared() {
        super.onCleared()
        followedTopicListLoader.stop()
    }
}
