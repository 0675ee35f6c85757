package com.melsanex.user.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /**
     * Every field is a String, including flags and counts. Gson stores JSON text, numbers and
     * booleans here as text, and a key absent from the JSON leaves the field null.
     */
    @Expose
    @SerializedName("accountType")
    private String accountType;
    @Expose
    @SerializedName("appTrackTypeId")
    private String appTrackTypeId;
    @Expose
    @SerializedName("daysReAcceptDisclaimer")
    private String daysReAcceptDisclaimer;
    @Expose
    @SerializedName("disclaimerAccept")
    private String disclaimerAccept;
    /**
     * disclaimerTextVersion and eulaTextVersion sit beside disclaimerAccept and eulaAccept. All
     * four are stored exactly as received, with no check here that they agree with each other.
     */
    @Expose
    @SerializedName("disclaimerTextVersion")
    private String disclaimerTextVersion;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("eulaAccept")
    private String eulaAccept;
    @Expose
    @SerializedName("eulaTextVersion")
    private String eulaTextVersion;
    @Expose
    @SerializedName("extUserId")
    private String extUserId;
    @Expose
    @SerializedName("fname")
    private String fname;
    /**
     * isAhUser, isDeactivated, isEmailVerified and isIAP are kept as text, so callers compare
     * strings rather than test a boolean. A null here means the key was absent, which callers must
     * not read as false.
     */
    @Expose
    @SerializedName("isAhUser")
    private String isAhUser;
    @Expose
    @SerializedName("isDeactivated")
    private String isDeactivated;
    @Expose
    @SerializedName("isEmailVerified")
    private String isEmailVerified;
    @Expose
    @SerializedName("isIAP")
    private String isIAP;
    @Expose
    @SerializedName("lastDisclaimerAccept")
    private String lastDisclaimerAccept;
    @Expose
    @SerializedName("lname")
    private String lname;
    /**
     * numOfDaysWithEpoc, like daysReAcceptDisclaimer, arrives as text. Turning it into a number is
     * left to callers, who must handle null and non-numeric values themselves.
     */
    @Expose
    @SerializedName("numOfDaysWithEpoc")
    private String numOfDaysWithEpoc;
    @Expose
    @SerializedName("occId")
    private String occId;
    @Expose
    @SerializedName("offerTrial")
    private String offerTrial;
    @Expose
    @SerializedName("profileURL")
    private String profileURL;
    @Expose
    @SerializedName("shouldReAcceptDisclaimer")
    private String shouldReAcceptDisclaimer;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("trialState")
    private String trialState;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("verification")
    private String verification;
    @Expose
    @SerializedName("workState")
    private String workState;

    /**
     * @return The accountType
     */
    public String getAccountType() {
        // Getters return the stored reference unchanged, including null for any key that was
        // absent from the JSON.
        return accountType;
    }

    /**
     * @return The appTrackTypeId
     */
    public String getAppTrackTypeId() {
        return appTrackTypeId;
    }

    /**
     * @return The daysReAcceptDisclaimer
     */
    public String getDaysReAcceptDisclaimer() {
        return daysReAcceptDisclaimer;
    }

    /**
     * @return The disclaimerAccept
     */
    public String getDisclaimerAccept() {
        return disclaimerAccept;
    }

    /**
     * @return The disclaimerTextVersion
     */
    public String getDisclaimerTextVersion() {
        return disclaimerTextVersion;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return The eulaAccept
     */
    public String getEulaAccept() {
        return eulaAccept;
    }

    /**
     * @return The eulaTextVersion
     */
    public String getEulaTextVersion() {
        return eulaTextVersion;
    }

    /**
     * @return The extUserId
     */
    public String getExtUserId() {
        return extUserId;
    }

    /**
     * @return The fname
     */
    public String getFname() {
        return fname;
    }

    /**
     * @return The isAhUser
     */
    public String getIsAhUser() {
        return isAhUser;
    }

    /**
     * @return The isDeactivated
     */
    public String getIsDeactivated() {
        return isDeactivated;
    }

    /**
     * @return The isEmailVerified
     */
    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    /**
     * @return The isIAP
     */
    public String getIsIAP() {
        return isIAP;
    }

    /**
     * @return The lastDisclaimerAccept
     */
    public String getLastDisclaimerAccept() {
        return lastDisclaimerAccept;
    }

    /**
     * @return The lname
     */
    public String getLname() {
        return lname;
    }

    /**
     * @return The numOfDaysWithEpoc
     */
    public String getNumOfDaysWithEpoc() {
        return numOfDaysWithEpoc;
    }

    /**
     * @return The occId
     */
    public String getOccId() {
        return occId;
    }

    /**
     * @return The offerTrial
     */
    public String getOfferTrial() {
        return offerTrial;
    }

    /**
     * @return The profileURL
     */
    public String getProfileURL() {
        return profileURL;
    }

    /**
     * @return The shouldReAcceptDisclaimer
     */
    public String getShouldReAcceptDisclaimer() {
        return shouldReAcceptDisclaimer;
    }

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return The trialState
     */
    public String getTrialState() {
        return trialState;
    }

    /**
     * @return The username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return The verification
     */
    public String getVerification() {
        return verification;
    }

    /**
     * @return The workState
     */
    public String getWorkState() {
        return workState;
    }

    /**
     * @param accountType The accountType
     */
    public void setAccountType(String accountType) {
        // Setters assign without validation or trimming, and passing null clears a value. With
        // Gson's default settings, a null field is left out when this object is written back to
        // JSON.
        this.accountType = accountType;
    }

    /**
     * @param appTrackTypeId The appTrackTypeId
     */
    public void setAppTrackTypeId(String appTrackTypeId) {
        this.appTrackTypeId = appTrackTypeId;
    }

    /**
     * @param daysReAcceptDisclaimer The daysReAcceptDisclaimer
     */
    public void setDaysReAcceptDisclaimer(String daysReAcceptDisclaimer) {
        this.daysReAcceptDisclaimer = daysReAcceptDisclaimer;
    }

    /**
     * @param disclaimerAccept The disclaimerAccept
     */
    public void setDisclaimerAccept(String disclaimerAccept) {
        this.disclaimerAccept = disclaimerAccept;
    }

    /**
     * @param disclaimerTextVersion The disclaimerTextVersion
     */
    public void setDisclaimerTextVersion(String disclaimerTextVersion) {
        this.disclaimerTextVersion = disclaimerTextVersion;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param eulaAccept The eulaAccept
     */
    public void setEulaAccept(String eulaAccept) {
        this.eulaAccept = eulaAccept;
    }

    /**
     * @param eulaTextVersion The eulaTextVersion
     */
    public void setEulaTextVersion(String eulaTextVersion) {
        this.eulaTextVersion = eulaTextVersion;
    }

    /**
     * @param extUserId The extUserId
     */
    public void setExtUserId(String extUserId) {
        this.extUserId = extUserId;
    }

    /**
     * @param fname The fname
     */
    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * @param isAhUser The isAhUser
     */
    public void setIsAhUser(String isAhUser) {
        this.isAhUser = isAhUser;
    }

    /**
     * @param isDeactivated The isDeactivated
     */
    public void setIsDeactivated(String isDeactivated) {
        this.isDeactivated = isDeactivated;
    }

    /**
     * @param isEmailVerified The isEmailVerified
     */
    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * @param isIAP The isIAP
     */
    public void setIsIAP(String isIAP) {
        this.isIAP = isIAP;
    }

    /**
     * @param lastDisclaimerAccept The lastDisclaimerAccept
     */
    public void setLastDisclaimerAccept(String lastDisclaimerAccept) {
        this.lastDisclaimerAccept = lastDisclaimerAccept;
    }

    /**
     * @param lname The lname
     */
    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * @param numOfDaysWithEpoc The numOfDaysWithEpoc
     */
    public void setNumOfDaysWithEpoc(String numOfDaysWithEpoc) {
        this.numOfDaysWithEpoc = numOfDaysWithEpoc;
    }

    /**
     * @param occId The occId
     */
    public void setOccId(String occId) {
        this.occId = occId;
    }

    /**
     * @param offerTrial The offerTrial
     */
    public void setOfferTrial(String offerTrial) {
        this.offerTrial = offerTrial;
    }

    /**
     * @param profileURL The profileURL
     */
    public void setProfileURL(String profileURL) {
        this.profileURL = profileURL;
    }

    /**
     * @param shouldReAcceptDisclaimer The shouldReAcceptDisclaimer
     */
    public void setShouldReAcceptDisclaimer(String shouldReAcceptDisclaimer) {
        this.shouldReAcceptDisclaimer = shouldReAcceptDisclaimer;
    }

    /**
     * @param token The token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param trialState The trialState
     */
    public void setTrialState(String trialState) {
        this.trialState = trialState;
    }

    /**
     * @param username The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param verification The verification
     */
    public void setVerification(String verification) {
        this.verification = verification;
    }

    /**
     * @param workState The workState
     */
    public void setWorkState(String workState) {
        this.workState = workState;
    }
}
