/*
 * Base class for playback retry strategies. It limits attempts with a shared counter and turns
 * handler exceptions into a failed retry.
 */
package app.player.retry

import app.util.Logger
import app.video.transition.VideoPlayerInfoFetcher
import com.google.android.exoplayer2.ExoPlaybackException

abstract class RetryPolicy(val fetcher: VideoPlayerInfoFetcher) {
    open val name: String = this.javaClass.simpleName
    open val maxRetries: Int = 0
    var retryCount = 0

    abstract fun handleError(error: ExoPlaybackException): Boolean

    /**
     * The count goes up before handleError runs, so a declined or throwing attempt still counts.
     * With the default maxRetries of 0, every call returns false.
     */
    fun tryRetry(error: ExoPlaybackException):Boolean{
        if (retryCount >= maxRetries){
            Logger.log(name,"${retryCount} >= max:${maxRetries}, fail retry")
            return false
        }
        retryCount += 1
        return try {
            handleError(error)
        }catch (e:Exception){
            false
        }
    }

    /**
     * Lets a policy make maxRetries more attempts.
     */
    open fun resetRetryCount(){
        retryCount = 0
    }
}
