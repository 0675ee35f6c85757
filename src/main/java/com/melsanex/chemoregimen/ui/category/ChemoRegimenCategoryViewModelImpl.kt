/*
 * Backs the category screen. getItems picks one repository query from the screen's extras,
 * reshapes its rows into Item objects through a mapper and exposes the stream as LiveData. sync
 * runs the category, tables and dependency syncs together through CompositeSync and reports
 * progress on state, counting completions in completedSyncs.
 */
package com.melsanex.chemoregimen.ui.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melsanex.chemoregimen.data.ChemoRegimenRepository
import com.melsanex.chemoregimen.data.database.Category
import com.melsanex.chemoregimen.data.database.Item
import com.melsanex.chemoregimen.data.sync.CategorySync
import com.melsanex.chemoregimen.data.sync.DependencySync
import com.melsanex.chemoregimen.data.sync.TablesSync
import com.melsanex.logging.EpocLogger
import com.melsanex.sync.CompositeSync
import com.melsanex.sync.ContentSync
import com.melsanex.uiassets.LiveDataHelper
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject

class ChemoRegimenCategoryViewModelImpl
@Inject constructor(private val repository: ChemoRegimenRepository,
                   private val categorySync: CategorySync,
                   private val tablesSync: TablesSync,
                   private val dependencySync: DependencySync) : ViewModel(), CategoryViewModel {


    // Reset by every sync() call and compared with the number of syncs to detect when all have
    // finished.
    var completedSyncs: Int = 0

    override val state = MutableLiveData<LoadState>()

    private fun loadCategories(): LiveData<List<Item>> {
        val categories = repository.getCategories()
                .map(CategoryMapper)
        return LiveDataHelper.toLiveData(categories)
    }

    private fun loadRegimens(categoryId: String): LiveData<List<Item>> {
        val regimens = repository.getRegimens(categoryId)
                .map(RegimenMapper(categoryId))
        return LiveDataHelper.toLiveData(regimens)
    }

    private fun loadSubCategories(categoryId: String, subCategory: String?): LiveData<List<Item>> {
        val subCategories = repository.getRegimensSubCategory(categoryId, subCategory)
                .map(SubCategoryMapper(categoryId))
        return LiveDataHelper.toLiveData(subCategories)
    }

    override fun getItems(id: String?, name: String?, isSubCategory: Int?): LiveData<List<Item>> {
       // Example: id "7", name "X" and isSubCategory 1 give loadSubCategories("7", "X"). The same
       // id with 0 or null gives loadRegimens("7"). A null id gives loadCategories() whatever the
       // other arguments are.
       return if (id != null) {
            if (isSubCategory != null  && isSubCategory == 1) {
                loadSubCategories(id, name)
            } else {
                loadRegimens(id)
            }
        } else {
            loadCategories()
        }
    }

    override fun sync() {
        // RUNNING is set before subscribing, so observers show the progress bar first.
        state.value = LoadState.RUNNING
        completedSyncs = 0
        // Each sync is cast to ContentSync<Any> so that all three can share one list for
        // CompositeSync.
        val syncs = listOf(categorySync as ContentSync<Any>, tablesSync as ContentSync<Any>, dependencySync as ContentSync<Any>)
        val complete: Consumer<Unit> = Consumer{
            // Each completion adds one; with three syncs, SUCCESS is set once the count reaches 3.
            completedSyncs ++
            if (completedSyncs == syncs.size) {
                state.value = LoadState.SUCCESS
            }

        }

        val error: Consumer<Throwable> = Consumer {
            // Any error is logged and sets FAILURE.
            EpocLogger.error(it)
            state.value = LoadState.FAILURE
        }

        CompositeSync(syncs).subscribe(complete, error)
    }

    // Each category becomes an Item that uses the category id for both id arguments, with no
    // subtitle and both flags true.
    private object CategoryMapper : Function<List<Category>, List<Item>> {
        override fun apply(t: List<Category>): List<Item> = t.map { category ->
            Item(category.id, category.id, category.name, null, true, true)
        }
    }

    private class RegimenMapper(private val categoryId: String) : Function<List<Item>, List<Item>> {
        /**
         * Rows with a subtitle keep it and set the last flag to true; rows without one get null
         * and false. Every row is tagged with the requested categoryId.
         */
        override fun apply(t: List<Item>): List<Item> = t.map { regimen ->
            if (regimen.sub_title.isNullOrEmpty()) {
                Item(regimen.id, categoryId, regimen.name, null, false, false)
            } else {
                Item(regimen.id, categoryId, regimen.name, regimen.sub_title, false, true)
            }
        }
    }

    private class SubCategoryMapper(private val categoryId: String) : Function<List<Item>, List<Item>> {
        /**
         * Sub-category rows keep their subtitle, take the requested categoryId and set both flags
         * to false.
         */
        override fun apply(t: List<Item>): List<Item> = t.map { item ->
            Item(item.id, categoryId, item.name, item.sub_title, false, false)
        }
    }
}
