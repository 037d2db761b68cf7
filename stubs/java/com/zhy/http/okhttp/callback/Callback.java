/*
 * Stand-in for the Callback base class of okhttputils 2.x: turns an OkHttp 2 response into a
 * result (on the network thread), then receives the result or the error on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
