/*
 * Runs the HTTP DNS and illegal-state retry policies in that order behind one RetryPolicy, which
 * reads its maxRetries from AppConfig.
 */
package app.player.retry

import app.config.AppConfig
import app.video.transition.VideoPlayerInfoFetcher
import com.google.android.exoplayer2.ExoPlaybackException

class CompositeRetryPolicy(fetcher: VideoPlayerInfoFetcher): RetryPolicy(fetcher) {
    override val maxRetries: Int
        get() = AppConfig.getPlayErrorTotalRetryCount()
    private val policies = ArrayList<RetryPolicy>()
    init {
        policies.add(HttpDnsRetryPolicy(fetcher))
        policies.add(IllegalStateRetryPolicy(fetcher))
    }

    override fun handleError(error: ExoPlaybackException): Boolean {
        // The first policy whose tryRetry accepts the error ends the loop, so the HTTP DNS policy
        // is tried before the illegal-state one.
        for (policy in policies){
            if (policy.tryRetry(error)){
                return true
            }
        }
        return false
    }

    override fun resetRetryCount() {
        // Clears this policy's own count as well as each inner policy's count.
        super.resetRetryCount()
        for (policy in policies){
            policy.resetRetryCount()
        }
    }
}
