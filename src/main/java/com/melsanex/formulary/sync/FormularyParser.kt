/*
 * Streams a top-level JSON array of drug entries and turns each one into Formulation and
 * Restriction rows tagged with the given formulary id. The rows collect in two lists that are
 * pushed to the caller's PublishSubject in batches, so the whole file is not built up as one list.
 */
package com.melsanex.formulary.sync

import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.data.database.Restriction
import com.melsanex.formulary.data.sync.models.DrugFormulation
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

class FormularyParser(private val gson: Gson) {

    private fun createJsonReader(stream: InputStream): JsonReader {
        return JsonReader(InputStreamReader(stream))
    }

    fun parse(
        inputStream: InputStream,
        formularyId: String,
        publishSubject: io.reactivex.subjects.PublishSubject<Pair<List<Formulation>, List<Restriction>>>
    ) {
        // use closes the reader, and with it the input stream, even if parsing throws.
        createJsonReader(inputStream).use { reader ->
            reader.beginArray()

            val formulations = mutableListOf<Formulation>()
            val restrictions = mutableListOf<Restriction>()

            while (reader.hasNext()) {
                // Gson reads one array element at a time from the shared reader and leaves it
                // positioned at the next element.
                val formulation: DrugFormulation = gson.fromJson(reader, DrugFormulation::class.java)

                formulation
                    .formulations
                    .map {
                        Formulation(
                            formularyId = formularyId,
                            drugId = formulation.drugId,
                            formulationId = it.id,
                            name = it.name,
                            code = it.code,
                            strength = it.strength,
                            multipleCoverage = formulation.multipleCoverages
                        )
                    }
                    .apply { formulations.addAll(this) }

                // Each formulation's restriction map yields one Restriction per key, so a
                // formulation with no restrictions adds nothing here.
                for (formulationEntity in formulation.formulations) {
                    for ((key, value) in formulationEntity.restrictions) {
                        restrictions.add(
                            Restriction(
                                formularyId = formularyId,
                                formulationId = formulationEntity.id,
                                code = key,
                                note = value
                            )
                        )
                    }
                }
                // The check runs only after a whole drug has been added, so a batch can exceed
                // 1000: with 998 rows stored, a drug with 5 formulations emits 1003. Restrictions
                // are not counted toward the limit.
                if (formulations.size >= 1000) {
                    publishSubject.onNext(Pair(formulations, restrictions))
                    formulations.clear()
                    restrictions.clear()
                }
            }
            // This emission happens even when both lists are empty, and onComplete is not called
            // here.
            publishSubject.onNext(Pair(formulations, restrictions))
            reader.endArray()
        }
    }
}
