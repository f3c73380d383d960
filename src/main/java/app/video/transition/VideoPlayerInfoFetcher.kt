package app.video.transition

import com.google.android.exoplayer2.Player

/** What a player retry policy asks of the video it retries: its player and the URL it plays. */
interface VideoPlayerInfoFetcher {
    fun player(): Player?
    fun url(): String?
}
