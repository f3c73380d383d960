/*
 * Shows the media list of a comment editor view model as a horizontal list. Each change of the
 * observed list is copied into a local snapshot, the list is hidden when the snapshot is empty,
 * and the adapter redraws every row. A row's delete button removes the media at that row's current
 * position through the view model, which then updates the observed list again.
 */
package app.comment.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.item.LocalMediaInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.pt.leo.R

/** The picked images or video of a comment being written, each with a button that drops it. */
class PicListBinder(
    private val recyclerView: RecyclerView,
    private val viewModel: CommentEditorViewModel,
    owner: LifecycleOwner
) {
    private var items: List<LocalMediaInfo> = emptyList()

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = Adapter()
        viewModel.mediaList.observe(owner, Observer { list ->
            items = ArrayList(list ?: emptyList())
            recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            recyclerView.adapter?.notifyDataSetChanged()
        })
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = view.findViewById(R.id.image)
        val delete: View = view.findViewById(R.id.delete)
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_pic, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.image.setImageURI(items[position].uri, null)
            holder.delete.setOnClickListener {
                // The position is read at click time rather than bind time. NO_POSITION (-1), as
                // seen during a pending update, is ignored.
                val index = holder.adapterPosition
                if (index >= 0) viewModel.removeMedia(index)
            }
        }
    }
}
