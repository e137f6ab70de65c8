// Stand-in for MMKV (com.tencent.mmkv): a real key-value store on SharedPreferences ("mmkv_default").
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each value in the SharedPreferences file "mmkv_default" and writes it with commit, whereas
 * MMKV keeps its own memory-mapped files under the directory that initialize returns.
 */
public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE));
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value == null) e.remove(key); else e.putString(key, value);
        return e.commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean decodeBool(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
