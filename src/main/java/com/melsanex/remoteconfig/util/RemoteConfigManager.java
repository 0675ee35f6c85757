package com.melsanex.remoteconfig.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;
import com.melsanex.remoteconfig.model.AppRemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The remote config of the app: the file that the config content sync saves in the cache folder
 * (android_config.json). It is read again on each call, so a newer download applies at once;
 * while there is none, or it does not parse, the defaults of AppRemoteConfig apply.
 */
public class RemoteConfigManager {

    private final Epoc epoc;

    public RemoteConfigManager(Epoc epoc) {
        this.epoc = epoc;
    }

    public AppRemoteConfig getAppRemoteConfig() {
        File file = new File(epoc.getCacheDir(), "android_config.json");
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                AppRemoteConfig config = new Gson().fromJson(reader, AppRemoteConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (IOException | JsonParseException e) {
                EpocLogger.error(e);
            }
        }
        return new AppRemoteConfig();
    }
}
