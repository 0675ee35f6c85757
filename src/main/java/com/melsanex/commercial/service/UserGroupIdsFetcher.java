/*
 * Fetches the commercial user-group ids for the signed-in user and stores them in the app
 * preferences. fetch builds a Retrofit call with the user name, the token and two fixed ids as
 * query parameters. It logs the URL without its query and enqueues the call, so the request runs
 * asynchronously. Only a successful response whose JSON has a string at data.comlUserGrpIds
 * updates the stored value. Every failure is logged or ignored, leaving the earlier value in
 * place.
 */
package com.melsanex.commercial.service;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserGroupIdsFetcher {

    public static void fetch() {

        // The base URL comes from the shared Retrofit instance; the interface supplies only the
        // relative path.
        UserGroupService userGroupService = Epoc.getInstance().getRetrofit().create(UserGroupService.class);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("user", Epoc.getAuthCredentials().getUserName());
        parameters.put("appId", "1");
        parameters.put("token", Epoc.getAuthCredentials().getToken());
        parameters.put("platform", "15");
        // Building the call sends nothing yet; the request happens only once enqueue runs below.
        Call<ResponseBody> call = userGroupService.fetchUserGroupIds(parameters);

        String requestUrl = call.request().toString();
        // the query carries the user name and token, so it is left out of the log
        int queryStart = requestUrl.indexOf('?');
        if (queryStart >= 0) {
            requestUrl = requestUrl.substring(0, queryStart);
        }
        EpocLogger.debug(UserGroupIdsFetcher.class, "Request Url: " + requestUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx status returns early, so the stored ids keep their previous value.
                if (!response.isSuccessful()) {
                    EpocLogger.debug("Fetching  comlUserGroupIds - Failed. Ignoring and continuing... ");
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }

                try {

                    // string() reads the whole body; a missing data object or comlUserGrpIds key
                    // throws JSONException, which is caught below.
                    JSONObject responseJson = new JSONObject(responseBody.string());
                    JSONObject data = responseJson.getJSONObject("data");
                    String comlUserGrpIds = data.getString("comlUserGrpIds");
                    EpocLogger.debug(this, "Fetching  comlUserGroupIds : Result:" + comlUserGrpIds);
                    Epoc.getInstance().getAppPreferences().setComlUserGroupIds(comlUserGrpIds);
                } catch (JSONException | IOException e) {
                    EpocLogger.error("Fetching  comlUserGroupIds - Failed. Ignoring and continuing... ", e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EpocLogger.error("Fetching  comlUserGroupIds - Failed. Ignoring and continuing... ", t);
            }
        });
    }
}
