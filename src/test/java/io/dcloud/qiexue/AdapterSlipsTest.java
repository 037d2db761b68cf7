/*
 * Holders come from `onCreateViewHolder` on a RecyclerView supplied by `TestServer.parent`, and
 * rows are parsed by Gson from JSON with unquoted keys and single-quoted strings, which Gson's
 * default parsing accepts. Most tests bind one holder to several positions in turn, so a value
 * left over from an earlier row would show in the later one. Tests that start screens read the
 * started intent back through `TestServer.nextStarted`. Some tests log in first, and some wait on
 * background requests through `TestServer.waitFor`, `waitToast` or `settle`.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.activity;
import static io.dcloud.qiexue.TestServer.body;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static io.dcloud.qiexue.TestServer.parent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.widget.RelativeLayout;
import com.bokecc.vod.data.DownloadInfo;

import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackTimeTwoAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseCollQuesAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseHistoryTwoAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseHistroyAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewDownloadCourseListAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewLiveLessonAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewLiveStreamAdapter;
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.bean.newcourse.NewClassBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.qiexue.bean.newcourse.NewRecodeHistory;
import io.dcloud.qiexue.bean.newlive.LiveVideoBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;

/**
 * Candidate slips of the course and live adapters, each run on rows shaped as the server sends
 * them: the adapters are bound the way a RecyclerView binds (and re-binds) their holders.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterSlipsTest {
    /**
     * The view url carries roomid, userid and viewername query parameters.
     * `liveScheduleRowWithoutTeacherOrRoomParameters` contrasts it with a url that carries roomid
     * only.
     */
    private static final String CC_URL = "https://live.example/view?roomid=ROOM801&userid=USER1&viewername=student";

    /**
     * One TestServer serves every test of the class: `up` runs before the first test and `down`
     * after the last.
     */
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

    /**
     * Throws if the id is missing from the holder's view or does not name a TextView.
     */
    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /**
     * `getDeclaredField` only sees fields declared on the object's own class, so a field inherited
     * from a superclass raises NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Epoch seconds. Row start and end times are written relative to this value, so each row's
     * live state does not depend on the date the test runs.
     */
    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void liveScheduleRowsUseTheirOwnValues() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        // Stores the avatar url that the room intent is later expected to carry as headurl.
        body("/blem/u_set?stu_file=http://127.0.0.1/files/head.png", token);
        // The first row started 600 s ago and ends 3000 s from now, so it binds as "直播中". The
        // second starts 10 × 86400 s, that is ten days, ahead and lasts 3600 s, so it binds as
        // "敬请期待".
        String json = "{err:0,data:{list:["
                + "{live_id:901,live_states:0,is_msg:0,live_instructor:'赵老师',live_courseware:'地基与基础工程',live_platform:1,"
                + "cla_url:'CLA901',live_viewurl:'" + CC_URL + "',live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000) + "},"
                + "{live_id:902,live_states:1,is_msg:2,live_instructor:'钱老师',live_courseware:'施工进度控制',live_platform:1,"
                + "cla_url:'CLA902',live_viewurl:'" + CC_URL + "',live_lat:" + (now() + 10 * 86400) + ",live_eat:" + (now() + 10 * 86400 + 3600) + "}]}}";
        CourseLiveBean bean = new Gson().fromJson(json, CourseLiveBean.class);
        FragmentActivity a = activity();
        NewLiveStreamAdapter adapter = new NewLiveStreamAdapter(bean.getData().getList(), a, a);
        RecyclerView rv = parent(a);
        // Each row gets its own holder, so the first binds are independent before the rebinding
        // check further down.
        RecyclerView.ViewHolder live = adapter.onCreateViewHolder(rv, 0);
        RecyclerView.ViewHolder later = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(live, 0);
        adapter.onBindViewHolder(later, 1);
        assertEquals("直播中", text(live, R.id.course_live_btn));
        assertEquals("敬请期待", text(later, R.id.course_live_btn));
        // the profile (avatar, viewer phone) is asked for once the list is shown
        TestServer.waitFor(() -> {
            // A reflection failure counts as "not ready yet", so `waitFor` keeps polling instead
            // of the lambda throwing.
            try {
                return field(adapter, "stu_file") != null;
            } catch (Exception e) {
                return false;
            }
        });

        // entering the first row's room names that row's instructor and the profile avatar
        live.itemView.findViewById(R.id.course_live_btn).performClick();
        Intent room = nextStarted(a);
        assertEquals("地基与基础工程", room.getStringExtra("class_type"));
        assertEquals("赵老师", room.getStringExtra("name"));
        assertEquals("http://127.0.0.1/files/head.png", room.getStringExtra("headurl"));

        // the live row's holder, re-bound to the "敬请期待" row, must not enter the old room
        adapter.onBindViewHolder(live, 1);
        assertEquals("敬请期待", text(live, R.id.course_live_btn));
        live.itemView.findViewById(R.id.course_live_btn).performClick();
        // Running the main looper idle lets any start posted by the click happen before the
        // assertion that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void liveScheduleRowWithoutTeacherOrRoomParameters() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // The view url has only roomid, and no instructor is given for the row.
        String json = "{err:0,data:{list:[{live_id:904,live_states:0,is_msg:0,live_courseware:'地基与基础工程',live_platform:1,"
                + "cla_url:'CLA904',live_viewurl:'https://live.example/view?roomid=ROOM904',live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000) + "}]}}";
        FragmentActivity a = activity();
        NewLiveStreamAdapter adapter = new NewLiveStreamAdapter(new Gson().fromJson(json, CourseLiveBean.class).getData().getList(), a, a);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent(a), 0);
        adapter.onBindViewHolder(h, 0);
        assertEquals("直播中", text(h, R.id.course_live_btn));
        // a view url of one parameter names no user: the login fails with its message
        h.itemView.findViewById(R.id.course_live_btn).performClick();
        TestServer.waitToast("房间号为空");
    }

    @Test
    public void liveLessonRowsShowTheirOwnProgress() {
        FragmentActivity a = activity();
        // Row 0 watched 3000 s of a total of '3000' (a string), giving 100%. Row 1 has an empty
        // rect. Row 2 has a record with no total. Every row lasts 3600 s, which reads as 60
        // minutes.
        String json = "{err:0,data:{list:["
                + "{live_id:803,live_states:3,live_courseware:'施工测量',live_duration:3600,rect:[{lecture_at:3000,total_at:'3000'}]},"
                + "{live_id:815,live_states:3,live_courseware:'装饰装修工程',live_duration:3600,rect:[]},"
                + "{live_id:816,live_states:3,live_courseware:'防水工程',live_duration:3600,rect:[{lecture_at:600}]}]}}";
        NewLiveLessonAdapter adapter = new NewLiveLessonAdapter(new Gson().fromJson(json, LiveVideoBean.class).getData().getList(), a);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent(a), 0);
        // The same ImageView is checked after each rebind, since the holder is reused.
        ImageView icon = h.itemView.findViewById(R.id.live_lesson_img);
        adapter.onBindViewHolder(h, 0);
        assertEquals("已看100%", text(h, R.id.live_lesson_plan_text));
        // an unwatched lesson (rect []) on the same holder: no progress, the bright icon, its own length
        adapter.onBindViewHolder(h, 1);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.live_lesson_plan_text).getVisibility());
        assertEquals(R.mipmap.sow_catalogue_bright_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("时长：60分钟", text(h, R.id.live_lesson_time_text));
        // a record without a total: no other lesson's progress, the lesson's own length
        adapter.onBindViewHolder(h, 0);
        adapter.onBindViewHolder(h, 2);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.live_lesson_plan_text).getVisibility());
        assertEquals("时长：60分钟", text(h, R.id.live_lesson_time_text));
    }

    @Test
    public void courseRowsShowTheirOwnState() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        RecyclerView rv = parent(a);
        // course list: a two-teacher row, then a one-teacher row on the same holder
        NewClassBean classes = new Gson().fromJson("{err:0,data:{list:["
                + "{s_id:12,tNames:'张明,李华',s_name:'建设工程经济',count:2,s_year:2024,s_typ:1,s_class_url:'https://class.example/12'},"
                + "{s_id:13,tNames:'王强',s_name:'建设工程法规',count:1,s_year:2023,s_typ:1,s_class_url:'https://class.example/13'}]},"
                + "data1:[{cord_id:1,cord_url:'VID501',cord_s_id:12,cord_name:'第一章 资金时间价值',cord_lecture_at:600,cord_total_at:1800,"
                + "cord_cc_id:501,cord_typ:1,s_name:[{s_name:'建设工程经济'}]}]}", NewClassBean.class);
        // The study records (data1) are passed separately from the course rows. The last record
        // feeds the "last studied" banner.
        NewCourseCollQuesAdapter courses = new NewCourseCollQuesAdapter(classes.getData().getList(), a, classes.getData1());
        RecyclerView.ViewHolder first = courses.onCreateViewHolder(rv, 0);
        RecyclerView.ViewHolder second = courses.onCreateViewHolder(rv, 0);
        // Holder `second` is bound to row 1, then row 0, then row 1 again, so anything the
        // two-teacher row left behind would still show.
        courses.onBindViewHolder(first, 0);
        courses.onBindViewHolder(second, 1);
        courses.onBindViewHolder(second, 0);
        courses.onBindViewHolder(second, 1);
        // With one teacher, the avatar text is that name's last character and the second avatar is
        // hidden.
        assertEquals("强", text(second, R.id.course_headimg_text_a));
        assertEquals(View.GONE, second.itemView.findViewById(R.id.course_headimg_text_b).getVisibility());
        // the last record's progress belongs to the banner, which the second row hides
        assertEquals(View.GONE, second.itemView.findViewById(R.id.course_rl).getVisibility());
        // The progress view is a child of the banner, so hiding the banner also hides it.
        assertEquals(second.itemView.findViewById(R.id.course_rl), second.itemView.findViewById(R.id.course_study_plan).getParent());
        // the "last studied" banner plays that record titled with its own course's year
        first.itemView.findViewById(R.id.course_rl).performClick();
        Intent play = nextStarted(a);
        assertEquals("VID501", play.getStringExtra("videoId"));
        // The title is s_year followed by the course name: 2024 then 建设工程经济.
        assertEquals("2024建设工程经济", play.getStringExtra("title"));

        // study history: a 0/0 row hides the progress, a started row on the same holder shows 1%
        NewCourseHistoryBean history = new Gson().fromJson("{err:0,data:{list:["
                + "{cord_s_id:12,kc_name:'建设工程经济',km_name:'一级建造师',cord_lecture_at:0,cord_total_at:0,cord_name:'第一章',cord_typ:1},"
                + "{cord_s_id:12,kc_name:'建设工程经济',km_name:'一级建造师',cord_lecture_at:1,cord_total_at:1800,cord_name:'第二章',cord_typ:1}]}}",
                NewCourseHistoryBean.class);
        NewCourseHistoryTwoAdapter rows = new NewCourseHistoryTwoAdapter(history.getData().getList(), a);
        RecyclerView.ViewHolder h = rows.onCreateViewHolder(rv, 0);
        rows.onBindViewHolder(h, 0);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.history_schedule).getVisibility());
        rows.onBindViewHolder(h, 1);
        // 1 of 1800 s is about 0.06%, yet the row is expected to read 1% and not to stay hidden.
        assertEquals("已看1%", text(h, R.id.history_schedule));
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.history_schedule).getVisibility());
    }

    @Test
    public void bannerPlaysTheRecordItShowsOnce() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        // The prefix leaves data1 open, so each case appends its own records and closes the JSON.
        String course = "{err:0,data:{list:[{s_id:12,tNames:'张明',s_name:'建设工程经济',count:2,s_year:2024,s_typ:1}]},data1:[";
        // two records; the banner shows the last, whose course has two name entries
        NewClassBean two = new Gson().fromJson(course
                + "{cord_id:1,cord_url:'VID501',cord_s_id:12,cord_name:'第一章 资金时间价值',cord_typ:1,s_name:[{s_name:'建设工程经济'}]},"
                + "{cord_id:3,cord_url:'VID503',cord_s_id:13,cord_name:'第一章 法律体系',cord_typ:1,"
                + "s_name:[{s_name:'建设工程法规'},{s_name:'建设工程法规'}]}]}", NewClassBean.class);
        NewCourseCollQuesAdapter courses = new NewCourseCollQuesAdapter(two.getData().getList(), a, two.getData1());
        RecyclerView.ViewHolder h = courses.onCreateViewHolder(parent(a), 0);
        courses.onBindViewHolder(h, 0);
        h.itemView.findViewById(R.id.course_rl).performClick();
        assertEquals("VID503", nextStarted(a).getStringExtra("videoId"));
        // After the queued work settles, no second start may appear, even though the record's
        // course has two name entries.
        TestServer.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // a record without a name list: the tap does not crash
        NewClassBean bare = new Gson().fromJson(course
                + "{cord_id:1,cord_url:'VID501',cord_s_id:12,cord_name:'第一章 资金时间价值',cord_typ:1}]}", NewClassBean.class);
        // A new adapter binds into the holder built by the previous one. The tap below passes if
        // it does not throw.
        courses = new NewCourseCollQuesAdapter(bare.getData().getList(), a, bare.getData1());
        courses.onBindViewHolder(h, 0);
        h.itemView.findViewById(R.id.course_rl).performClick();
    }

    @Test
    public void historyGroupWithoutRecordsShowsNoneOfTheLastGroup() {
        FragmentActivity a = activity();
        NewCourseHistoryBean history = new Gson().fromJson("{err:0,data:{list:["
                + "{cord_s_id:12,kc_name:'建设工程经济',cord_lecture_at:60,cord_total_at:1800,cord_name:'第一章',cord_typ:1}]}}",
                NewCourseHistoryBean.class);
        NewRecodeHistory today = new NewRecodeHistory();
        today.setTitle("今天");
        today.setNewCourseHistoryBeans(history.getData().getList());
        // The week group never gets a record list.
        NewRecodeHistory week = new NewRecodeHistory();
        week.setTitle("一周内");
        NewCourseHistroyAdapter groups = new NewCourseHistroyAdapter(Arrays.asList(today, week), a);
        RecyclerView.ViewHolder h = groups.onCreateViewHolder(parent(a), 0);
        groups.onBindViewHolder(h, 0);
        groups.onBindViewHolder(h, 1);
        RecyclerView.Adapter inner = ((RecyclerView) h.itemView.findViewById(R.id.collect_course_recyclerView)).getAdapter();
        // The inner list may have no adapter at all; that counts as zero rows.
        assertEquals(0, inner == null ? 0 : inner.getItemCount());
    }

    @Test
    public void firstTapAfterSelectAllUnselectsTheRow() {
        FragmentActivity a = activity();
        TextView edit = new TextView(a);
        TextView all = new TextView(a);
        TextView delete = new TextView(a);
        edit.setText("取消");
        // The rows are copied into an ArrayList because `Arrays.asList` alone is fixed-size and
        // throws on add or remove.
        List<DownloadInfo> infos = new ArrayList<>(Arrays.asList(
                new DownloadInfo("VID501", "第一章", "mp4", "12", "/sdcard/1.mp4", "1800", 1000),
                new DownloadInfo("VID502", "第二章", "mp4", "12", "/sdcard/2.mp4", "1800", 1000)));
        NewDownloadCourseListAdapter adapter = new NewDownloadCourseListAdapter(infos, a, edit, all, delete, new RelativeLayout(a));
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent(a), 0);
        adapter.onBindViewHolder(h, 0);
        adapter.selectAll();
        // Rebinding after `selectAll` makes the holder reflect the selected state before it is
        // tapped.
        adapter.onBindViewHolder(h, 0);
        assertEquals("删除(2)", delete.getText().toString());
        h.itemView.performClick();
        // One tap unselects that row: the count drops from 2 to 1 and the select-all label reverts
        // to "全选".
        assertEquals("删除(1)", delete.getText().toString());
        assertEquals("全选", all.getText().toString());
    }

    @Test
    public void playbackRowWithoutTitleShowsInstructorAvatar() {
        FragmentActivity a = activity();
        // live_courseware is empty, so the row has no title. The avatar is expected to show the
        // instructor name's last character.
        String json = "{err:0,data:{list:[{live_id:903,live_states:3,live_instructor:'赵明',live_courseware:'',"
                + "s_name:'建筑实务直播班',ss_name:'测量放线',live_platform:1,live_revideo_id:'REV803',live_duration:3600,"
                + "live_lat:" + (now() - 86400) + ",live_eat:" + (now() - 82800) + "}]}}";
        NewLiveStreamBean bean = new Gson().fromJson(json, NewLiveStreamBean.class);
        NewPlaybackTimeTwoAdapter adapter = new NewPlaybackTimeTwoAdapter(bean.getData().getList(), a, 0);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent(a), 0);
        adapter.onBindViewHolder(h, 0);
        assertEquals("明", text(h, R.id.hand_text));
    }

    @Test
    public void historyPlaylistGivesAnUnwatchedLessonItsOwnLength() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        // lesson 501 was watched (its record reports the length), lesson 502 never was: rect []
        body("/newclass/new_record?s_id=12&cid=501&typ=1&lecture_at=600&total_at=1700", token);
        NewCourseHistoryBean history = new Gson().fromJson("{err:0,data:{list:["
                + "{cord_id:1,cord_s_id:12,cord_sid:12,cord_cid:501,cord_cc_id:501,cord_url:'VID501',kc_name:'建设工程经济',km_name:'一级建造师',"
                + "cord_lecture_at:600,cord_total_at:1700,cord_name:'第一章 资金时间价值',cord_typ:1,cord_years:2024}]}}",
                NewCourseHistoryBean.class);
        FragmentActivity a = activity();
        NewCourseHistoryTwoAdapter rows = new NewCourseHistoryTwoAdapter(history.getData().getList(), a);
        RecyclerView.ViewHolder h = rows.onCreateViewHolder(parent(a), 0);
        rows.onBindViewHolder(h, 0);
        h.itemView.performClick();
        List<com.bokecc.vod.data.HuodeVideoInfo> videos = nextStarted(a).getParcelableArrayListExtra("videoDatas");
        assertEquals("VID501", videos.get(0).getVideoId());
        assertEquals("1700", videos.get(0).getVideoTime());
        assertEquals("VID502", videos.get(1).getVideoId());
        // Lesson 502 has no record, yet it gets 2400 instead of reusing 501's 1700.
        assertEquals("2400", videos.get(1).getVideoTime());
    }

    @Test
    public void catalogueRowWithAZeroTotalShowsNoCrash() {
        FragmentActivity a = activity();
        // a record whose total is "0" while some time was listened to
        io.dcloud.qiexue.bean.newcourse.NewCourseTabBean bean = new Gson().fromJson("{err:0,data:{list:["
                + "{play_id:501,play_sid:12,play_name:'第一章 资金时间价值',play_instructor:'张老师',play_replay_id:'VID501',play_duration:1800,"
                + "rect:[{lecture_at:300,total_at:'0'}]}]}}", io.dcloud.qiexue.bean.newcourse.NewCourseTabBean.class);
        io.dcloud.qiexue.adapter.newcourse.NewCopySowCatalogueAdapter adapter =
                new io.dcloud.qiexue.adapter.newcourse.NewCopySowCatalogueAdapter(bean.getData().getList(), a);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent(a), 0);
        adapter.onBindViewHolder(h, 0);
        assertEquals("第一章 资金时间价值", text(h, R.id.copy_sow_catalogue_ash_title));
    }
}
