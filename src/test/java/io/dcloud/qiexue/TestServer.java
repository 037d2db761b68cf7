package io.dcloud.qiexue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * Test support: starts the server replacement and points the app at it, stores a login the way
 * the login screen does, and runs the main looper until a reply has been shown.
 */
public final class TestServer {
    public static StubServer server;

    public static void start() {
        server = StubServer.start(0);
        System.setProperty(ApiServiceManager.SERVER_SETTING, server.baseUrl());
    }

    public static void stop() {
        System.clearProperty(ApiServiceManager.SERVER_SETTING);
        server.stop();
    }

    /** Logs in with the seed password and stores token and profile as NewLoginActivity does. */
    public static String login(Context context, String phone) throws Exception {
        Request request = new Request.Builder()
                .url(server.baseUrl() + "/loginnew/login?phone=" + phone + "&password=123456").build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JSONObject data = JSON.parseObject(body).getJSONObject("data");
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.putSP("token", data.getString("token"));
        sp.putSP("phone", data.getString("phone"));
        sp.putSP("stu_id", data.getString("stu_id"));
        sp.putSP("is_stu", data.getString("is_stu"));
        sp.putSP("new_sid", data.getString("new_sid"));
        sp.putSP("like_list", data.getString("p_list"));
        return data.getString("token");
    }

    public interface Condition {
        boolean done();
    }

    /** Runs the main looper until the condition holds, at most 10 seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.done()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        fail("condition not reached in 10 s");
    }
}
