/*
 * Stand-in for PublishInfo of the CC live SDK: the broadcast state of a live room, handed to DWLiveLoginListener.onLogin.
 * The app reads nothing from it.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
