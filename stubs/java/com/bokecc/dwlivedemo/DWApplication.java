/*
 * Stand-in for DWApplication of the CC live demo module: holds the app-wide context. The app's own
 * Application calls setContext at start (or extends this class, whose onCreate does the same).
 */
package com.bokecc.dwlivedemo;

import android.app.Application;
import android.content.Context;

public class DWApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
