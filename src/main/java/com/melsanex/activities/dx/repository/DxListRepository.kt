/*
 * Repository that reads Dx categories and topics from DxDaoAccess, looking a category up by id for
 * its name or topic ids.
 */
package com.melsanex.activities.dx.repository

import com.melsanex.Epoc
import com.melsanex.dx.dao.CategoryListDao
import com.melsanex.dx.dao.TopicsListDAO
import com.melsanex.dx.data.DxDaoAccess

class DxListRepository(private val dxDaoAccess: DxDaoAccess, private val epoc: Epoc) {
     fun getAllCategories() : List<CategoryListDao>{
         return dxDaoAccess.fetchAllData()
     }
     fun getCategoryName(categoryId:Int):String{
        return  dxDaoAccess.getCategory(categoryId).categoryName
     }
    /**
     * Topic ids come back as one String, while getTopicsByIds takes them as a list of Strings.
     */
    fun getTopicIds(categoryId:Int):String{
        return  dxDaoAccess.getCategory(categoryId).topicIds
    }

    fun getTopicsByIds(ids:List<String>) : List<TopicsListDAO>{
        return dxDaoAccess.getTopicList(ids)
    }
}
