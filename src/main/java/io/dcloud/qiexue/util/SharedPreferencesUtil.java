/*
 * String store over one SharedPreferences file ("qiexue"). getSP gives "" for an absent key.
 * The instance follows the application of the last non-null context, so a call with a null
 * context (a fragment not yet attached) reuses the current one.
 */
package io.dcloud.qiexue.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static final String FILE = "qiexue";

    private static SharedPreferencesUtil instance;

    private final Context app;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context app) {
        this.app = app;
        this.sp = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (context != null && (instance == null || instance.app != context.getApplicationContext())) {
            instance = new SharedPreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    public String getSP(String key) {
        return sp.getString(key, "");
    }

    public void putSP(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
