/*
 * Syncs categories in two steps. download fetches the list with the API key, blocking the calling
 * thread, and save turns each one into a database row and swaps the table contents.
 */
package com.melsanex.chemoregimen.data.sync

import com.melsanex.chemoregimen.data.database.ChemoRegimenDatabase
import com.melsanex.chemoregimen.data.network.Category
import com.melsanex.chemoregimen.data.network.ChemoParams
import com.melsanex.chemoregimen.data.network.ChemoRegimenService
import com.melsanex.chemoregimen.data.network.getId
import com.melsanex.sync.ContentSync
import javax.inject.Inject

/**
 * Replaces the stored categories with the server's list.
 */
class CategorySync @Inject constructor(private val service: ChemoRegimenService,
                                       private val params: ChemoParams,
                                       private val database: ChemoRegimenDatabase) : ContentSync<List<Category>> {

    override fun download(): List<Category> {
        val response = service.getCategories(params.apiKey).execute()
        // A missing body, as with an error response, becomes DownloadFailed.
        return response.body() ?: throw ContentSync.DownloadFailed()
    }

    override fun save(t: List<Category>) {
        val categories = t.map { com.melsanex.chemoregimen.data.database.Category(getId(it.id), it.name, it.active) }
        // Delete and insert share one transaction, so if the insert fails it rolls back and the
        // old categories stay.
        database.runInTransaction {
            database.categoryDao().deleteCategories()
            database.categoryDao().bulkInsert(categories)
        }
    }
}
