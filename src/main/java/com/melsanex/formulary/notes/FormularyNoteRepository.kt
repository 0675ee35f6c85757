/*
 * Streams formulary notes for one drug under whichever formulary is currently selected. Each newly
 * selected formulary replaces the earlier inner stream through switchMap.
 */
package com.melsanex.formulary.notes

import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.logging.EpocLogger
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class FormularyNoteRepository(private val repository: FormularyRepository) {

    fun getNotesForDrug(drugId: String): Flowable<List<FormularyNote>> {
        return repository.getSelectedFormulary()
            .switchMap { formulary: Formulary ->
                val formularyId = formulary.formularyId
                EpocLogger.debug(this, "Formulary ID = $formularyId")

                // Zip pairs the nth emission of each source, so a list is produced only after all
                // three sources have emitted.
                Flowable.zip(
                    repository.getAllRestrictions(formularyId, drugId),
                    repository.getCodes(),
                    repository.getFormulations(formularyId, drugId),
                    FormularyNoteCombiner
                )
            }
            .subscribeOn(Schedulers.io())
    }
}
