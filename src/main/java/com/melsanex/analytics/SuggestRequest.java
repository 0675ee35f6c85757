/*
 * Builds the URL and parameters for the autocomplete suggest call. buildSuggestParams fixes the
 * suggestion count and credentials. When a context is given, it narrows the type list through
 * buildTypeFilter, which then appends any extra types the remote config lists for the user's
 * permission and that context.
 */
package com.melsanex.analytics;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.remoteconfig.model.AppRemoteConfig;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import java.util.HashMap;

public class SuggestRequest extends SearchRequestBase {

    /**
     * getSuggestUrl joins this to the base URL, giving .../ccg/cts/suggest/3 with the default
     * host.
     */
    private static String suggestPath = "suggest/3";

    public static String appendSuggestTypes(String context, String types, RemoteConfigManager remoteConfigManager) {
        if (remoteConfigManager != null) {
            AppRemoteConfig remoteConfig = remoteConfigManager.getAppRemoteConfig();
            if (remoteConfig != null && remoteConfig.getKgReqParams() != null && remoteConfig.getKgReqParams().getPermissions() != null) {
                String userPermission = BetaPermission.KGSearch.getPermission();
                // Same permission choice as for the search parameters: KGSearch by default,
                // otherwise the first listed permission the user holds.
                for (String permission : remoteConfig.getKgReqParams().getPermissions()) {
                    BetaPermission betaPermission = BetaPermission.fromPermission(permission);
                    if (Epoc.getInstance().getAuthPermissionManager().havePermission(betaPermission)) {
                        userPermission = permission;
                        break;
                    }
                }
                HashMap<String, HashMap<String, String>> suggestionParams = remoteConfig.getKgReqParams().getSuggestion();
                if (!TextUtils.isEmpty(userPermission)) {
                    if (suggestionParams != null && suggestionParams.get(userPermission) != null && suggestionParams.get(userPermission).get(context) != null) {
                        // Extra types are joined with a comma; "rx" plus a config value X becomes
                        // "rx,X".
                        types = types + "," + suggestionParams.get(userPermission).get(context);
                    }
                }
            }
        }
        return types;
    }

    public static String getSuggestUrl() {
        return getBaseUrl() + suggestPath;
    }

    public static HashMap<String, String> buildSuggestParams(String context, String query) {
        // Only the all18_6 context keeps this list, because buildTypeFilter replaces it for every
        // other context; one entry comes from the feature config.
        String suggestionTypes = "rx,dm,rx_class,rx_dosing," +
                "altmeds,altmed_dosing," +
                "dx," +
                "lab,lab_panel," +
                "calc_v2,id," + Epoc.getInstance().getFeatureConfig().getSuggestType() + "," +
                "gl," +
                "rx_direct_delivery," +
                "altmed_direct_delivery," +
                "rt";
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);

        // Without a context the types parameter is left out.
        if (context != null)
            params.put("types", buildTypeFilter(context, suggestionTypes));

        params.put("num", String.valueOf(15));
        params.put("userId", Epoc.getAuthCredentials().getUserIdObj());
        params.put("username", Epoc.getAuthCredentials().getUserName());
        params.put("token", Epoc.getAuthCredentials().getToken());
        params.put("premUser", String.valueOf(Epoc.getAuthCredentials().isPaidUser()));

        return params;
    }

    private static String buildTypeFilter(String context, String types) {
        // rx and altmeds swap in their own drug or alternative-medicine lists, and any other
        // context becomes the sole type: context "lab" sends just "lab" before config additions.
        if (context.equals("rx")) {
            types = "rx,rx_class,rx_dosing," +
                    "altmeds,altmed_dosing," +
                    "rx_direct_delivery," +
                    "altmed_direct_delivery";
        } else if (context.equals("all18_6")) {
            // For all18_6, devices is added only for users in the dynamic monograph beta.
            if (Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta()) {
                types += ",devices";
            }
        } else if (context.equals("altmeds")) {
            types = "altmeds,altmed_dosing," +
                    "altmed_direct_delivery";
        } else {
            types = context;
        }

        RemoteConfigManager remoteConfigManager =  new RemoteConfigManager(Epoc.getInstance());
        types = appendSuggestTypes(context, types, remoteConfigManager);
        return types;
    }
}
