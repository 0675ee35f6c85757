/*
 * Callback reporting whether a submission succeeded or failed, passing the response and two
 * identifying strings.
 */
package com.melsanex.callback;

public interface FeedbackCallback {
    void onSubmitted(String response, String guid, String brandName);

    void onFailed(String response, String guid, String brandName);
}
