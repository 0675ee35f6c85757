/*
 * Downloads all regimens and rebuilds three tables from them: regimen rows, category-to-regimen
 * links and info items. save builds all rows in memory first, then clears and refills the tables
 * in one transaction.
 */
package com.melsanex.chemoregimen.data.sync

import com.melsanex.chemoregimen.data.database.CategoryMap
import com.melsanex.chemoregimen.data.database.ChemoRegimenDatabase
import com.melsanex.chemoregimen.data.database.InfoItem
import com.melsanex.chemoregimen.data.network.ChemoParams
import com.melsanex.chemoregimen.data.network.ChemoRegimenService
import com.melsanex.chemoregimen.data.network.Regimen
import com.melsanex.chemoregimen.data.network.getId
import com.melsanex.sync.ContentSync
import javax.inject.Inject

/**
 * Replaces the stored regimens, their category links and their info items with the server's
 * regimens.
 */
class TablesSync @Inject constructor(private val service: ChemoRegimenService,
                                     private val params: ChemoParams,
                                     private val database: ChemoRegimenDatabase) : ContentSync<List<Regimen>> {

    override fun download(): List<Regimen> {
        val response = service.getRegimens(params.apiKey).execute()
        return response.body() ?: throw ContentSync.DownloadFailed()
    }

    override fun save(t: List<Regimen>) {
        val regimens = t.map {
            // The last column is written as null on every sync.
            com.melsanex.chemoregimen.data.database.Regimen(getId(it.id), it.name, it.subTitle, it.active, it.tableContent, null)
        }
        // One link per category of each regimen: a regimen in two categories yields two
        // CategoryMap rows, both pointing at its id.
        val categoryMaps = t.flatMap { regimen -> regimen.categories.map { CategoryMap(getId(it.id), getId(regimen.id)) } }
        // A regimen with null infoHeaders adds no info items.
        val infoItems = t.flatMap { regimen -> regimen.infoHeaders.orEmpty().map { InfoItem(getId(regimen.id), it.header, it.body) } }
        // All three tables are cleared before any insert, so rows for regimens the server dropped
        // disappear, and a failure rolls everything back.
        database.runInTransaction {
            database.regimenDao().deleteRegimens()
            database.categoryMapDao().deleteCategoryMap()
            database.infoItemDao().deleteInfoItems()
            database.regimenDao().bulkInsert(regimens)
            database.categoryMapDao().bulkInsert(categoryMaps)
            database.infoItemDao().bulkInsert(infoItems)
        }
    }
}
