/*
 * Maps JSON text onto a class through one shared Gson instance, which is reusable across threads.
 */
package com.vallafen.y7w.utils;

import com.google.gson.Gson;

/**
 * JSON解析（Gson）。
 */
public class JsonUtil {
    private static Gson gson = new Gson();

    public static <T> T parse(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
