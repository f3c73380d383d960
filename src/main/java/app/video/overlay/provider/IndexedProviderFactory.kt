/*
 * Hands out a new provider that creates no overlays on each call to get.
 */
package app.video.overlay.provider

import app.feed.binding.overlay.OverlayProvider
import app.feed.binding.overlay.ProviderFactory

class IndexedProviderFactory(private val type: Int) : ProviderFactory {
    override fun get(): OverlayProvider {
        return EmptyOverlayProvider()
    }
}
