package com.melsanex.homescreenmessage.callback;

/**
 * Hears of a home screen message request that failed: its status and error message.
 */
public interface HomeScreenMessageListener {
    void onErrorMessage(int statusCode, String error);
}
