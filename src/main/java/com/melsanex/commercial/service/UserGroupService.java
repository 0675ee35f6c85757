/*
 * Declares the Retrofit GET for user-group ids; each map entry is appended as a query parameter
 * after the fixed action.
 */
package com.melsanex.commercial.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface UserGroupService {

    @GET("messagecenter?action=getcomlusergrpids")
    Call<ResponseBody> fetchUserGroupIds(@QueryMap Map<String, String> parameters);

}
