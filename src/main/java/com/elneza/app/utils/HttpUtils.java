/*
 * Builds a GET URL by appending URL-encoded query parameters in the map's insertion order.
 */
package com.elneza.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtils {

    /**
     * Appends the parameters as a URL-encoded query, in the map's order; a null value is sent empty.
     */
    public static String attachHttpGetParams(String url, LinkedHashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query gets "&", so "a?x=1" with {b: "c d"} becomes
        // "a?x=1&b=c+d".
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+" and escapes other reserved characters as UTF-8
            // percent codes.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
