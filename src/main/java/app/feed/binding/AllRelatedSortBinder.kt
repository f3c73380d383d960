/*
 * Builds the one row that holds the related-videos sorter. The constructor's sort options and page
 * state go into each new sorter view at creation, so the view is set up once per holder, not per
 * model.
 */
package app.feed.binding

import android.view.ViewGroup
import app.feed.PageState
import app.feed.sort.SortOptions
import com.pt.leo.ui.itemview.AllRelatedVideosSortViewHolder
import com.pt.leo.ui.view.AllRelatedVideosSorterView
import lib.recycler.binder.ItemBinder

class AllRelatedSortBinder(
  private val vm: PageState,
  private val sortDataItems: List<SortOptions.SortOption>):
  ItemBinder<AllRelatedSortItemModel, AllRelatedVideosSortViewHolder>(
  AllRelatedSortItemModel::class.java) {


  override fun bind(model: AllRelatedSortItemModel, holder: AllRelatedVideosSortViewHolder) {
    
  }

  /**
   * The parent must be non-null, or the !! throws before any view is made.
   */
  override fun createViewHolder(parent: ViewGroup?): AllRelatedVideosSortViewHolder {
    val context = parent!!.context
    val sortView = AllRelatedVideosSorterView(context)
    sortView.bind(sortDataItems, vm)
    sortView.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    return AllRelatedVideosSortViewHolder(sortView)
  }
}
