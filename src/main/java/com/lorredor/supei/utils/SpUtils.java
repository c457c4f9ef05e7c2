package com.lorredor.supei.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods search history, kept in SharedPreferences as a JSON array of strings, newest first.
 */
public class SpUtils {

    private static final String PREFS_NAME = "search_history";
    private static final String KEY_HISTORY = "history";

    /** A term searched again moves to the front instead of appearing twice. */
    public static void saveSearchHistory(Context context, String search) {
        List<String> history = getSearchHistory(context);
        history.remove(search);
        history.add(0, search);
        JSONArray array = new JSONArray();
        for (String item : history) {
            array.put(item);
        }
        prefs(context).edit().putString(KEY_HISTORY, array.toString()).apply();
    }

    /** A new list on every call, newest term first; empty when nothing is stored. */
    public static List<String> getSearchHistory(Context context) {
        List<String> history = new ArrayList<>();
        String json = prefs(context).getString(KEY_HISTORY, null);
        if (json == null) {
            return history;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogUtility.LOGE("SpUtils", "unreadable search history: " + e);
        }
        return history;
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY_HISTORY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
