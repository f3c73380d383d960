/*
 * Flattens loaded pages into display rows, where each page yields a title row and then one profile
 * row per member.
 */
package app.feed.loader

import app.feed.item.ListItem
import app.feed.item.ProfileItem
import app.feed.item.TitleItem
import app.feed.item.UserListPage
import app.repository.ListLoader

class MemberListLoader(
    loaderRepository: ListLoader<UserListPage>
):DataSource<UserListPage>(loaderRepository) {
    override fun toItems(event: List<UserListPage>?): List<ListItem> {
        val newItems = mutableListOf<ListItem>()
        // A null event throws NullPointerException.
        event!!.forEach {
            newItems.add(TitleItem(it.title ?: ""))
            // A page with null profiles still contributes its title row.
            it.profiles?.forEach { user ->
                newItems.add(ProfileItem(user, it))
            }
        }
        return newItems
    }
}
