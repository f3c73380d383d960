/*
 * Retries a failed playback when an HTTP source failed because the host could not be resolved. It
 * rebuilds the media through a DNS-resolving data source factory and prepares the player again.
 * Every other error is declined by returning false.
 */
package app.player.retry

import app.video.transition.VideoPlayerInfoFetcher
import app.video.transition.createDnsResolver
import app.video.transition.resolveUrl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.pt.leo.App
import java.net.UnknownHostException

class HttpDnsRetryPolicy(fetcher: VideoPlayerInfoFetcher): RetryPolicy(fetcher) {
    override val name = HttpDnsRetryConstants.NAME
    override val maxRetries = HttpDnsRetryConstants.MAX_RETRY_COUNT
    /**
     * Built once per policy from the application context and reused for every retry.
     */
    private val dnsResolver: DataSource.Factory = createDnsResolver(App.getContext())

    override fun handleError(error: ExoPlaybackException): Boolean {
        // Only type 0 errors whose source exception is an HTTP data source failure caused by an
        // UnknownHostException are handled.
        if (0 != error.type) {
            return false
        }
        val httpException = error.sourceException
        if (httpException !is HttpDataSource.HttpDataSourceException) {
            return false
        }
        if (httpException.cause !is UnknownHostException) {
            return false
        }
        val player = this.fetcher.player()
        val playerImpl = player as? SimpleExoPlayer
        val oldUrl = this.fetcher.url()
        // Declining here still uses up one attempt, because tryRetry counts an attempt before
        // calling this.
        if (oldUrl.isNullOrBlank()) {
            return false
        }
        if (playerImpl == null) {
            return false
        }
        // Prepare the player again with the URL resolved through the DNS resolver
        playerImpl.prepare(resolveUrl(dnsResolver,oldUrl),false,false)
        // Both false flags tell prepare to keep the current playback position and player state.
        return true
    }
}
