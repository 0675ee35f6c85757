/*
 * Wraps the regimen database's DAOs for the screens. Lists come back as Flowables straight from
 * the DAOs. Single lookups keep only the first emission through firstOrError, so the caller gets
 * one value and no later updates.
 */
package com.melsanex.chemoregimen.data

import com.melsanex.chemoregimen.data.database.Category
import com.melsanex.chemoregimen.data.database.ChemoRegimenDatabase
import com.melsanex.chemoregimen.data.database.Item
import com.melsanex.chemoregimen.data.database.Regimen
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Reads the stored regimens: lists as streams that follow the tables, single rows as their
 * current value.
 */
class ChemoRegimenRepository @Inject constructor(private val database: ChemoRegimenDatabase) {

    fun getCategories(): Flowable<List<Category>> = database.categoryDao().getCategories()

    fun getRegimens(categoryId: String): Flowable<List<Item>> = database.regimenDao().getRegimens(categoryId)

    fun getRegimensSubCategory(categoryId: String, subCategory: String?): Flowable<List<Item>> =
            database.regimenDao().getRegimensSubCategory(categoryId, subCategory)

    /**
     * firstOrError fails the Single with NoSuchElementException if the stream completes without
     * emitting.
     */
    fun getRegimen(id: String): Single<Regimen> = database.regimenDao().getRegimen(id).firstOrError()

    fun getInfoItems(regimenId: String): Single<List<String>> =
            database.infoItemDao().getInfoItem(regimenId).firstOrError()

    /**
     * Returns every category name the DAO finds for the regimen, as a list rather than one name.
     */
    fun getCategoryName(regimenId: String): Single<List<String>> =
            database.categoryDao().getCategoryNames(regimenId).firstOrError()
}
