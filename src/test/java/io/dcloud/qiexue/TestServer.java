package io.dcloud.qiexue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Test support: starts the server replacement and points the app at it, asks it directly, stores a
 * login the way the login screen does, runs the main looper until a reply has been shown, and finds
 * what a screen shows (texts, list rows, started screens).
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

    /** GET pathAndQuery with token as Authorization (none when null); the answer's body. */
    public static String body(String pathAndQuery, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + pathAndQuery);
        if (token != null) request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    public static JSONObject get(String pathAndQuery, String token) throws IOException {
        return JSON.parseObject(body(pathAndQuery, token));
    }

    /** The server replacement's table, to add a row the real server could hold. */
    public static JsonArray table(String name) throws Exception {
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray(name);
    }

    /** A second replay of subject 35 that the user has not watched. */
    public static void addReplay815() throws Exception {
        for (Object o : table("lives")) {
            if (((JsonObject) o).get("live_id").getAsInt() == 815) return;
        }
        JsonObject live = new JsonObject();
        live.addProperty("live_id", 815);
        live.addProperty("live_s_id", 35);
        live.addProperty("pid", 3);
        live.addProperty("open", 0);
        live.addProperty("s_name", "建筑实务直播班");
        live.addProperty("ss_name", "装饰装修");
        live.addProperty("live_instructor", "赵老师");
        live.addProperty("live_courseware", "装饰装修工程");
        live.addProperty("live_platform", 1);
        live.addProperty("live_lat", System.currentTimeMillis() / 1000 - 2 * 86400);
        live.addProperty("live_duration", 3600);
        live.addProperty("live_revideo_id", "REV815");
        live.addProperty("years", 2024);
        table("lives").add(live);
    }

    /** Logs in with the seed password and stores token and profile as NewLoginActivity does. */
    public static String login(Context context, String phone) throws Exception {
        JSONObject data = get("/loginnew/login?phone=" + phone + "&password=123456", null).getJSONObject("data");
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

    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper for a second, so every reply sent so far has been shown. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A plain started screen, to hold views built in a test. */
    public static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A vertical list for adapters under test to create their rows in. */
    public static RecyclerView parent(Context c) {
        RecyclerView rv = new RecyclerView(c);
        rv.setLayoutManager(new LinearLayoutManager(c));
        return rv;
    }

    /** Waits for the next screen a starts and returns its intent. */
    public static Intent nextStarted(Activity a) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The fragment, shown in a plain FragmentActivity. */
    public static ActivityController<FragmentActivity> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return c;
    }

    /** Lays the window out on a 1080 x 4000 screen, so that list rows exist; its root. */
    public static View layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** Lays the window out and returns the shown TextView whose text contains s, or null. */
    public static TextView find(Activity a, String s) {
        return find(layout(a), s);
    }

    public static TextView find(View v, String s) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row that holds v. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Lays the screen out, then returns the nested cards of the day-grouped list listId within within. */
    public static List<View> cards(Activity a, View within, int listId) {
        layout(a);
        List<View> out = new ArrayList<>();
        RecyclerView outer = within == null ? null : within.findViewById(listId);
        for (int i = 0; outer != null && i < outer.getChildCount(); i++) {
            RecyclerView inner = outer.getChildAt(i).findViewById(R.id.collect_course_recyclerView);
            for (int j = 0; j < inner.getChildCount(); j++) {
                out.add(inner.getChildAt(j));
            }
        }
        return out;
    }

    /** The card of such a list titled title, or null. */
    public static View card(Activity a, View within, int listId, String title) {
        for (View v : cards(a, within, listId)) {
            if (title.equals(((TextView) v.findViewById(R.id.history_text)).getText().toString())) return v;
        }
        return null;
    }
}
