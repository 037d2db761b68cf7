/*
 * Stand-in for RequestCall of okhttputils 2.x: runs a built request on OkHttp 2's own threads and
 * hands the outcome to the callback on the main thread. A response outside 2xx, a network error
 * or a failure to parse the body goes to onError; a good body goes to onResponse.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = OkHttpUtils.getDelivery();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                main.post(() -> callback.onError(req, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    main.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(request, e));
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }
}
