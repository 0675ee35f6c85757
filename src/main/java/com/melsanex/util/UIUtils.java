package com.melsanex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.Window;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * com.melsanex.util UIUtils.java
 * 
 * Static class that provides some useful functions that can 
 * be used across all activities
 * 
 *
 */
public class UIUtils {
    
    /**
     * Animate transition between activity the animation defined here
     * will be applied to the activity that is being launched, that is
     * the new activity
     * @param activity the activity that is being replaced
     */
    public static void animateScreenTransition(Activity activity) {
        // Both animations are applied to the pending transition, so this must be called right
        // after startActivity or finish.
        activity.overridePendingTransition(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out);
    }
    
    
    /**
     * Animate transition between activity the animation defined here
     * will be applied to the activity that is being launched, that is
     * the new activity
     * @param activity the activity that is being replaced
     * @param enterAnim the animation the will be used by the entering activity.
     *                  the animation must be available inside the apk and are normally
     *                  defined as res/anim xml files
     * @param exitAnim the animation the will be used by the exiting activity.
     *                  the animation must be available inside the apk and are normally
     *                  defined as res/anim xml files
     */
    public static void animateScreenTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
    
    
    /**
     * Fire the back event
     * @param activity
     */
    public static void simulateBackKeyPressed(Activity activity) {
        // Both the down and the up event are sent, because back handling may act on either one.
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, 
                KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(keyDown);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(keyUp);
    }
    
    
    /**
     * Get the title bar height (not the action bar)
     * @param activity
     * @return the title bar height in pixels
     */
    public static int getTitleBarHeight( Activity activity)
    { 
      // The visible frame's top is where the status bar ends.
      Rect rectangle= new Rect();
      Window window= activity.getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
      int statusBarHeight= rectangle.top;

      int contentViewTop= window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
      // For example, a content top of 75 and a status bar of 25 give 50. This is only meaningful
      // after layout; before that getTop is 0 and the result is negative.
      int titleBarHeight= contentViewTop- statusBarHeight;

      return titleBarHeight;
    }
    
    /**
     * Reads the platform dimen by name and returns 0 when the resource is not found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        Resources res = Epoc.getAppContext().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    public static int getActionBarHeight() {
        int actionBarSize = 0;
        
        // Calculate ActionBar height
        TypedArray styledAttributes = Epoc.getAppContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // Falls back to 0 when the theme does not define actionBarSize; the cast drops the
        // fraction.
        actionBarSize = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled after use.
        styledAttributes.recycle();
        
        return actionBarSize;
    }


}
