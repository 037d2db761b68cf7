/*
 * The app's Application. It keeps the application context for code that has no Context of its own,
 * hands it to the CC SDK's DWApplication, follows the foreground Activity (the presenters pass it
 * to startLogin) and shows the notice for a reply that could not be read.
 */
package io.dcloud.qiexue.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.qiexue.util.ToastUtil;

public class MyApplication extends Application {
    public static Context mContext;
    /**
     * The Activity in the foreground, or the last one created.
     */
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        DWApplication.setContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /**
     * Shown when a reply could not be read or handled.
     */
    public static void netErrors() {
        ToastUtil.showText(mContext, "网络异常，请稍后再试");
    }
}
