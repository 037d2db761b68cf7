/*
 * Stand-in for PLVLiveScene of the Polyv live demo modules: tells which channel types the
 * cloud-class scene can show (PPT and single-speaker channels, not seminars).
 */
package com.easefun.polyv.livecommon.module.config;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLiveScene {

    public static boolean isCloudClassSceneSupportType(PLVLiveChannelType type) {
        return type == PLVLiveChannelType.PPT || type == PLVLiveChannelType.ALONE;
    }
}
