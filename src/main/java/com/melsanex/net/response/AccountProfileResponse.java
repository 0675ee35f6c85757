package com.melsanex.net.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsanex.Epoc;
import com.melsanex.data.Profile;
import com.melsanex.net.engine.DataUpdateListeners;
import com.melsanex.net.engine.NetworkRequest;

/**
 * Handles an AccountProfileRequest's reply: stores the contact details in the user's Profile and tells
 * the listener (onDataUpdated with this response's status) that it went through, or the error.
 */
public class AccountProfileResponse implements NetworkRequest.ResponseHandler<JsonObject>, NetworkRequest.ErrorHandler {

    private final int status;
    private DataUpdateListeners.DataUpdateListener<String> listener;

    protected AccountProfileResponse(int status) {
        this.status = status;
    }

    public void setListener(DataUpdateListeners.DataUpdateListener<String> listener) {
        this.listener = listener;
    }

    public void removeListener(DataUpdateListeners.DataUpdateListener<String> listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    /** Stores the reply's details; the update responses store the values they were sent with. */
    protected void store(Profile profile, JsonObject reply) {
        profile.setSecondaryEmail(text(reply, "secondaryEmail"));
        profile.setPhones(text(reply, "phone"), text(reply, "extension"), text(reply, "resPhone"), text(reply, "resExtension"));
    }

    private static String text(JsonObject reply, String name) {
        JsonElement value = reply.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public void onResponse(JsonObject response) {
        store(Epoc.getInstance().getProfile(), response);
        if (listener != null)
            listener.onDataUpdated(true, status, "");
    }

    @Override
    public void onError(String message) {
        if (listener != null)
            listener.onDataUpdated(false, status, message);
    }
}
