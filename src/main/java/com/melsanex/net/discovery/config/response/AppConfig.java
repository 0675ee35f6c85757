/*
 * Holds one application configuration response as plain fields that Gson fills from JSON, with one
 * getter and one setter per field. Each @SerializedName sets the exact JSON key, so a Java field
 * can be renamed freely, but editing the annotation string changes which key is read. Every value
 * is a String or an int. Numeric keys missing from the JSON leave the int at 0, and missing text
 * keys leave the String null, so those are the values callers see for absent entries.
 */
package com.melsanex.net.discovery.config.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("aboutAthenahealthMobileURL")
    @Expose
    private String aboutAthenahealthMobileURL;

    /**
     * The drugIDOffset fields are all read as int; a fractional or out-of-range number in the JSON
     * makes Gson's int parsing fail rather than round.
     */
    @SerializedName("drugIDOffsetContactMfr")
    @Expose
    private int drugIDOffsetContactMfr;

    @SerializedName("drugIDOffsetNewsFeed")
    @Expose
    private int drugIDOffsetNewsFeed;

    @SerializedName("drugIDOffsetEssPts")
    @Expose
    private int drugIDOffsetEssPts;

    @SerializedName("drugIDOffsetFormulary")
    @Expose
    private int drugIDOffsetFormulary;

    @SerializedName("drugIDOffsetUL")
    @Expose
    private int drugIDOffsetUL;

    @SerializedName("drugIDOffsetLab")
    @Expose
    private int drugIDOffsetLab;

    @SerializedName("drugIDOffsetID")
    @Expose
    private int drugIDOffsetID;

    @SerializedName("drugIDOffsetSampling")
    @Expose
    private int drugIDOffsetSampling;

    @SerializedName("drugIDOffsetDX")
    @Expose
    private int drugIDOffsetDX;

    @SerializedName("drugIDOffsetSmartSite")
    @Expose
    private int drugIDOffsetSmartSite;

    /**
     * Base URLs are kept exactly as received; nothing here adds, strips or checks a trailing
     * slash.
     */
    @SerializedName("dxImagesBaseURL")
    @Expose
    private String dxImagesBaseURL;

    @SerializedName("drugImagesBaseURL")
    @Expose
    private String drugImagesBaseURL;

    @SerializedName("privacyPolicyURL")
    @Expose
    private String privacyPolicyURL;

    /**
     * Stored as an int, not a boolean, so the JSON must carry a number here; a JSON true or false
     * does not parse into this field.
     */
    @SerializedName("crashReporterEnabled")
    @Expose
    private int crashReporterEnabled;

    /**
     * The interval is a bare count whose unit is the free-form commercialSyncUnit string, so the
     * two must be read together; nothing here checks that the unit string is meaningful.
     */
    @SerializedName("commercialSyncInterval")
    @Expose
    private int commercialSyncInterval;

    @SerializedName("commercialSyncUnit")
    @Expose
    private String commercialSyncUnit;

    /**
     * Both stale-content values are counts in days per their JSON keys, while the upgrade reminder
     * below counts launches instead.
     */
    @SerializedName("staleContentReminderIntervalInDays")
    @Expose
    private int staleContentReminderIntervalInDays;

    @SerializedName("staleContentForcedSyncInDays")
    @Expose
    private int staleContentForcedSyncInDays;

    @SerializedName("upgradeSyncReminderIntervalInNumberOfLaunches")
    @Expose
    private int upgradeSyncReminderIntervalInNumberOfLaunches;


    /**
     * Getters return the stored values unchanged, so the 0 or null left for missing keys reaches
     * callers as is.
     */
    public String getAboutAthenahealthMobileURL() {
        return aboutAthenahealthMobileURL;
    }

    public int getCommercialSyncInterval() {
        return commercialSyncInterval;
    }

    public String getCommercialSyncUnit() {
        return commercialSyncUnit;
    }

    public int getCrashReporterEnabled() {
        return crashReporterEnabled;
    }

    public int getDrugIDOffsetContactMfr() {
        return drugIDOffsetContactMfr;
    }

    public int getDrugIDOffsetDX() {
        return drugIDOffsetDX;
    }

    public int getDrugIDOffsetEssPts() {
        return drugIDOffsetEssPts;
    }

    public int getDrugIDOffsetFormulary() {
        return drugIDOffsetFormulary;
    }

    public int getDrugIDOffsetID() {
        return drugIDOffsetID;
    }

    public int getDrugIDOffsetLab() {
        return drugIDOffsetLab;
    }

    public int getDrugIDOffsetNewsFeed() {
        return drugIDOffsetNewsFeed;
    }

    public int getDrugIDOffsetSampling() {
        return drugIDOffsetSampling;
    }

    public int getDrugIDOffsetSmartSite() {
        return drugIDOffsetSmartSite;
    }

    public int getDrugIDOffsetUL() {
        return drugIDOffsetUL;
    }

    public String getDrugImagesBaseURL() {
        return drugImagesBaseURL;
    }

    public String getDxImagesBaseURL() {
        return dxImagesBaseURL;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public int getStaleContentForcedSyncInDays() {
        return staleContentForcedSyncInDays;
    }

    public int getStaleContentReminderIntervalInDays() {
        return staleContentReminderIntervalInDays;
    }

    public int getUpgradeSyncReminderIntervalInNumberOfLaunches() {
        return upgradeSyncReminderIntervalInNumberOfLaunches;
    }

    /**
     * Setters assign without validation. Gson writes fields directly by reflection and does not
     * call them, so logic added to a setter will not run during parsing.
     */
    public void setAboutAthenahealthMobileURL(String aboutAthenahealthMobileURL) {
        this.aboutAthenahealthMobileURL = aboutAthenahealthMobileURL;
    }

    public void setCommercialSyncInterval(int commercialSyncInterval) {
        this.commercialSyncInterval = commercialSyncInterval;
    }

    public void setCommercialSyncUnit(String commercialSyncUnit) {
        this.commercialSyncUnit = commercialSyncUnit;
    }

    /**
     * Any int is stored, not only 0 and 1.
     */
    public void setCrashReporterEnabled(int crashReporterEnabled) {
        this.crashReporterEnabled = crashReporterEnabled;
    }

    public void setDrugIDOffsetContactMfr(int drugIDOffsetContactMfr) {
        this.drugIDOffsetContactMfr = drugIDOffsetContactMfr;
    }

    public void setDrugIDOffsetDX(int drugIDOffsetDX) {
        this.drugIDOffsetDX = drugIDOffsetDX;
    }

    public void setDrugIDOffsetEssPts(int drugIDOffsetEssPts) {
        this.drugIDOffsetEssPts = drugIDOffsetEssPts;
    }

    public void setDrugIDOffsetFormulary(int drugIDOffsetFormulary) {
        this.drugIDOffsetFormulary = drugIDOffsetFormulary;
    }

    public void setDrugIDOffsetID(int drugIDOffsetID) {
        this.drugIDOffsetID = drugIDOffsetID;
    }

    public void setDrugIDOffsetLab(int drugIDOffsetLab) {
        this.drugIDOffsetLab = drugIDOffsetLab;
    }

    public void setDrugIDOffsetNewsFeed(int drugIDOffsetNewsFeed) {
        this.drugIDOffsetNewsFeed = drugIDOffsetNewsFeed;
    }

    public void setDrugIDOffsetSampling(int drugIDOffsetSampling) {
        this.drugIDOffsetSampling = drugIDOffsetSampling;
    }

    public void setDrugIDOffsetSmartSite(int drugIDOffsetSmartSite) {
        this.drugIDOffsetSmartSite = drugIDOffsetSmartSite;
    }

    public void setDrugIDOffsetUL(int drugIDOffsetUL) {
        this.drugIDOffsetUL = drugIDOffsetUL;
    }

    public void setDrugImagesBaseURL(String drugImagesBaseURL) {
        this.drugImagesBaseURL = drugImagesBaseURL;
    }

    public void setDxImagesBaseURL(String dxImagesBaseURL) {
        this.dxImagesBaseURL = dxImagesBaseURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public void setStaleContentForcedSyncInDays(int staleContentForcedSyncInDays) {
        this.staleContentForcedSyncInDays = staleContentForcedSyncInDays;
    }

    public void setStaleContentReminderIntervalInDays(int staleContentReminderIntervalInDays) {
        this.staleContentReminderIntervalInDays = staleContentReminderIntervalInDays;
    }

    /**
     * Like the other setters, this accepts zero or negative counts unchanged.
     */
    public void setUpgradeSyncReminderIntervalInNumberOfLaunches(int upgradeSyncReminderIntervalInNumberOfLaunches) {
        this.upgradeSyncReminderIntervalInNumberOfLaunches = upgradeSyncReminderIntervalInNumberOfLaunches;
    }
}
