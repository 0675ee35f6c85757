/*
 * Contract for the category screen: a load state, items by category or subcategory, and sync.
 */
package com.melsanex.chemoregimen.ui.category

import androidx.lifecycle.LiveData
import com.melsanex.chemoregimen.data.database.Item

interface CategoryViewModel {

    val state: LiveData<LoadState>

    fun getItems(id: String?, name: String?, isSubCategory: Int?): LiveData<List<Item>>

    fun sync()
}
