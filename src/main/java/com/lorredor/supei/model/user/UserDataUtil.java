/*
 * Wraps one private SharedPreferences file holding user credentials, a token, a navigated flag and
 * a notify flag. Both save overloads open an editor, pass each value through edit to pick the
 * typed put, and commit. The getters read the same keys, defaulting to an empty string or false.
 */
package com.lorredor.supei.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserDataUtil {

    private SharedPreferences mSharedPreferences;

    /**
     * Name of the preference file; changing it leaves previously saved data out of reach of this
     * class.
     */
    private static final String USER_PERFENCE_NAME = "user_peference";

    private Context mContext;

    private static final String KEY_IS_NAVIGATED = "is_navigated";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IS_NOTIFY_ON = "is_notify_on";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ALIAS = "alias";

    public UserDataUtil(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(USER_PERFENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes all entries through one editor and one commit, so they are saved together; values of
     * unsupported types are skipped silently.
     */
    public void save(Map<String, Object> map) {
        Set<String> keys = map.keySet();
        Iterator<String> iter = keys.iterator();
        String key;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        while (iter.hasNext()) {
            key = iter.next();
            edit(editor, key, map.get(key));

        }
        // commit writes before returning, on the calling thread, and its boolean result is not
        // checked here.
        editor.commit();
    }

    public void save(String k, Object v) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        edit(editor, k, v);
        editor.commit();
    }

    /**
     * Picks the put method by runtime type. Long, Double, null and any other type match none of
     * the checks, so nothing is written for them.
     */
    private void edit(SharedPreferences.Editor editor, String k, Object v) {
        if (v instanceof Integer) {
            editor.putInt(k, (Integer) v);
        }
        if (v instanceof Boolean) {
            editor.putBoolean(k, (Boolean) v);
        }
        if (v instanceof Float) {
            editor.putFloat(k, (Float) v);
        }
        if (v instanceof String) {
            editor.putString(k, (String) v);
        }
    }


    public void saveUser(String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_USERNAME, userName);
        map.put(KEY_PASSWORD, password);
        save(map);
    }

    /**
     * Returns the name, then the password; each is an empty string when never saved.
     */
    public String[] getUser() {
        String name = mSharedPreferences.getString(KEY_USERNAME, "");
        String password = mSharedPreferences.getString(KEY_PASSWORD, "");
        return new String[]{name, password};
    }

    /**
     * Blanks only the password, leaving the user name and token stored.
     */
    public void logout() {
        save(KEY_PASSWORD, "");
    }

    public void saveToken(String token) {
        save(KEY_TOKEN, token);
    }

    public String getToken() {
        return mSharedPreferences.getString(KEY_TOKEN, "");
    }

    public void setNavigated() {
        save(KEY_IS_NAVIGATED, true);
    }

    public boolean isNavigated() {
        return mSharedPreferences.getBoolean(KEY_IS_NAVIGATED, false);
    }

    public void setNotifyOn(boolean notifyOn) {
        save(KEY_IS_NOTIFY_ON, notifyOn);
    }

    public boolean isNotifyOn() {
        return mSharedPreferences.getBoolean(KEY_IS_NOTIFY_ON, false);
    }
}
