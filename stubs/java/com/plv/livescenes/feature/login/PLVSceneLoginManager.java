/*
 * Stand-in for PLVSceneLoginManager of the Polyv live SDK. There is no channel server here: a
 * login succeeds when every id it needs is given (the channel then counts as a PPT channel) and
 * fails with a message naming the first missing one. Either answer arrives later on the main
 * thread, as a network reply would.
 */
package com.plv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVSceneLoginManager {

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loginLiveNew(String appId, String appSecret, String userId, String channelId,
                             IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult> listener) {
        answer(missing(appId, appSecret, userId, channelId, "-"), new PLVLiveLoginResult(PLVLiveChannelType.PPT), listener);
    }

    public void loginPlaybackNew(String appId, String appSecret, String userId, String channelId, String vid,
                                 IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult> listener) {
        answer(missing(appId, appSecret, userId, channelId, vid), new PLVPlaybackLoginResult(PLVLiveChannelType.PPT), listener);
    }

    private <T> void answer(String missing, T result, IPLVSceneLoginManager.OnLoginListener<T> listener) {
        main.post(() -> {
            if (missing == null) {
                listener.onLoginSuccess(result);
            } else {
                listener.onLoginFailed(missing, new IllegalArgumentException(missing));
            }
        });
    }

    private static String missing(String appId, String appSecret, String userId, String channelId, String vid) {
        if (TextUtils.isEmpty(appId)) {
            return "appId为空";
        } else if (TextUtils.isEmpty(appSecret)) {
            return "appSecret为空";
        } else if (TextUtils.isEmpty(userId)) {
            return "userId为空";
        } else if (TextUtils.isEmpty(channelId)) {
            return "频道号为空";
        } else if (TextUtils.isEmpty(vid)) {
            return "回放视频id为空";
        }
        return null;
    }
}
