/*
 * Reacts to the change-e-mail reply through the network layer's handler interfaces. A success
 * writes the e-mail given at construction and the reply's token into the shared AuthCredentials,
 * then reports through onDataUpdated2. An error only reports. With no listener set, both outcomes
 * end silently.
 */
package com.melsanex.net.response;

import com.melsanex.Epoc;
import com.melsanex.activities.account.net.ChangeEmailReponseWrapper;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.net.engine.DataUpdateListeners;
import com.melsanex.net.engine.NetworkRequest;

/**
 * Handles ChangeEmailRequest's reply: stores the new e-mail and the token the reply carries in the
 * credentials, and tells the listener (status 102) that the change went through, or the error.
 */
public class ChangeEmailResponse implements NetworkRequest.ResponseHandler<ChangeEmailReponseWrapper>,
        NetworkRequest.ErrorHandler {

    /**
     * Sent with both outcomes; it differs from the 100, 101, 103 and 104 of the account profile
     * replies.
     */
    private static final int STATUS_EMAIL_CHANGED = 102;

    private final String newEmail;
    private DataUpdateListeners.DataUpdateListener<String> listener;

    public ChangeEmailResponse(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setDataUpdateListener(DataUpdateListeners.DataUpdateListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(ChangeEmailReponseWrapper response) {
        AuthCredentials credentials = Epoc.getAuthCredentials();
        credentials.setEmail(newEmail);
        // A reply without a changeEmail part sets the token to null rather than keeping the old
        // one.
        credentials.setToken(response.getChangeEmail() == null ? null : response.getChangeEmail().getNewToken());
        // Runs only after both setters, so it sees the new e-mail and token together.
        credentials.loadCredentials();
        if (listener != null)
            listener.onDataUpdated2(true, STATUS_EMAIL_CHANGED, newEmail);
    }

    @Override
    public void onError(String message) {
        // On failure the third argument carries the message in place of the e-mail.
        if (listener != null)
            listener.onDataUpdated2(false, STATUS_EMAIL_CHANGED, message);
    }
}
