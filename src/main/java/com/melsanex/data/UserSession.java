package com.melsanex.data;

import com.melsanex.Epoc;

/**
 * The user's session state that the older account screens ask for: here whether the device is online,
 * answered by the app's NetworkService.
 */
public class UserSession {

    public static class NetworkStatus {

        public static boolean isOnline() {
            return Epoc.getInstance().getNetworkService().isOnline();
        }
    }
}
