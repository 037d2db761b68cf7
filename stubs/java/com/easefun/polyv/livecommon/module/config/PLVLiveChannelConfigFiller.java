/*
 * Stand-in for PLVLiveChannelConfigFiller of the Polyv live demo modules: keeps the account that
 * the cloud-class screen is opened with.
 */
package com.easefun.polyv.livecommon.module.config;

public class PLVLiveChannelConfigFiller {

    private static String userId;
    private static String appId;
    private static String appSecret;

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
        PLVLiveChannelConfigFiller.appId = appId;
        PLVLiveChannelConfigFiller.appSecret = appSecret;
    }

    public static String getUserId() {
        return userId;
    }
}
