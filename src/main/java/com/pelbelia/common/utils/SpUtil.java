/*
 * Reads and writes strings in one private preferences file through a lazily created single
 * instance.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

import java.util.Map;

/**
 * String values kept in the app's SharedPreferences.
 */
public class SpUtil {

    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String USER_INFO = "userInfo";

    private static SpUtil sInstance;

    /**
     * Looked up on each call through the application context, which must be set before any use.
     */
    private SharedPreferences prefs() {
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, not null.
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply updates memory at once and writes the file in the background.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * All pairs go into one editor and one apply, so readers see them together.
     */
    public void setMultiStringValue(Map<String, String> pairs) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
