package com.melsanex.directory.listener;

/**
 * Listener for the privacy setting dialog.
 */

public interface PDPrivacySettingDialogListener {
    
    /**
     * This function handles the optin toggle
     * 
     * @param toggleState - toggle state
     */
    public void handleOptInToggle(boolean toggleState);
}
