package com.melsanex.core;

import com.melsanex.util.EnvironmentHosts;

/**
 * App-wide settings that the older welcome screen reads: the data folder of older installs, the environment
 * and whether new users may register.
 */
public class AppConfig {

    public static class DataPaths {
        /** Where older versions kept their content (the folder other older code reads, under /sdcard). */
        public static final String OLD_DATA_DIRECTORY = "/sdcard/melsanex";
    }

    public static class FeatureFlags {
        /** This version lets new users create an account from the welcome screen. */
        public static boolean isRegistrationEnabled() {
            return true;
        }
    }

    /** The environment the app talks to, by its server host. */
    public static String getEnvironment() {
        return EnvironmentHosts.getServerHost();
    }
}
