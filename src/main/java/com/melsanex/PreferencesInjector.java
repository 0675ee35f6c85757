/*
 * Static setters that each write one argument straight into a field of the given
 * PreferencesActivity. Field names differ from parameter names, and calls may come in any order.
 */
package com.melsanex;

import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.util.PurchaseHelper;

/**
 * Sets the dependencies of a {@link PreferencesActivity}.
 */
public final class PreferencesInjector {

    public static void setAppInfoRepo(PreferencesActivity activity, AppInfoRepo repo) {
        activity.appInfoRepo = repo;
    }

    /**
     * The BillingApi argument lands in the field sessionStore.
     */
    public static void setSettingsStore(PreferencesActivity activity, BillingApi settingsStore) {
        activity.sessionStore = settingsStore;
    }

    public static void setSessionState(PreferencesActivity activity, AppConfigManager sessionState) {
        activity.networkConfig = sessionState;
    }

    public static void setNavigationHelper(PreferencesActivity activity, PurchaseHelper helper) {
        activity.unitSettings = helper;
    }

}
