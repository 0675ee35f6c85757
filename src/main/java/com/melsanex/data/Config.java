package com.melsanex.data;

import com.melsanex.util.EnvironmentHosts;

/**
 * Addresses of the web pages that the purchase and upgrade screens load, on the server host of
 * the chosen environment (EnvironmentHosts); the callers append the query parameters.
 */
public class Config {

    public static class Urls {

        public static String getPurchaseUrl() {
            return "https://www." + EnvironmentHosts.getServerHost() + "purchase?";
        }

        public static String getUpgradeUrl() {
            return "https://www." + EnvironmentHosts.getServerHost() + "upgrade?";
        }
    }
}
