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
        publishSubject: h.a.f0.a_2<Pair<List<Formulation>, List<Restriction>>>
    ) {
        // The reader, and with it the stream, is closed by use even when parsing throws.
        createJsonReader(inputStream).use { reader ->
            reader.a()

            val formulations = mutableListOf<Formulation>()
            val restrictions = mutableListOf<Restriction>()

            // Each element is one drug; its formulations inherit its drugId and multipleCoverages.
            while (reader.i()) {
                val formulation: DrugFormulation = gson.fromJson(reader, DrugFormulation::class.java)

                formulation
                    .formulations
                    .map {
                        Formulation(
                            formularyId = formularyId,
                            drugId = formulation.drugId,
                            id = it.id,
                            name = it.name,
                            code = it.code,
                            strength = it.strength,
                            multipleCoverages = formulation.multipleCoverages
                        )
                    }
                    .apply { formulations.addAll(this) }

                for (formulationEntity in formulation.formulations) {
                    // One Restriction row per key in a formulation's restrictions map.
                    for ((key, value) in formulationEntity.restrictions) {
                        restrictions.add(
                            Restriction(
                                formularyId = formularyId,
                                formulationId = formulationEntity.id,
                                restrictionType = key,
                                restrictionValue = value
                            )
                        )
                    }
                }
                // Checked only after a whole drug has been added, so a batch can exceed 1000: 998
                // held plus a drug with 5 formulations publishes 1003.
                if (formulations.size >= 1000) {
                    publishSubject.a(Pair(formulations, restrictions))
                    formulations.clear()
                }
            }
            // The remainder is always published, even when it is empty.
            publishSubject.a(Pair(formulations, restrictions))
            reader.f()
        }
    }
}
