/*
 * Stand-in for Viewer of the CC live SDK: the viewer as the live room knows them, handed to DWLiveLoginListener.onLogin.
 * The app reads nothing from it.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
