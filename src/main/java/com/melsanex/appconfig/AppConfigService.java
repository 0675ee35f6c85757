package com.melsanex.appconfig;

/**
 * The app config service. The app component builds it on the API host's Retrofit and hands it
 * to AppConfigManager; the config itself reaches the app through the config discovery.
 */
public interface AppConfigService {
}
