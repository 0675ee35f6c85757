/*
 * Looks up integer and string resources by id through the context from Epoc.getAppContext(), so
 * callers need no Context of their own; unknown ids make Resources throw.
 */
package com.melsanex.home.utils;

import android.content.res.Resources;

import com.melsanex.Epoc;

public class ResourceUtils {
    public static int getInteger(int idResource) {
        Resources resource = Epoc.getAppContext().getResources();
        return resource.getInteger(idResource);
    }

    public static String getString(int idResource) {
        Resources resource = Epoc.getAppContext().getResources();
        return resource.getString(idResource);
    }
}
