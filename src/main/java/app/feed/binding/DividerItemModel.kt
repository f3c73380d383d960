/*
 * A divider row that never matches another item, by identity or content.
 */
package app.feed.binding

import app.feed.item.ListItem

class DividerItemModel: ListItem {
  override fun isSameItem(otherItem: ListItem): Boolean = false

  override fun isSameContent(otherItem: ListItem): Boolean = false
}
