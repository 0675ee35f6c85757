package com.melsanex.ads;

public class UserProfile {

    /**
     * Every field starts non-null, but only setOccupation, setSubSpecialty and setUserId turn a
     * null argument into an empty string.
     */
    private String internalUser = "", occupation = "", subSpecialty = "", adServerUrl = "", userId = "";
    private String adServerCookie = ServerUrls.unsetValue;
    private String specialty = "";

    public String getAdServerCookie() {
        return adServerCookie;
    }

    public String getAdServerUrl() {
        return adServerUrl;
    }

    public String getInternalUser() {
        return internalUser;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getSubSpecialty() {
        return subSpecialty;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only null and the literal "0" count as not internal; any other value, empty included,
     * returns true.
     */
    public boolean isInternalUser() {
        return internalUser != null && !internalUser.equals("0");
    }

    public void setAdServerUrl(String adServerUrl) {
        this.adServerUrl = adServerUrl;
    }

    public void setInternalUser(String internalUser) {
        this.internalUser = internalUser;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation != null ? occupation : "";
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setSubSpecialty(String subSpecialty) {
        this.subSpecialty = subSpecialty != null ? subSpecialty : "";
    }

    public void setUserId(String userId) {
        this.userId = userId != null ? userId : "";
    }

}
