/*
 * Drives the formulary picker by combining the repository's formulary list with its selected
 * formulary into pairs flagged as selected. A placeholder always comes first, and the selected
 * entry is moved to sit right after it. Loading and sync state are passed through from the
 * repository. addFormulary requests a formulary with the parameters given at construction, stores
 * the response unless its planId is "-1", and then selects the formulary it was given.
 */
package com.melsanex.formulary.ui.view

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.melsanex.formulary.data.FormularyRepository
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.placeholder.placeholderFormulary
import com.melsanex.formulary.data.sync.ContentSync
import com.melsanex.uiassets.combine
import com.melsanex.uiassets.map
import com.melsanex.uiassets.toLiveData

class ViewFormularyViewModelImpl(
        private val repository: FormularyRepository,
        private val parameters: Parameters,
        private val contentSync: ContentSync
) : ViewModel(), FormularyViewModel {

    override val selectableFormularies: LiveData<List<Pair<Formulary, Boolean>>>
        get() {
            // The list is rebuilt whenever either source emits.
            return map(combine(toLiveData(repository.formularies()), toLiveData(repository.selectedFormulary()))) {
                (formularies, selected) ->
                if (formularies.isEmpty()) {
                    emptyList()
                }
                else {
                    val sorted = formularies.prependPlaceholder()
                    // The selected formulary is moved to sit right after the placeholder
                    val selectedPosition = sorted.indexOf(selected).let {
                        if (it > 1) {
                            sorted.remove(selected)
                            sorted.add(1, selected)
                            1
                        } else {
                            it
                        }
                    }
                    sorted.mapIndexed { i, f -> f to (i == selectedPosition) }
                }
            }
    }

    /**
     * Copying into a new list lets the reordering above mutate it without touching the
     * repository's list.
     */
    private fun List<Formulary>.prependPlaceholder() =
            mutableListOf<Formulary>().apply {
                addAll(this@prependPlaceholder)
                add(0, placeholderFormulary())
            }

    override val loadingState: LiveData<Boolean>
        get() = repository.loadingState()

    /**
     * Loading is ended only by setting the repository flag to false.
     */
    override fun cancelLoading() = repository.setLoading(false)

    override fun addFormulary(formulary: Formulary) {
        repository.requestFormulary(formulary, parameters).subscribe {
            // A response whose planId is "-1" is not inserted, but the selection below still
            // happens.
            if (it.planId != "-1") {
                val inserted = Formulary(
                        it.planId,
                        it.name,
                        it.contact,
                        it.info,
                        it.timestamp,
                        it.checksum,
                        it.formularyId).also {
                    repository.insertFormularies(listOf(it))
                }
            }
            // This selects the formulary that was passed in, not the copy built from the response.
            repository.selectFormulary(formulary)
        }
    }

    override fun isSyncing(): LiveData<Boolean>{
       return toLiveData(repository.syncState())
    }

}
