/*
 * Turns synced JSON records for the category list, the topics list and the topic sub-keys into
 * Room rows through DxDaoAccess, and stores monograph JSON under its id. insertDxDirtylistToDB
 * picks the three records out of a dirty list by path and passes them to insertDxListToDB. That
 * method parses each record with Gson, inserts topics before categories, and reports a single
 * outcome through the LoadListener. Monographs are inserted directly, with no listener.
 */
package com.melsanex.dx.data

import com.melsanex.callback2.LoadListener
import com.melsanex.data.sqllite.data.DbStoreList
import com.melsanex.dx.dao.CategoryListDao
import com.melsanex.dx.dao.DxMonographDAO
import com.melsanex.dx.dao.TopicsListDAO
import com.melsanex.dx.model.CategoryOrTopicsListModel
import com.melsanex.dx.model.TopicsSubKeyModel
import com.melsanex.net.response.data.JsonBaseResponseData
import com.google.gson.Gson

class DxRepository(val dxDaoAccess: DxDaoAccess) {

    /**
     * These paths are matched against DbStoreList.id to tell the three records apart.
     */
    private val categoryList = "/dx/list/CategoryList.json"
    private val topicsList = "/dx/list/TopicsList.json"
    private val topicsSubKey = "/dx/list/TopicsSubKey.json"

    private fun insertDxListToDB(categoryRecord: DbStoreList?, topicsRecord: DbStoreList?, subKeyRecord: DbStoreList?, listener: LoadListener) {
        try {
            // A null record becomes the text "null", which Gson parses to null, so that insert
            // step is skipped.
            val topicsRecordJsonStr = topicsRecord?.json.toString()
            val topicsList = Gson().fromJson(topicsRecordJsonStr, CategoryOrTopicsListModel::class.java)
            var topicListArray: ArrayList<TopicsListDAO> = ArrayList()

            // Inserting topics record to db
            if (topicsList?.content != null) {
                // Each row is a pair of strings where either element may be the numeric id, so
                // ["12","Cardiology"] and ["Cardiology","12"] both give name "Cardiology" and id
                // 12, with the row position as the first value.
                topicsList.content.forEachIndexed { index: Int, content: List<String> ->
                    if (content[0].toIntOrNull() != null) {
                        topicListArray.add(TopicsListDAO(index, content[1], content[0].toInt()))
                    } else {
                        topicListArray.add(TopicsListDAO(index, content[0], content[1].toInt()))
                    }
                }
                dxDaoAccess.insertMultipleTopicList(topicListArray)
            }

            // Inserting category record to db
            val categoryListArray: ArrayList<CategoryListDao> = ArrayList()
            val categoryRecordJsonStr = categoryRecord?.json.toString()
            val categoryRecordList = Gson().fromJson(categoryRecordJsonStr, CategoryOrTopicsListModel::class.java)
            val subKeyRecordJsonStr = subKeyRecord?.json.toString()
            // A missing sub-key record leaves this null; the category step then throws and the
            // catch reports it through onError.
            val subkeyList = Gson().fromJson(subKeyRecordJsonStr, TopicsSubKeyModel::class.java)?.content

            if (categoryRecordList?.content != null) {
                // Picks which sub-key row lines up with the categories: with 5 categories and a
                // first row of 5 entries row 0 is used, otherwise row 1.
                val i = if (subkeyList!![0].size != categoryRecordList.content.size) 1 else 0
                categoryRecordList.content.forEachIndexed { index, content ->
                    if (content[0].toIntOrNull() != null) {
                        // The sub-key entry is stored as JSON with every bracket removed, so an
                        // entry that serializes to ["a","b"] is stored as "a","b".
                        categoryListArray.add(CategoryListDao(content[0].toInt(),
                            content[1],
                            Gson().toJson(subkeyList[i][index]).replace("[", "").replace("]", "")))
                    } else {
                        categoryListArray.add(CategoryListDao(content[1].toInt(),
                            content[0],
                            Gson().toJson(subkeyList[i][index]).replace("[", "").replace("]", "")))
                    }
                }

                dxDaoAccess.insertMultipleListCategoryList(categoryListArray)
            }
            // Reached only when both steps finish; any exception in either step goes to onError
            // with code -1 instead.
            listener.onLoad("insertSuccess")
        } catch (e: Exception) {
            listener.onError(e, -1, "insertDxListToDB Failed")
        }
    }


    // Syncing the respective dx list records to db
    fun insertDxDirtylistToDB(dirtyList: List<DbStoreList>, epocListener: LoadListener) {
        var categoryListRecord: DbStoreList? = null
        var topicsListRecord: DbStoreList? = null
        var subKeyListRecord: DbStoreList? = null

        // Records with other ids are ignored, and a later record with the same id replaces an
        // earlier one.
        dirtyList.forEach {
            when (it.id) {
                categoryList -> categoryListRecord = it
                topicsList -> topicsListRecord = it
                topicsSubKey -> subKeyListRecord = it
            }
        }

        // This runs even when none of the three records was found; both steps are then skipped and
        // success is still reported.
        insertDxListToDB(categoryListRecord, topicsListRecord, subKeyListRecord, epocListener)
    }


    fun insertDxMonogrpah(jsonBaseResponseData: JsonBaseResponseData) {
        val ID = jsonBaseResponseData.id
        // Every ".json" in the id is removed, so "abc.json" is stored under "abc".
        val replace = ID.replace(".json", "")
        val json = jsonBaseResponseData.json
        val dxMonographDAO = DxMonographDAO(replace, json)

        dxDaoAccess.insertMonographDAO(dxMonographDAO)
    }
}
