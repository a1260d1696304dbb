/*
 * Static wrappers over one shared Gson instance that turn objects into JSON text or trees and
 * parse them back.
 */
package com.solrodor.hunter.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON conversions through Gson.
 */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static JsonObject toJsonObject(Object obj) {
        // Throws IllegalStateException when obj does not serialize to a JSON object, such as a
        // string, number or list.
        return gson.toJsonTree(obj).getAsJsonObject();
    }

    public static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
