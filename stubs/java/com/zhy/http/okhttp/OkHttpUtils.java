/*
 * Stand-in for OkHttpUtils of okhttputils 2.x (com.zhy.http.okhttp): the entry point of its
 * request builders. It holds one OkHttp 2 client for all requests and a Handler on the main
 * looper, where every callback is delivered.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {

    private static OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static synchronized Handler getDelivery() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
