/*
 * Declares the Retrofit GET that fetches a user profile, passing user, token and platform as query
 * parameters.
 */
package com.melsanex.auth

import com.melsanex.auth.models.UserProfileWrapper
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ProviderService {

    @GET("userprofile?action=getprofile")
    fun getProfile(@Query("user") username: String, @Query("token") token: String, @Query("platform") platform: String):
            Call<UserProfileWrapper>
}
