/*
 * Retrofit interface for the active-discount endpoint, sending the fixed action query plus every
 * entry of the options map.
 */
package com.melsanex.discount;

import com.melsanex.user.discount.ActiveDiscount;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface DiscountApi {

    @GET("userprofile?action=getActiveDiscount")
    Call<ActiveDiscount> getActiveDiscount(@QueryMap Map<String, String> options);

}
