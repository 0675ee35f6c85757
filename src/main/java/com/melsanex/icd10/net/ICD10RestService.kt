/*
 * Retrofit interface for one GET that puts the code in the path and sends username and token as
 * query parameters.
 */
package com.melsanex.icd10.net

import com.melsanex.icd10.model.ICD10Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ICD10RestService {
    /**
     * Retrofit rejects a null path value and throws before any request is sent.
     */
    @GET("/ccg/term/codesystem/ICD10/entity/{code}/broaderproperties_children_properties")
    suspend fun fetchBroaderChildren(
        @Path("code") code: String?,
        @Query("username") username: String,
        @Query("token") token: String
    ): ICD10Response
}
