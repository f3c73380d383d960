/*
 * List entry that holds a drawable resource id. Both comparisons return false, so diffing never
 * matches it to an old item.
 */
package app.feed.item

import androidx.annotation.DrawableRes

class IconItem(@param:DrawableRes
               val iconRes: Int) : ListItem {
    override fun areItemsTheSame(otherItem: ListItem): Boolean {
        return false
    }

    override fun areContentsTheSame(otherItem: ListItem): Boolean {
        return false
    }
}
