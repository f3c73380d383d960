/*
 * Base for overlays whose view sits inside a video player's view tree and is either found there or
 * inflated from a stub.
 */
package app.video.overlay.provider

import android.view.View
import android.view.ViewStub
import app.feed.binding.overlay.Overlay
import com.pt.leo.video.VideoPlayerView

abstract class BaseOverlay<T : View>(var player: VideoPlayerView?) : Overlay {

    /**
     * Tries the existing view first and inflates the stub only when that lookup finds nothing.
     */
    fun findOrInflateView(): T? {
        return findView() ?: findViewStub()?.inflate() as T
    }

    abstract fun findView(): T?

    abstract fun findViewStub(): ViewStub?
}
