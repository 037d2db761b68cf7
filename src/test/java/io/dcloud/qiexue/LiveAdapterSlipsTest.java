/*
 * Checks how the live, open-class and replay list adapters bind rows and answer taps, mostly by
 * building them over rows parsed from JSON and binding holders by hand in a host activity. Several
 * tests bind one holder to a first row and then to another, as a scrolling RecyclerView recycles
 * it, and check that text, icons and click targets follow the last row. Row times are written
 * relative to now(), so a row is live, upcoming or past on whatever day the test runs. Taps are
 * judged by the intent the activity starts next, by a toast, or by no intent starting at all.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.activity;
import static io.dcloud.qiexue.TestServer.addReplay815;
import static io.dcloud.qiexue.TestServer.card;
import static io.dcloud.qiexue.TestServer.host;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static io.dcloud.qiexue.TestServer.parent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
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


import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveOpenTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewOpenBackTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackCourseListAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackCourseTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackTimeTwoAdapter;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewPlaybackCourseBean;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;

/**
 * Candidate slips of the live, open-class and replay list adapters, run on the screens against the
 * server replacement or on rows shaped as the server sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAdapterSlipsTest {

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
     * The cast needs the id to belong to a TextView inside the given view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static java.util.List<NewLiveStreamBean.DataBean.ListBean> rows(String list) {
        // Gson's fromJson reads leniently, so rows can be written with unquoted keys and single
        // quotes; the err and data.list wrapper gives the shape NewLiveStreamBean expects.
        return new Gson().fromJson("{err:0,data:{list:[" + list + "]}}", NewLiveStreamBean.class).getData().getList();
    }

    /** Binds one holder to row first, then to row then, as a scrolled list recycles it. */
    private static View rebound(RecyclerView.Adapter adapter, RecyclerView rv, int first, int then) {
        // viewType 0 is passed, and the same holder is bound twice with no recycle in between, so
        // anything the first bind leaves on the views stays unless the second bind resets it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, first);
        adapter.onBindViewHolder(holder, then);
        return holder.itemView;
    }

    private static int now() {
        // Seconds since the epoch, the unit the row times use, as the offsets of 86400 for a day
        // show.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The resource of the inline icon that leads a course-name line. */
    private static int icon(View row) {
        CharSequence s = ((TextView) row.findViewById(R.id.histoey_course_name)).getText();
        // Only the first ImageSpan is read, so the text must be a Spanned with at least one; the
        // shadow gives the resource id the drawable was created from.
        ImageSpan[] spans = ((Spanned) s).getSpans(0, s.length(), ImageSpan.class);
        return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unwatchedReplayByTimeOpensAtZero() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Runs before the fragment is hosted, so its first load already includes replay 815.
        addReplay815();
        FragmentActivity a = host(new NewLiveFragment()).get();
        // Switches to the by-time replay tab, whose list carries the course_record_recycler_view
        // id used below.
        a.findViewById(R.id.live_tab_time).performClick();
        View root = a.getWindow().getDecorView();
        TestServer.waitFor(() -> card(a, root, R.id.course_record_recycler_view, "装饰装修工程") != null
                && card(a, root, R.id.course_record_recycler_view, "施工测量") != null);
        // first tap on a replay without a record (rect []) opens the player at 0
        card(a, root, R.id.course_record_recycler_view, "装饰装修工程").findViewById(R.id.state_text).performClick();
        Intent first = nextStarted(a);
        assertEquals("REV815", first.getStringExtra("videoId"));
        // Getting 0 rather than the default -1 shows the extra was sent, with the start at zero.
        assertEquals(0, first.getIntExtra("time", -1));
        java.util.List<HuodeVideoInfo> playlist = first.getParcelableArrayListExtra("videoDatas");
        // The playlist entry for REV815 must agree with the extra, carrying the time string "0".
        for (HuodeVideoInfo info : playlist) {
            if (info.getVideoId().equals("REV815")) assertEquals("0", info.getStrTimes());
        }
        // after a watched replay, the unwatched one still starts at 0
        card(a, root, R.id.course_record_recycler_view, "施工测量").findViewById(R.id.state_text).performClick();
        // 1200 is the watched replay's recorded position; tapping the unwatched replay after it
        // checks that this position is not carried over.
        assertEquals(1200, nextStarted(a).getIntExtra("time", -1));
        card(a, root, R.id.course_record_recycler_view, "装饰装修工程").findViewById(R.id.state_text).performClick();
        Intent again = nextStarted(a);
        assertEquals("REV815", again.getStringExtra("videoId"));
        assertEquals(0, again.getIntExtra("time", -1));
    }

    @Test
    public void openClassReplayWithOnlySubjectShowsIt() {
        FragmentActivity a = activity();
        // Both rows have an empty ss_name; 921 has a replay id and a one-hour window a day ago
        // (now minus 86400 to minus 82800), while 922 has no replay id and ended a minute ago.
        String json = "{err:0,data:{list:["
                + "{live_id:921,live_states:3,live_instructor:'李老师',live_courseware:'新教材变化解读',s_name:'一建公开课',ss_name:'',"
                + "live_platform:1,live_revideo_id:'REV921',live_duration:3600,rect:[],live_lat:" + (now() - 86400) + ",live_eat:" + (now() - 82800) + "},"
                + "{live_id:922,live_states:2,live_instructor:'李老师',live_courseware:'教材精讲',s_name:'一建公开课',ss_name:'',"
                + "live_platform:1,live_revideo_id:'',live_duration:3600,rect:[],live_lat:" + (now() - 3600) + ",live_eat:" + (now() - 60) + "}]}}";
        NewLiveStreamBean bean = new Gson().fromJson(json, NewLiveStreamBean.class);
        NewOpenBackTwoAdapter adapter = new NewOpenBackTwoAdapter(bean.getData().getList(), a, 0);
        RecyclerView rv = parent(a);
        RecyclerView.ViewHolder ready = adapter.onCreateViewHolder(rv, 0);
        // Each row gets its own holder, so any difference in the name line comes from the row and
        // not from recycling.
        RecyclerView.ViewHolder making = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(ready, 0);
        adapter.onBindViewHolder(making, 1);
        // With ss_name empty, s_name alone follows the two leading spaces.
        assertEquals("  一建公开课", text(ready.itemView, R.id.histoey_course_name));
        // Both replay states name the course the same way; the length check after this turns
        // live_duration 3600 seconds into 60 minutes.
        assertEquals("  一建公开课", text(making.itemView, R.id.histoey_course_name));
        // an unwatched replay (rect []) shows its own length
        assertEquals("时长:60分钟", text(ready.itemView, R.id.history_schedule));
    }

    @Test
    public void liveRoomNamesTheTappedRowsTeacher() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        // Both rows share a window that began ten minutes ago and ends in fifty, and a view url
        // with both a room and a user id, so they differ only in id, teacher and courseware.
        String row = "live_states:0,is_msg:2,live_platform:1,live_viewurl:'https://live.example/view?roomid=ROOM801&userid=USER1',"
                + "live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000);
        String json = "{err:0,data:{list:[{live_id:801,live_instructor:'周老师',live_courseware:'地基与基础工程'," + row + "},"
                + "{live_id:805,live_instructor:'郑老师',live_courseware:'防水工程'," + row + "}]}}";
        java.util.List<NewLiveStreamBean.DataBean.ListBean> rows = new Gson().fromJson(json, NewLiveStreamBean.class).getData().getList();
        RecyclerView rv = parent(a);
        // the live list and the open classes: entering the first row's room after the second is bound
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new NewLiveTwoAdapter(rows, a, a), new NewLiveOpenTwoAdapter(rows, a, a)}) {
            RecyclerView.ViewHolder first = adapter.onCreateViewHolder(rv, 0);
            RecyclerView.ViewHolder second = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(first, 0);
            adapter.onBindViewHolder(second, 1);
            first.itemView.findViewById(R.id.state).performClick();
            assertEquals("周老师", nextStarted(a).getStringExtra("name"));
        }
    }

    @Test
    public void bookedLiveKeepsTheBookedIcon() throws Exception {
        TestServer.login(ctx(), "13900000000");
        FragmentActivity a = activity();
        // two upcoming lives a day ahead, as the live list sends them: one booked, one not
        String json = "{err:0,data:{list:["
                + "{live_id:802,live_states:1,is_msg:1,live_instructor:'赵老师',live_courseware:'主体结构工程',s_name:'建筑实务直播班',"
                + "ss_name:'主体结构',years:2024,live_platform:1,live_lat:" + (now() + 90000) + ",live_eat:" + (now() + 95400) + "},"
                + "{live_id:804,live_states:1,is_msg:2,live_instructor:'钱老师',live_courseware:'施工进度控制',s_name:'二建管理直播班',"
                + "ss_name:'进度控制',years:2024,live_platform:1,live_lat:" + (now() + 90000) + ",live_eat:" + (now() + 93600) + "}]}}";
        NewLiveStreamBean bean = new Gson().fromJson(json, NewLiveStreamBean.class);
        NewLiveTwoAdapter adapter = new NewLiveTwoAdapter(bean.getData().getList(), a, a);
        RecyclerView rv = parent(a);
        RecyclerView.ViewHolder booked = adapter.onCreateViewHolder(rv, 0);
        RecyclerView.ViewHolder open = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(booked, 0);
        adapter.onBindViewHolder(open, 1);
        assertEquals("已预约", text(booked.itemView, R.id.state_text));
        assertEquals("预约", text(open.itemView, R.id.state_text));
        // booking the second one shows the alarm icon; a booked row bound later shows the same
        open.itemView.findViewById(R.id.state_text).performClick();
        assertEquals("已预约", text(open.itemView, R.id.state_text));
        assertEquals(R.mipmap.naozhong_img, icon(open.itemView));
        assertEquals(R.mipmap.naozhong_img, icon(booked.itemView));
        // Rebinding row 1 after its booking must still show the alarm icon.
        adapter.onBindViewHolder(open, 1);
        assertEquals(R.mipmap.naozhong_img, icon(open.itemView));
    }

    @Test
    public void liveRowWithShortViewUrlIsNotLetIntoAnotherRoom() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        // One window and teacher for both rows: started ten minutes ago, ending in fifty.
        String live = "live_states:0,is_msg:2,live_platform:1,live_instructor:'周老师',live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000);
        java.util.List<NewLiveStreamBean.DataBean.ListBean> list = rows(
                "{live_id:801,live_courseware:'地基与基础工程',live_viewurl:'https://live.example/view?roomid=ROOM801&userid=USER1'," + live + "},"
                + "{live_id:809,live_courseware:'屋面工程',live_viewurl:'https://live.example/view?roomid=ROOM809'," + live + "}");
        RecyclerView rv = parent(a);
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new NewLiveTwoAdapter(list, a, a), new NewLiveOpenTwoAdapter(list, a, a)}) {
            // Reset on each pass so a toast from the previous adapter cannot satisfy the wait
            // below.
            org.robolectric.shadows.ShadowToast.reset();
            RecyclerView.ViewHolder good = adapter.onCreateViewHolder(rv, 0);
            RecyclerView.ViewHolder shortUrl = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(good, 0);
            adapter.onBindViewHolder(shortUrl, 1);
            good.itemView.findViewById(R.id.state).performClick();
            // Takes the good row's intent off the queue, so the null check below concerns the
            // short-url tap alone.
            nextStarted(a);
            // the room of a url without a user id cannot be entered, nor is the earlier row's room
            shortUrl.itemView.findViewById(R.id.state).performClick();
            TestServer.waitToast("房间号为空");
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void recycledLiveCardDropsTheEarlierRowsTap() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        // Starts 25 hours ahead and has no view url, so rows built with it are upcoming.
        String upcoming = "live_states:1,live_platform:1,live_instructor:'钱老师',live_lat:" + (now() + 90000) + ",live_eat:" + (now() + 93600);
        String json = "{live_id:801,live_states:0,is_msg:2,live_platform:1,live_instructor:'周老师',live_courseware:'地基与基础工程',"
                + "live_viewurl:'https://live.example/view?roomid=ROOM801&userid=USER1',live_lat:" + (now() - 600) + ",live_eat:" + (now() + 3000) + "},"
                + "{live_id:804,is_msg:2,live_courseware:'施工进度控制'," + upcoming + "},"
                + "{live_id:802,is_msg:1,live_courseware:'主体结构工程'," + upcoming + "}";
        java.util.List<NewLiveStreamBean.DataBean.ListBean> list = rows(json);
        RecyclerView rv = parent(a);
        // a card that showed a live row, now showing an upcoming one, enters no live room
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new NewLiveTwoAdapter(list, a, a), new NewLiveOpenTwoAdapter(list, a, a)}) {
            // Bound to row 0 and then row 1; settle() runs before the check, so a start that does
            // not happen at once is still looked for.
            rebound(adapter, rv, 0, 1).findViewById(R.id.state).performClick();
            TestServer.settle();
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // a card that showed the unbooked row books nothing once it shows a booked or a live row
        NewLiveTwoAdapter adapter = new NewLiveTwoAdapter(list, a, a);
        // Bound to row 1 and then the booked row 2, and next to row 1 and then the live row 0;
        // neither tap may book row 1.
        rebound(adapter, rv, 1, 2).findViewById(R.id.state_text).performClick();
        rebound(adapter, rv, 1, 0).findViewById(R.id.state_text).performClick();
        // Row 1 keeping is_msg 2 shows neither tap acted on the first row bound.
        assertEquals(2, list.get(1).getIs_msg());
    }

    @Test
    public void recycledReplayRowsShowTheirOwnProgressAndTeacher() {
        FragmentActivity a = activity();
        RecyclerView rv = parent(a);
        // playback by course: an unwatched lesson, then a watched one
        java.util.List<NewCourseTabBean.DataBean.ListBean> lessons = new Gson().fromJson("{err:0,data:{list:["
                + "{play_name:'施工测量',play_instructor:'赵老师',play_duration:3600,rect:[]},"
                + "{play_name:'装饰装修工程',play_instructor:'赵老师',play_duration:3600,rect:[{lecture_at:1200,total_at:'3600'}]}]}}",
                NewCourseTabBean.class).getData().getList();
        // Going from the unwatched lesson to the watched one must show its progress: 1200 of 3600
        // seconds is one third, shown as 已看33%.
        TextView plan = rebound(new NewPlaybackCourseListAdapter(lessons, a), rv, 0, 1).findViewById(R.id.copy_sow_catalogue_ash_plan_text);
        assertEquals(View.VISIBLE, plan.getVisibility());
        assertEquals("已看33%", plan.getText().toString());
        // the courses: a teacherless one and one with a teacher, either way round
        java.util.List<NewPlaybackCourseBean.DataBean.CitemsBean> courses = new Gson().fromJson("{err:0,data:[{kname:'一级建造师',citems:["
                + "{kname:'建筑实务直播班',cscount:3,cid:35,teacher:''},{kname:'二建管理直播班',cscount:2,cid:36,teacher:'钱老师'}]}]}",
                NewPlaybackCourseBean.class).getData().get(0).getCitems();
        // cid 35 has no teacher and cid 36 has 钱老师; each is bound after the other below.
        NewPlaybackCourseTwoAdapter two = new NewPlaybackCourseTwoAdapter(courses, a);
        // Going from the teacherless course to the one with a teacher must leave hand_text
        // visible.
        assertEquals(View.VISIBLE, rebound(two, rv, 0, 1).findViewById(R.id.hand_text).getVisibility());
        // Going the other way, the teacherless course must show an empty collect_course_number.
        assertEquals("", text(rebound(two, rv, 1, 0), R.id.collect_course_number));
        // playback by time: a teacherless replay, then one with a teacher
        NewPlaybackTimeTwoAdapter time = new NewPlaybackTimeTwoAdapter(rows(
                "{live_id:806,live_states:3,s_name:'建筑实务直播班',live_instructor:'',live_duration:3600},"
                + "{live_id:803,live_states:3,s_name:'建筑实务直播班',live_instructor:'赵老师',live_duration:3600}"), a, 0);
        // Replay 806 has an empty live_instructor and 803 has 赵老师; after rebinding to 803,
        // hand_text must be visible and read 师.
        View teacher = rebound(time, rv, 0, 1);
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.hand_text).getVisibility());
        assertEquals("师", text(teacher, R.id.hand_text));
    }

    @Test
    public void recycledReplayRowsDropTheEarlierRowsTap() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        RecyclerView rv = parent(a);
        // A watchable replay: state 3, a replay video id, no watch record, from a day ago.
        String replay = "{live_id:803,live_s_id:35,live_states:3,live_platform:1,live_revideo_id:'REV803',s_name:'建筑实务直播班',"
                + "live_instructor:'赵老师',live_courseware:'施工测量',live_duration:3600,rect:[],live_lat:" + (now() - 86400) + "}";
        // playback by time: a card that showed a watchable replay, now one still being made
        rebound(new NewPlaybackTimeTwoAdapter(rows(replay + ",{live_id:806,live_s_id:35,live_states:2,s_name:'建筑实务直播班',"
                + "live_instructor:'赵老师',live_courseware:'屋面工程',live_duration:3600}"), a, 0), rv, 0, 1).findViewById(R.id.state_text).performClick();
        // look-back: a card that showed a watchable replay, now a row in no replay state
        rebound(new NewOpenBackTwoAdapter(rows(replay + ",{live_id:807,live_s_id:35,live_states:1,s_name:'建筑实务直播班',"
                + "live_instructor:'赵老师',live_courseware:'防水工程',live_duration:3600}"), a, 0), rv, 0, 1).findViewById(R.id.re_no).performClick();
        // The two taps were made on holders rebound to 806 (state 2) and 807 (state 1); one
        // settle() per tap comes before checking that nothing started.
        TestServer.settle();
        TestServer.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void replayByTimeWithoutRecordedTotalResumes() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = activity();
        // the record of the tapped replay has no total yet
        NewPlaybackTimeTwoAdapter adapter = new NewPlaybackTimeTwoAdapter(rows("{live_id:803,live_s_id:35,live_states:3,live_platform:1,"
                + "live_revideo_id:'REV803',s_name:'建筑实务直播班',live_instructor:'赵老师',live_courseware:'施工测量',live_duration:3600,"
                + "rect:[{lecture_at:1200,total_at:''}],live_lat:" + (now() - 86400) + "}"), a, 0);
        // total_at in the record is an empty string, so the start must come from lecture_at 1200
        // alone.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent(a), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.state_text).performClick();
        Intent play = nextStarted(a);
        assertEquals("REV803", play.getStringExtra("videoId"));
        // The empty total does not reset the start to 0; lecture_at 1200 is passed on.
        assertEquals(1200, play.getIntExtra("time", -1));
    }
}
