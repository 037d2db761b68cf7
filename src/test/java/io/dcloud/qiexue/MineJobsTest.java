/*
 * Checks the mine tab and the pages it opens under Robolectric, against the shared test server
 * started once for the class. Each test logs in by phone number and either hosts a fragment in a
 * plain activity or builds an activity from the Intent a tap started. It waits for the views to
 * fill, then taps and asserts on toasts, started Intents, dialogs, or the server's own data read
 * back with the stored token. Two tests reach private members of NewOrderFragment by reflection,
 * so renaming download_url or download breaks them at run time.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.qiexue.activity.jiangyi.ShowPdfActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.activity.newmy.MyAddressActivity;
import io.dcloud.qiexue.adapter.newmine.NewPayActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.fragment.newmy.NewMineFragment;
import io.dcloud.qiexue.fragment.newmy.NewOrderFragment;
import io.dcloud.qiexue.fragment.newmy.NewTopicCollFragment;
import io.dcloud.qiexue.fragment.question.NewAskQuesFragment;
import io.dcloud.qiexue.fragment.question.NewQuesListFragment;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.view.FloorView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5.1-5.5 and 5.7: the mine tab and the pages it hosts, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Login phone numbers; ME has questions, orders and collected questions on the server, and its
     * profile shows this same string as the phone.
     */
    private static final String ME = "13800000000";
    /**
     * NEW_USER has no questions, collections or orders, which the empty-state test relies on.
     */
    private static final String NEW_USER = "13900000000";

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fragment in a plain FragmentActivity, as a child of nothing. */
    private static <T extends Fragment> T host(T fragment) {
        // The result of TestServer.host is dropped; the fragment itself is returned so tests can
        // reach its view and child fragments.
        TestServer.host(fragment);
        return fragment;
    }

    /** The server's answer for the stored login. */
    private static JSONObject server(String pathAndQuery) throws Exception {
        // Uses whatever token is stored at call time, so it reads the data of the user logged in
        // last.
        return TestServer.get(pathAndQuery, SharedPreferencesUtil.getInstance(ctx()).getSP("token"));
    }

    private static TextView text(View root, int id) {
        // Typed through findViewById's generic return; a view with that id that is not a TextView
        // fails with ClassCastException here.
        return root.findViewById(id);
    }

    @Test
    public void mineTabShowsProfileAndRedDotAndOpensPages() throws Exception {
        TestServer.login(ctx(), ME);
        // The red-dot count is read from the server before the tab loads, so the expected
        // visibility follows the data: red 2 expects VISIBLE, red 0 expects GONE.
        int red = server("/blem/qstatus").getJSONObject("data").getIntValue("red");
        NewMineFragment mine = host(new NewMineFragment());
        View v = mine.getView();
        TestServer.waitFor(() -> ME.equals(text(v, R.id.mine_phone).getText().toString()));
        TestServer.waitFor(() -> v.findViewById(R.id.mine_red).getVisibility() == (red > 0 ? View.VISIBLE : View.GONE));

        v.findViewById(R.id.mine_address).performClick();
        // getNextStartedActivity takes the Intent off Robolectric's record, so each check sees the
        // start caused by the tap just before it.
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), next.getComponent().getClassName());

        v.findViewById(R.id.mine_ask).performClick();
        // The ask page opens inside mine_panel as a child fragment; get(0) assumes it is the only
        // child at this point.
        TestServer.waitFor(() -> v.findViewById(R.id.mine_panel).getVisibility() == View.VISIBLE);
        assertTrue(mine.getChildFragmentManager().getFragments().get(0) instanceof NewAskQuesFragment);
        assertEquals("我要提问", text(v, R.id.toolbar_title).getText().toString());
        // Back closes the panel at once, so no wait is needed before the check.
        v.findViewById(R.id.im_back).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.mine_panel).getVisibility());
    }

    @Test
    public void askQuestionIsStoredOnTheServer() throws Exception {
        TestServer.login(ctx(), ME);
        NewAskQuesFragment ask = host(new NewAskQuesFragment());
        View v = ask.getView();
        Spinner project = v.findViewById(R.id.ask_project);
        // The project spinner fills from the server with three entries for ME; position 1 is the
        // project the server later reports as p_name.
        TestServer.waitFor(() -> project.getAdapter() != null && project.getAdapter().getCount() == 3);
        project.setSelection(1);
        ((EditText) v.findViewById(R.id.ask_content)).setText("临时设施费属于哪类费用？");
        v.findViewById(R.id.ask_submit).performClick();
        TestServer.waitToast("提交成功");
        // A stored question clears the input.
        assertEquals("", ((EditText) v.findViewById(R.id.ask_content)).getText().toString());

        // Up to 50 questions of page 1 are scanned, and the last one with the exact content wins.
        JSONArray list = server("/blem/qlist?page=1&count=50").getJSONObject("data").getJSONArray("list");
        JSONObject asked = null;
        for (int i = 0; i < list.size(); i++) {
            if ("临时设施费属于哪类费用？".equals(list.getJSONObject(i).getString("content"))) asked = list.getJSONObject(i);
        }
        assertEquals("二级建造师", asked.getString("p_name"));
        // A new question is stored with state 0, the same state the open-questions query below
        // filters on.
        assertEquals(0, asked.getIntValue("state"));
    }

    @Test
    public void myQuestionsListAndAskAgain() throws Exception {
        TestServer.login(ctx(), ME);
        NewQuesListFragment ques = host(new NewQuesListFragment());
        View v = ques.getView();
        LinearLayout list = v.findViewById(R.id.ques_list);
        // Waits for both the rows and the header phone before scanning.
        TestServer.waitFor(() -> list.getChildCount() > 0 && ME.equals(text(v, R.id.ques_phone).getText().toString()));
        FloorView floor = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Picks the floor whose content mentions the asked topic; a later match overrides an
            // earlier one.
            if (text(list.getChildAt(i), R.id.floor_content).getText().toString().contains("名义利率")) floor = (FloorView) list.getChildAt(i);
        }
        assertEquals("答：实际利率=(1+r/m)^m-1", text(floor, R.id.floor_answer).getText().toString());
        assertEquals(View.VISIBLE, floor.findViewById(R.id.floor_again_lin).getVisibility());

        ((EditText) floor.findViewById(R.id.floor_again_edit)).setText("m 指什么？");
        floor.findViewById(R.id.floor_again_btn).performClick();
        TestServer.waitToast("提交成功");
        // After a follow-up the floor resets its answer to the waiting text, appends the follow-up
        // to its content and hides the follow-up input.
        assertEquals("等待老师回答…", text(floor, R.id.floor_answer).getText().toString());
        assertTrue(text(floor, R.id.floor_content).getText().toString().endsWith("追问：m 指什么？"));
        assertEquals(View.GONE, floor.findViewById(R.id.floor_again_lin).getVisibility());

        JSONArray open = server("/blem/qlist?state=0&page=1&count=50").getJSONObject("data").getJSONArray("list");
        boolean found = false;
        for (int i = 0; i < open.size(); i++) {
            JSONObject q = open.getJSONObject(i);
            // Only question 1 is checked; it is expected among the state 0 questions, with its
            // first follow-up carrying the text just sent.
            if (q.getIntValue("q_id") == 1) found = "m 指什么？".equals(q.getJSONArray("again").getJSONObject(0).getString("content"));
        }
        assertTrue(found);
    }

    /**
     * Page 0 is the order fragment created with param1 "1", and any other page is the one with
     * "2"; returns that fragment's list, or null while no such fragment is in the child manager.
     */
    private static RecyclerView orders(NewMineFragment mine, int page) {
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (f instanceof NewOrderFragment && ((NewOrderFragment) f).getArguments().getString("param1").equals(page == 0 ? "1" : "2")) {
                return f.getView().findViewById(R.id.data_question_bank);
            }
        }
        return null;
    }

    private static NewMineFragment openOrders() {
        NewMineFragment mine = host(new NewMineFragment());
        mine.getView().findViewById(R.id.mine_order).performClick();
        // Both order pages must exist and each must have laid out at least one row before tests
        // read getChildAt(0).
        TestServer.waitFor(() -> orders(mine, 0) != null && orders(mine, 1) != null
                && orders(mine, 0).getChildCount() > 0 && orders(mine, 1).getChildCount() > 0);
        return mine;
    }

    @Test
    public void ordersPerStateAgreementsAndContractDownload() throws Exception {
        TestServer.login(ctx(), ME);
        NewMineFragment mine = openOrders();
        // Constants.ORDERPAGER must be the very pager view on screen, since View equality is
        // identity.
        assertEquals(Constants.ORDERPAGER, mine.getView().findViewById(R.id.mine_order_pager));
        View unpaid = orders(mine, 0).getChildAt(0);
        // ME has exactly one unpaid order; its button is the pay action the payment test uses.
        assertEquals(1, orders(mine, 0).getAdapter().getItemCount());
        assertEquals("二建施工管理班", text(unpaid, R.id.item_order_title).getText().toString());
        assertEquals("去支付", text(unpaid, R.id.item_order_btn).getText().toString());
        View paid = orders(mine, 1).getChildAt(0);
        assertEquals("一建全科精讲班", text(paid, R.id.item_order_title).getText().toString());

        // agreements of the paid order
        paid.findViewById(R.id.item_order_btn).performClick();
        // The paid order's button shows its agreements in an AlertDialog, and the latest dialog is
        // the one checked.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView agreements = ShadowDialog.getLatestDialog().findViewById(R.id.look_order_content_Recycler);
        TestServer.waitFor(() -> agreements.getChildCount() == 1);
        View row = agreements.getChildAt(0);
        assertEquals("协议 BILL123", text(row, R.id.item_agreement_name).getText().toString());
        row.findViewById(R.id.item_agreement_look).performClick();
        Intent pdf = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://contract.example/fdd/download/BILL123.pdf", pdf.getStringExtra("url"));
        ShowPdfActivity shown = Robolectric.buildActivity(ShowPdfActivity.class, pdf).setup().get();
        // Either the file name appears in the file label or the page view becomes visible; both
        // count as the PDF having been handled.
        TestServer.waitFor(() -> text(shown.getWindow().getDecorView(), R.id.show_pdf_file).getText().toString().contains("BILL123.pdf")
                || shown.findViewById(R.id.show_pdf_page).getVisibility() == View.VISIBLE);

        // contract download: token, then the contract url from the e-contract service
        row.findViewById(R.id.item_agreement_down).performClick();
        // The paid page is the order fragment with param1 "2"; findFirst().get() throws if it is
        // missing.
        NewOrderFragment paidPage = (NewOrderFragment) mine.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewOrderFragment && "2".equals(f.getArguments().getString("param1"))).findFirst().get();
        // download_url is private, so it is read by reflection and polled until it is non-null.
        Field url = NewOrderFragment.class.getDeclaredField("download_url");
        url.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                return url.get(paidPage) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // The download link points at the test server's own base url, not the address shown for
        // viewing the agreement.
        assertEquals(TestServer.server.baseUrl() + "/fdd/download/BILL123.pdf", url.get(paidPage));
        // The service's access token is kept through SharedPreferencesUtil under access_token.
        assertNotEquals("", SharedPreferencesUtil.getInstance(ctx()).getSP("access_token"));
    }

    /** A contract download whose steps end after the user left the orders page ends without a crash. */
    @Test
    public void contractDownloadEndingAfterLeavingDoesNotCrash() throws Exception {
        TestServer.login(ctx(), ME);
        // Hosted and then removed with commitNow, which completes synchronously, so the fragment
        // is already detached when its download starts.
        NewOrderFragment page = host(NewOrderFragment.newInstance("2", ""));
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on threads without their own handler are collected instead of ending the run;
        // the previous handler is restored in finally so later tests keep normal crash handling.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Method download = NewOrderFragment.class.getDeclaredMethod("download", String.class, String.class);
            download.setAccessible(true);
            // download is private; an exception thrown inside it surfaces as
            // InvocationTargetException from invoke.
            download.invoke(page, TestServer.server.baseUrl() + "/fdd/download/BILL123.pdf", "BILL123.pdf");
            // The saved file lands under download/app in external storage, named by the second
            // argument.
            File file = new File(Environment.getExternalStorageDirectory(), "download/app/BILL123.pdf");
            TestServer.waitFor(() -> file.length() > 0);
            TestServer.settle();
            // Starts the contract lookup for BILL123 on the detached page; polling download_url
            // below shows it ran to its end.
            page.InspectContract("BILL123", 55);
            Field url = NewOrderFragment.class.getDeclaredField("download_url");
            url.setAccessible(true);
            TestServer.waitFor(() -> {
                try {
                    return url.get(page) != null;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
            TestServer.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Compared with an empty list so that a failure prints the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void payLeavesTheOrderUnpaidAndGivesNoResult() throws Exception {
        TestServer.login(ctx(), ME);
        NewMineFragment mine = openOrders();
        // The unpaid row's button starts the pay screen for a result.
        orders(mine, 0).getChildAt(0).findViewById(R.id.item_order_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mine.getActivity()).getNextStartedActivityForResult();
        assertEquals(NewPayActivity.class.getName(), started.intent.getComponent().getClassName());
        // 124 is the unpaid order's id, passed as a string extra.
        assertEquals("124", started.intent.getStringExtra("orderid"));

        NewPayActivity pay = Robolectric.buildActivity(NewPayActivity.class, started.intent).setup().get();
        assertEquals("¥980.00", text(pay.getWindow().getDecorView(), R.id.pay_price).getText().toString());
        // Submitting with no method chosen, and again after pay_wx, both end in the same toast.
        pay.findViewById(R.id.pay_submit).performClick();
        TestServer.waitToast("未检测到支付应用，无法完成支付");
        // Clears recorded toasts so the next wait cannot be met by the toast from the first
        // submit.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_wx).performClick();
        pay.findViewById(R.id.pay_submit).performClick();
        TestServer.waitToast("未检测到支付应用，无法完成支付");
        // The pay screen must not have set result code 100.
        assertNotEquals(100, shadowOf(pay).getResultCode());

        JSONArray unpaid = server("/person/my_order?state=1").getJSONArray("data");
        // The order is still first in the server's unpaid list.
        assertEquals(124, unpaid.getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void collectedQuestionSubjects() throws Exception {
        TestServer.login(ctx(), ME);
        NewTopicCollFragment coll = host(new NewTopicCollFragment());
        LinearLayout list = coll.getView().findViewById(R.id.topic_coll_list);
        // ME has two collected subjects, and the first holds one question.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        assertEquals("建设工程经济", text(list.getChildAt(0), R.id.topic_coll_name).getText().toString());
        assertEquals("1题", text(list.getChildAt(0), R.id.topic_coll_num).getText().toString());
        // a subject other than the one being practised opens its own collected questions
        list.getChildAt(1).performClick();
        Intent next = shadowOf(coll.getActivity()).getNextStartedActivity();
        assertEquals(NewDoCollActivity.class.getName(), next.getComponent().getClassName());
        // The collected-question screen is built from the tapped row's Intent and must list one
        // question.
        RecyclerView rows = Robolectric.buildActivity(NewDoCollActivity.class, next).setup().get().findViewById(R.id.bank_list);
        TestServer.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("1. 下列属于行政法规的是？", text(rows.getChildAt(0), R.id.row_title).getText().toString());
    }

    @Test
    public void expiredLoginAndServerRefusal() throws Exception {
        // No login yet: only the token is set, to a value the server rejects.
        SharedPreferencesUtil.getInstance(ctx()).putSP("token", "expired");
        host(new NewMineFragment());
        TestServer.waitToast("登录已过期，请重新登录");

        // a paid order cannot be paid: the server's message, and still no result
        TestServer.login(ctx(), ME);
        // Order 123 is ME's paid order; the screen is built directly with its id and price instead
        // of from a tap.
        Intent intent = new Intent(ctx(), NewPayActivity.class).putExtra("orderid", "123").putExtra("price", "2980.00");
        NewPayActivity pay = Robolectric.buildActivity(NewPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        TestServer.waitToast("订单不存在或已支付");
        assertNotEquals(100, shadowOf(pay).getResultCode());
    }

    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        // NEW_USER has nothing stored, so each page shows its empty view.
        TestServer.login(ctx(), NEW_USER);
        View ques = host(new NewQuesListFragment()).getView();
        TestServer.waitFor(() -> ques.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("还没有提过问题哦～", text(ques, R.id.text_one).getText().toString());
        // An empty list hides the retry control, unlike a failed load.
        assertEquals(View.GONE, ques.findViewById(R.id.retry).getVisibility());

        View coll = host(new NewTopicCollFragment()).getView();
        TestServer.waitFor(() -> coll.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("还没有收藏题目哦～", text(coll, R.id.text_one).getText().toString());

        NewMineFragment mine = host(new NewMineFragment());
        mine.getView().findViewById(R.id.mine_order).performClick();
        // The orders page holds two child fragments, and the first one shows the empty-orders
        // text.
        TestServer.waitFor(() -> {
            List<Fragment> fs = mine.getChildFragmentManager().getFragments();
            return fs.size() == 2 && fs.get(0).getView() != null
                    && "暂无订单".equals(text(fs.get(0).getView(), R.id.text_one).getText().toString());
        });
    }
}
