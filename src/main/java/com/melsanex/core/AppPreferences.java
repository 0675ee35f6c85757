/*
 * Stores the app's persistent state as key-value pairs. Most of it lives in the private "Settings"
 * SharedPreferences file reached through getSettings. Unit choices come from the default
 * preferences file, and "MedmathSettings" is a separate file. Two plain files under storage paths
 * hold the current database location and the server version. Nearly every getter supplies a fixed
 * default for an absent key, and most setters write one key through an editor with apply.
 * loadItems rebuilds the inherited favorites and specialItems lists from stored ids, then reloads
 * the server version that hasOptionalUpdate compares with the app's own version name. clearAll
 * empties favorites and the Settings file, then clears credentials.
 */
package com.melsanex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.auth.UserLevel;
import com.melsanex.commercial.item.CommercialItem;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.preferences.KillSwitchPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Relies on members inherited from AppSettings: the context used to open preference files, the
 * favorites and specialItems lists, getFavoriteIds, saveFavorites and reloadSettings.
 */
public class AppPreferences extends AppSettings {

    private final String firstTimeVersionKey = "FirstTimeversion" + Epoc.getVersionName();
    /**
     * Held only in memory and never written to a preference file; getDataState reports a null
     * value as Formulary2.NO_FORMULARY.
     */
    private Formulary2 dataState = null;
    /**
     * These three fields stay at Java's default of 0 until loadItems first calls
     * loadServerVersion. After that each holds a parsed part or -1 when unavailable.
     * hasOptionalUpdate reads them.
     */
    int serverVersionMajor;
    int serverVersionMinor;
    int serverVersionPatch;

    public AppPreferences(Context context) {
        super(context);
        getSettings();
    }

    private void loadServerVersion() {
        // All three are reset before reading, so a failed read leaves -1 rather than values from
        // an earlier load. A -1 part never exceeds or equals a nonnegative app version part, so a
        // missing server version yields no update.
        serverVersionMajor =-1;
        serverVersionMinor =-1;
        serverVersionPatch =-1;

        try {
            // The file is named "version" inside the content location path. It must hold a JSON
            // object whose "content" member is itself an object with the three integer fields.
            JSONObject version = new JSONObject(FileUtils.readFile(Epoc
                    .getInstance().getStorageManager().getContentLocationPath()
                    + "version"));
            version = version.getJSONObject("content");
            // optInt falls back to -1 separately for each missing or non-numeric member. For
            // example, content {"version_major":5} gives major 5, minor -1 and patch -1.
            serverVersionMajor = version.optInt("version_major", -1);
            serverVersionMinor = version.optInt("version_minor", -1);
            serverVersionPatch = version.optInt("version_patch", -1);

        } catch (Exception e) {
            // Missing files, unparsable JSON and a missing "content" object all end here. They are
            // logged at debug level only, leaving every part at -1 because the assignments come
            // after getJSONObject.
            EpocLogger.debug("Error reading server version values ");
        }
    }

    /**
     * This file is separate from "Settings", so clearAll leaves it intact; only
     * clearMedmathSettings empties it.
     */
    private SharedPreferences getMedmathPreferences() {
        return context.getSharedPreferences(
                "MedmathSettings", Context.MODE_PRIVATE);
    }

    /**
     * This try/catch getter pattern returns the same default for an absent key and for any
     * exception during the read, so callers never see an exception from it.
     */
    public String getFixDdi2Tables() {
        try {
            return this.getSettings().getString("fixddi2tables", "");
        } catch (Exception e) {
        }

        return "";
    }

    public void setFixDdi2Tables(String value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("fixddi2tables", value);
        editor.apply();
    }

    /**
     * Returns null both when the key was never stored and when getSettings yields null.
     */
    public String getSavedLink() {
        SharedPreferences settings = this.getSettings();
        String result = null;

        if(settings != null)
        {
            result = settings.getString("savedLink", null);
        }

        return result;
    }

    /**
     * The default is the text "-1", not a number; callers must compare strings to detect that no
     * session id is stored.
     */
    public String getSessionId() {
        try {
            return this.getSettings().getString("SessionID", "-1");
        } catch (Exception e) {
        }

        return "-1";
    }

    public void setSavedLink(String link)
    {
        SharedPreferences settings = this.getSettings();

        if(settings != null)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("savedLink", link);
            editor.apply();
        }
    }

    public boolean getUpdateAlertEnabled() {
        try {
            // The default is true, so the alert counts as enabled until a false value is stored.
            return this.getSettings().getBoolean("UpdateAlertEnabled", true);
        } catch (Exception e) {
        }

        return true;
    }

    public void setUpdateAlertEnabled(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("UpdateAlertEnabled", value);
        editor.apply();
    }

    public boolean getUpdateAlertFirstDisplayed() {
        try {
            return this.getSettings().getBoolean("UpdateAlertFirstDisplayed",
                    false);
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only ever writes true; the flag returns to false only through clearAll or removeSetting with
     * this key.
     */
    public void markUpdateAlertFirstDisplayed() {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("UpdateAlertFirstDisplayed", true);
        editor.apply();
    }

    public boolean getDaV2PullToRefreshHeaderShown() {
        try {
            return this.getSettings().getBoolean("DAV2PullToRefreshHeaderShown",
                    false);
        } catch (Exception e) {
        }

        return false;
    }

    public void markDaV2PullToRefreshHeaderShown() {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("DAV2PullToRefreshHeaderShown", true);
        editor.apply();
    }

    public boolean getDaV2SwipeToastShown() {
        try {
            return this.getSettings()
                    .getBoolean("DAV2SwipeToastShown", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void markDaV2SwipeToastShown() {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("DAV2SwipeToastShown", true);
        editor.apply();
    }

    public void setPerformingFirstSync(boolean bVal) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("performingFirstSync", bVal);
        editor.apply();
    }

    /**
     * Reads false when never set, so a missing key means no first sync is in progress.
     */
    public boolean getPerformingFirstSync() {
        try {
            return this.getSettings().getBoolean("performingFirstSync", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void clearMedmathSettings() {
        SharedPreferences.Editor editor = getMedmathPreferences().edit();
        // clear() followed by apply removes every key in the MedmathSettings file, not just known
        // ones.
        editor.clear();
        editor.apply();
    }

    /**
     * Returns true only when the key existed. Checking contains first means a missing key produces
     * no edit at all. Because apply updates the in-memory map at once, a later contains call
     * already sees the removal.
     */
    public boolean removeSetting(String name) {
        SharedPreferences prefs = this.getSettings();

        if (prefs.contains(name)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(name);
            editor.apply();
            return true;
        }

        return false;
    }

    public boolean getFreshInstallationTrial() {
        try {
            // Defaults to true, so an install counts as a fresh trial until
            // setFreshInstallationTrial(false) is stored.
            return this.getSettings().getBoolean("fresh_installation_trial",
                    true);
        } catch (Exception e) {
        }

        return true;
    }

    public boolean getDaFirstLaunchOfTheDay() {
        try {
            return this.getSettings().getBoolean("DAFirstLaunchOfTheDay",
                    false);
        } catch (Exception e) {
        }

        return false;
    }

    public boolean getEnableNewIcd10() {
        // In these null-checked accessors the getter returns the default and the setter silently
        // skips the write whenever getSettings yields null.
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;

        if (prefs != null) {
            return prefs.getBoolean("enableNewICD10", defaultValue);
        }

        return defaultValue;
    }

    public void setEnableNewIcd10(boolean value) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableNewICD10", value);
            editor.apply();
        }
    }

    public boolean getEnableRebrandScreen() {
        SharedPreferences prefs = getSettings();
        final boolean defaultValue = false;

        if (prefs != null) {
            return prefs.getBoolean("enableRebrandScreen", defaultValue);
        }

        return defaultValue;
    }

    public void setEnableRebrandScreen(boolean value) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableRebrandScreen", value);
            editor.apply();
        }
    }

    public boolean getHasCommercialNomediaFile() {
        try {
            return this.getSettings().getBoolean("hasCommercialNomediaFile",
                    false);
        } catch (Exception e) {
        }

        return false;
    }

    public void setHasCommercialNomediaFile(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("hasCommercialNomediaFile", value);
        editor.apply();
    }

    public boolean getEnableHttpApiLogs() {
        SharedPreferences prefs = getSettings();
        final boolean defaultValue = false;

        if (prefs != null) {
            return prefs.getBoolean("enableHttpAPILogs", defaultValue);
        }

        return defaultValue;
    }

    public void setEnableHttpApiLogs(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("enableHttpAPILogs", value);
        editor.apply();
    }

    public boolean getHasHomeScreenMessageToShow() {
        try {
            return this.getSettings().getBoolean(
                    "HasHomeScreenMessageToShow", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void setHasHomeScreenMessageToShow(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("HasHomeScreenMessageToShow", value);
        editor.apply();
    }

    public boolean getNeedToShowSubscriptionExpiration() {
        try {
            return this.getSettings().getBoolean(
                    "needToShowSubscriptionExpiration", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void setNeedToShowSubscriptionExpiration(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("needToShowSubscriptionExpiration", value);
        editor.apply();
    }

    public boolean getNeedToShowSub2WeekExpiration() {
        try {
            // Unlike the sibling expiration flag, this one defaults to true;
            // resetSubscriptionState writes true again so a reset matches the never-set state.
            return this.getSettings().getBoolean(
                    "needToShowSub2WeekExpiration", true);
        } catch (Exception e) {
        }

        return true;
    }

    public void setNeedToShowSub2WeekExpiration(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("needToShowSub2WeekExpiration", value);
        editor.apply();
    }

    public boolean getCmeTile() {
        // These tile getters have no try/catch. If the key holds a non-boolean value,
        // SharedPreferences throws ClassCastException to the caller. An absent key reads as true.
        return this.getSettings().getBoolean("cmeTile", true);
    }

    public boolean getSortTiles() {
        return this.getSettings().getBoolean("sortTiles", true);
    }

    public boolean getCovidTiles() {
        return this.getSettings().getBoolean("covidTiles", true);
    }

    public boolean getBugAndDrugsTile() {
        return this.getSettings().getBoolean("bugAndDrugsTile", true);
    }

    public void setCmeTile(boolean val) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("cmeTile", val);
        editor.apply();
    }

    public void setSortTiles(boolean val) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("sortTiles", val);
        editor.apply();
    }

    public void setCovidTiles(boolean val) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("covidTiles", val);
        editor.apply();
    }

    public void setBugAndDrugsTile(boolean val) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("bugAndDrugsTile", val);
        editor.apply();
    }

    /**
     * This class has only a setter for this key; resetSubscriptionState uses it to write false.
     */
    public void setSubscriptionExpirationShown(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("subscriptionExpirationShown", value);
        editor.apply();
    }

    /**
     * Returns a boxed Long: 0 when no launch time was stored, null only when getSettings yields
     * null.
     */
    public Long getAppLaunchTime() {
        SharedPreferences prefs = this.getSettings();
        Long appLaunchTime = null;

        if (prefs != null) {
            appLaunchTime = prefs.getLong("AppLaunchTime", 0);
        }

        return appLaunchTime;
    }

    public void setAppLaunchTime(long launchTime) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("AppLaunchTime", launchTime);
        editor.apply();
    }

    public String getHeight() {
        String defaultValue = "ft/in";

        try {
            // Height, weight, unit system and the Rx default view come from the default
            // preferences file, not "Settings", so clearAll leaves them in place. Their defaults
            // are "ft/in", "kg", "US" and false.
            defaultValue = this.getDefaultPreferences().getString("height",
                    "ft/in");
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public String getWeight() {
        String defaultValue = "kg";

        try {
            defaultValue = this.getDefaultPreferences().getString("weight",
                    "kg");
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public String getUnitSystem() {
        String defaultValue = "US";

        try {
            defaultValue = this.getDefaultPreferences().getString(
                    "unitsystem", "US");
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public boolean getRxDefaultView() {
        boolean defaultValue = false;

        try {
            defaultValue = this.getDefaultPreferences().getBoolean(
                    "rx_default_view", false);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public SharedPreferences getDefaultPreferences() {
        // PreferenceManager picks the package's standard default preferences file, the one that
        // preference screens normally write to.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setVersion(int version) {
        SharedPreferences settings = getSettings();
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("version", version);
        editor.apply();
    }

    public int getVersion() {
        try {
            // -1 means no version was stored. Unlike the other getters, a failure here is logged
            // at both debug and error level before -1 is returned.
            return this.getSettings().getInt("version", -1);
        } catch (Exception e) {
            EpocLogger.debug(this, "Exception in getVersion: " + e.getMessage());
            EpocLogger.error(e);
        }

        return -1;
    }

    /**
     * Stores the user's group ids; the string "null" is stored as an empty value.
     *
     * @param groupIds the group ids.
     */
    public void setComlUserGroupIds(String groupIds) {
        SharedPreferences.Editor editor = getSettings().edit();
        // The comparison is exact and case-sensitive, so only the four lowercase letters "null"
        // are replaced; any other text, including "NULL", is stored as given.
        if (!groupIds.equals("null")) {
            editor.putString("comlUserGrpIds", groupIds);
        } else {
            editor.putString("comlUserGrpIds", "");
        }
        editor.apply();
    }

    /**
     * The user's group ids as stored by setComlUserGroupIds; empty until they are fetched.
     */
    public String getComlUserGroupIds() {
        return getSettings().getString("comlUserGrpIds", "");
    }

    /**
     * Enables or disables the Welcome Card preference.
     *
     * @param enable Enable - true Disable - false
     */
    public void setEnableWelcomeCard(boolean enable) {
        SharedPreferences prefs = getSettings();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableWelcomeCard", enable);
            editor.apply();
        }
    }

    public boolean getEnableWelcomeCard() {
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;
        if (prefs != null) {
            return prefs.getBoolean("enableWelcomeCard",
                    defaultValue);
        }
        return defaultValue;
    }

    public String getNewsContent() {
        return this.getSettings().getString("newsContentVal", "");
    }


    public void setNewsContent(String val) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("newsContentVal", val);
        editor.apply();
    }

    public boolean getEnableCmeDesign() {
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;
        if (prefs != null) {
            return prefs.getBoolean("enableCmeDesign",
                    defaultValue);
        }
        return defaultValue;
    }

    public void setEnableCmeDesign(boolean enable) {
        SharedPreferences prefs = getSettings();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableCmeDesign", enable);
            // commit, unlike the apply used by the other setters, writes to disk before returning
            // on the calling thread.
            editor.commit();
        }
    }

    public boolean getEnableCmeFeed() {
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;
        if (prefs != null) {
            return prefs.getBoolean("enableCmeFeed",
                    defaultValue);
        }
        return defaultValue;
    }

    public void setEnableCmeFeed(boolean enable) {
        SharedPreferences prefs = getSettings();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableCmeFeed", enable);
            editor.apply();
        }
    }

    public boolean getAllowBugsAndDrugs() {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            return prefs.getBoolean("allowBugsAndDrugs", false);
        }

        return false;
    }

    public void setAllowBugsAndDrugs(boolean allow) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("allowBugsAndDrugs", allow);
            editor.apply();
        }
    }

    public boolean getEnableSpecialtyFeature() {
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;
        if (prefs != null) {
            return prefs.getBoolean("enableSpecialtyFeature",
                    defaultValue);
        }
        return defaultValue;
    }

    public void setEnableSpecialtyFeature(boolean enable) {
        SharedPreferences prefs = getSettings();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enableSpecialtyFeature", enable);
            editor.apply();
        }
    }

    public String getBugsAndDrugsBugResponse() {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            // An empty string stands for no stored response.
            return prefs.getString("bugsAndDrugsBugResponse", "");
        }

        return "";
    }

    public void setBugsAndDrugsBugResponse(String response) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("bugsAndDrugsBugResponse", response);
            editor.apply();
        }
    }

    public boolean getBugsAndDrugsNewIndicator() {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            // Defaults to true, so the indicator shows until a false value is stored.
            return prefs.getBoolean("bugsAndDrugsNewIndicator", true);
        }

        return true;
    }

    public void setBugsAndDrugsNewIndicator(boolean show) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("bugsAndDrugsNewIndicator", show);
            editor.apply();
        }
    }

    public long getBugsAndDrugsFirstLaunch() {
        SharedPreferences prefs = getSettings();
        // The fallback is the current time at each call, and the getter stores nothing. Until
        // setBugsAndDrugsFirstLaunch runs, two calls a second apart return values about 1000
        // apart.
        long currentTime = System.currentTimeMillis();

        if (prefs != null) {
            return prefs.getLong("bugsAndDrugsFirstLaunch", currentTime);
        }

        return currentTime;
    }

    public void setBugsAndDrugsFirstLaunch(long value) {
        SharedPreferences prefs = getSettings();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("bugsAndDrugsFirstLaunch", value);
            editor.apply();
        }
    }

    public int getCurrentAuthLevel() {
        // The defaults RX and FREE are the same values resetSubscriptionState writes, so a reset
        // and a never-set state read alike.
        return this.getSettings().getInt("current_auth_level",
                AuthorizationLevel.RX.getLevelValue());
    }

    public int getCurrentUserLevel() {
        return this.getSettings().getInt("current_user_level",
                UserLevel.FREE.getLevelValue());
    }

    public void setCurrentAuthLevel(int authLevel) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("current_auth_level", authLevel);
        editor.apply();
    }

    public void setCurrentUserLevel(int level) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("current_user_level", level);
        editor.apply();
    }

    public boolean getShowKeyboardAtLaunch() {
        try {
            return this.getSettings().getBoolean("showKeyboardAtLaunch",
                    false);
        } catch (Exception e) {
        }

        return false;
    }

    public void recordFavoritesLastMonthTracked() {
        SharedPreferences.Editor editor = this.getSettings().edit();
        // Calendar.MONTH is zero-based in the default time zone, from 0 for January to 11 for
        // December. No year is kept, so March of this year and March of next year both store 2.
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        editor.putInt("FavoritesLastMonthTracked", thisMonth);
        editor.apply();
    }

    public int getFavoritesLastMonthTracked() {
        // -1 means never recorded and cannot collide with a real month value from 0 to 11.
        return this.getSettings().getInt("FavoritesLastMonthTracked", -1);
    }

    /**
     * Each setter applies its own edit, so these nine writes are separate edits rather than one
     * transaction. A reader running between them can see a partly reset state.
     */
    public void resetSubscriptionState() {
        setPrevTrialLevel(-1);
        setNeedToShowSubscriptionExpiration(false);
        setNeedToShowSub2WeekExpiration(true);
        setSubscriptionExpirationShown(false);
        setTrialExpirationShown(false);
        setCurrentAuthLevel(AuthorizationLevel.RX.getLevelValue());
        setCurrentUserLevel(UserLevel.FREE.getLevelValue());
        setSubscriptionExpirationShownCount(0);
        // 1000 equals the fallback in getSubscriptionExpirationLastShownDate, so after a reset the
        // date reads exactly as if it had never been stored.
        setSubscriptionExpirationLastShownDate(1000);
    }

    public boolean getTrialExpirationShown() {
        try {
            return this.getSettings().getBoolean("trialExpirationShown", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void setTrialExpirationShown(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("trialExpirationShown", value);
        editor.apply();
    }

    public int getPrevTrialLevel() {
        try {
            return this.getSettings().getInt("prevTrialLevel", -1);
        } catch (Exception e) {
        }

        return -1;
    }

    public void setPrevTrialLevel(int trialLevel) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("prevTrialLevel", trialLevel);
        editor.apply();
    }

    public int getSubscriptionExpirationShownCount() {
        try {
            return this.getSettings().getInt(
                    "subscriptionExpirationShownCount", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    public void setSubscriptionExpirationShownCount(int value) {

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("subscriptionExpirationShownCount", value);
        editor.apply();
    }

    public long getSubscriptionExpirationLastShownDate() {
        return this.getSettings().getLong("subscriptionExpirationLastShownDate",
                1000);
    }

    public void setSubscriptionExpirationLastShownDate(long value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("subscriptionExpirationLastShownDate", value);
        editor.apply();
    }

    public void setFreshInstallationTrial(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("fresh_installation_trial", value);
        editor.apply();
    }

    public void setDaFirstLaunchOfTheDay(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("DAFirstLaunchOfTheDay", value);
        editor.apply();
    }

    public void resetState() {
        // Only the inherited favorites list is emptied and persisted through saveFavorites;
        // specialItems is left as it is.
        this.favorites.clear();
        this.saveFavorites();
    }

    public boolean getRediscoveryEss() {
        try {
            return this.getSettings().getBoolean("rediscovery_ess", false);
        } catch (Exception e) {
        }

        return false;
    }

    public void setRediscoveryEss(boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("rediscovery_ess", value);
        editor.apply();
    }

    public long getTrialExpirationDate() {
        try {
            return this.getSettings().getLong("trialExpirationDate", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    public void setTrialExpirationDate(long expirationDate) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("trialExpirationDate", expirationDate);
        editor.apply();
    }

    public long getExpirationDate() {
        try {
            // 0 means no expiration date is stored; this class has no setter for this key.
            return this.getSettings().getLong("expirationDate", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    public void setDiscountCode(String newCode) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("discountCode", newCode);
        editor.apply();
    }

    public String getDiscountCode() {
        // The fallback is the literal text "No discount code", not an empty string, so a check
        // against "" will not detect a missing code.
        return this.getSettings().getString("discountCode", "No discount code");
    }

    public void setLaunchCount(long count) {

        // Negative counts are stored as 0, so -3 becomes 0; there is no upper limit.
        if (count < 0)
            count = 0;

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("LaunchCount", count);
        editor.apply();
    }

    public long getLaunchCount() {
        try {
            return this.getSettings().getLong("LaunchCount", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    public boolean getNativeRxMonograph() {
        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;
        if (prefs != null) {
            return prefs.getBoolean("nativeRxMonograph", false);
        }
        return defaultValue;
    }

    public void setNativeRxMonograph(boolean flag) {

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("nativeRxMonograph", flag);
        editor.apply();
    }

    public void setOneTimeRxForceReload(String value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("onetimerxforcereload", value);
        editor.apply();
    }

    public String getOneTimeRxForceReload() {
        try {
            return this.getSettings().getString("onetimerxforcereload", "");
        } catch (Exception e) {
        }

        return "";
    }

    public void setLambdaResponse(String response) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("lambda_response", response);
        editor.apply();
    }

    public String getLambdaResponse() {
        try {
            // The fallback is null, which keeps a missing response distinct from a stored empty
            // string.
            return this.getSettings().getString("lambda_response", null);
        } catch (Exception e) {
        }

        return null;
    }

    public double getNotificationListEnhancedZoneKey() {
        try {
            // A missing key yields long bits 0, which convert back to 0.0. ClassCastException
            // arises when the key holds a value that is not a long; it is logged and 0 is
            // returned. Any stored double converts back exactly.
            return Double.longBitsToDouble(getSettings().getLong("NotificationListEnhancedZoneKeyLong", 0));
        } catch (ClassCastException e) {
            EpocLogger.error(e);
        }
        return 0;
    }

    public void setNotificationListEnhancedZoneKey(double zoneKey) {

        // Negative keys are stored as 0, so -2.5 becomes 0.0. NaN is not less than 0, so it passes
        // through unchanged.
        if (zoneKey < 0) {
            zoneKey = 0;
        }

        // Doubles are stored as their raw long bits.
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("NotificationListEnhancedZoneKeyLong", Double.doubleToLongBits(zoneKey));
        editor.apply();
    }

    public double getNotificationListEnhancedMessageKey() {
        try {
            return Double.longBitsToDouble(getSettings().getLong("NotificationListEnhancedMessageKeyLong", 0));
        } catch (ClassCastException e) {
            EpocLogger.error(e);
        }
        return 0;
    }

    public void setNotificationListEnhancedMessageKey(double messageKey) {

        // The same clamping as for the zone key applies: a negative message key is stored as 0.0
        // bits.
        if (messageKey < 0) {
            messageKey = 0;
        }

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("NotificationListEnhancedMessageKeyLong", Double.doubleToLongBits(messageKey));
        editor.apply();
    }

    public int getMaxZoneSize()
    {
        try
        {
            // The default is 2; this class offers no setter for this key.
            return this.getSettings().getInt("MaxZoneSizeKey", 2);
        }
        catch (Exception e)
        {
        }
        return 2;
    }

    public int getMaxHeadlinesOnDevice()
    {
        try
        {
            return this.getSettings().getInt("MaxHeadlinesOnDevice", 75);
        }
        catch (Exception e)
        {
        }
        return 75;
    }
    public void setMaxHeadlinesOnDevice(int numberOfHeadlinesOnDevice)
    {
        // Zero or negative input is replaced by 75, the same value getMaxHeadlinesOnDevice returns
        // when nothing is stored. For example, 0 and -10 both store 75, while 30 stays 30.
        if (numberOfHeadlinesOnDevice <= 0)
        {
            numberOfHeadlinesOnDevice = 75;
        }

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("MaxHeadlinesOnDevice", numberOfHeadlinesOnDevice);
        editor.apply();
    }

    /**
     * Paths are refreshed first so that the data path reflects the current storage location before
     * the file name is built. Every IOException from the write reaches the caller. Only a storage
     * error is logged first.
     */
    public void setCurrentDatabaseLocation(String path) throws IOException {
        Epoc.getInstance().getStorageManager().clearCachedPath();
        String databaseLocationFileName = Epoc.getInstance().getDataPath() + "currentDatabaseLocation";

        try {
            FileUtils.writeText(databaseLocationFileName, path);
        } catch (IOException e) {
            if (EPOCException.isStorageError(e)) {
                EpocLogger.debug(this, " in setCurrentDatabaseLocation, is going to throw exception to higher lever " + e);
                throw e;
            }
            throw e;
        }
    }

    public String getCurrentDatabaseLocation() {
        // Reads the file that setCurrentDatabaseLocation writes, but without clearing the cached
        // storage path first. The result is whatever FileUtils.readFile returns for that name.
        String databaseLocationFileName = Epoc.getInstance().getDataPath() + "currentDatabaseLocation";
        return FileUtils.readFile(databaseLocationFileName);
    }

    public void saveProductInfo(CommercialItem itemToInApp) {

        // Keys are prefixed with the lower-cased, trimmed id, so an id of " Pro1 " gives keys such
        // as "pro1title" and "pro1price".
        String productId = itemToInApp.getId().toLowerCase().trim();

        SharedPreferences.Editor editor = getSettings().edit();

        // The stored fields map as follows: "title" gets the trimmed id in its original case,
        // "desc" gets the item title, "price" gets the subtitle and "productId" gets the link. All
        // four go out in one apply.
        editor.putString(productId + "title", itemToInApp.getId().trim());
        editor.putString(productId + "desc", itemToInApp.getTitle().trim());
        editor.putString(productId + "price", itemToInApp.getSubtitle().trim());
        editor.putString(productId + "productId", itemToInApp.getLink().trim());
        editor.apply();
    }

    /**
     * Compares the app's version name with the server parts by major, then minor, then patch. It
     * returns true only when the server version is strictly newer at the first level that differs.
     */
    public boolean hasOptionalUpdate() {
        try {
            String versionString = Epoc.getVersionName();
            int major = 0, minor = 0, patch = 0;

            if (versionString.length() > 0) {
                // The dot is escaped because split takes a regular expression. Missing minor or
                // patch parts stay 0, so "4.2" parses as 4, 2, 0. A non-numeric part such as
                // "1-beta" makes parseInt throw, which ends in the catch and returns false. An
                // empty version name leaves all parts at 0.
                String[] parts = versionString.split("\\.");
                major = Integer.parseInt(parts[0]);

                if (parts.length >= 2) {
                    minor = Integer.parseInt(parts[1]);
                }

                if (parts.length >= 3) {
                    patch = Integer.parseInt(parts[2]);
                }
            }

            // For example, app 4.2.1 against server 4.3.0 returns true at the minor check. Server
            // 4.2.1 returns false because nothing is strictly greater. Server 3.9.9 returns false
            // because a smaller major is never examined further.
            if (serverVersionMajor > major) {
                return true;
            }
            if (serverVersionMajor == major) {
                if (serverVersionMinor > minor) {
                    return true;
                }
                if (serverVersionMinor == minor) {
                    if (serverVersionPatch > patch) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            EpocLogger.debug("hasOptionalUpdate ", e);
        }

        return false;
    }

    public int getDocAlertV2BatchSize() {
        try {
            return this.getSettings().getInt("docAlertV2BatchSize", 0);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setDocAlertV2BatchSize(int docAlertBatchSize) {
        // Negative batch sizes are stored as 0, which is also the value returned when nothing is
        // stored.
        if (docAlertBatchSize < 0) {
            docAlertBatchSize = 0;
        }

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("docAlertV2BatchSize", docAlertBatchSize);
        editor.apply();
    }

    public void setShouldNotMoveContent(boolean shouldNotMoveContent) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("shouldNotMoveContent", shouldNotMoveContent);
        editor.apply();
    }

    public void setUnableToMoveContentDueToFreeSpaceWarningShown(boolean unableToMoveContentDueToFreeSpaceWarningShown) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("unableToMoveContentDueToFreeSpaceWarningShown", unableToMoveContentDueToFreeSpaceWarningShown);
        editor.apply();
    }

    public void setPerformingSsoSync(boolean bVal) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("performingSSOSync", bVal);
        editor.apply();
    }

    public void setLastHomeScreenMessageLaunchTime(long lastHomeScreenMessageLaunchTimeInMilliSeconds) {

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putLong("LastHomeScreenMessageLaunchTimeInMilliSeconds", lastHomeScreenMessageLaunchTimeInMilliSeconds);
        editor.apply();
    }

    public long getLastHomeScreenMessageLaunchTime() {
        try {
            return this.getSettings().getLong("LastHomeScreenMessageLaunchTimeInMilliSeconds", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    public SharedPreferences getSettings() {
        // Every "Settings" read and write goes through here. Android hands back the same
        // SharedPreferences instance for a given name within a process, so separate AppPreferences
        // objects see each other's applied edits immediately.
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public int getDebugKillswitchOption() {

        SharedPreferences prefs = getSettings();
        int defaultValue = 0;

        if (prefs != null) {
            return prefs.getInt("debugKillswitchOption", defaultValue);
        }

        return defaultValue;
    }

    public void setDebugKillswitchOption(int value) {

        // Fall back to the default index if value is outside the killswitch messages array
        int defaultKillswitchIndex = 0;
        // For example, with three messages, 3 or 7 is stored as index 0 while 2 is stored as
        // given.
        if (value >= KillSwitchPreference.messages.length) {
            value = defaultKillswitchIndex;
        }

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt("debugKillswitchOption", value);
        editor.apply();
    }

    public boolean getDebugKillswitchOverride() {

        SharedPreferences prefs = getSettings();
        boolean defaultValue = false;

        if (prefs != null) {
            return prefs.getBoolean("debugKillswitchOverride", defaultValue);
        }

        return defaultValue;
    }

    public void setDebugKillswitchOverride(boolean value) {

        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("debugKillswitchOverride", value);
        editor.apply();
    }

    public String getServerGenId() {
        try {
            return this.getSettings().getString("ServerGenId", "");
        } catch (Exception e) {
        }

        return "";
    }

    public void setServerGenId(String serverGenId) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("ServerGenId", serverGenId);
        editor.apply();
    }

    public String getDeviceId() {
        try {
            // On the first call with nothing stored, a random 36-character UUID text is generated.
            // It is saved through the app-wide AppPreferences, which writes to the same "Settings"
            // file, and later calls return that value. Any exception yields an empty string.
            String ret = getSettings().getString("deviceID", "");
            if (ret.length() == 0) {
                ret = UUID.randomUUID().toString();
                Epoc.getInstance().getAppPreferences().setDeviceId(ret);
            }
            return ret;
        } catch (Exception e) {
        }

        return "";
    }

    public void setDeviceId(String deviceID) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("deviceID", deviceID);
        editor.apply();
    }

    /**
     * A deferred deep link kept at install (LauncherActivity) until the home screen opens it.
     */
    public String getPendingDeepLink() {
        return getSettings().getString("pendingDeepLink", null);
    }

    public void setPendingDeepLink(String deepLink) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("pendingDeepLink", deepLink);
        editor.apply();
    }

    public boolean getFirstTime() {
        try {
            // Defaults to true, so a device with no stored flag counts as a first launch.
            return this.getSettings().getBoolean("FirstTime", true);
        } catch (Exception e) {

        }

        return true;
    }

    public void setFirstTime(boolean bVal) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("FirstTime", bVal);
        editor.apply();
    }

    public synchronized Formulary2 getDataState() {
        // Synchronized on this object for reading. A null state is reported as
        // Formulary2.NO_FORMULARY, so callers never receive null.
        if (this.dataState != null) {
            return this.dataState;
        }

        return Formulary2.NO_FORMULARY;
    }

    public void setDataState(Formulary2 dataState) {
        this.dataState = dataState;
    }

    public void loadItems() {
        // Settings are reloaded first so the favorite ids come from the current stored data.
        super.reloadSettings();
        // Fresh lists replace the old ones rather than being cleared, so any reference to a
        // previous list held elsewhere keeps its old contents.
        this.favorites = new ArrayList<NavigationItem>();
        this.specialItems = new ArrayList<NavigationItem>();
        NavigationItem item;

        NavigationManager navigationManager = Epoc.getInstance().getNavigationManager();

        String[] favoriteIds = this.getFavoriteIds();

        // A null array, an empty array or an empty first id all mean no stored favorites; an array
        // holding only "" loads nothing.
        if (favoriteIds != null && favoriteIds.length > 0 && favoriteIds[0].length() > 0) {
            for (String id : favoriteIds) {
                item = null;
                String extra = null;

                // An id may carry extra data after '#'.
                int is = id.indexOf('#');

                // Only the first '#' splits the id. "a#b#c" gives id "a" and extra "b#c", while
                // "a#" gives an empty extra.
                if (is >= 0) {
                    extra = id.substring(is + 1);
                    id = id.substring(0, is);
                }

                try {
                    item = navigationManager.parseNavigationItem(id);
                } catch (Exception exception) {
                    EpocLogger.error(exception);
                }

                if (item == null) {
                    continue;
                }

                if (extra != null) {
                    item.setExtra(extra);
                }

                // Items without a category are dropped. Monographs or tables, items with a filled
                // Rx drugs path, and calculator URLs go to specialItems. Everything else goes to
                // favorites.
                if (item.getCategory() != null) {
                    if (item.isMonographOrTable() || item.isRxDrugsPathFilled() || item.isCalculatorUrl() ) {
                        this.specialItems.add(item);
                    } else {
                        this.favorites.add(item);
                    }
                }
            }
        }

        // The server version is refreshed at the end of every loadItems call. Before the first
        // call, hasOptionalUpdate compares against zeros.
        this.loadServerVersion();
    }

    public void clearAll() {
        // Favorites are cleared and saved before the Settings file is wiped. The default
        // preferences and MedmathSettings files are not touched here; credentials are cleared
        // last.
        resetState();

        SharedPreferences.Editor editor = getSettings().edit();
        editor.clear();
        editor.apply();
        Epoc.getAuthCredentials().clearCredentials();
    }

    public void clearCredentials() {
        // Clears only the stored credentials; every preference file is left unchanged.
        Epoc.getAuthCredentials().clearCredentials();
    }

}
