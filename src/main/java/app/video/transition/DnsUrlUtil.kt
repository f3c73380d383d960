package app.video.transition

import com.google.android.exoplayer2.util.PriorityTaskManager

/** The priorities shared by playback and preloading: a preload waits while a video plays. */
val tagger: PriorityTaskManager = PriorityTaskManager()

/** The data sources a retried video is read through: the player's own (HTTP with the video cache). */
fun createDnsResolver(context: android.content.Context): com.google.android.exoplayer2.upstream.DataSource.Factory =
    com.pt.leo.video.VideoPlayerManager.createDefaultDataSourceFactory(context.applicationContext)

/**
 * The media source of [url] after looking its host up again (the lookup that failed before);
 * the source is made whether or not the lookup succeeds now, the player then reports the outcome.
 */
fun resolveUrl(factory: com.google.android.exoplayer2.upstream.DataSource.Factory, url: String): com.google.android.exoplayer2.source.MediaSource {
    val host = android.net.Uri.parse(url).host
    if (!host.isNullOrEmpty()) {
        try {
            java.net.InetAddress.getAllByName(host)
        } catch (e: java.net.UnknownHostException) {
            app.util.Logger.log("DnsUrlUtil", "lookup of $host failed again")
        }
    }
    return com.pt.leo.video.VideoPlayerManager.createMediaSource(factory, url)
}
