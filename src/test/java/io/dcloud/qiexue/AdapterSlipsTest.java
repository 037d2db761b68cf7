package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveOpenTwoAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewLiveStreamAdapter;
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Candidate slips of the course and live adapters, each run on rows shaped as the server sends
 * them: the adapters are bound the way a RecyclerView binds (and re-binds) their holders.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterSlipsTest {
    private static final String CC_URL = "https://live.example/view?roomid=ROOM801&userid=USER1&viewername=student";

    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    @AfterClass
    public static void down() {
        TestServer.stop();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static RecyclerView parent(Context c) {
        RecyclerView rv = new RecyclerView(c);
        rv.setLayoutManager(new LinearLayoutManager(c));
        return rv;
    }

    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void call(String path, String token) throws Exception {
        Request request = new Request.Builder().url(TestServer.server.baseUrl() + path).header("Authorization", token).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Intent started(FragmentActivity a) {
        final Intent[] found = new Intent[1];
        TestServer.waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The shown card of a live list whose title is title, or null. */
    private static View card(View v, String title) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                TextView t = row.findViewById(R.id.history_text);
                if (t != null && title.equals(t.getText().toString())) return row;
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = card(((android.view.ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View card(FragmentActivity a, String title) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return card(root, title);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void liveScheduleRowsUseTheirOwnValues() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        call("/blem/u_set?stu_file=http://127.0.0.1/files/head.png", token);
        String json = "{err:0,data:{list:["
                + "{live_id:901,live_states:0,is_msg:0,live_instructor:'赵老师',live_courseware:'地基与基础工程',live_platform:1,"
                + "cla_url:'CLA901',live_viewurl:'" + CC_URL + "',live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000) + "},"
                + "{live_id:902,live_states:1,is_msg:2,live_instructor:'钱老师',live_courseware:'施工进度控制',live_platform:1,"
                + "cla_url:'CLA902',live_viewurl:'" + CC_URL + "',live_lat:" + (now() + 10 * 86400) + ",live_eat:" + (now() + 10 * 86400 + 3600) + "}]}}";
        CourseLiveBean bean = new Gson().fromJson(json, CourseLiveBean.class);
        FragmentActivity a = activity();
        NewLiveStreamAdapter adapter = new NewLiveStreamAdapter(bean.getData().getList(), a, a);
        RecyclerView rv = parent(a);
        RecyclerView.ViewHolder live = adapter.onCreateViewHolder(rv, 0);
        RecyclerView.ViewHolder later = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(live, 0);
        adapter.onBindViewHolder(later, 1);
        assertEquals("直播中", text(live, R.id.course_live_btn));
        assertEquals("敬请期待", text(later, R.id.course_live_btn));
        // the profile (avatar, viewer phone) is asked for once the list is shown
        TestServer.waitFor(() -> {
            try {
                return field(adapter, "stu_file") != null;
            } catch (Exception e) {
                return false;
            }
        });

        // entering the first row's room names that row's instructor and the profile avatar
        live.itemView.findViewById(R.id.course_live_btn).performClick();
        Intent room = started(a);
        assertEquals("地基与基础工程", room.getStringExtra("class_type"));
        assertEquals("赵老师", room.getStringExtra("name"));
        assertEquals("http://127.0.0.1/files/head.png", room.getStringExtra("headurl"));

        // the live row's holder, re-bound to the "敬请期待" row, must not enter the old room
        adapter.onBindViewHolder(live, 1);
        assertEquals("敬请期待", text(live, R.id.course_live_btn));
        live.itemView.findViewById(R.id.course_live_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void liveRoomsGetTheProfileAvatar() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        call("/blem/u_set?stu_file=http://127.0.0.1/files/head.png", token);
        // the live tab (NewLiveTwoAdapter): the ongoing live of the seed
        FragmentActivity a = activity();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewLiveFragment()).commitNow();
        TestServer.waitFor(() -> card(a, "地基与基础工程") != null);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        card(a, "地基与基础工程").findViewById(R.id.state).performClick();
        Intent room = started(a);
        assertEquals("地基与基础工程", room.getStringExtra("class_type"));
        assertEquals("http://127.0.0.1/files/head.png", room.getStringExtra("headurl"));

        // an open class that is live now (NewLiveOpenTwoAdapter)
        String json = "{err:0,data:{list:[{live_id:911,live_states:0,live_instructor:'张老师',live_courseware:'一建备考全攻略',"
                + "s_name:'一建公开课',ss_name:'备考规划',live_platform:1,cla_url:'CLA911',live_viewurl:'" + CC_URL + "',"
                + "live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000) + "}]}}";
        NewLiveStreamBean bean = new Gson().fromJson(json, NewLiveStreamBean.class);
        FragmentActivity b = activity();
        NewLiveOpenTwoAdapter open = new NewLiveOpenTwoAdapter(bean.getData().getList(), b, b);
        RecyclerView.ViewHolder h = open.onCreateViewHolder(parent(b), 0);
        open.onBindViewHolder(h, 0);
        assertEquals("正在直播", text(h, R.id.state_text));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        h.itemView.findViewById(R.id.state).performClick();
        Intent openRoom = started(b);
        assertEquals("一建备考全攻略", openRoom.getStringExtra("class_type"));
        assertEquals("http://127.0.0.1/files/head.png", openRoom.getStringExtra("headurl"));
    }
}
