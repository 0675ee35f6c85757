/*
 * Lists fixed error texts, each paired with a numeric index read through getExcIndex and
 * getExcMessage. Many names and texts repeat ErrorMessage constants, but the two enums are
 * separate copies, so editing a text in one leaves the other unchanged, and a few entries differ
 * or exist only here.
 */
package com.melsanex.epocexception;

public enum ErrorCode {
    CONNECTION_ERROR_EXIT(0, "Unable to connect to server. Please check connection settings and restart application."),
    CONNECTION_ERROR_TRY_AGAIN (1, "Connection Error. Please make sure the device can connect to the internet and try again."),
    CONTENT_NOT_AVAILABLE_AND_FINISH(2, "Selected content is not available"),
    FEATURE_NOT_AVAILABLE(3, "Feature not available. Go to the Updates screen and tap the [Update Now] button to activate this feature."),

    /**
     * Indices run from 0 to 26 with 4 unassigned; nothing in the enum checks that indices stay
     * distinct, so a new constant needs an unused number.
     */
    SDCARD_NOT_AVAILABLE (5, "No access to SD card, please check"),

    DIALOG_DB_ERROR (6, "Database on SDCard not found. Please check if SDCard is mounted and restart MedGuide."),

    ERROR_OUT_OF_DISK_SPACE (7, "Out of disk space"),
    ERROR_SQL_DB (8, "An unknown error occurred while saving data"),

    ERROR_BAD_JSON_DATA (9, "An unexpected data parsing error was encountered."),

    NOT_ENOUGH_SPACE_AVAILABLE (10, "Please free memory memory"),
    NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN (11, "Free space from main memory."),
    /**
     * Shares its text with the entry above, so callers can tell the two apart only by constant or
     * index.
     */
    DELTA_NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN (12, "Free space from main memory."),

    DIALOG_DOWNLOAD_NEW_ENV_CONTENT(13, "This clinical reference is not available. Go to the Updates screen and sync to download the clinical reference."),

    DIALOG_SECUREMESSAGING_NOACCESS(14, "To access this feature, you need to be a US physician. To update your account, please sign in on the MedGuide website."),
    /**
     * The doubled newline puts a blank line between the two sentences wherever the text is shown.
     */
    DIALOG_SYNC_CURRENTLY_RUNNING(15, "A sync is currently running.\n\nPlease wait and try again."),

    DIALOG_ADD_FORMULARIES_CONNECTION_ERROR(16, "An internet connection is required to add the selected formularies. Connect to the internet and try again."),
    DIALOG_ADD_FORMULARIES_OUT_OF_DISK_SPACE(17, "Free space from main memory."),
    DIALOG_ADD_FORMULARIES_CONNECTION_RETRY(18, "Connection Error. Please make sure the device can connect to the internet and try again."),
    DIALOG_ADD_FORMULARIES_LOGIN_ERROR(19, "Authentication failed. Please check credentials and try again."),

    DIALOG_CONNECTION_ERROR_MESSAGE(20, "Connection Error. You must have an internet connection to finish install. Please make sure the device can connect to the internet and try again."),
    DIALOG_UNKNOWN_ERROR_MESSAGE(21, "Unknown Error Occurred. Please try again."),

    NETWORK_CONNECTION_ERROR_EXIT(22, "Connection Error. Please make sure the device can connect to the internet and try again"),
    CONNECTION_ERROR_RETRY (23,"Connection Error. Please make sure the device can connect to the internet and try again"),
    /**
     * This text separates its sentences with blank lines, while the same-named ErrorMessage
     * constant uses a full stop.
     */
    DIALOG_UPDATE_PAUSED_AUTH_FAILED(24, "Authentication Failed\n\nPlease check your credentials and update it if changed"),
    DIALOG_AUTO_LOGIN_WRONG(25, "There was an error trying to auto login you. Please check your credentials"),
    DIALOG_UNKNOWN_HOST_ERROR_MESSAGE (26, "Unknown Host Error\n\nAn internet connection is not available at this time or the server name is invalid, please try again later."),
    /**
     * A constant added above this line needs no change to the previous one, since Java allows the
     * trailing comma before the semicolon.
     */
    ;

    private final int excIndex;
    private final String excMessage;

    public int getExcIndex() {
        return excIndex;
    }
    public String getExcMessage() { return excMessage; }

    /**
     * Enum constructors are implicitly private, so only the constants above create instances.
     */
    ErrorCode(int excIndex, String excMessage) {
        this.excIndex = excIndex;
        this.excMessage = excMessage;
    }
}
