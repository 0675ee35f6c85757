package com.melsanex.core.lifecycle.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Utilities that give device information.
 */
public class DisplayUtils {

    private static final Map<String, ?> cache = new HashMap<String, Object>();

    /**
     * Get the screen size metric, in px.
     * Returns null if the context is null, ensure that you check!
     * <p>
     * The semantics of this call are the same as {@link Display#getSize(Point)},
     * which is looked up by reflection.
     * <p>
     * If Display#getSize() is successful that result is returned,
     * otherwise the results from the the Display#getMetrics() are returned.
     * </p>
     *
     * @param context The context.
     * @return The screen rect in px.
     */
    public static Rect getScreenRect(Context context) {
        // A null context yields null instead of throwing, so callers must check the result.
        if (context == null) return null;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return computeScreenRect(windowManager.getDefaultDisplay());
    }

    /**
     * Extracts the screen size metric.
     *
     * @param display The display metric to extract.
     * @return the screen size metric in px.
     */
    private static Rect computeScreenRect(Display display) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // try the getSize call, prefer that result.
        try {
            // getSize is found by reflection. If the lookup or the call throws, the metrics values
            // read above are kept.
            Method getSize = Display.class.getMethod("getSize", Point.class);
            Point outValue = new Point();
            getSize.invoke(display, outValue);
            width = outValue.x;
            height = outValue.y;
        } catch (Exception e) {
            // Keep the values from the display metrics.
        }

        return new Rect(0, 0, width, height);
    }


    /**
     * Get the screen display metrics.
     *
     * @param context The context.
     * @return The results from {@link Display#getMetrics(DisplayMetrics)}.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Requires a non-null context. Unlike getScreenRect, nothing guards against null here.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;

    }

    /**
     * Computes the buttom right corner of the screenSize sceen and computes
     * the distance from the top left.
     *
     * @return The distance from the 0,0 corner, in inches.
     */
    public static double getScreenDiagonalInches() {
        // Reads the system resources, so no context is needed.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Pixels divided by dots per inch gives inches on each axis. For example, 1080 px at 400
        // dpi is 2.7 in.
        float height = (dm.heightPixels / dm.ydpi);
        float width = (dm.widthPixels / dm.xdpi);
        // Pythagoras on the two sides: a 2.7 by 4.8 inch screen gives about 5.5 inches.
        return Math.sqrt(width * width + height * height);
    }

    public static boolean isSmallScreen(Context context) {
        final DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Either short side is enough. A 1080x480 display counts as small because its height is
        // under 500.
        return displayMetrics.widthPixels < 400 || displayMetrics.heightPixels < 500;
    }


}
