/*
 * Profile list entry that can also carry a UserListPage, which is null by default.
 */
package app.feed.item

import com.pt.leo.api.model.ProfileInfo

class ProfileItem constructor(profileInfo: ProfileInfo, val page: UserListPage? = null)
    : BaseProfileItem(profileInfo)
