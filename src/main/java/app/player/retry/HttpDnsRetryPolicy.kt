package app.player.retry

import app.video.transition.VideoPlayerInfoFetcher
import app.video.transition.createDnsResolver
import app.video.transition.resolveUrl
import c.m.a.a.r1.p_2
import c.m.a.a.w0
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.pt.leo.App
import java.net.UnknownHostException

class HttpDnsRetryPolicy(fetcher: VideoPlayerInfoFetcher): RetryPolicy(fetcher) {
    override val name = HttpDnsRetryConstants.NAME
    override val maxRetries = HttpDnsRetryConstants.MAX_RETRY_COUNT
    private val dnsResolver: p_2.a_2 = createDnsResolver(App.instance())

    override fun handleError(error: ExoPlaybackException): Boolean {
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
        val playerImpl = player as? w0
        val oldUrl = this.fetcher.url()
        if (oldUrl.isNullOrBlank()) {
            return false
        }
        if (playerImpl == null) {
            return false
        }
        // Prepare the player again with the URL resolved through the DNS resolver
        playerImpl.i(resolveUrl(dnsResolver,oldUrl),false,false)
        return true
    }
}
