/*
 * Stand-in for PLVLiveChannelType of the Polyv live SDK: the kind of a live channel.
 */
package com.plv.livescenes.config;

public enum PLVLiveChannelType {
    PPT,
    ALONE,
    SEMINAR
}
