/*
 * Short variant of the quick-reply list: a single unwrapped row showing at most the first two
 * items.
 */
package app.comment.dialog

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.quickreply.QuickReplyViewModel
import com.google.android.flexbox.FlexWrap
import com.pt.leo.data.QuickReplyItem
import lib.recycler.binder.CommentClickListener
import kotlin.math.min

class ShortQuickReplyBinder(
    rootView: View,
    viewModel: QuickReplyViewModel,
    itemLayout: Int,
    onItemClickListener: CommentClickListener<QuickReplyItem>,
    lifecycleOwner: LifecycleOwner
) : QuickReplyListBinder(rootView, viewModel, itemLayout, onItemClickListener, lifecycleOwner) {
    init {
        layoutManager.flexWrap = FlexWrap.NOWRAP
    }

    /**
     * Replaces the parent method, so selectedItem stays null here and type-1 rows never show the
     * last-used badge. min handles lists shorter than two.
     */
    override fun submitItems(itemList: List<QuickReplyItem>) {
        adapter.submitList(itemList.subList(0, min(2, itemList.size)))
    }
}
