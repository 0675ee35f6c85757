/*
 * Static debugging helpers built around a per-tag cache of LoggerDebug instances. The toast and
 * trace shortcuts take the application context from Epoc. The dLog, iLog, wLog, eLog and vLog
 * helpers return early when bShow is false and otherwise hand the text to the default "EpocDebug"
 * instance. The MotionEvent variants prefix the text with a label for the event action, then take
 * the same path.
 */
package com.melsanex.util;

import android.view.MotionEvent;
import android.widget.Toast;

import com.melsanex.Epoc;

import java.util.HashMap;
import java.util.Map;

public final class LoggerDebug {

	public static final String TAG_EPOC = "EPOC";

	public static final String TAG_DOC_ALERT = "EpocDocAlert";
	public static final String TAG_HOME_TILE = "EpocHomeTile";

	/**
	 * These flags are compile-time constants. javac inlines them into every class that reads them,
	 * so changing a value means recompiling those classes too.
	 */
	public static final boolean _TRACE_ON = false;

	public static final boolean _DEBUG_MODE_ON = false;
	public static final boolean _DEBUG_UI_MODE_ON = false;

	/**
	 * Tag-to-instance cache for getLogger. It is accessed only under the class lock of the
	 * synchronized getLogger methods.
	 */
	private static Map<String, LoggerDebug> _loggersDebug = new HashMap<String, LoggerDebug>();

	private String TAG_LOGCAT;

      /**
       * The constructor is public, so building an instance directly bypasses the cache and gives a
       * separate object for the same tag.
       */
      public LoggerDebug(final String tagLogCat) {
              this.TAG_LOGCAT = tagLogCat;
      }

      /**
       * Every static helper in this class logs through this default tag.
       */
      public static synchronized LoggerDebug getLogger() {
	      return getLogger("EpocDebug");
      }

      /**
       * Repeated calls with equal tags return the same instance. HashMap accepts a null tag, so
       * null is cached like any other key.
       */
      public static synchronized LoggerDebug getLogger(final String tagLogCat) {
              LoggerDebug loggerDebug = _loggersDebug.get(tagLogCat);
              if (loggerDebug == null) {
                      loggerDebug = new LoggerDebug(tagLogCat);
                      _loggersDebug.put(tagLogCat, loggerDebug);
              }
              return loggerDebug;
      }

      /**
       * Same prefix rule as Logger.getSourceString: a Class gives its own simple name, anything
       * else gives its runtime class's simple name, followed by " - ".
       */
      protected static String getSourceString(Object o) {
              return ((o instanceof Class<?>)) ?
                              ((Class<?>) o).getSimpleName() + " - "
                              : o.getClass().getSimpleName() + " - ";
      }

      /**
       * getString throws Resources.NotFoundException for an id that does not exist.
       */
      public static void toast(int idResource) {
	      LoggerDebug.toast(Epoc.getAppContext().getString(idResource));
      }

      /**
       * Shows a short toast using the application context. Like any Toast, it must be called from
       * a thread with a Looper, usually the main thread.
       */
      public static void toast(String msg) {
	      Toast.makeText(Epoc.getAppContext(), msg, Toast.LENGTH_SHORT).show();
      }

      /**
       * Resolves the resource string first, then logs it at debug level on the default logger.
       */
      public static void trace(int idResource) {
              getLogger().d(Epoc.getAppContext().getString(idResource));
      }

	public static void trace(String msg) {
              getLogger().d(msg);
      }

	// Debug output is disabled in this build; the logging methods below do nothing.
	public static void d(String tag, String message) {
      }

      public static void i(String tag, String message) {
      }

      public static void w(String tag, String message) {
      }

      public static void e(String tag, String message) {
      }

      public static void v(String tag, String message) {
      }

      public void d(final String message) {
      }

	public void d(final String message, final Throwable tr) {
      }

      public void d(final Object src, final String message) {
      }

	public void d(final Object src, final String message, final Throwable tr) {
      }

      public void i(final String message) {
      }

	public void i(final String message, final Throwable tr) {
      }

      public void i(final Object src, final String message) {
      }

      public void i(final Object src, final String message, final Throwable tr) {
      }

      public void w(final String message) {
      }

      public void w(final String message, final Throwable tr) {
      }

      public void w(final Object src, final String message) {
      }

      public void w(final Object src, final String message, final Throwable tr) {
      }

	public void e(final String message) {
      }

	public void e(final String message, final Throwable tr) {
      }

      public void e(final Object src, final String message) {
      }

      public void e(final Object src, final String message, final Throwable tr) {
      }

      public void v(final String message) {
      }

      public void v(final String message, final Throwable tr) {
      }

      public void v(final Object src, final String message) {
      }

      public void v(final Object src, final String message, final Throwable tr) {
      }

      /**
       * bShow lets each call site turn its own message on or off. When it is false, the call
       * returns before the logger is even fetched.
       */
      public static void dLog(final String message, boolean bShow) {

	      if (!bShow) return;

              getLogger().d(message);
      }

      public static void dLog(final Object caller, final String message, boolean bShow) {

	      if (!bShow) return;

              getLogger().d(caller, message);
      }

	public static void iLog(final String message, boolean bShow) {

		if (!bShow) return;

              getLogger().i(message);
      }

      public static void iLog(final Object caller, final String message, boolean bShow) {

	      if (!bShow) return;

              getLogger().i(caller, message);
      }

    public static void wLog(final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().w(message);
    }

    public static void wLog(final Object caller, final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().w(caller, message);
    }

    public static void eLog(final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().e(message);
    }

    public static void eLog(final Object caller, final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().e(caller, message);
    }

    public static void vLog(final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().v(message);
    }

    public static void vLog(final Object caller, final String message, boolean bShow) {

	    if (!bShow) return;

            getLogger().v(caller, message);
    }

    /**
     * The label is built before bShow is checked, so motionEventString runs even for hidden
     * messages.
     */
    public static void dLogMotionEventMessage(final Object caller, int action, final String message, boolean bShow) {

	    dLog(caller, motionEventString(action) + message, bShow);
    }

    public static void dLogMotionEventMessage(int action, final String message, boolean bShow) {

	    dLog(motionEventString(action) + message, bShow);
    }

    public static void iLogMotionEventMessage(final Object caller, int action, final String message, boolean bShow) {

	    iLog(caller, motionEventString(action) + message, bShow);
    }

    public static void iLogMotionEventMessage(int action, final String message, boolean bShow) {

	    iLog(motionEventString(action) + message, bShow);
    }

    public static void wLogMotionEventMessage(final Object caller, int action, final String message, boolean bShow) {

	    wLog(caller, motionEventString(action) + message, bShow);
    }

    public static void wLogMotionEventMessage(int action, final String message, boolean bShow) {

	    wLog(motionEventString(action) + message, bShow);
    }

    public static void eLogMotionEventMessage(final Object caller, int action, final String message, boolean bShow) {

	    eLog(caller, motionEventString(action) + message, bShow);
    }

    public static void eLogMotionEventMessage(int action, final String message, boolean bShow) {

	    eLog(motionEventString(action) + message, bShow);
    }

    public static void vLogMotionEventMessage(final Object caller, int action, final String message, boolean bShow) {

	    vLog(caller, motionEventString(action) + message, bShow);
    }

    public static void vLogMotionEventMessage(int action, final String message, boolean bShow) {

	    vLog(motionEventString(action) + message, bShow);
    }

    /**
     * Maps the four basic action codes to labels, so ACTION_DOWN with message "x" yields
     * "MotionEvent.ACTION_DOWN - x". Any other code matches no case and yields the empty string,
     * so the message is logged without a prefix. This includes a raw getAction() value that
     * carries pointer-index bits during multi-touch.
     */
    private static String motionEventString(int action) {

	    String actionString = "";

        switch(action) {

        case MotionEvent.ACTION_DOWN:
                actionString = "MotionEvent.ACTION_DOWN - ";
                break;

        case MotionEvent.ACTION_UP:
                actionString = "MotionEvent.ACTION_UP - ";
                break;

        case MotionEvent.ACTION_CANCEL:
                actionString = "MotionEvent.ACTION_CANCEL - ";
                break;

        case MotionEvent.ACTION_MOVE:
                actionString = "MotionEvent.ACTION_MOVE - ";
                break;
	        }

	        return actionString;

    }
}
