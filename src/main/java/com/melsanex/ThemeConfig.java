package com.melsanex;

/**
 * Which look the screens of another version wear: the NXM theme (its action-bar colours and white
 * icons) or the app's own. This version's manifest gives the app AppTheme and ships no NXM theme.
 */
public final class ThemeConfig {

    private ThemeConfig() {
    }

    public static boolean isNxmTheme() {
        return false;
    }
}
