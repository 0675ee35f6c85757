/*
 * Collects query parameters in a map and appends them, URL-encoded, to a base URL, returning
 * either text or a java.net.URL.
 */
package com.melsanex.epocweb;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.melsanex.logging.EpocLogger;

public class UrlBuilder {

    private String baseUrl;
    private HashMap<String, Object> params;

    public UrlBuilder(String base) {
        this.baseUrl = base;
        params = new HashMap<String, Object>();
    }

    public static UrlBuilder create(String base) {
        return new UrlBuilder(base);
    }

    /**
     * Joins entries as key=value with &, encoding only the values in UTF-8; keys go in unchanged.
     * Strings, Integers and JSONObjects become text, and any other value, null included, becomes
     * empty. Example: q mapped to "a b" gives q=a+b. Order follows HashMap iteration, not
     * insertion.
     */
    public static String encodeParams(HashMap<String, Object> params) {

        StringBuilder encoded = new StringBuilder();

        String paramsStr = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object o = entry.getValue();
            String k = entry.getKey();

            if (o instanceof String) {
                paramsStr = (String) o;
            } else if (o instanceof Integer) {
                paramsStr = o.toString();
            } else if (o instanceof JSONObject) {
                paramsStr = ((JSONObject) o).toString();
            } else {
                paramsStr = "";
            }

            if (encoded.length() > 0)
                encoded.append("&");

            try {
                paramsStr = URLEncoder.encode(paramsStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                paramsStr = "";
            }

            encoded.append(k + "=" + paramsStr);
        }
        return encoded.toString();

    }

    /**
     * The value comes before the name; adding a name again replaces its earlier value.
     */
    public void addParam(Object value, String name) {
        params.put(name, value);
    }

    /**
     * Returns null both when there is no base URL and when the built string is not a valid URL.
     */
    public URL toUrl() {
        String urlstr = this.buildUrlString();
        if (urlstr == null)
            return null;

        try {
            return new URL(urlstr);
        } catch (MalformedURLException mue) {
            EpocLogger.error(mue);
        }
        return null;
    }

    public String buildUrlString() {

        if (baseUrl == null)
            return null;

        String ps = encodeParams(params);

        // The ? is always appended, so a builder with no parameters yields the base followed by a
        // lone ?.
        return baseUrl + "?" + ps;

    }

}
