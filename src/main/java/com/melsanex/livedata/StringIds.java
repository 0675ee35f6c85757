/*
 * Gathers string resource ids into one class of constants, each constant named exactly like its
 * resource so either name finds the other.
 */
package com.melsanex.livedata;

import com.melsanex.R;

/**
 * Holds only static constants and is used through them, never through an instance.
 */
public final class StringIds {
    /**
     * Values are int resource ids, not text: pass them to Context.getString or a view's
     * setText(int) to get the words.
     */
    public static final int accountLockedButton = R.string.accountLockedButton;
    public static final int authFailedMessage = R.string.authFailedMessage;
    public static final int authFailedTitle = R.string.authFailedTitle;
    public static final int badDataMessage = R.string.badDataMessage;
    public static final int badDataTitle = R.string.badDataTitle;
    public static final int cancelButton = R.string.cancelButton;
    public static final int dbErrorMessage = R.string.dbErrorMessage;
    public static final int dbErrorTitle = R.string.dbErrorTitle;
    public static final int exitButton = R.string.exitButton;
    public static final int homeButton = R.string.homeButton;
    /**
     * The network_error entries keep snake_case names while most others here are camel case, so
     * look names up exactly as written.
     */
    public static final int network_error_message = R.string.network_error_message;
    public static final int network_error_negative = R.string.network_error_negative;
    public static final int network_error_positive = R.string.network_error_positive;
    public static final int network_error_title = R.string.network_error_title;
    public static final int notEnoughSpacePopupMessage = R.string.notEnoughSpacePopupMessage;
    public static final int notEnoughSpaceTitle = R.string.notEnoughSpaceTitle;
    public static final int noticeMessage = R.string.noticeMessage;
    public static final int noticeTitle = R.string.noticeTitle;
    public static final int okButton = R.string.okButton;
    public static final int outOfDiskSpaceMessage = R.string.outOfDiskSpaceMessage;
    public static final int permissionRetry = R.string.permissionRetry;
    public static final int retryButton = R.string.retryButton;
    public static final int sdCardErrorConfirmButton = R.string.sdCardErrorConfirmButton;
    public static final int sdCardErrorMessage = R.string.sdCardErrorMessage;
    public static final int sdCardErrorTitle = R.string.sdCardErrorTitle;
    public static final int sdOutOfDiskSpaceMessage = R.string.sdOutOfDiskSpaceMessage;
    public static final int sdOutOfDiskSpaceTitle = R.string.sdOutOfDiskSpaceTitle;
    public static final int spaceNeededAnd = R.string.spaceNeededAnd;
    public static final int spaceNeededMainSuffix = R.string.spaceNeededMainSuffix;
    public static final int spaceNeededPrefix = R.string.spaceNeededPrefix;
    public static final int spaceNeededSdAndMainSuffix = R.string.spaceNeededSdAndMainSuffix;
    public static final int spaceNeededSdSuffix = R.string.spaceNeededSdSuffix;
    public static final int updateCanceledMessage = R.string.updateCanceledMessage;
    public static final int upgradeAvailableMessage = R.string.upgradeAvailableMessage;
    public static final int upgradeButton = R.string.upgradeButton;
    public static final int upgradeRequiredMessage = R.string.upgradeRequiredMessage;
    public static final int upgradeTitle = R.string.upgradeTitle;
}
