/*
 * Wraps each fetched `Topic` in a `TopicItemModel`, keeping the order, so the list receives item
 * models. A null data list yields an empty list rather than null.
 */
package com.pt.leo.ui.loader

import com.pt.leo.api.model.Topic
import com.pt.leo.repository.LoaderRepository
import com.pt.leo.ui.data.BaseItemModel
import com.pt.leo.ui.data.TopicItemModel

class FollowedTopicListLoader(loaderRepository: LoaderRepository<Topic>): ItemModelLoader<Topic>(loaderRepository) {
    override fun transformFunction(dataList: MutableList<Topic>?): MutableList<BaseItemModel> {
        val itemModelList = ArrayList<BaseItemModel>()
        dataList?.apply {
            forEach { itemModelList.add(TopicItemModel(it)) }
        }
        return itemModelList
    }
}
