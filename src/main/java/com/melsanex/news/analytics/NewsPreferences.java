/*
 * Static helpers over the private "EpocNews" shared preferences file, which is opened again
 * through the application context on every call.
 */
package com.melsanex.news.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsanex.Epoc;

public class NewsPreferences {


    public static long getLong(String key) {
        SharedPreferences preferences = Epoc.getAppContext().getSharedPreferences("EpocNews", Context.MODE_PRIVATE);
        // -1 marks a key never stored, so callers cannot tell it apart from a stored -1.
        return preferences.getLong(key, -1L);
    }


    public static void putInt(String key, int value) {
        SharedPreferences preferences = Epoc.getAppContext().getSharedPreferences("EpocNews", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences preferences = Epoc.getAppContext().getSharedPreferences("EpocNews", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
