/*
 * List entry that holds a title string. Both comparisons return false, so diffing never matches
 * it.
 */
package app.feed.item

class TitleItem(val title: String) : ListItem {
    override fun areItemsTheSame(otherItem: ListItem): Boolean {
        return false
    }

    override fun areContentsTheSame(otherItem: ListItem): Boolean {
        return false
    }
}
