/*
 * Stand-in for RoomInfo of the CC live SDK: the settings of a live room, handed to DWLiveLoginListener.onLogin.
 * The app reads nothing from it.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
}
