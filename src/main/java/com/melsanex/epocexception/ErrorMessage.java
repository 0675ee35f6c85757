/*
 * Names the error texts an EPOCException can carry, each with a flag saying whether it is user
 * facing. setErrorType, and through it the no-argument EPOCException constructor, copies both the
 * text and the flag into the exception, while the EPOCException constructor taking an ErrorMessage
 * copies only the text. The one-argument constructor gives false, and every constant using the
 * two-argument one passes true.
 */
package com.melsanex.epocexception;

public enum ErrorMessage {


    /**
     * getExcMessage falls back to this constant whenever an exception has no message.
     * DIALOG_GENERIC has the same text but is user facing.
     */
    GENERIC ("Error Occurred. Please try again."),

    // not user facing
    CONNECTION_ERROR_EXIT ("Unable to connect to server. Please check connection settings and restart application."),
    CONNECTION_ERROR_TRY_AGAIN ("Connection Error. Please make sure the device can connect to the internet and try again."),
    CONTENT_NOT_AVAILABLE_AND_FINISH ("Selected content is not available"),
    FEATURE_NOT_AVAILABLE("Feature not available. Go to the Updates screen and tap the [Update Now] button to activate this feature."),
    SDCARD_NOT_AVAILABLE("No access to SD card, please check"),
    DIALOG_DB_ERROR ("Database on SDCard not found. Please check if SDCard is mounted and restart MedGuide."),
    ERROR_OUT_OF_DISK_SPACE ("Out of disk space"),
    ERROR_SQL_DB ("An unknown error occurred while saving data"),
    ERROR_BAD_JSON_DATA ("An unexpected data parsing error was encountered."),
    NOT_ENOUGH_SPACE_AVAILABLE ("Please free memory memory"),
    NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN ("Free space from main memory."),
    DELTA_NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN ("Free space from main memory."),

    /**
     * Same text as DIALOG_NETWORK_CONNECTION_ERROR_EXIT below; the two differ only in the
     * user-facing flag.
     */
    NETWORK_CONNECTION_ERROR_EXIT ("Connection Error. Please make sure the device can connect to the internet and try again"),
    CONNECTION_ERROR_RETRY ("Connection Error. Please make sure the device can connect to the internet and try again"),

    // dialog and user facing messages

    DIALOG_GENERIC ("Error Occurred. Please try again.", true),

    DIALOG_DOWNLOAD_NEW_ENV_CONTENT("This clinical reference is not available. Go to the Updates screen and sync to download the clinical reference.", true),
    DIALOG_SYNC_CURRENTLY_RUNNING ("A sync is currently running.\n\nPlease wait and try again.", true),

    DIALOG_ADD_FORMULARIES_CONNECTION_ERROR("An internet connection is required to add the selected formularies. Connect to the internet and try again.", true),
    /**
     * Same text as NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN, but user facing, so setErrorType with
     * this constant sets userFacing true.
     */
    DIALOG_ADD_FORMULARIES_OUT_OF_DISK_SPACE ("Free space from main memory.", true),
    DIALOG_ADD_FORMULARIES_CONNECTION_RETRY ("Connection Error. Please make sure the device can connect to the internet and try again.", true),
    DIALOG_ADD_FORMULARIES_LOGIN_ERROR("Authentication failed. Please check credentials and try again.", true),

    DIALOG_CONNECTION_ERROR_MESSAGE ("Connection Error. You must have an internet connection to finish install. Please make sure the device can connect to the internet and try again.", true),
    DIALOG_UNKNOWN_ERROR_MESSAGE ("Unknown Error Occurred. Please try again.", true),
    DIALOG_NETWORK_CONNECTION_ERROR_EXIT ("Connection Error. Please make sure the device can connect to the internet and try again", true),

    DIALOG_LOGIN_WRONGIDORPASS("Incorrect userid or password - please try again.", true),

    /**
     * Unlike ErrorCode's constant of the same name, this text uses a full stop rather than blank
     * lines.
     */
    DIALOG_UPDATE_PAUSED_AUTH_FAILED ("Authentication Failed. Please check your credentials and update if changed", true),
    DIALOG_AUTO_LOGIN_WRONG ("There was an error trying to auto login you. Please check your credentials", true),

    /**
     * The support address is embedded as literal text, so changing SUPPORT_EMAIL does not update
     * this message.
     */
    DIALOG_AUTH_DEACTIVATED ("This account has been locked. To unlock this account, please Email support at support@medguide.example.", true),

    /**
     * Built with the one-argument constructor, so it is not user facing; its text is an address
     * rather than an error sentence.
     */
    SUPPORT_EMAIL ("support@medguide.example");

    /**
     * Not final, but only the constructors assign it.
     */
    private boolean excUserFacing;
    private final String excMessage;
    public String getExcMessage() { return excMessage; }
    public boolean isUserFacing() { return excUserFacing; }

    /**
     * Both constructors set both fields, so neither field is left at its default.
     */
    ErrorMessage(String excMessage) {
        this.excMessage = excMessage;
        this.excUserFacing = false;
    }
    ErrorMessage(String excMessage, boolean uf) {
        this.excMessage = excMessage;
        this.excUserFacing = uf;
    }
}
