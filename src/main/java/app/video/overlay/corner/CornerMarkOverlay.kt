/*
 * Shows a corner badge with a feed item's rank on a video player and hides it while video is on
 * screen. bind stores the player and rank and draws the badge; the playback callbacks then switch
 * visibility using that stored rank. The badge view is looked up in the player or inflated from
 * its stub on demand through BaseOverlay.
 */
package app.video.overlay.corner

import android.view.View
import android.view.ViewStub
import app.video.overlay.provider.BaseOverlay
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import com.pt.leo.ui.itemview.overlay.overlays.view.VideoCornerMarkView
import com.pt.leo.video.VideoPlayerView

class CornerMarkOverlay(
    playerView: VideoPlayerView?
) : BaseOverlay<VideoCornerMarkView>(playerView) {

    /**
     * Rank of the last bound item; zero or below means no badge.
     */
    private var rank: Int = 0

    override fun updateVisibility() {
        val isPlaying = player?.isPlaying() ?: false
        val renderedFirstFrame = player?.isFirstFrameRendered() ?: false
        // Hidden once playback has started but no frame is drawn yet; otherwise shown only for a
        // positive rank.
        if (isPlaying && !renderedFirstFrame) {
            findOrInflateView()?.visibility = View.GONE
        } else {
            if (rank > 0) {
                findOrInflateView()?.visibility = View.VISIBLE
            } else {
                findOrInflateView()?.visibility = View.GONE
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // 3 and 2 are the player's ready and buffering states
        if (playbackState == 3 && playWhenReady) {
            findOrInflateView()?.visibility = View.GONE
        } else if (playbackState != 2) {
            if (rank > 0) {
                findOrInflateView()?.visibility = View.VISIBLE
            } else {
                findOrInflateView()?.visibility = View.GONE
            }
        } else {
            findOrInflateView()?.visibility = View.GONE
        }
    }

    override fun bind(item: FeedItem, view: VideoPlayerView?) {
        // The player has to be set before showRank, since the view lookup goes through it.
        player = view
        rank = item.rank
        showRank(rank)
    }

    override fun hide() {
        findOrInflateView()?.visibility = View.GONE
    }

    override fun findView(): VideoCornerMarkView? {
        return player?.findViewById<VideoCornerMarkView>(R.id.corner_mark_view)
    }

    override fun findViewStub(): ViewStub? {
        return player?.findViewById<ViewStub>(R.id.corner_mark_stub)
    }

    private fun showRank(rank: Int) {
        if (rank > 0) {
            findOrInflateView()?.visibility = View.VISIBLE
            // Ranks 1 to 3 get the star icon and higher ranks the hot icon, so rank 2 shows a star
            // and rank 7 the hot icon.
            val isLow = rank <= LOW_RANK_LIMIT
            val icon = if (isLow) R.drawable.corner_mark_star else R.drawable.icon_hot
            findOrInflateView()?.updateContent(rank.toString(), icon)
        } else {
            findOrInflateView()?.visibility = View.GONE
        }
    }

    companion object {
        private const val LOW_RANK_LIMIT = 3
    }
}
