/*
 * Declares the Room inserts and queries over the category, topic and monograph tables. Every
 * insert replaces any row whose primary key already exists, so storing the same records again
 * overwrites them instead of failing.
 */
package com.melsanex.dx.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melsanex.dx.dao.CategoryListDao
import com.melsanex.dx.dao.DxMonographDAO
import com.melsanex.dx.dao.TopicsListDAO

@Dao
interface DxDaoAccess {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMultipleListCategoryList(listCategoryOrTopics: MutableList<CategoryListDao>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMonographDAO(dxMonograph: DxMonographDAO)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMultipleTopicList(listCategoryOrTopics: MutableList<TopicsListDAO>)

    @Query("SELECT * FROM category_orTopic")
    fun fetchAllData(): MutableList<CategoryListDao>

    @Query("SELECT * FROM category_orTopic WHERE categoryId =:categoryId")
    fun getCategory(categoryId: Int): CategoryListDao

    /**
     * Ids that match no row are left out of the result, and an empty id list gives an empty
     * result.
     */
    @Query("SELECT * FROM topics_table WHERE topicId IN (:topicIds)")
    fun getTopicList(topicIds: List<String>): MutableList<TopicsListDAO>

    /**
     * Returns null when no monograph row has this tag id.
     */
    @Query("SELECT * FROM dx_monograph_table WHERE monographTagId =:monographId")
    fun getDXJson(monographId: String): DxMonographDAO?
}
