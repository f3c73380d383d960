/*
 * Returns an empty overlay list for every player view, so a player given this provider shows no
 * overlays.
 */
package app.video.overlay.provider

import app.feed.binding.overlay.Overlay
import app.feed.binding.overlay.OverlayProvider
import com.pt.leo.video.VideoPlayerView

class EmptyOverlayProvider : OverlayProvider {
    override fun createOverlays(playerView: VideoPlayerView): List<Overlay> {
        return emptyList()
    }
}
