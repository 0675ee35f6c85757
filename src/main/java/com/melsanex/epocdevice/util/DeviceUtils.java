package com.melsanex.epocdevice.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Static helpers for display size and density, and for translating between key symbolic names, key
 * codes and printable characters. The key table is one static map shared by every caller.
 */
public class DeviceUtils
{
    /**
     * Returns a DisplayMetrics object which can be used to measure the
     * resolution of the phone.
     * 
     * @param context The context of the calling app.
     * @return DisplayMetrics info about the device's resolution.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context)
    {
        // A null context throws here. The findPhysicalScreenDimension overloads instead return
        // null for a null argument.
        Display display =
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }
    
    /**
     * Gets the density value from the DisplayMetrics object.
     * 
     * The DisplayMetrics.DENSITY_* constant fields exist for the
     * standard densities, e.g. DENSITY_MEDIUM, DENSITY_HIGH, etc.
     * 
     * @param context The context of the calling app.
     * @return The integer for the pixels per inch.
     */
    public static int getDeviceDensity(Context context)
    {
        DisplayMetrics displayMetrics = DeviceUtils.getDeviceDisplayMetrics(context);
        return displayMetrics.densityDpi;
    }
    
    /**
     * Finds the physical size of the default display of the activity.
     * 
     * @param activity The activity of the calling app.
     * @return A Rect object containing the resolution of the device,
     *      or null if activity is null.
     */
    public static Rect findPhysicalScreenDimension(Activity activity)
    {
        Rect physicalDimensionRect = null;
        // A null activity yields null rather than an exception, so callers must check the result.
        if (activity == null)
        {
            physicalDimensionRect = null;
        }
        else
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            physicalDimensionRect = findPhysicalScreenDimentions(display);
        }
        return physicalDimensionRect;
    }
    
    /**
     * Finds the physical size of the default display.
     * 
     * @param context The context of the calling app.
     * @return A Rect object containing the resolution of the device,
     *      or null if context is null.
     */
    public static Rect findPhysicalScreenDimension(Context context)
    {
        Rect physicalDimensionRect = null;
        if (context == null)
        {
            physicalDimensionRect = null;
        }
        else
        {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            physicalDimensionRect = DeviceUtils.findPhysicalScreenDimentions(display);
        }
        return physicalDimensionRect;
    }
    
    /**
     * Starts from the DisplayMetrics values, then lets the version-specific call overwrite them. A
     * failed reflective call keeps the metrics values, so a failure never leaves the result unset.
     */
    private static Rect findPhysicalScreenDimentions(Display display)
    {
        Rect physicalDimensionRect;
        int w = 0, h = 0; 
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels;
        
        // The two version checks cover disjoint ranges, so at most one of them overrides the
        // metrics. Below 14 the metrics are returned unchanged.
        if( Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17 ) {          
            //for 14-16, use reflection
            try{
                // w is assigned before h is looked up. If only getRawHeight fails, w comes from
                // getRawWidth and h stays the metrics value.
                w = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                h = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch(Exception ignore)  { 
                 // we can do nothing here, fall back to metrics result
            }
        }
        
        //for 17+, use getRealSize
        if( Build.VERSION.SDK_INT >= 17 ){ 
            try{
                Point realSize = new Point(); 
                // getRealSize fills the passed Point in place, so realSize holds a result only if
                // invoke returns normally.
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                
                w = realSize.x;
                h = realSize.y;
            } catch(Exception ignore)  { 
                 // we can do nothing here, fall back to metrics result
            }
        }
        // Left and top are 0, so width() and height() on the result equal w and h.
        physicalDimensionRect = new Rect(0,0,w,h);
        
        return physicalDimensionRect;
    }
	
	/**
	 * Returns true if the device is a small-screen device, i.e. narrower
	 * than 400 or shorter than 500 pixels.
	 * 
	 * @param context
	 *            the context from the calling app.
	 * @return true if it is a small screen device
	 */
	public static boolean isSmallScreenDevice(Context context)
	{
		DisplayMetrics metrics = DeviceUtils.getDeviceDisplayMetrics(context);
		// Either dimension alone is enough. Metrics follow the current orientation, so the same
		// screen can switch between small and not small. For example, 480x800 in portrait is not
		// small, but 800x480 in landscape has height 480 and is small.
		if (metrics.widthPixels < 400 || metrics.heightPixels < 500)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Gets the android KeyEvent keycode for a symbolic name.  Example symbolic name is KEYCODE_DPAD_CENTER.
	 * @param symbolicName A non-null String containing a symbolic name.
	 * @return The int keycode for that symbolic name.
	 */
	public static int getKeyCodeForSymbolicName(String symbolicName) {
		
		// 0 is both the fallback for an unknown name and the code of KEYCODE_UNKNOWN, so callers
		// cannot tell the two apart. A null or empty name is not caught here and throws
		// IllegalArgumentException.
		int keyCode = 0;
		KeyEventWrapper keyEventWrapper = null;
		try{
			keyEventWrapper = getKeyEventWrapperForSymbolicName(symbolicName);
		} catch(NoSuchElementException e){
			// No element found, defaults to keyCode of 0, string is unknown
		} 
		
		if (keyEventWrapper != null) {
			keyCode = keyEventWrapper.getKeyCode();
		}
		return keyCode;
	}
	
	/**
	 * Gets the printable char, e.g. 'A' or 'B', for a symbolic code, such as KEYCODE_M.
	 * @param symbolicName The symbolic name constant.
	 * @return The printable char, or '?' signifying unknown, if not found.
	 */
	public static char getPrintableCharForSymbolicName(String symbolicName) {
		// '?' is returned both for unknown names and for known keys with no printable character,
		// such as KEYCODE_MENU. A null or empty name throws IllegalArgumentException.
		char printableChar = '?';
		KeyEventWrapper keyEventWrapper = null;
		
		try{
			keyEventWrapper = getKeyEventWrapperForSymbolicName(symbolicName);
		} catch(NoSuchElementException e){
			// No element found, defaults to printableChar of '?', meaning that the char is unknown
		}
		
		if(keyEventWrapper != null){
			printableChar = keyEventWrapper.getPrintableChar();
		}
		return printableChar;
	}
	
	/**
	 * Gets the KeyEventWrapper object for a symbolic name.
	 * @param symbolicName The symbolic name.
	 * @return A non-null KeyEventWrapper object.
	 * @throws IllegalArgumentException If null or empty
	 *         symbolicName is passed.
	 * @throws NoSuchElementException If no object in the map is found
	 *         for that symbolic name (object is null).
	 */
	private static KeyEventWrapper getKeyEventWrapperForSymbolicName(String symbolicName){
		if (symbolicName == null || symbolicName.length() == 0) {
			throw new IllegalArgumentException(
					"Empty or null symbolic name string supplied.  " +
					"You must supply a symbolic name, like KEYCODE_M.");
		}
		
		// The map starts empty, so it must be filled before any lookup.
		populateSymbolicNameMapIfNecessary();
		
		KeyEventWrapper keyEventWrapper = symbolicNameMap.get(symbolicName);
		if (keyEventWrapper == null) {
			throw new NoSuchElementException("Unable to find a key mapping for "
					+ symbolicName);
		}
		
		return keyEventWrapper;
	}
	
	/**
	 * Gets the symbolic name for the alphanumeric character passed to
	 * this method.
	 * 
	 * @param printableChar The Unicode character that corresponds to the symbolic code.
	 * @return The symbolic code.  If the character not valid or doesn't have a symbolic
	 *   code, this method returns KEYCODE_UNKNOWN.
	 */
	public static String getSymbolicNameForChar(char printableChar) {
				
		// Letters are stored in uppercase only, so 'm' and 'M' both find KEYCODE_M. Digits and
		// symbols pass through unchanged.
		char printableCharUpper = Character.toUpperCase(printableChar);
		populateSymbolicNameMapIfNecessary();
		String symbolicName = "KEYCODE_UNKNOWN";
		// This is a linear scan, and HashMap iteration order is unspecified. For a character held
		// by several entries, such as '?', which every non-printable key carries, the returned
		// name is whichever entry comes first. If nothing matches, KEYCODE_UNKNOWN is returned.
		for (Map.Entry<String, KeyEventWrapper> currentEntry : symbolicNameMap.entrySet()) {
			
			KeyEventWrapper keyWrapper = currentEntry.getValue();
			if (keyWrapper.getPrintableChar() == printableCharUpper) {
				symbolicName = currentEntry.getKey();
				break;
			}
		}
		return symbolicName;
	}
	
	/**
	 * Populates the symbolicNameMap object if the map size is currently
	 * zero.
	 */
	public static void populateSymbolicNameMapIfNecessary() {
		// Fills only when empty, so repeated calls are cheap. The table is built once and is never
		// cleared here.
		if(symbolicNameMap.size() == 0){
			symbolicNameMap.put("KEYCODE_UNKNOWN", new KeyEventWrapper(0));
			symbolicNameMap.put("KEYCODE_SOFT_LEFT", new KeyEventWrapper(1));
			symbolicNameMap.put("KEYCODE_SOFT_RIGHT", new KeyEventWrapper(2));
			symbolicNameMap.put("KEYCODE_HOME", new KeyEventWrapper(3));
			symbolicNameMap.put("KEYCODE_BACK", new KeyEventWrapper(4));
			symbolicNameMap.put("KEYCODE_CALL", new KeyEventWrapper(5));
			symbolicNameMap.put("KEYCODE_ENDCALL", new KeyEventWrapper(6));
			symbolicNameMap.put("KEYCODE_0", new KeyEventWrapper(7, '0'));
			symbolicNameMap.put("KEYCODE_1", new KeyEventWrapper(8, '1'));
			symbolicNameMap.put("KEYCODE_2", new KeyEventWrapper(9, '2'));
			symbolicNameMap.put("KEYCODE_3", new KeyEventWrapper(10, '3'));
			symbolicNameMap.put("KEYCODE_4", new KeyEventWrapper(11, '4'));
			symbolicNameMap.put("KEYCODE_5", new KeyEventWrapper(12, '5'));
			symbolicNameMap.put("KEYCODE_6", new KeyEventWrapper(13, '6'));
			symbolicNameMap.put("KEYCODE_7", new KeyEventWrapper(14, '7'));
			symbolicNameMap.put("KEYCODE_8", new KeyEventWrapper(15, '8'));
			symbolicNameMap.put("KEYCODE_9", new KeyEventWrapper(16, '9'));
			symbolicNameMap.put("KEYCODE_STAR", new KeyEventWrapper(17, '*'));
			symbolicNameMap.put("KEYCODE_POUND", new KeyEventWrapper(18, '#'));
			symbolicNameMap.put("KEYCODE_DPAD_UP", new KeyEventWrapper(19));
			symbolicNameMap.put("KEYCODE_DPAD_DOWN", new KeyEventWrapper(20));
			symbolicNameMap.put("KEYCODE_DPAD_LEFT", new KeyEventWrapper(21));
			symbolicNameMap.put("KEYCODE_DPAD_RIGHT", new KeyEventWrapper(22));
			symbolicNameMap.put("KEYCODE_DPAD_CENTER", new KeyEventWrapper(23));
			symbolicNameMap.put("KEYCODE_VOLUME_UP", new KeyEventWrapper(24));
			symbolicNameMap.put("KEYCODE_VOLUME_DOWN", new KeyEventWrapper(25));
			symbolicNameMap.put("KEYCODE_POWER", new KeyEventWrapper(26));
			symbolicNameMap.put("KEYCODE_CAMERA", new KeyEventWrapper(27));
			symbolicNameMap.put("KEYCODE_CLEAR", new KeyEventWrapper(28));
			symbolicNameMap.put("KEYCODE_A", new KeyEventWrapper(29, 'A'));
			symbolicNameMap.put("KEYCODE_B", new KeyEventWrapper(30, 'B'));
			symbolicNameMap.put("KEYCODE_C", new KeyEventWrapper(31, 'C'));
			symbolicNameMap.put("KEYCODE_D", new KeyEventWrapper(32, 'D'));
			symbolicNameMap.put("KEYCODE_E", new KeyEventWrapper(33, 'E'));
			symbolicNameMap.put("KEYCODE_F", new KeyEventWrapper(34, 'F'));
			symbolicNameMap.put("KEYCODE_G", new KeyEventWrapper(35, 'G'));
			symbolicNameMap.put("KEYCODE_H", new KeyEventWrapper(36, 'H'));
			symbolicNameMap.put("KEYCODE_I", new KeyEventWrapper(37, 'I'));
			symbolicNameMap.put("KEYCODE_J", new KeyEventWrapper(38, 'J'));
			symbolicNameMap.put("KEYCODE_K", new KeyEventWrapper(39, 'K'));
			symbolicNameMap.put("KEYCODE_L", new KeyEventWrapper(40, 'L'));
			symbolicNameMap.put("KEYCODE_M", new KeyEventWrapper(41, 'M'));
			symbolicNameMap.put("KEYCODE_N", new KeyEventWrapper(42, 'N'));
			symbolicNameMap.put("KEYCODE_O", new KeyEventWrapper(43, 'O'));
			symbolicNameMap.put("KEYCODE_P", new KeyEventWrapper(44, 'P'));
			symbolicNameMap.put("KEYCODE_Q", new KeyEventWrapper(45, 'Q'));
			symbolicNameMap.put("KEYCODE_R", new KeyEventWrapper(46, 'R'));
			symbolicNameMap.put("KEYCODE_S", new KeyEventWrapper(47, 'S'));
			symbolicNameMap.put("KEYCODE_T", new KeyEventWrapper(48, 'T'));
			symbolicNameMap.put("KEYCODE_U", new KeyEventWrapper(49, 'U'));
			symbolicNameMap.put("KEYCODE_V", new KeyEventWrapper(50, 'V'));
			symbolicNameMap.put("KEYCODE_W", new KeyEventWrapper(51, 'W'));
			symbolicNameMap.put("KEYCODE_X", new KeyEventWrapper(52, 'X'));
			symbolicNameMap.put("KEYCODE_Y", new KeyEventWrapper(53, 'Y'));
			symbolicNameMap.put("KEYCODE_Z", new KeyEventWrapper(54, 'Z'));
			symbolicNameMap.put("KEYCODE_COMMA", new KeyEventWrapper(55, ','));
			symbolicNameMap.put("KEYCODE_PERIOD", new KeyEventWrapper(56, '.'));
			symbolicNameMap.put("KEYCODE_ALT_LEFT", new KeyEventWrapper(57));
			symbolicNameMap.put("KEYCODE_ALT_RIGHT", new KeyEventWrapper(58));
			symbolicNameMap.put("KEYCODE_SHIFT_LEFT", new KeyEventWrapper(59));
			symbolicNameMap.put("KEYCODE_SHIFT_RIGHT", new KeyEventWrapper(60));
			symbolicNameMap.put("KEYCODE_TAB", new KeyEventWrapper(61, '\t'));
			symbolicNameMap.put("KEYCODE_SPACE", new KeyEventWrapper(62, ' '));
			symbolicNameMap.put("KEYCODE_SYM", new KeyEventWrapper(63));
			symbolicNameMap.put("KEYCODE_EXPLORER", new KeyEventWrapper(64));
			symbolicNameMap.put("KEYCODE_ENVELOPE", new KeyEventWrapper(65));
			symbolicNameMap.put("KEYCODE_ENTER", new KeyEventWrapper(66));
			symbolicNameMap.put("KEYCODE_DEL", new KeyEventWrapper(67));
			symbolicNameMap.put("KEYCODE_GRAVE", new KeyEventWrapper(68, '`'));
			symbolicNameMap.put("KEYCODE_MINUS", new KeyEventWrapper(69, '-'));
			symbolicNameMap.put("KEYCODE_EQUALS", new KeyEventWrapper(70, '='));
			symbolicNameMap.put("KEYCODE_LEFT_BRACKET", new KeyEventWrapper(71, '['));
			symbolicNameMap.put("KEYCODE_RIGHT_BRACKET", new KeyEventWrapper(72, ']'));
            // Placed out of numeric order. Order does not matter in a HashMap, and every key name
            // is distinct, so no put replaces an earlier one.
            symbolicNameMap.put("KEYCODE_NUMPAD_LEFT_PAREN", new KeyEventWrapper(162, '('));
            symbolicNameMap.put("KEYCODE_NUMPAD_RIGHT_PAREN", new KeyEventWrapper(163, ')'));
			
			symbolicNameMap.put("KEYCODE_BACKSLASH", new KeyEventWrapper(73, '\\'));
			symbolicNameMap.put("KEYCODE_SEMICOLON", new KeyEventWrapper(74, ';'));
			symbolicNameMap.put("KEYCODE_APOSTROPHE", new KeyEventWrapper(75, '\''));
			symbolicNameMap.put("KEYCODE_SLASH", new KeyEventWrapper(76, '/'));
			symbolicNameMap.put("KEYCODE_AT", new KeyEventWrapper(77, '@'));
			symbolicNameMap.put("KEYCODE_NUM", new KeyEventWrapper(78));
			symbolicNameMap.put("KEYCODE_HEADSETHOOK", new KeyEventWrapper(79));
			symbolicNameMap.put("KEYCODE_FOCUS", new KeyEventWrapper(80));
			symbolicNameMap.put("KEYCODE_PLUS", new KeyEventWrapper(81, '+'));
			symbolicNameMap.put("KEYCODE_MENU", new KeyEventWrapper(82));
			symbolicNameMap.put("KEYCODE_NOTIFICATION", new KeyEventWrapper(83));
			symbolicNameMap.put("KEYCODE_SEARCH", new KeyEventWrapper(84));
			symbolicNameMap.put("KEYCODE_MEDIA_PLAY_PAUSE", new KeyEventWrapper(85));
			symbolicNameMap.put("KEYCODE_MEDIA_STOP", new KeyEventWrapper(86));
			symbolicNameMap.put("KEYCODE_MEDIA_NEXT", new KeyEventWrapper(87));
			symbolicNameMap.put("KEYCODE_MEDIA_PREVIOUS", new KeyEventWrapper(88));
			symbolicNameMap.put("KEYCODE_MEDIA_REWIND", new KeyEventWrapper(89));
			symbolicNameMap.put("KEYCODE_MEDIA_FAST_FORWARD", new KeyEventWrapper(90));
			symbolicNameMap.put("KEYCODE_MUTE", new KeyEventWrapper(91));
		}
	}
	
	/**
	 * Contains one Android keycode for a symbolic value and also the value for 
	 * the printable character.  If no printable char is included, like for
	 * KEYCODE_MENU, then '?' is used.
	 */
	private static class KeyEventWrapper {
		/**
		 * Default for keys without a printable character. It is also the not-found result of
		 * getPrintableCharForSymbolicName.
		 */
		private static final char UNKNOWN_PRINTABLE_CHAR = '?';
		private int keyCode;
		private char printableChar;
		
		public KeyEventWrapper(int keyCode, char printableChar){
			this.keyCode = keyCode;
			this.printableChar = printableChar;
		}
		
		public KeyEventWrapper(int keyCode){
			this(keyCode, UNKNOWN_PRINTABLE_CHAR);
		}
		
		int getKeyCode() {
			return keyCode;
		}
		
		char getPrintableChar() {
			return printableChar;
		}
	}
	
	/**
	 * A Map between the symbolic name (e.g. KEYCODE_A) and 
	 * a KeyEventWrapper object.  Populated on first use by
	 * populateSymbolicNameMapIfNecessary().
	 */
	private static final Map<String, KeyEventWrapper> symbolicNameMap = new HashMap<String, KeyEventWrapper>();

}
