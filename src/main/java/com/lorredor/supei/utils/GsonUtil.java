package com.lorredor.supei.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON conversions for beans passed between screens as intent extras.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String beanToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Reads a JSON array whose elements are clazz objects. */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
