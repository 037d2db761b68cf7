/*
 * Stand-in for DWApplication of the CC live demo module: holds the app-wide context. The app's own
 * Application calls setContext at start.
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
}
