/*
 * Declares the Retrofit calls for creating and maintaining an account; each returns a Call that
 * does nothing until the caller executes or enqueues it. Every path is userprofile with
 * action=useraccount plus a subaction that picks the operation, and Retrofit appends the annotated
 * parameters after that fixed query. The lookups form a chain: specialties take the occupations
 * query plus an occupationId, and subspecialties add a specialtyId. Each reply type names what the
 * body is converted into, with raw JsonObject for profile.
 */
package com.melsanex.accountcreation.net

import com.melsanex.activities.account.net.ChangeEmailReponseWrapper
import com.melsanex.activities.account.net.ChangeEmailRequestBody
import com.melsanex.net.response.SSOResponse
import com.melsanex.net.response.VerifyRefIdWrapper
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserAccountService {

    /**
     * Token and platform open every lookup query, and countryId is a String, so the caller must
     * turn a numeric id into text first.
     */
    @GET("userprofile?action=useraccount&subaction=occupations")
    fun getOccupations(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("countryId") countryId: String): Call<OccupationsWrapper>

    /**
     * Same query as getOccupations plus occupationId; for example, an Occupation with occupationId
     * 7 goes out as occupationId=7, and noOccupation would send -1.
     */
    @GET("userprofile?action=useraccount&subaction=specialties")
    fun getSpecialties(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("countryId") countryId: String,
            @Query("occupationId") occupationId: String): Call<SpecialtiesWrapper>

    /**
     * Narrows the lookup one step further than getSpecialties by adding specialtyId.
     */
    @GET("userprofile?action=useraccount&subaction=subspecialties")
    fun getSubspecialties(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("countryId") countryId: String,
            @Query("occupationId") occupationId: String,
            @Query("specialtyId") specialtyId: String): Call<SubspecialtiesWrapper>

    /**
     * This is the only lookup without countryId, so it needs no earlier selection.
     */
    @GET("userprofile?action=useraccount&subaction=countries")
    fun getCountries(
            @Query("token") token: String,
            @Query("platform") platform: String): Call<CountriesWrapper>

    /**
     * The address goes as a query parameter, so it appears in the request URL.
     */
    @GET("userprofile?action=useraccount&subaction=validateemail")
    fun validateEmail(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("email") email: String): Call<ValidateEmailWrapper>

    /**
     * The zip is sent together with a countryId, so both should come from the same form state.
     */
    @GET("userprofile?action=useraccount&subaction=validatezipcountry")
    fun validateZip(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("countryId") countryId: String,
            @Query("zip") zip: String): Call<ValidateZipWrapper>

    /**
     * A POST with no body: email and npi travel in the URL, because no form field or body is
     * declared.
     */
    @POST("userprofile?action=useraccount&subaction=verifyPhysicianNpi")
    fun verifyPhysicianNPI(
            @Query("token") token: String,
            @Query("platform") platform: String,
            @Query("email") email: String,
            @Query("npi") npi: String): Call<VerifyNPIWrapper>

    /**
     * Retrofit turns the data object into text through a string converter and falls back to
     * toString when no converter factory supplies one; createUserAccount sends its body the same
     * way.
     */
    @POST("userprofile?action=useraccount&subaction=changeEmail")
    @FormUrlEncoded
    fun changeEmail(@Field("data") data: ChangeEmailRequestBody): Call<ChangeEmailReponseWrapper>

    /**
     * The practice network's single sign-on page for the platform; the reply's url is opened in a browser.
     */
    @GET("userprofile?action=useraccount&subaction=anetSSOURL")
    fun athenaNetSSOUrl(@Query("platform") platform: String): Call<SSOResponse>

    /**
     * The account that a single sign-on reference id, handed back by the practice network, stands for.
     */
    @GET("userprofile?action=useraccount&subaction=verifyRefId")
    fun verifyAthenaNetRefId(@Query("refId") refId: String): Call<VerifyRefIdWrapper>

    /**
     * The contact details (phones, extensions, secondary e-mail) of the account: data is {"email", "token"}
     */
    @POST("userprofile?action=useraccount&subaction=profile")
    @FormUrlEncoded
    fun profile(@Field("data") data: String): Call<JsonObject>

    /**
     * Sets the contact details that data holds beside "email" and "token"; the reply is as profile's
     */
    @POST("userprofile?action=useraccount&subaction=updateProfile")
    @FormUrlEncoded
    fun updateProfile(@Field("data") data: String): Call<JsonObject>

    /**
     * Data is in the body as "data" field
     */
    @POST("userprofile?action=useraccount&subaction=createuser")
    @FormUrlEncoded
    fun createUserAccount(@Field("data") data: CreateUserRequestBody): Call<RegisterUserWrapper>
}
