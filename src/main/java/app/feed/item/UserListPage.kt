/*
 * Model for one user list page, holding a title, a cursor string and a list of profiles, all
 * nullable. The companion supplies a ResponseBodyMapper whose type reference keeps the full nested
 * generic type, so a response body parses into BaseResult<DataList<UserListPage>>.
 */
package app.feed.item

import com.pt.leo.api.ResponseBodyMapper
import com.fasterxml.jackson.core.type.TypeReference
import com.pt.leo.api.model.BaseResult
import com.pt.leo.api.model.DataList
import com.pt.leo.api.model.ProfileInfo

class UserListPage {
    var title: String? = null
    var cursor: String? = null
    var profiles: ArrayList<ProfileInfo>? = null

    companion object {
        /**
         * Each call returns a new mapper instance.
         */
        fun createRequest(): ResponseBodyMapper<BaseResult<DataList<UserListPage>>> {
            return UserListRequest()
        }

        internal class UserListRequest : ResponseBodyMapper<BaseResult<DataList<UserListPage>>>() {
            // Subclass keeps the full generic type for Jackson deserialization
            private class UserListTypeRef : TypeReference<BaseResult<DataList<UserListPage>>>()

            override fun getTypeReference(): TypeReference<BaseResult<DataList<UserListPage>>> {
                return UserListTypeRef()
            }
        }
    }
}
