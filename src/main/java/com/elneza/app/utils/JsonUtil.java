/*
 * Converts objects to JSON with Gson and joins string lists into one comma-separated string.
 */
package com.elneza.app.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class JsonUtil {
    /**
     * 普通转换json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object, int flag) {
        String json = "";
        // Flag 1 keeps Java field names, and flag 2 capitalises their first letter (userName
        // becomes UserName); any other flag returns an empty string.
        if (flag == 1) {
            Gson gson = new Gson();
            json = gson.toJson(object);
        } else if (flag == 2) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            json = gson.toJson(object);
        }
        return json;
    }

    public static String listToString(List<String> list) {
        String listString = "";
        // Example: [a, b, c] gives "a,b,c" with no spaces, and an empty list gives ""; a null list
        // throws NullPointerException.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    listString = listString + list.get(i);
                } else {
                    listString = listString + "," + list.get(i);
                }
            }
        }
        return listString;
    }
}
