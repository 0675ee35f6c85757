package com.melsanex.appconfig;

import com.melsanex.Epoc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's switches that the server sets in its app config. The config discovery stores the
 * server's answer under the "Config" setting of the database settings (Settings, where
 * JsonConfigDiscoveryData writes and reads it: {"configurations": {"AppConfig": {...}}}); each
 * switch is read from there when asked, so a newer config applies at once. A switch the config
 * does not name is off.
 */
public class AppConfigManager {

    private final Epoc epoc;

    /**
     * The switches come from the stored config, so the service is not asked here.
     */
    public AppConfigManager(Epoc epoc, AppConfigService appConfigService) {
        this.epoc = epoc;
    }

    private JSONObject appConfig() {
        String stored = epoc.getSettings().getProperty("Config", null);
        if (stored == null) {
            return new JSONObject();
        }
        try {
            JSONObject configurations = new JSONObject(stored).optJSONObject("configurations");
            JSONObject appConfig = configurations == null ? null : configurations.optJSONObject("AppConfig");
            return appConfig == null ? new JSONObject() : appConfig;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private boolean isOn(String key) {
        return appConfig().optBoolean(key, false);
    }

    public boolean isGetSkusEnabled() {
        return isOn("getSkusEnabled");
    }

    public boolean isSyncV2Enabled() {
        return isOn("syncV2Enabled");
    }

    public boolean isInAppUpdateEnabled() {
        return isOn("inAppUpdateEnabled");
    }

    public boolean isFreeTrialEnabled() {
        return isOn("freeTrialEnabled");
    }

    public boolean isNewGuidelinesEnabled() {
        return isOn("newGuidelinesEnabled");
    }

    public boolean isMedicalStudentGiftSupported() {
        return isOn("medicalStudentGiftSupported");
    }

    public boolean isHidePwResetEmailSupportEnabled() {
        return isOn("hidePwResetEmailSupportEnabled");
    }

    public boolean isSpecialtyFeatureEnabled() {
        return isOn("specialtyFeatureEnabled");
    }

    public boolean isInteractionCheckForCMCSupported() {
        return isOn("interactionCheckForCMCSupported");
    }

    public boolean isICD10RebrandEnabled() {
        return isOn("icd10RebrandEnabled");
    }

    public boolean isDiscountPaymentSupported() {
        return isOn("discountPaymentSupported");
    }

    /**
     * The one suggestion type that the config adds to the search suggestions; empty when it
     * names none.
     */
    public String getSuggestType() {
        return appConfig().optString("suggestType", "");
    }
}
