/*
 * Retries playback up to five times when a renderer error or an unexpected error was caused by an
 * IllegalStateException. When either error matches, it logs and calls retry on the player. It
 * returns true whenever the error matches.
 */
package app.player.retry

import app.util.Logger
import app.video.transition.VideoPlayerInfoFetcher
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlaybackException

class IllegalStateRetryPolicy(fetcher: VideoPlayerInfoFetcher): RetryPolicy(fetcher) {
    /**
     * The log name is inherited from RetryPolicy, so it is this class's simple name.
     */
    override val maxRetries = 5

    /**
     * The [ExoPlaybackException]'s type is RENDERER
     * The cause of exception is [IllegalStateException]
     */
    private fun isRendererIllegalState(error: ExoPlaybackException) = 1 == error.type
            && error.rendererException is IllegalStateException

    /**
     * The [ExoPlaybackException]'s type is UNEXPECTED
     * The cause of exception is [IllegalStateException]
     */
    private fun isSourceIllegalState(error: ExoPlaybackException) = 2 == error.type
            && error.unexpectedException is IllegalStateException

    override fun handleError(error: ExoPlaybackException): Boolean {
        if (isRendererIllegalState(error) || isSourceIllegalState(error)) {
            Logger.log(name,"retry...")
            val player = this.fetcher.player()
            val playerImpl = player as? SimpleExoPlayer
            // If the player is not a SimpleExoPlayer, no retry call is made, yet the error is
            // still reported as handled.
            playerImpl?.retry()
            return true
        }
        return false
    }
}
