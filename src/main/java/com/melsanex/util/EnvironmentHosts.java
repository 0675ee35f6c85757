/*
 * Picks the server host from the environment code in app preferences. Every branch returns a host
 * that ends in a slash, and unknown codes fall through to the default host.
 */
package com.melsanex.util;

import com.melsanex.Epoc;

public class EnvironmentHosts {
    
    // Environment codes: 1 dev, 2 int, 4 mock; anything else uses the default host
    public static String getServerHost() {
        if (Epoc.getInstance().getAppPreferences().getEnvironment() == 1) {
            return "dev.medref.example/";
        }
        else if (Epoc.getInstance().getAppPreferences().getEnvironment() == 2) {
            return "int.medref.example/";
        }
        else if (Epoc.getInstance().getAppPreferences().getEnvironment() == 4) {
            return "mock.int.medref.example/";
        }
        else {
        	return "medref.example/";
        }
    }
    
}
