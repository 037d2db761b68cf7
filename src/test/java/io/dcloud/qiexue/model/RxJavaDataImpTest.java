/*
 * The tests share one StubServer for the class: it starts before any test, its address goes into
 * the ApiServiceManager.SERVER_SETTING system property, and both are undone after the last test.
 * Each test usually logs in first through auth(), calls an RxJavaDataImp overload with a fresh
 * Reply, then blocks in Reply.awaitBody while Robolectric's main looper runs until the callback
 * lands. Replies are parsed with fastjson, where "err" 0 marks success and a negative "error_code"
 * (expired()) marks a request the server treated as not logged in.
 */
package io.dcloud.qiexue.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/**
 * RxJavaDataImp's rules, through the real ApiServiceManager against the server replacement: the
 * map before the url goes out as headers, the other as query or form fields, and each overload
 * falls back when its map is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class RxJavaDataImpTest {
    private static final String HOST = "http://student.api.school.example";
    private static StubServer server;
    private final RxJavaDataImp data = new RxJavaDataImp();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // The property is set before any request is made, so every call in this class reaches the
        // stub server.
        System.setProperty(ApiServiceManager.SERVER_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so later test classes in the same JVM
        // are not left pointing at a dead address.
        System.clearProperty(ApiServiceManager.SERVER_SETTING);
        server.stop();
    }

    /** Collects one reply; body is null until it arrives. */
    static class Reply implements Observer<ResponseBody> {
        /**
         * Written by the observer callbacks and polled by awaitBody; a reply sets exactly one of
         * body or error.
         */
        String body;
        Throwable error;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody b) {
            try {
                // string() reads the whole body once; a read failure is stored as error, so
                // awaitBody throws instead of waiting out the timeout.
                body = b.string();
            } catch (Exception e) {
                error = e;
            }
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
        }

        JSONObject await() {
            return JSON.parseObject(awaitBody());
        }

        String awaitBody() {
            // Waits at most 10 s; each pass runs every task queued on the Robolectric main looper,
            // where the callbacks are delivered, so without idle() the reply would never arrive.
            long end = System.currentTimeMillis() + 10000;
            while (body == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (error != null) throw new AssertionError(error);
            // Reached only when the deadline passed with neither a body nor an error.
            if (body == null) fail("no reply");
            return body;
        }
    }

    /**
     * Pairs alternating keys and values, e.g. map("page", 1, "count", 1) gives {page=1, count=1};
     * a non-String key throws ClassCastException, an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Logs in again on each call and returns a header map holding only Authorization, taken from
     * data.token of the reply.
     */
    private Map<String, Object> auth() {
        Reply r = new Reply();
        data.getData(HOST + "/loginnew/login", map("phone", "13800000000", "password", "123456"), r);
        return map("Authorization", r.await().getJSONObject("data").getString("token"));
    }

    private static boolean expired(JSONObject reply) {
        // getIntValue yields 0 for a missing field, so a reply without error_code does not count
        // as expired.
        return reply.getIntValue("error_code") < 0;
    }

    @Test
    public void oneMapIsSentAsQuery() {
        Reply wrong = new Reply();
        // A wrong password still gets a reply, with err 1, which shows the single map reached the
        // server as query fields.
        data.getData(HOST + "/loginnew/login", map("phone", "13800000000", "password", "bad"), wrong);
        assertEquals(1, wrong.await().getIntValue("err"));
        assertTrue(auth().get("Authorization").toString().length() > 0);
    }

    @Test
    public void firstMapIsHeadersAndSecondIsQuery() {
        Reply r = new Reply();
        data.getData(HOST + "/person/co_list", auth(), map("course_id", "12"), r);
        JSONObject reply = r.await();
        assertEquals(0, reply.getIntValue("err"));
        // An empty query map drops the headers too: a bare GET, so the server sees no login.
        Reply bare = new Reply();
        data.getData(HOST + "/person/co_list", auth(), new HashMap<>(), bare);
        assertTrue(expired(bare.await()));
    }

    @Test
    public void headerOnlyGetFallsBackWhenEmpty() {
        Reply r = new Reply();
        // getDatas takes only a header map; with null at 164 it falls back to a GET without
        // headers.
        data.getDatas(HOST + "/person/c_list", auth(), r);
        assertEquals(0, r.await().getIntValue("err"));
        Reply bare = new Reply();
        data.getDatas(HOST + "/person/c_list", null, bare);
        assertTrue(expired(bare.await()));
    }

    @Test
    public void postSendsHeadersAndFormFields() {
        Reply r = new Reply();
        data.postData(HOST + "/newclass/record_list", auth(), map("page", 1, "count", 1), r);
        JSONObject reply = r.await();
        assertEquals(0, reply.getIntValue("err"));
        // count 1 caps the list at one entry, which shows the second map went out as form fields.
        assertTrue(reply.getJSONObject("data").getJSONArray("list").size() <= 1);
        Reply noHeader = new Reply();
        data.postData(HOST + "/newclass/record_list", new HashMap<>(), map("page", 1, "count", 1), noHeader);
        assertTrue(expired(noHeader.await()));
        Reply headersOnly = new Reply();
        // postDatas sends the headers with no form fields.
        data.postDatas(HOST + "/blem/t_list", auth(), headersOnly);
        assertEquals(0, headersOnly.await().getIntValue("err"));
    }

    @Test
    public void bodyIsSentWithOrWithoutHeaders() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("t_id", 1);
        body.put("content", "讲得清楚");
        body.put("star", 5);
        Reply r = new Reply();
        data.postBody(HOST + "/course/comment", auth(), body, r);
        assertEquals(0, r.await().getIntValue("err"));
        // Without headers the body still goes out, and the server sees no login.
        Reply none = new Reply();
        data.postBody(HOST + "/course/comment", new HashMap<>(), body, none);
        assertTrue(expired(none.await()));
        Reply login = new Reply();
        // This overload posts a ready-made JSON RequestBody in place of form fields.
        data.postData(HOST + "/loginnew/login", new HashMap<>(), RequestBody.create(MediaType.parse("application/json"),
                "{\"phone\":\"13800000000\",\"password\":\"123456\"}"), login);
        assertEquals(0, login.await().getIntValue("err"));
    }

    @Test
    public void emptyUrlThrows() {
        // Each overload is called with an empty or null url; none of them may reach the network.
        Runnable[] calls = {
                () -> data.getData("", new Reply()),
                () -> data.getData(null, map("a", 1), new Reply()),
                () -> data.getDatas("", map("a", 1), new Reply()),
                () -> data.getData("", map("a", 1), map("b", 2), new Reply()),
                () -> data.postData("", map("a", 1), map("b", 2), new Reply()),
                () -> data.postBody("", map("a", 1), new HashMap<>(), new Reply()),
                () -> data.postDatas("", map("a", 1), new Reply()),
                () -> data.postData("", new Reply()),
                () -> data.downloadFile("", new Reply()),
        };
        // Only IllegalArgumentException counts as a pass; the AssertionError from fail is not
        // caught, so a call that returns normally fails the test.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("no exception for an empty url");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void uploadSendsTheStoredTokenAndTheFile() throws Exception {
        // uploadFile takes no header map, so the token is stored under "token" in
        // SharedPreferences, where the upload reads it.
        SharedPreferencesUtil.getInstance(MyApplication.mContext).putSP("token", auth().get("Authorization").toString());
        byte[] bytes = "picture".getBytes("UTF-8");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        Reply r = new Reply();
        data.uploadFile("1", part, r);
        // The reply's data field is the stored file's url; downloading it must give back the same
        // bytes.
        String url = r.await().getString("data");
        Reply file = new Reply();
        data.downloadFile(url, file);
        assertEquals("picture", file.awaitBody());
    }
}
