/*
 * Stand-in for PLVLiveLoginResult of the Polyv live SDK: what a live-channel login tells.
 */
package com.plv.livescenes.feature.login;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLiveLoginResult {

    private final PLVLiveChannelType channelType;

    public PLVLiveLoginResult(PLVLiveChannelType channelType) {
        this.channelType = channelType;
    }

    public PLVLiveChannelType getChannelTypeNew() {
        return channelType;
    }
}
