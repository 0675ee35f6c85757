/*
 * Declares the Retrofit calls to the formulary service: paged plan search, adding plans, choosing
 * a primary plan, downloading by address, deleting plans, the state-to-plan-type mapping and a
 * full sync. Each method only builds a Call, so no request is sent until the caller executes or
 * enqueues it. Every method except the download sends the user name, token and platform as query
 * parameters.
 */
package com.melsanex.formulary.data.network

import com.melsanex.formulary.data.sync.models.StatePlanItem
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FormularyService {
    @GET("ccg/formularyservice/plan/page/{userId}")
    fun searchFormularies(
        @Path("userId") userId: String,
        @Query("searchStr") searchStr: String,
        @Query("state") state: String?,
        @Query("planType") planType: String?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int,
        @Query("username") userName: String,
        @Query("token") token: String,
        @Query("platform") platform: String
    ) : Call<FormularySearchResult>

    /**
     * Sends a fixed RDP header and a JSON content type, and passes the user id twice: once in the
     * path and once as a query parameter.
     */
    @Headers("RDP: true",  "Content-Type: application/json")
    @POST("ccg/formularyservice/userplan/v2/{userId}")
    fun addFormulary(
        @Path("userId") pathUserId: String,
        @Query("planIds") planIds: String,
        @Query("userId") userId: String,
        @Query("username") userName: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("selected") selected: String
    ) : Call<ResponseBody>

    /**
     * The user id is again sent in both the path and the query; selectedPlanId names the plan to
     * mark as primary.
     */
    @POST("ccg/formularyservice/userplan/v2/{userId}/primary")
    fun makeFormularyPrimary(
        @Path("userId") pathUserId: String,
        @Query("selectedPlanId") selectedPlanId: String,
        @Query("userId") userId: String,
        @Query("username") userName: String,
        @Query("token") token: String,
        @Query("platform") platform: String
    ) : Call<ResponseBody>

    /**
     * Requests exactly the address passed in, and adds no user name, token or platform to it.
     */
    @GET
    fun downloadFormulary(
        @Url url: String
    ) : Call<ResponseBody>

    @DELETE("ccg/formularyservice/userplan/{userId}")
    @Streaming
    fun deleteFormularyPlans(
        @Path("userId") userId: String,
        @Query("username") userName: String,
        @Query("token") token: String,
        @Query("platform") platform: String,
        @Query("planIds") planIds: String
    ) : Call<ResponseBody>

    @GET("ccg/formularyservice/plantypes")
    fun getStateToPlanMapping(
            @Query("userId") userID: String,
            @Query("username") userName: String,
            @Query("token") token: String,
            @Query("platform") platform: String
    ) : Call<List<StatePlanItem>>

    /**
     * Streams the whole sync payload of codes, ignored ids, plans and last-update data, which is
     * converted into a FormularySyncResponse.
     */
    @GET("ccg/formularyservice/plans/sync")
    @Streaming
    fun getFormulariesAndPlans(
            @Query("userId") userID: String,
            @Query("username") userName: String,
            @Query("token") token: String,
            @Query("platform") platform: String
    ) : Call<FormularySyncResponse>
}
