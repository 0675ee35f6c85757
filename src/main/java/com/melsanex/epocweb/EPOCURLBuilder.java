/*
 * Builds a URL from a base string plus a map of query parameters. Callers create it with
 * builderWithBase, add values with setValue or setInt, then call urlString or url. Values are
 * turned into strings and URL-encoded as UTF-8 only when the URL is built, not when they are set.
 */
package com.melsanex.epocweb;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EPOCURLBuilder {

    private String base;
    private HashMap<String, Object> queryStringParams;

    public static EPOCURLBuilder builderWithBase(String base)
    {
        return new EPOCURLBuilder(base);
    }

    /**
     * Joins entries as key=value with & between them, and HashMap iteration gives no fixed order.
     * Keys are appended as given; only values are encoded. Example: {"q": "a b", "n": 5} gives
     * q=a+b&n=5 or n=5&q=a+b.
     */
    public static String stringForQueryStringParams(HashMap<String, Object> params)
    {
        StringBuilder sb = new StringBuilder();

        Iterator it = params.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            String s = "";
            Object param = pairs.getValue();
            String key = (String) pairs.getKey();

            // Only String, Integer and JSONObject values are converted; any other type or a null
            // value leaves s empty, producing key=.
            if (param instanceof String) s = (String) param;
            else if (param instanceof Integer) s = param.toString();
            else if (param instanceof JSONObject) s = ((JSONObject)param).toString();


            if (sb.length() > 0) sb.append("&");
            String encoded = "";
            try {
                encoded = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            sb.append(key+"="+encoded);

        }
        return sb.toString();
    }

    public void setValue(Object value, String param)
    {
        // A repeated param name replaces the earlier value.
        queryStringParams.put(param, value);
    }

    public void setInt(int value, String param)
    {
        setValue(value, param);
    }

    public String urlString()
    {
        String s;
        if (base == null) return null;

        String params = stringForQueryStringParams(queryStringParams);

        // The ? is added even when there are no parameters, giving base?.
        s = base+"?" + params;

        return  s;
    }

    /**
     * Returns null both when base is null and when the built string is not a valid URL, printing
     * the stack trace in the second case.
     */
    public URL url()
    {
        URL url;

        String s = urlString();
        if (s == null) return null;

        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return url;
    }

    private EPOCURLBuilder(String base)
    {
        this.base = base;
        queryStringParams = new HashMap<>();

    }

}
