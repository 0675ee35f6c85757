/*
 * Backs the removal screen: the formularies marked for removal are collected locally, and the
 * visible list is the repository's formularies with the marked ones taken out. markForRemoval must
 * be called before deleteSelected, because deletion sends only what has been marked so far to the
 * repository with the caller's parameters.
 */
package com.melsanex.formulary.ui.remove

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.melsanex.formulary.data.FormularyRepository
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.uiassets.combine
import com.melsanex.uiassets.map
import com.melsanex.uiassets.mutableLiveDataOf
import com.melsanex.uiassets.toLiveData

class RemoveFormularyViewModelImpl(private val repository: FormularyRepository) : ViewModel(), FormularyViewModel {

    /**
     * Republishes the marked list so the formularies getter can filter against it, and starts
     * empty so nothing is hidden at first.
     */
    private val deletable: MutableLiveData<List<Formulary>> = mutableLiveDataOf(mutableListOf<Formulary>())

    private val selected = mutableListOf<Formulary>()

    // All formularies except those marked for removal
    override val formularies: LiveData<List<Formulary>>
        get() {
            // Each read of this property builds a new combined chain from a fresh repository
            // stream.
            val allFormularies = toLiveData(repository.formularies())
            val deletable = combine(allFormularies, deletable)
            // minus drops every item equal to a marked one.
            return map(deletable) { (formularies, deletable) -> formularies.minus(deletable).toList() }
        }

    override fun markForRemoval(formulary: Formulary) {
        selected.add(formulary)
        deletable.value = selected
    }

    override fun deleteSelected(parameters: Parameters): LiveData<Boolean> {
        // The selection is passed as it stands and is not cleared here.
        return toLiveData(repository.removeFormularies(selected, parameters))
    }

}
