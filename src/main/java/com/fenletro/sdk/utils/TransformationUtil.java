/*
 * Converts any object to a Map by serializing it to JSON with Gson and parsing that JSON back.
 */
package com.fenletro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class TransformationUtil {

    public static Map toMap(Object arg){
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json = gson.toJson(arg);
        return gson.fromJson(json, Map.class);
    }
}
