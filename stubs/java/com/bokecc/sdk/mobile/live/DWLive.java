/*
 * Stand-in for DWLive of the CC live SDK. The live room service is not rebuilt: startLogin answers
 * from the login info alone, success when the room id and user id are given, else an exception
 * naming what is missing. The answer arrives later on the main thread, as a network reply would.
 */
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        final DWLiveLoginListener l = listener;
        final LoginInfo info = loginInfo;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null || TextUtils.isEmpty(info.getRoomId())) {
                l.onException(new DWLiveException("房间号为空"));
            } else if (TextUtils.isEmpty(info.getUserId())) {
                l.onException(new DWLiveException("用户ID为空"));
            } else {
                l.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo());
            }
        });
    }
}
