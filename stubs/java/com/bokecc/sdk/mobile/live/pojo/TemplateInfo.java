/*
 * Stand-in for TemplateInfo of the CC live SDK: the room template of a logged-in live room, handed to DWLiveLoginListener.onLogin.
 * The app reads nothing from it.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
