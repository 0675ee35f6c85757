/*
 * Compile-time feature flags, each returned unchanged by a static getter. The private final
 * constants can only be read through those getters. The public final constants are read directly.
 * ESSENTIAL_POINTS_GO and CONTACT_MANUFACTURE_GO are public and non-final, so any code can change
 * them at run time.
 */
package com.melsanex;

public class FeaturesSwitch {
    private final static boolean AGILE_MESSAGING_GO = true;
    /**
     * Not final, so a value written at run time is seen by every later reader of this field.
     */
    public static boolean ESSENTIAL_POINTS_GO = true;// essentialpoints
    private final static boolean SHOW_CLOSE_BUTTON_ON_AD_BANNER_HEADLINE = true;

    private final static boolean PICTURE_QUIZ_GO = true;

    public static boolean CONTACT_MANUFACTURE_GO = true;

    public final static boolean DOCALERT_V2_GO = true;
    public final static boolean CN_GO = true;

    /**
     * Both false, so their getters report these behaviours as off.
     */
    private final static boolean HOME_SCREEN_MESSAGE_GO = false;
    private final static boolean OPEN_MONOGRAPH_SECTION_ON_LAUNCH = false;

    public static boolean isAgileMessagingEnabled() {
        return AGILE_MESSAGING_GO;
    }

    public static boolean isHomeViewMessageEnabled() {
        return HOME_SCREEN_MESSAGE_GO;
    }

    public static boolean willOpenMonographSelectionOnLaunch() {
        return OPEN_MONOGRAPH_SECTION_ON_LAUNCH;
    }

    public static boolean shouldShowCloseButtonOnBannerHeadline() {
        return SHOW_CLOSE_BUTTON_ON_AD_BANNER_HEADLINE;
    }

    public static boolean isPictureQuizEnabled() {
        return PICTURE_QUIZ_GO;
    }
}
