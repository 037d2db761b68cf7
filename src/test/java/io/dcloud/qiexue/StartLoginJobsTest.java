/*
 * Drives the start, home-tab and account screens under Robolectric. Each test builds an activity,
 * types into its fields and clicks its views. It then waits through TestServer for the
 * asynchronous reply and checks the next started screen, the latest toast, shared preferences or
 * the server replacement's own answer. The server replacement is started once for the whole class,
 * so accounts made in one test stay for the rest; each test that makes an account therefore uses
 * its own phone number. newAccount sets an account up directly over HTTP, reading the SMS code the
 * server replacement recorded instead of going through the screens.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.get;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.activity.newlogin.NewInterestedActivity;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.activity.newlogin.NewPwsForgetActivity;
import io.dcloud.qiexue.activity.newlogin.NewRegistActivity;
import io.dcloud.qiexue.activity.newmy.NewUpdatePwsActivity;
import io.dcloud.qiexue.fragment.newbank.TopicFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newmy.NewMineFragment;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

/**
 * Jobs 0.1-0.3 and 1.1-1.5: app start, home tabs, expired login, log in, register, forgot and
 * change password, interest project choice, run through the real screens against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {

    /**
     * Runs once before any test, so every test talks to the same server replacement and the app's
     * server setting already points at it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Clears the server setting before stopping, so later test classes do not reach a stopped
     * server.
     */
    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * The Robolectric application, used both for shared preferences and as the context of
     * hand-built intents.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates an account with password 123456 (and a liked project pid when not null). */
    private static void newAccount(String phone, String pid) throws Exception {
        get("/login/sms?phone=" + phone, null);
        get("/loginnew/forget_pass?phone=" + phone + "&password=123456&code="
                + TestServer.server.lastSmsCode(phone) + (pid == null ? "" : "&pid=" + pid), null);
    }

    /**
     * Assumes the view with this id is an EditText; any other view type makes the cast throw.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks the laid-out child at index row of the screen's list with id recycler_view.
     */
    private static void clickRow(Activity a, int row) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Rows appear only after the list reply has been shown, so this polls the main looper
        // until index row exists, failing after 10 seconds.
        TestServer.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
    }

    @Test
    public void appStartWithStoredLoginOpensHome() throws Exception {
        // Stores a real token for the seed account the way the login screen would, so MainActivity
        // starts with a valid login.
        TestServer.login(ctx(), "13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nextStarted keeps idling the looper until MainActivity has started a screen, because the
        // start follows an asynchronous check.
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void expiredLoginLeadsToLoginScreen() {
        // A stored token that the server replacement never handed out, so the start-up check must
        // treat the login as expired.
        SharedPreferencesUtil.getInstance(ctx()).putSP("token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(main);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags so only these two bits are compared; with 0x10000000 | 0x8000 both set,
        // other flags on the intent do not affect the result.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabExtraPicksTheTab() {
        // The tab extra of 2 must select the course tab on first show.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(ctx(), HomeActivity.class).putExtra("tab", 2)).setup().get();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(shown instanceof NewCourseFragment);
        click(home, R.id.home_tab_mine);
        // Switching tabs is polled because the fragment change need not be visible right after the
        // click.
        TestServer.waitFor(() -> visible(home) instanceof NewMineFragment);
        // The fragment at index 0 of the manager's list must be hidden after the switch, so tab
        // changes hide fragments rather than leaving them all visible.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isHidden());

        // A second home screen without the tab extra checks the default tab.
        HomeActivity plain = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(visible(plain) instanceof TopicFragment);
    }

    /**
     * Returns the first fragment in the manager's order that is not hidden, or null when there are
     * none or all are hidden.
     */
    private static Fragment visible(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void loginThroughScreenStoresTokenAndOpensHome() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(ctx());
        // Clearing first makes the token, stu_id and like_list checks below depend only on this
        // login.
        sp.clear();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The test expects a token of exactly 32 characters.
        assertEquals(32, sp.getSP("token").length());
        // For the seed phone 13800000000 the test expects student id 1 and a like list holding
        // that project name.
        assertEquals("1", sp.getSP("stu_id"));
        assertTrue(sp.getSP("like_list").contains("一级建造师"));
    }

    @Test
    public void loginErrorsShowTheMessageAndStay() {
        SharedPreferencesUtil.getInstance(ctx()).clear();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_submit);
        TestServer.waitToast("手机号或密码错误");

        type(login, R.id.login_phone, "13011112222");
        click(login, R.id.login_submit);
        TestServer.waitToast("该手机号未注册");
        // Neither failed submit may start a screen; getNextStartedActivity also consumes whatever
        // it returns.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The token stays at the value getSP gives after the clear at the start, so neither failed
        // attempt stored one.
        assertEquals("", SharedPreferencesUtil.getInstance(ctx()).getSP("token"));
    }

    @Test
    public void registerFromLoginScreen() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        click(login, R.id.login_regist);
        Intent toInterest = shadowOf(login).getNextStartedActivity();
        // The registration path passes type 2 to the interest screen, whereas the login path
        // without a project passes type 1.
        assertEquals(2, toInterest.getIntExtra("type", 0));
        NewInterestedActivity interest = Robolectric.buildActivity(NewInterestedActivity.class, toInterest).setup().get();
        clickRow(interest, 1);
        click(interest, R.id.submit);
        Intent toRegist = shadowOf(interest).getNextStartedActivity();
        // The test expects row 1 of the interest list to carry project id 7, whose name the like
        // list must later contain.
        assertEquals(7, toRegist.getIntExtra("pid", 0));

        String phone = "13711110001";
        NewRegistActivity regist = Robolectric.buildActivity(NewRegistActivity.class, toRegist).setup().get();
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_get_code);
        TestServer.waitToast("验证码已发送");
        type(regist, R.id.regist_code, TestServer.server.lastSmsCode(phone));
        type(regist, R.id.regist_password, "abc123");
        click(regist, R.id.regist_submit);
        assertEquals(HomeActivity.class.getName(), nextStarted(regist).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getInstance(ctx()).getSP("like_list").contains("二级建造师"));
        // Logging in directly over HTTP with the new password proves the account was saved on the
        // server, not just on the device.
        assertEquals(0, get("/loginnew/login?phone=" + phone + "&password=abc123", null).getIntValue("err"));

        // a registered phone gets no code
        NewRegistActivity again = Robolectric.buildActivity(NewRegistActivity.class, toRegist).setup().get();
        // A fresh register screen built from the same intent, given the already registered seed
        // phone.
        type(again, R.id.regist_phone, "13800000000");
        click(again, R.id.regist_get_code);
        TestServer.waitToast("该手机号已注册，请直接登录");
        // A null code means the server replacement recorded no SMS for that phone.
        assertNull(TestServer.server.lastSmsCode("13800000000"));
    }

    @Test
    public void forgotPasswordSetsTheNewOne() throws Exception {
        String phone = "13711110002";
        // Its own phone, so the account does not clash with those made by other tests on the
        // shared server.
        newAccount(phone, "3");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        click(login, R.id.login_forget);
        NewPwsForgetActivity forget = Robolectric.buildActivity(NewPwsForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.forget_phone, phone);
        click(forget, R.id.forget_get_code);
        TestServer.waitFor(() -> TestServer.server.lastSmsCode(phone) != null);
        // Types a code that can never match: when the real code is 0000 it types 1111, otherwise
        // 0000.
        type(forget, R.id.forget_code, "0000".equals(TestServer.server.lastSmsCode(phone)) ? "1111" : "0000");
        type(forget, R.id.forget_password, "654321");
        click(forget, R.id.forget_submit);
        TestServer.waitToast("验证码错误");
        type(forget, R.id.forget_code, TestServer.server.lastSmsCode(phone));
        click(forget, R.id.forget_submit);
        // A correct code makes the screen finish, which is polled rather than checked at once.
        TestServer.waitFor(forget::isFinishing);
        // Logging in directly with 654321 confirms the server now holds the new password.
        assertEquals(0, get("/loginnew/login?phone=" + phone + "&password=654321", null).getIntValue("err"));

        // an unregistered phone gets no code
        type(forget, R.id.forget_phone, "13011113333");
        // The finished screen's views still respond, so the same screen is reused for the
        // unregistered-phone case.
        click(forget, R.id.forget_get_code);
        TestServer.waitToast("该手机号未注册");
        assertNull(TestServer.server.lastSmsCode("13011113333"));
    }

    @Test
    public void changePasswordForStoredPhone() throws Exception {
        String phone = "13711110003";
        newAccount(phone, "3");
        // No phone is typed on the change screen; the code is awaited for the phone this helper
        // stored.
        TestServer.login(ctx(), phone);
        NewUpdatePwsActivity update = Robolectric.buildActivity(NewUpdatePwsActivity.class).setup().get();
        click(update, R.id.update_get_code);
        TestServer.waitFor(() -> TestServer.server.lastSmsCode(phone) != null);
        type(update, R.id.update_code, TestServer.server.lastSmsCode(phone));
        type(update, R.id.update_password, "999999");
        click(update, R.id.update_submit);
        // The screen finishes only after the server has accepted the code and new password.
        TestServer.waitFor(update::isFinishing);
        assertEquals(0, get("/loginnew/login?phone=" + phone + "&password=999999", null).getIntValue("err"));
    }

    @Test
    public void loginWithoutProjectLeadsToInterestChoice() throws Exception {
        String phone = "13711110004";
        // A null pid leaves the account without a liked project, which must route login to the
        // interest choice.
        newAccount(phone, null);
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit);
        Intent next = nextStarted(login);
        assertEquals(NewInterestedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        NewInterestedActivity interest = Robolectric.buildActivity(NewInterestedActivity.class, next).setup().get();
        clickRow(interest, 2);
        click(interest, R.id.submit);
        assertEquals(HomeActivity.class.getName(), nextStarted(interest).getComponent().getClassName());
        String token = SharedPreferencesUtil.getInstance(ctx()).getSP("token");
        // Reads the profile with the stored token; the first project must be id 9, the one on row
        // 2.
        assertEquals(9, get("/person/stu_info", token).getJSONObject("data").getJSONArray("p_list")
                .getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void allProjectsPageSavesTheChosenProject() throws Exception {
        String phone = "13711110005";
        newAccount(phone, "3");
        // Keeps the token so the saved project can be checked on the server afterwards.
        String token = TestServer.login(ctx(), phone);
        NewAuditionAllProjectActivity all = Robolectric.buildActivity(NewAuditionAllProjectActivity.class).setup().get();
        click(all, R.id.submit);
        // With no row chosen, submit must start nothing.
        assertNull(shadowOf(all).getNextStartedActivity());
        clickRow(all, 1);
        // Choosing a row must enable submit.
        assertTrue(all.findViewById(R.id.submit).isEnabled());
        click(all, R.id.submit);
        assertEquals(HomeActivity.class.getName(), nextStarted(all).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getInstance(ctx()).getSP("like_list").contains("二级建造师"));
        // The first project of the profile must be id 7, the project on row 1.
        assertEquals(7, get("/person/stu_info", token).getJSONObject("data").getJSONArray("p_list")
                .getJSONObject(0).getIntValue("id"));
    }
}
