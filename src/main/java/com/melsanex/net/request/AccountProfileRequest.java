package com.melsanex.net.request;

import com.google.gson.JsonObject;
import com.melsanex.Epoc;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.net.engine.NetworkRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request of the phone and e-mail settings screen to the account service (UserAccountService.profile,
 * or updateProfile when there are changes), sent as {"email", "token", changes...} with the stored e-mail
 * and token. The reply is the account's contact details; a reply with errmsg goes to the error handler.
 */
public abstract class AccountProfileRequest extends NetworkRequest<JsonObject> {

    protected final JsonObject data = new JsonObject();

    protected AccountProfileRequest(String email) {
        AuthCredentials credentials = Epoc.getAuthCredentials();
        data.addProperty("email", email);
        data.addProperty("token", credentials.getToken());
    }

    @Override
    protected void send(final Runnable done) {
        UserAccountService service = Epoc.getInstance().getApiServices().get(UserAccountService.class);
        Call<JsonObject> call = data.size() > 2 ? service.updateProfile(data.toString()) : service.profile(data.toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                done.run();
                JsonObject reply = response.body();
                if (!response.isSuccessful() || reply == null)
                    fail("HTTP " + response.code());
                else if (reply.has("errmsg"))
                    fail(reply.get("errmsg").getAsString());
                else
                    deliver(reply);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                done.run();
                fail(t.getMessage());
            }
        });
    }
}
