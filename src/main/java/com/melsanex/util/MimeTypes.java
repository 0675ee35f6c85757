/*
 * Decides whether a URL points to a PDF by looking up the MIME type registered for its file
 * extension.
 */
package com.melsanex.util;

import android.webkit.MimeTypeMap;

public class MimeTypes {

    private static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static boolean isPdf(String url) {
        String mimeType = getMimeType(url);
        // A URL with no known extension has no MIME type and gives false.
        return mimeType != null && mimeType.contains("pdf");
    }
}
