package com.melsanex.data;

/**
 * The signed-in user's contact details that the phone and e-mail settings screen shows and edits
 * (Epoc.getProfile): work and residence phones with their extensions, and a secondary e-mail. Filled
 * from the account service's replies (ProfileResponse and the update responses).
 */
public class Profile {

    private String secondaryEmail = "";
    private String phone = "";
    private String extension = "";
    private String resPhone = "";
    private String resExtension = "";

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        this.secondaryEmail = secondaryEmail;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtension() {
        return extension;
    }

    public String getResPhone() {
        return resPhone;
    }

    public String getResExtension() {
        return resExtension;
    }

    public void setPhones(String phone, String extension, String resPhone, String resExtension) {
        this.phone = phone;
        this.extension = extension;
        this.resPhone = resPhone;
        this.resExtension = resExtension;
    }
}
