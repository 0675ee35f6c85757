/*
 * Builds the parameters for a knowledge-graph search call. getKgParams reads the remote config,
 * picks the permission the user holds and copies that permission's per-section parameter map.
 * buildSearchParams combines fixed search fields, credentials and those config parameters for the
 * URL from getSearchUrl.
 */
package com.melsanex.analytics;

import android.os.Build;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.logging.EpocLogger;
import com.melsanex.remoteconfig.model.AppRemoteConfig;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import java.util.HashMap;

public class KgSearchRequest extends SearchRequestBase {

    public static HashMap<String, String> getKgParams(String section, RemoteConfigManager remoteConfigManager) {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (remoteConfigManager != null) {
                AppRemoteConfig remoteConfig = remoteConfigManager.getAppRemoteConfig();
                if (remoteConfig != null && remoteConfig.getKgReqParams() != null && remoteConfig.getKgReqParams().getPermissions() != null) {
                    // KGSearch's permission is the fallback when the user holds none of the listed
                    // ones.
                    String userPermission = BetaPermission.KGSearch.getPermission();
                    for (String permission : remoteConfig.getKgReqParams().getPermissions()) {
                        // Pick the first available permission from the list
                        BetaPermission betaPermission = BetaPermission.fromPermission(permission);
                        // List order sets priority: the first listed permission the user holds
                        // wins, even if later ones are held too.
                        if (Epoc.getInstance().getAuthPermissionManager().havePermission(betaPermission)) {
                            userPermission = permission;
                            break;
                        }
                    }

                    HashMap<String, HashMap<String, HashMap<String, String>>> args = remoteConfig.getKgReqParams().getSearch();

                    if (!TextUtils.isEmpty(userPermission)) {
                        if (args != null && args.get(userPermission) != null && args.get(userPermission).get(section) != null) {
                            // Copies search[permission][section]; a missing level at any depth
                            // leaves the map empty.
                            for (String key : args.get(userPermission).get(section).keySet())
                                params.put(key, args.get(userPermission).get(section).get(key));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception is logged, and the parameters collected so far are returned rather
            // than thrown.
            EpocLogger.error(exception);
        }

        return params;
    }

    public static String getSearchUrl() {
        // getBaseUrl normally ends in /ccg/cts/, so this gives .../ccg/cts/search.
        return getBaseUrl() + "search";
    }

    public static HashMap<String, String> buildSearchParams(String query, String context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("qp", "1");
        params.put("core", context);
        params.put("start", String.valueOf(0));
        // The result window is fixed at 0 to 30.
        params.put("end", String.valueOf(30));
        params.put("userId", Epoc.getAuthCredentials().getUserIdObj());
        params.put("os", "Android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("appVersion", Epoc.getVersionName());
        params.put("username", Epoc.getAuthCredentials().getUserName());
        params.put("token", Epoc.getAuthCredentials().getToken());

        RemoteConfigManager remoteConfigManager =  new RemoteConfigManager(Epoc.getInstance());
        // Config parameters go in after the fixed ones, so a config key such as "start" replaces
        // the default; premUser is set afterwards and cannot be replaced.
        params.putAll(getKgParams(context, remoteConfigManager));
        params.put("premUser", String.valueOf(Epoc.getAuthCredentials().isPaidUser()));

        return params;
    }
}
