/*
 * Asks the service, with a blocking call, to make one formulary primary for the user, then parses
 * the JSON body into a FormularyResponse with Gson. Any failure gives a response built from the
 * local formulary instead of an error.
 */
package com.melsanex.formulary.repository

import android.text.TextUtils

import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.network.FormularyResponse
import com.melsanex.formulary.data.network.FormularyService
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.logging.EpocLogger
import com.google.gson.Gson

import io.reactivex.functions.Function

internal class PrimaryResponseMapper(
        private val parameters: Parameters,
        private val formulary: Formulary
) : Function<FormularyService, FormularyResponse> {

    override fun apply(it: FormularyService): FormularyResponse {
        try {
            val response = it.makeFormularyPrimary(
                    parameters.userId,
                    formulary.planId,
                    parameters.userId,
                    parameters.userName,
                    parameters.token,
                    parameters.platform
            ).execute()
            // The body can be read only once
            val body = response.body()!!.string()
            // A failed status or an empty body skips parsing and falls through to the fallback; a
            // null body throws at the !! above and is caught below.
            if (response.isSuccessful && !TextUtils.isEmpty(body)) {
                return Gson().fromJson(body, FormularyResponse::class.java)
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        // The fallback copies the local plan ID, name, contact, info, formulary ID and timestamp,
        // and fills the remaining fields with fixed strings.
        return FormularyResponse(formulary.planId, formulary.name, formulary.contact, formulary.info, formulary.formularyId, "", formulary.timestamp, "true", "")
    }
}
