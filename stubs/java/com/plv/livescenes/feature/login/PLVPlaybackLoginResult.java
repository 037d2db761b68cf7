/*
 * Stand-in for PLVPlaybackLoginResult of the Polyv live SDK: what a playback login tells.
 */
package com.plv.livescenes.feature.login;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVPlaybackLoginResult {

    private final PLVLiveChannelType channelType;

    public PLVPlaybackLoginResult(PLVLiveChannelType channelType) {
        this.channelType = channelType;
    }

    public PLVLiveChannelType getChannelTypeNew() {
        return channelType;
    }
}
