/*
 * Stand-in for PLVLiveChannelConfigFiller of the Polyv live demo modules: keeps the user id of the
 * account set up for the cloud-class screen, which shows it.
 */
package com.easefun.polyv.livecommon.module.config;

public class PLVLiveChannelConfigFiller {

    private static String userId;

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }
}
