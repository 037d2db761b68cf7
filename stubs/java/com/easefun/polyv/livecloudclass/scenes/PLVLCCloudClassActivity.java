/*
 * Stand-in for PLVLCCloudClassActivity of the Polyv live demo modules. The cloud-class room is not
 * rebuilt: launchLive and launchPlayback check their input and open this screen, which shows what
 * it was opened with.
 */
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLCCloudClassActivity extends Activity {

    public static PLVLaunchResult launchLive(Activity activity, String channelId, PLVLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar) {
        return launch(activity, "live", channelId, channelType, null, viewerId, viewerName, viewerAvatar, 0);
    }

    public static PLVLaunchResult launchPlayback(Activity activity, String channelId, PLVLiveChannelType channelType,
                                                 String vid, String viewerId, String viewerName, String viewerAvatar,
                                                 int videoListType) {
        if (TextUtils.isEmpty(vid)) {
            return PLVLaunchResult.error("vid为空，启动失败");
        }
        return launch(activity, "playback", channelId, channelType, vid, viewerId, viewerName, viewerAvatar, videoListType);
    }

    private static PLVLaunchResult launch(Activity activity, String mode, String channelId, PLVLiveChannelType channelType,
                                          String vid, String viewerId, String viewerName, String viewerAvatar,
                                          int videoListType) {
        if (activity == null) {
            return PLVLaunchResult.error("activity为空，启动失败");
        } else if (TextUtils.isEmpty(channelId)) {
            return PLVLaunchResult.error("频道号为空，启动失败");
        } else if (channelType == null) {
            return PLVLaunchResult.error("频道类型为空，启动失败");
        } else if (TextUtils.isEmpty(viewerId)) {
            return PLVLaunchResult.error("观看者id为空，启动失败");
        }
        Intent intent = new Intent(activity, PLVLCCloudClassActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelType", channelType.name());
        intent.putExtra("vid", vid);
        intent.putExtra("viewerId", viewerId);
        intent.putExtra("viewerName", viewerName);
        intent.putExtra("viewerAvatar", viewerAvatar);
        intent.putExtra("videoListType", videoListType);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    /**
     * The Polyv activity plays the channel or replay with its player and chat. This one starts
     * neither; it only prints the intent's extras, and it leaves out the avatar and videoListType
     * even though launch puts them in the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(("playback".equals(in.getStringExtra("mode")) ? "回放" : "直播")
                + "\n频道: " + in.getStringExtra("channelId")
                + "\n类型: " + in.getStringExtra("channelType")
                + (in.getStringExtra("vid") != null ? "\n视频: " + in.getStringExtra("vid") : "")
                + "\n观看者: " + in.getStringExtra("viewerId") + " " + in.getStringExtra("viewerName")
                + "\n账号: " + PLVLiveChannelConfigFiller.getUserId());
        setContentView(text);
    }
}
