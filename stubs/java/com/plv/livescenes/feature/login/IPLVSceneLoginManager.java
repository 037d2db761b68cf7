/*
 * Stand-in for IPLVSceneLoginManager of the Polyv live SDK: holds the listener type that receives
 * the outcome of a channel login.
 */
package com.plv.livescenes.feature.login;

public interface IPLVSceneLoginManager {

    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String message, Throwable throwable);
    }
}
