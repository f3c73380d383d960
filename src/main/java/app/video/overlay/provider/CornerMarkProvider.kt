/*
 * Gives each player view a single overlay, the corner rank badge, built anew on every call.
 */
package app.video.overlay.provider

import app.feed.binding.overlay.Overlay
import app.feed.binding.overlay.OverlayProvider
import app.video.overlay.corner.CornerMarkOverlay
import com.pt.leo.video.VideoPlayerView

class CornerMarkProvider : OverlayProvider {
    override fun createOverlays(playerView: VideoPlayerView): List<Overlay> {
        return listOf(
            CornerMarkOverlay(playerView)
        )
    }
}
