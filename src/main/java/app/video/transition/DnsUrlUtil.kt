package app.video.transition

import com.google.android.exoplayer2.util.PriorityTaskManager

/** The priorities shared by playback and preloading: a preload waits while a video plays. */
val tagger: PriorityTaskManager = PriorityTaskManager()

/** The data sources a retried video is read through: HTTP whose host lookups HTTPDNS answers ([core.app.base.media.dns.HostResolver]). */
fun createDnsResolver(context: android.content.Context): com.google.android.exoplayer2.upstream.DataSource.Factory =
    com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(com.pt.leo.api.HttpClient.createNewOkHttpClient().newBuilder()
        .dns { host -> core.app.base.media.dns.HostResolver.INSTANCE.resolve(host) }.build(),
        com.google.android.exoplayer2.util.Util.getUserAgent(context, context.applicationInfo.name), null)

/** The media source of [url] read through [factory] (the HTTPDNS one of [createDnsResolver]). */
fun resolveUrl(factory: com.google.android.exoplayer2.upstream.DataSource.Factory, url: String): com.google.android.exoplayer2.source.MediaSource =
    com.pt.leo.video.VideoPlayerManager.createMediaSource(factory, url)
