/*
 * Sends the change-e-mail body through the account service's Retrofit call and sorts the reply
 * into deliver or fail. The stored e-mail and token are read when send runs, not when the request
 * is built.
 */
package com.melsanex.net.requests;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.activities.account.net.ChangeEmailReponseWrapper;
import com.melsanex.activities.account.net.ChangeEmailRequestBody;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.net.engine.NetworkRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the account service to make newEmail the user's e-mail (UserAccountService.changeEmail, as the
 * account screen's ChangeEmailViewModel does), with the stored e-mail and token.
 */
public class ChangeEmailRequest extends NetworkRequest<ChangeEmailReponseWrapper> {

    private final String newEmail;

    public ChangeEmailRequest(String newEmail) {
        this.newEmail = newEmail;
    }

    @Override
    protected void send(final Runnable done) {
        AuthCredentials credentials = Epoc.getAuthCredentials();
        ChangeEmailRequestBody body = new ChangeEmailRequestBody(credentials.getEmail(), newEmail, credentials.getToken());
        Epoc.getInstance().getApiServices().get(UserAccountService.class).changeEmail(body)
                .enqueue(new Callback<ChangeEmailReponseWrapper>() {
                    @Override
                    public void onResponse(Call<ChangeEmailReponseWrapper> call, Response<ChangeEmailReponseWrapper> response) {
                        // done runs first, so NetworkEngine.execute's progress dialog is gone
                        // before either handler sees the outcome.
                        done.run();
                        ChangeEmailReponseWrapper reply = response.body();
                        // A non-2xx status or an empty body fails with "HTTP <code>". A body
                        // carrying an error message fails with that message. Only a reply that
                        // passes both checks is delivered.
                        if (!response.isSuccessful() || reply == null)
                            fail("HTTP " + response.code());
                        else if (reply.getErrmessage() != null)
                            fail(reply.getErrmessage());
                        else
                            deliver(reply);
                    }

                    @Override
                    public void onFailure(Call<ChangeEmailReponseWrapper> call, Throwable t) {
                        done.run();
                        // A transport failure passes the throwable's message straight to the error
                        // handler.
                        fail(t.getMessage());
                    }
                });
    }
}
