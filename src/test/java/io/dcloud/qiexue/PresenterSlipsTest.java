/*
 * Robolectric tests that drive the login screen, the live lists and the question presenter against
 * TestServer, which up() starts once for the class and down() stops. The tests share that server's
 * data. Each test logs in with a phone number through TestServer.login and reuses the returned
 * token, either for the screens or for direct form posts through post(). The first test points
 * ApiServiceManager.SERVER_SETTING at a dead address and restores it in finally, so the tests that
 * follow still reach the server. Views are found by their shown text through find().
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.host;
import static io.dcloud.qiexue.TestServer.layout;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static io.dcloud.qiexue.TestServer.row;
import static io.dcloud.qiexue.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveOpenTwoAdapter;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.fragment.question.NewAskQuesFragment;
import io.dcloud.qiexue.fragment.question.NewQuesListFragment;
import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.presenter.MyPresenter.NewAskQuestionPresenter;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Candidate slips of the presenters (codemap presenter_a/presenter_b, section E) run through the
 * real screens against the server replacement; each test shows a wrong result that was mended.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterSlipsTest {

    /**
     * Runs once before any test, so every request in the class has a running server to reach.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /**
     * Runs after the last test has finished, so the server outlives every test in the class.
     */
    @AfterClass
    public static void down() {
        TestServer.stop();
    }

    private static Context ctx() {
        // Gives the Application that Robolectric creates for each test; TestServer.login is handed
        // it as its context.
        return RuntimeEnvironment.getApplication();
    }

    /** The shown TextView whose text equals s, or null. */
    private static TextView find(View v, String s) {
        // Depth-first search that returns the first exact match in child order; a text that only
        // contains s does not match. isShown also requires every ancestor to be visible, so text
        // inside a hidden panel is skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * TestServer.layout runs before the search, and the search starts from the activity's decor
     * view, so views in dialog windows are never searched.
     */
    private static TextView find(Activity a, String s) {
        layout(a);
        return find(a.getWindow().getDecorView(), s);
    }

    /**
     * The strings in kv are read in pairs, a key at each even index and its value after it, so
     * ("pid","3","page","1") sends pid=3 and page=1. An odd count throws
     * ArrayIndexOutOfBoundsException. The token is sent unchanged as the Authorization header, and
     * the reply body comes back as a string.
     */
    private static String post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(TestServer.server.baseUrl() + path)
                .header("Authorization", token).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** isRegist: a failed phone check on the login screen must reach the screen. */
    @Test
    public void failedPhoneCheckOnLoginScreenIsReported() {
        // setup() runs create, start and resume, so the form views exist before they are filled.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        // Port 1 on loopback makes the login request fail to connect, so the screen has to report
        // the network error itself.
        System.setProperty(ApiServiceManager.SERVER_SETTING, "http://127.0.0.1:1");
        try {
            login.findViewById(R.id.login_submit).performClick();
            // getLatestDialog() returns null if no dialog was ever shown, so this test also
            // requires the screen to have opened a dialog and closed it again after the failure.
            TestServer.waitToast("网络异常，请稍后再试");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The address is restored in finally, so a failed assertion cannot leave later tests
            // pointed at port 1.
            System.setProperty(ApiServiceManager.SERVER_SETTING, TestServer.server.baseUrl());
        }
    }

    /**
     * The live lists' profile request (/blem/u_list through LiveDirePresenter.postCode) must run,
     * so that a live room gets the student's avatar rather than "http://null".
     */
    @Test
    public void liveRoomsGetTheStudentsAvatar() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        post("/blem/u_set", token, "stu_file", "127.0.0.1/head/1.png");

        // live tab (NewLiveTwoAdapter)
        FragmentActivity tab = host(new NewLiveFragment()).get();
        // Waits until the row's title is shown, then settle() lets the remaining replies,
        // including the profile reply, arrive before the click.
        TestServer.waitFor(() -> find(tab, "地基与基础工程") != null);
        settle();
        row(find(tab, "地基与基础工程")).findViewById(R.id.state).performClick();
        // nextStarted gives the intent the click started; its headurl must carry the avatar set
        // above.
        assertEquals("http://127.0.0.1/head/1.png", nextStarted(tab).getStringExtra("headurl"));

        // an open class in progress (NewLiveOpenTwoAdapter), as /newclass/open_class sends it
        NewLiveStreamBean open = new Gson().fromJson(post("/newclass/open_class", token, "pid", "3",
                "page", "1", "count", "10"), NewLiveStreamBean.class);
        // Only live 811 is kept, and rows.get(0) below throws if the reply contains no such live.
        List<NewLiveStreamBean.DataBean.ListBean> rows = new ArrayList<>();
        for (NewLiveStreamBean.DataBean.ListBean b : open.getData().getList()) {
            if (b.getLive_id() == 811) rows.add(b);
        }
        // The state is set to 0, the state for which the adapter is asserted below to show "正在直播".
        rows.get(0).setLive_states(0);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // The bare FragmentActivity is passed both as the context and as the adapter's third
        // argument.
        list.setAdapter(new NewLiveOpenTwoAdapter(rows, a, a));
        a.setContentView(list);
        // settle() then layout(a) make sure row 0 is bound and exists as child 0 before it is
        // read.
        settle();
        layout(a);
        assertEquals("正在直播", ((TextView) list.getChildAt(0).findViewById(R.id.state_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.state).performClick();
        Intent room = nextStarted(a);
        assertEquals("一建备考全攻略", room.getStringExtra("class_type"));
        assertEquals("http://127.0.0.1/head/1.png", room.getStringExtra("headurl"));
    }

    /**
     * NewAskQuestionPresenter.stop(): no request made before it calls back, neither the earlier of
     * two (asking screen) nor the profile request (my questions).
     */
    @Test
    public void askPresenterStopEndsEveryRequest() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", token);
        List<Object> got = new ArrayList<>();
        // The anonymous fragments are never attached; they only record every onScuess call in got.
        NewAskQuestionPresenter ask = new NewAskQuestionPresenter(new NewAskQuesFragment() {
            @Override
            public void onScuess(Object o) {
                got.add(o);
            }
        });
        // The first presenter starts and sends getRed before stop(), so the stop has to end a
        // request that is already in flight.
        ask.start();
        ask.getRed(header);
        ask.stop();
        // The second presenter is never started and sends two requests, the profile request first,
        // before stop().
        NewAskQuestionPresenter mine = new NewAskQuestionPresenter(new NewQuesListFragment() {
            @Override
            public void onScuess(Object o) {
                got.add(o);
            }
        });
        mine.postCode(header);
        mine.getquesList(header, new HashMap<>());
        mine.stop();
        // Two settle() calls leave time for any reply that was not ended to arrive and be
        // recorded.
        settle();
        settle();
        // Any callback from either presenter makes got non-empty and fails this comparison.
        assertEquals(new ArrayList<>(), got);
    }
}
