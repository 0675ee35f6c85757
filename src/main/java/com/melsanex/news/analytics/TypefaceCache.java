/*
 * Loads typefaces from assets once per asset path and keeps them in a static map for reuse.
 */
package com.melsanex.news.analytics;

import android.content.Context;
import android.graphics.Typeface;

import com.melsanex.logging.EpocLogger;

import java.util.HashMap;

public class TypefaceCache {

    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();


    public static Typeface loadTypeface(Context context, String path) {
        Typeface toUse = cache.get(path);

        if (toUse == null) {
            try {
                toUse = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(path, toUse);
            } catch (Exception e) {
                // A failed load is logged and not cached, so null is returned and the next call
                // for that path tries again.
                EpocLogger.error(e);
            }
        }

        return toUse;
    }

}
