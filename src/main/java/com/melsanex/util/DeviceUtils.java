/*
 * Provides static helpers that read screen metrics and real screen size from the default display,
 * and a table linking Android KEYCODE_ names to key codes and printable characters. The table is a
 * static map that is filled on the first lookup. Name lookups go through
 * getKeyEventWrapperForSymbolicName, which checks the name, fills the map and throws when the name
 * is unknown. The public name lookups turn that exception into a default value. The reverse lookup
 * from a character scans the same map.
 */
package com.melsanex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class DeviceUtils {

    /**
     * Keys are exact, case-sensitive names such as "KEYCODE_M". The map stays empty until
     * populateSymbolicNameMapIfNecessary runs, and every lookup below calls that first.
     */
    private static final Map<String, KeyEventWrapper> symbolicNameMap = new HashMap<String, KeyEventWrapper>();

    /**
     * Gets the WindowManager from the context and copies the default display's metrics into a new
     * DisplayMetrics object, so each call returns its own instance.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics;
    }

    public static int getDeviceDensity(Context context) {
        DisplayMetrics metrics = getDeviceDisplayMetrics(context);
        return metrics.densityDpi;
    }

    /**
     * Uses getRealSize, so the result is the full physical display size rather than the area left
     * for the app. The rect starts at 0,0, so right is the width and bottom is the height. Returns
     * null when activity is null.
     */
    public static Rect findPhysicalScreenDimension(Activity activity) {
        Rect screenDimension = null;

        if (null != activity) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            screenDimension = new Rect(0, 0, realSize.x, realSize.y);

        }
        return screenDimension;
    }

    /**
     * This Context overload has no null check, unlike the Activity version, and always returns a
     * rect.
     */
    public static Rect findPhysicalScreenDimension(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        return new Rect(0, 0, realSize.x, realSize.y);
    }

    /**
     * Compares pixel sizes in the current orientation, so the result can change on rotation. For
     * example, 480x800 in portrait gives false, but the same screen in landscape (800x480) gives
     * true because its height of 480 is below 500.
     */
    public static boolean isSmallScreenDevice(Context context) {
        DisplayMetrics dimm = getDeviceDisplayMetrics(context);
        if (dimm.widthPixels < 400 || dimm.heightPixels < 500) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the name is not in the table, for example for "keycode_m" in lower case. A
     * null or empty name is not caught here, so the IllegalArgumentException from the helper
     * reaches the caller.
     */
    public static int getKeyCodeForSymbolicName(String aSymbolicName) {
        int returnValue = 0;
        KeyEventWrapper keyEventWrapper = null;

        try {
            keyEventWrapper = getKeyEventWrapperForSymbolicName(aSymbolicName);
        } catch (NoSuchElementException e) {
            return returnValue;
        }

        if (keyEventWrapper != null) {
            returnValue = keyEventWrapper.getKeyCode();
        }

        return returnValue;
    }

    /**
     * Returns '?' both for unknown names and for keys registered without a character, so a caller
     * cannot tell them apart. For example, "KEYCODE_5" gives '5', while "KEYCODE_HOME" gives '?'.
     */
    public static char getPrintableCharForSymbolicName(String aSymbolicName) {
        char returnValue = KeyEventWrapper.UNKNOWN_PRINTABLE_CHAR;
        KeyEventWrapper keyEventWrapper = null;

        try {
            keyEventWrapper = getKeyEventWrapperForSymbolicName(aSymbolicName);
        } catch (NoSuchElementException e) {
            return returnValue;
        }

        if (keyEventWrapper != null) {
            returnValue = keyEventWrapper.getPrintableChar();
        }

        return returnValue;
    }

    /**
     * Throws instead of returning null, so each public caller decides its own default. Empty or
     * null names are rejected before the map is touched.
     */
    private static KeyEventWrapper getKeyEventWrapperForSymbolicName(String aSymbolicName) {
        if (aSymbolicName == null || aSymbolicName.length() == 0) {
            throw new IllegalArgumentException(
                    "Empty or null symbolic name string supplied.  You must supply a symbolic name, like KEYCODE_M.");
        }

        populateSymbolicNameMapIfNecessary();

        KeyEventWrapper returnValue = symbolicNameMap.get(aSymbolicName);

        if (returnValue == null) {
            throw new NoSuchElementException("Unable to find a key mapping for " + aSymbolicName);
        }

        return returnValue;
    }

    /**
     * The input is upper-cased because letter entries store upper-case characters, so 'm' and 'M'
     * both give "KEYCODE_M". The scan returns the first match in HashMap order. For '?', which
     * every key without a character also carries, the name returned therefore depends on iteration
     * order rather than on a fixed rule. Characters absent from the table give "KEYCODE_UNKNOWN".
     */
    public static String getSymbolicNameForChar(char aChar) {
        char upperChar = Character.toUpperCase(aChar);
        String returnValue = "KEYCODE_UNKNOWN";

        populateSymbolicNameMapIfNecessary();

        for (Map.Entry<String, KeyEventWrapper> entry : symbolicNameMap.entrySet()) {
            KeyEventWrapper keyWrapper = entry.getValue();
            if (keyWrapper.getPrintableChar() == upperChar) {
                returnValue = entry.getKey();
                break;
            }
        }

        return returnValue;
    }

    /**
     * The table is filled only while it is empty, so repeated calls cost only a size check. Being
     * public, it lets callers prepare the table ahead of the first lookup.
     */
    public static void populateSymbolicNameMapIfNecessary() {
        if (symbolicNameMap.size() == 0) {
            // OK, let's make one!  Brace yourself.
            symbolicNameMap.put("KEYCODE_UNKNOWN", new KeyEventWrapper(KeyEvent.KEYCODE_UNKNOWN));
            symbolicNameMap.put("KEYCODE_SOFT_LEFT", new KeyEventWrapper(KeyEvent.KEYCODE_SOFT_LEFT));
            symbolicNameMap.put("KEYCODE_SOFT_RIGHT", new KeyEventWrapper(KeyEvent.KEYCODE_SOFT_RIGHT));
            symbolicNameMap.put("KEYCODE_HOME", new KeyEventWrapper(KeyEvent.KEYCODE_HOME));
            symbolicNameMap.put("KEYCODE_BACK", new KeyEventWrapper(KeyEvent.KEYCODE_BACK));
            symbolicNameMap.put("KEYCODE_CALL", new KeyEventWrapper(KeyEvent.KEYCODE_CALL));
            symbolicNameMap.put("KEYCODE_ENDCALL", new KeyEventWrapper(KeyEvent.KEYCODE_ENDCALL));
            // Digits, letters and punctuation are stored with their character so that both
            // directions of lookup work. Letters are stored in upper case only.
            symbolicNameMap.put("KEYCODE_0", new KeyEventWrapper(KeyEvent.KEYCODE_0, '0'));
            symbolicNameMap.put("KEYCODE_1", new KeyEventWrapper(KeyEvent.KEYCODE_1, '1'));
            symbolicNameMap.put("KEYCODE_2", new KeyEventWrapper(KeyEvent.KEYCODE_2, '2'));
            symbolicNameMap.put("KEYCODE_3", new KeyEventWrapper(KeyEvent.KEYCODE_3, '3'));
            symbolicNameMap.put("KEYCODE_4", new KeyEventWrapper(KeyEvent.KEYCODE_4, '4'));
            symbolicNameMap.put("KEYCODE_5", new KeyEventWrapper(KeyEvent.KEYCODE_5, '5'));
            symbolicNameMap.put("KEYCODE_6", new KeyEventWrapper(KeyEvent.KEYCODE_6, '6'));
            symbolicNameMap.put("KEYCODE_7", new KeyEventWrapper(KeyEvent.KEYCODE_7, '7'));
            symbolicNameMap.put("KEYCODE_8", new KeyEventWrapper(KeyEvent.KEYCODE_8, '8'));
            symbolicNameMap.put("KEYCODE_9", new KeyEventWrapper(KeyEvent.KEYCODE_9, '9'));
            symbolicNameMap.put("KEYCODE_STAR", new KeyEventWrapper(KeyEvent.KEYCODE_STAR, '*'));
            symbolicNameMap.put("KEYCODE_POUND", new KeyEventWrapper(KeyEvent.KEYCODE_POUND, '#'));
            symbolicNameMap.put("KEYCODE_DPAD_UP", new KeyEventWrapper(KeyEvent.KEYCODE_DPAD_UP));
            symbolicNameMap.put("KEYCODE_DPAD_DOWN", new KeyEventWrapper(KeyEvent.KEYCODE_DPAD_DOWN));
            symbolicNameMap.put("KEYCODE_DPAD_LEFT", new KeyEventWrapper(KeyEvent.KEYCODE_DPAD_LEFT));
            symbolicNameMap.put("KEYCODE_DPAD_RIGHT", new KeyEventWrapper(KeyEvent.KEYCODE_DPAD_RIGHT));
            symbolicNameMap.put("KEYCODE_DPAD_CENTER", new KeyEventWrapper(KeyEvent.KEYCODE_DPAD_CENTER));
            symbolicNameMap.put("KEYCODE_VOLUME_UP", new KeyEventWrapper(KeyEvent.KEYCODE_VOLUME_UP));
            symbolicNameMap.put("KEYCODE_VOLUME_DOWN", new KeyEventWrapper(KeyEvent.KEYCODE_VOLUME_DOWN));
            symbolicNameMap.put("KEYCODE_POWER", new KeyEventWrapper(KeyEvent.KEYCODE_POWER));
            symbolicNameMap.put("KEYCODE_CAMERA", new KeyEventWrapper(KeyEvent.KEYCODE_CAMERA));
            symbolicNameMap.put("KEYCODE_CLEAR", new KeyEventWrapper(KeyEvent.KEYCODE_CLEAR));
            symbolicNameMap.put("KEYCODE_A", new KeyEventWrapper(KeyEvent.KEYCODE_A, 'A'));
            symbolicNameMap.put("KEYCODE_B", new KeyEventWrapper(KeyEvent.KEYCODE_B, 'B'));
            symbolicNameMap.put("KEYCODE_C", new KeyEventWrapper(KeyEvent.KEYCODE_C, 'C'));
            symbolicNameMap.put("KEYCODE_D", new KeyEventWrapper(KeyEvent.KEYCODE_D, 'D'));
            symbolicNameMap.put("KEYCODE_E", new KeyEventWrapper(KeyEvent.KEYCODE_E, 'E'));
            symbolicNameMap.put("KEYCODE_F", new KeyEventWrapper(KeyEvent.KEYCODE_F, 'F'));
            symbolicNameMap.put("KEYCODE_G", new KeyEventWrapper(KeyEvent.KEYCODE_G, 'G'));
            symbolicNameMap.put("KEYCODE_H", new KeyEventWrapper(KeyEvent.KEYCODE_H, 'H'));
            symbolicNameMap.put("KEYCODE_I", new KeyEventWrapper(KeyEvent.KEYCODE_I, 'I'));
            symbolicNameMap.put("KEYCODE_J", new KeyEventWrapper(KeyEvent.KEYCODE_J, 'J'));
            symbolicNameMap.put("KEYCODE_K", new KeyEventWrapper(KeyEvent.KEYCODE_K, 'K'));
            symbolicNameMap.put("KEYCODE_L", new KeyEventWrapper(KeyEvent.KEYCODE_L, 'L'));
            symbolicNameMap.put("KEYCODE_M", new KeyEventWrapper(KeyEvent.KEYCODE_M, 'M'));
            symbolicNameMap.put("KEYCODE_N", new KeyEventWrapper(KeyEvent.KEYCODE_N, 'N'));
            symbolicNameMap.put("KEYCODE_O", new KeyEventWrapper(KeyEvent.KEYCODE_O, 'O'));
            symbolicNameMap.put("KEYCODE_P", new KeyEventWrapper(KeyEvent.KEYCODE_P, 'P'));
            symbolicNameMap.put("KEYCODE_Q", new KeyEventWrapper(KeyEvent.KEYCODE_Q, 'Q'));
            symbolicNameMap.put("KEYCODE_R", new KeyEventWrapper(KeyEvent.KEYCODE_R, 'R'));
            symbolicNameMap.put("KEYCODE_S", new KeyEventWrapper(KeyEvent.KEYCODE_S, 'S'));
            symbolicNameMap.put("KEYCODE_T", new KeyEventWrapper(KeyEvent.KEYCODE_T, 'T'));
            symbolicNameMap.put("KEYCODE_U", new KeyEventWrapper(KeyEvent.KEYCODE_U, 'U'));
            symbolicNameMap.put("KEYCODE_V", new KeyEventWrapper(KeyEvent.KEYCODE_V, 'V'));
            symbolicNameMap.put("KEYCODE_W", new KeyEventWrapper(KeyEvent.KEYCODE_W, 'W'));
            symbolicNameMap.put("KEYCODE_X", new KeyEventWrapper(KeyEvent.KEYCODE_X, 'X'));
            symbolicNameMap.put("KEYCODE_Y", new KeyEventWrapper(KeyEvent.KEYCODE_Y, 'Y'));
            symbolicNameMap.put("KEYCODE_Z", new KeyEventWrapper(KeyEvent.KEYCODE_Z, 'Z'));
            symbolicNameMap.put("KEYCODE_COMMA", new KeyEventWrapper(KeyEvent.KEYCODE_COMMA, ','));
            symbolicNameMap.put("KEYCODE_PERIOD", new KeyEventWrapper(KeyEvent.KEYCODE_PERIOD, '.'));
            symbolicNameMap.put("KEYCODE_ALT_LEFT", new KeyEventWrapper(KeyEvent.KEYCODE_ALT_LEFT));
            symbolicNameMap.put("KEYCODE_ALT_RIGHT", new KeyEventWrapper(KeyEvent.KEYCODE_ALT_RIGHT));
            symbolicNameMap.put("KEYCODE_SHIFT_LEFT", new KeyEventWrapper(KeyEvent.KEYCODE_SHIFT_LEFT));
            symbolicNameMap.put("KEYCODE_SHIFT_RIGHT", new KeyEventWrapper(KeyEvent.KEYCODE_SHIFT_RIGHT));
            // Tab and space carry whitespace characters, so getSymbolicNameForChar('\t') gives
            // "KEYCODE_TAB" and ' ' gives "KEYCODE_SPACE".
            symbolicNameMap.put("KEYCODE_TAB", new KeyEventWrapper(KeyEvent.KEYCODE_TAB, '\t'));
            symbolicNameMap.put("KEYCODE_SPACE", new KeyEventWrapper(KeyEvent.KEYCODE_SPACE, ' '));
            symbolicNameMap.put("KEYCODE_SYM", new KeyEventWrapper(KeyEvent.KEYCODE_SYM));
            symbolicNameMap.put("KEYCODE_EXPLORER", new KeyEventWrapper(KeyEvent.KEYCODE_EXPLORER));
            symbolicNameMap.put("KEYCODE_ENVELOPE", new KeyEventWrapper(KeyEvent.KEYCODE_ENVELOPE));
            // Enter and delete are registered without a character, so their printable character is
            // '?' even though Enter has a whitespace meaning.
            symbolicNameMap.put("KEYCODE_ENTER", new KeyEventWrapper(KeyEvent.KEYCODE_ENTER));
            symbolicNameMap.put("KEYCODE_DEL", new KeyEventWrapper(KeyEvent.KEYCODE_DEL));
            symbolicNameMap.put("KEYCODE_GRAVE", new KeyEventWrapper(KeyEvent.KEYCODE_GRAVE, '`'));
            symbolicNameMap.put("KEYCODE_MINUS", new KeyEventWrapper(KeyEvent.KEYCODE_MINUS, '-'));
            symbolicNameMap.put("KEYCODE_EQUALS", new KeyEventWrapper(KeyEvent.KEYCODE_EQUALS, '='));
            symbolicNameMap.put("KEYCODE_LEFT_BRACKET", new KeyEventWrapper(KeyEvent.KEYCODE_LEFT_BRACKET, '['));
            symbolicNameMap.put("KEYCODE_RIGHT_BRACKET", new KeyEventWrapper(KeyEvent.KEYCODE_RIGHT_BRACKET, ']'));
            // Brackets map to the numpad parenthesis key codes, so '(' and ')' resolve to the
            // numpad key names.
            symbolicNameMap.put("KEYCODE_NUMPAD_LEFT_PAREN", new KeyEventWrapper(KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN, '('));
            symbolicNameMap.put("KEYCODE_NUMPAD_RIGHT_PAREN", new KeyEventWrapper(KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN, ')'));
            symbolicNameMap.put("KEYCODE_BACKSLASH", new KeyEventWrapper(KeyEvent.KEYCODE_BACKSLASH, '\\'));
            symbolicNameMap.put("KEYCODE_SEMICOLON", new KeyEventWrapper(KeyEvent.KEYCODE_SEMICOLON, ';'));
            symbolicNameMap.put("KEYCODE_APOSTROPHE", new KeyEventWrapper(KeyEvent.KEYCODE_APOSTROPHE, '\''));
            symbolicNameMap.put("KEYCODE_SLASH", new KeyEventWrapper(KeyEvent.KEYCODE_SLASH, '/'));
            symbolicNameMap.put("KEYCODE_AT", new KeyEventWrapper(KeyEvent.KEYCODE_AT, '@'));
            symbolicNameMap.put("KEYCODE_NUM", new KeyEventWrapper(KeyEvent.KEYCODE_NUM));
            symbolicNameMap.put("KEYCODE_HEADSETHOOK", new KeyEventWrapper(KeyEvent.KEYCODE_HEADSETHOOK));
            symbolicNameMap.put("KEYCODE_FOCUS", new KeyEventWrapper(KeyEvent.KEYCODE_FOCUS));
            symbolicNameMap.put("KEYCODE_PLUS", new KeyEventWrapper(KeyEvent.KEYCODE_PLUS, '+'));
            symbolicNameMap.put("KEYCODE_MENU", new KeyEventWrapper(KeyEvent.KEYCODE_MENU));
            symbolicNameMap.put("KEYCODE_NOTIFICATION", new KeyEventWrapper(KeyEvent.KEYCODE_NOTIFICATION));
            symbolicNameMap.put("KEYCODE_SEARCH", new KeyEventWrapper(KeyEvent.KEYCODE_SEARCH));
            symbolicNameMap.put("KEYCODE_MEDIA_PLAY_PAUSE", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            symbolicNameMap.put("KEYCODE_MEDIA_STOP", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_STOP));
            symbolicNameMap.put("KEYCODE_MEDIA_NEXT", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_NEXT));
            symbolicNameMap.put("KEYCODE_MEDIA_PREVIOUS", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            symbolicNameMap.put("KEYCODE_MEDIA_REWIND", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_REWIND));
            symbolicNameMap.put("KEYCODE_MEDIA_FAST_FORWARD", new KeyEventWrapper(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
            symbolicNameMap.put("KEYCODE_MUTE", new KeyEventWrapper(KeyEvent.KEYCODE_MUTE));
        }
    }

    /**
     * Pairs one Android key code with the character it prints. Fields are set only in the
     * constructors, so entries do not change once they are in the map.
     */
    static private class KeyEventWrapper {
        /**
         * Used as the character for keys that print nothing, and as the default that
         * getPrintableCharForSymbolicName returns on a failed lookup.
         */
        private static final char UNKNOWN_PRINTABLE_CHAR = '?';
        private int keyCode;
        private char printableChar;

        public KeyEventWrapper(int aKeyCode, char aPrintableChar) {
            this.keyCode = aKeyCode;
            this.printableChar = aPrintableChar;
        }

        /**
         * Used for control and media keys. It delegates with '?' so that every wrapper has a
         * character and the reverse scan never meets an unset value.
         */
        public KeyEventWrapper(int aKeyCode) {
            this(aKeyCode, UNKNOWN_PRINTABLE_CHAR);
        }

        int getKeyCode() {
            return keyCode;
        }

        char getPrintableChar() {
            return printableChar;
        }
    }
}
