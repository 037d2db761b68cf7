/*
 * Nothing leaves the machine: SMS codes, payment requests and contract files are all produced
 * locally rather than by the outside services that the real back end calls.
 */
package stubserver;

/*
 * Stand-in for the app's own back end: one loopback HTTP server that answers every path the app
 * calls (hosts are rewritten to it), plus the upload and the e-contract (FaddApi) service.
 * State lives in memory, loaded from the class-path resource /stubserver/seed.json; seed keys
 * ending in "_min" are minutes from server start and become epoch seconds without the suffix.
 * Routing is by path only, GET and POST alike; parameters come from the query string, a form
 * body, a JSON body or multipart fields. Every answer is HTTP 200 with err and msg.
 * Paths marked * need the Authorization header (raw token); otherwise
 * {"error_code":-1,"err":1,"msg":"登录已过期，请重新登录"}. Lists page by page (from 1) and
 * count/pnum when page is sent.
 *
 * path                      params read                               answer data
 * /loginnew/login           phone, password                           {token,phone,stu_id,is_stu,new_sid,nickname,stu_file,p_list[{id,name}]}
 * /person/stu_info *        -                                         the same, for the token's user
 * /login/sms                phone                                     err/msg (code kept per phone, printed)
 * /loginnew/ck_phone        phone                                     int 1 registered / 0 not
 * /loginnew/forget_pass     phone, code, password, pid?               err/msg (creates the account when new)
 * /loginnew/p_list, /login/p_list  -                                  [{id,name}] all projects
 * /login/appid_get          -                                         msg = "{\"AppId\":...}"
 * /login/get                -                                         {phone} service phone
 * /ver/android              -                                         top-level info {ver_code,ver_name,down_url,content,force}
 * /person/up_like_pid *     like_pid (comma list)                     err/msg
 * /person/c_list *          -                                         [{id,name}] bought projects
 * /newclass/open_class *    page, count, pid (comma list)             {total,list[live rows]} open classes not ended
 * /newclass/live_not *      pid?, page?, count?                       {total,list} lives of bought projects not ended
 * /newclass/playback *      pid?, page?, count?                       {total,list} ended lives of bought projects
 * /newclass/review *        pid?, page?, count?                       {total,list} ended open classes
 * /newclass/review_s *      s_id                                      {list} ended lives of s_id
 * /newclass/live_notice *   s_id                                      {list} lives of s_id
 * /newclass/new_class *     s_id, typ, page?, count?                  typ 1 {list[play rows]} (a live subject's: its replays), else {list[live rows]}
 * /newclass/curr_back *     -                                         [{kname,citems[{cscount,s_year,kname,teacher,cid}]}]; err 1 when nothing is bought
 * /newclass/enable *        s_id                                      err 0 / 1 not bought / 2 expired
 * /newclass/c_course *      pid?                                      data {list[subjects]}, data1 [last record]
 * /newclass/audition_sid *  pid?                                      [{s_name,playCl[{play_duration,play_instructor,play_name}]}]
 * /newclass/analyse *       -                                         {today_dur,total_dur,study_days}
 * /newclass/est_add *       -                                         {trial:1}
 * /newclass/live_close *    id                                        err/msg
 * /newclass/to_order *      id                                        err/msg (books the live)
 * /newclass/new_record *    s_id, cid, typ, lecture_at, total_at      {cord_id} (adds or updates the record)
 * /newclass/record_list *   page, count                               {total,list[records]}
 * /newclass/record_orbit *  page, count                               {total,list[records]}
 * /newclass/new_handout *   sid, page, count                          {total,list[{id,s_id,name,url}]};  GET /handout/<name> a PDF
 * /class/r_del *            id (comma list of cord_id)                err/msg
 * /agreement/agree_sign_list * order_id                               [{url,agr_id,bill_no}]
 * /agreement/check_card *   -                                         err 0 when the ID card is on file, else 1
 * /blem/qsubmit *           pid, content, imgs                        {q_id}
 * /blem/qagain *            q_id, content, imgs                       err/msg
 * /blem/qlist *             state? (0 open, 1 answered), page, count  {total,list[{q_id,pid,p_name,content,imgs,answer,state,add_at,again[{content,imgs,add_at,answer}]}]}
 * /blem/qstatus *           -                                         {red} answers not yet read
 * /blem/t_list *            -                                         [{t_id,t_name,t_file,t_intro,is_comment}]
 * /blem/u_list *            -                                         top-level list [{stu_file,stu_phone,nickname}]
 * /blem/u_set *             nickname?, stu_file?, real_name?, card?   err/msg
 * /course/comment *         t_id, content, star                       err/msg
 * /course/if_frame *        -                                         {frame 1 while a teacher is not rated, 0 after}
 * /loginnew/qr_login_scan * code                                      err/msg;  /person/qr_login_cfmd * code  err/msg
 * /newtopic/t_first *       -                                         {tproj_list[{id,name,is_buy,s_list[{sid,s_name}]}]}
 * /newtopic/t_list *        sid, type_id, page, pnum                  {total,tp_list[{n_id,n_type,n_name}]}
 * /newtopic/t_type_num *    n_id                                      {n_id,n_name,n_type,num,score,time,intro}
 * /newtopic/t_s_typeReList * sid                                      [{c_id,c_name,num}]
 * /newtopic/t_subject_list * -                                        [{sid,s_name,num}] collected questions per subject
 * /newtopic/t_clist, t_elist * sid?, page?, pnum?                     {total,list[{t_id,sid,t_type,t_title}]}; unknown sid: no data
 * /newtopic/t_examlog *     sid?, page?, pnum?                        {total,list[{id,n_id,n_name,do_num,right_num,score,finished,add_at}]}
 * /newtopic/t_examlog_ex *  type (1 day, 2 week, 3 month), sid?       [{update_at "yyyy-MM-dd",num}]
 * /newtopic/t_do_continue * sid?                                      {n_id,n_name,n_type,do_num} last unfinished paper (n_id 0: none)
 * /newtopic/h_study *       sid?                                      {do_num,right_num,right_rate,days}
 * /order/apppay_order *     order_id                                  {order_id,order_info}
 * /order/appwxpay_order *   order_id                                  {appid,partnerid,prepayid,package,noncestr,timestamp,sign}
 * /person/my_order *        state ("0"/"" all, "1" unpaid, "2" paid)  [{id,title,real_price,company_id,state,add_at}]
 * /person/my_address *      -                                         [{id,name,phone,area,address,is_default}]
 * /person/add_address *     name, phone, area, address, is_default    err/msg; update_address * id + the same; del_address * id
 * /person/f_add *           content, imgs                             err/msg;  /person/f_list * -  [{id,content,imgs,reply,add_at}]
 * /person/co_add *          type, kc_id, coll_sid, coll_url?, coll_name?, coll_lecture_at?   err/msg
 * /person/co_del *          coll_sid, type?                           err/msg
 * /person/co_list *         course_id                                 [{type,kc_id,coll_url,coll_name,coll_lecture_at,coll_sid}]
 * /person/coll_class_list * -                                         [{id,name,coll_class_list[{id,name,year,s_class_url}]}]
 * /person/msg_type *        -                                         [{type,name,num,title,add_at}]
 * /person/msg_list *        type, page?, count?                       {total,list[{id,type,title,content,add_at}]} (marks read)
 * /person/no_help *         -                                         {show} 1 the first time, then 0
 * /upload/file *            multipart, any part name                  data = "<http://Host>/files/<name>";  GET /files/<name> the bytes
 * /fdd/access_token         -                                         {"code":0,"data":{"access_token"}}
 * /fdd/contract_url         access_token, bill_no, agr_id             {"code":0,"data":{"download_url"}}; /fdd/download/<name> a PDF
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    interface H { Object run(Req r) throws Exception; }

    static class Req {
        HttpExchange ex; String path; JsonObject u;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return d; } }
        boolean has(String k) { return !s(k).isEmpty(); }
        String base() { return "http://" + ex.getRequestHeaders().getFirst("Host"); }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String EXPIRED = "{\"error_code\":-1,\"err\":1,\"msg\":\"登录已过期，请重新登录\"}";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/loginnew/p_list", "/login/p_list",
            "/login/appid_get", "/login/get", "/ver/android", "/loginnew/login", "/login/sms", "/loginnew/ck_phone",
            "/loginnew/forget_pass", "/fdd/access_token", "/fdd/contract_url"));

    private final HttpServer http;
    private final JsonObject db;
    private final long t0 = System.currentTimeMillis() / 1000;
    private final Random rnd = new Random();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final Set<String> fddTokens = new HashSet<>();
    private final Map<String, H> routes = new HashMap<>();
    private int seq = 1000;

    private StubServer(int port) throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : db.entrySet())
            if (e.getValue().isJsonArray()) for (JsonObject o : all(e.getKey())) absTimes(o);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (Exception e) { throw new RuntimeException(e); }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); }
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.baseUrl());
    }

    // ---- routing table ----

    private void routes() {
        // login, registration, profile
        routes.put("/loginnew/login", r -> {
            JsonObject u = userByPhone(r.s("phone"));
            if (u == null || !u.get("password").getAsString().equals(r.s("password"))) return fail("手机号或密码错误");
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, id(u, "stu_id"));
            JsonObject d = loginData(u);
            d.addProperty("token", t);
            return ok("登录成功", d);
        });
        routes.put("/person/stu_info", r -> {
            JsonObject d = loginData(r.u);
            d.addProperty("token", r.ex.getRequestHeaders().getFirst("Authorization"));
            return ok("成功", d);
        });
        routes.put("/login/sms", r -> {
            if (!r.has("phone")) return fail("请输入手机号");
            // No SMS is sent. The code only goes to standard output and into the sms map, where a
            // test can read it back with lastSmsCode before calling /loginnew/forget_pass.
            String code = String.format("%04d", rnd.nextInt(10000));
            sms.put(r.s("phone"), code);
            System.out.println("sms code for " + r.s("phone") + ": " + code);
            return ok("验证码已发送", null);
        });
        routes.put("/loginnew/ck_phone", r -> userByPhone(r.s("phone")) != null
                ? ok("该手机号已注册", new JsonPrimitive(1)) : ok("该手机号未注册", new JsonPrimitive(0)));
        routes.put("/loginnew/forget_pass", r -> {
            String phone = r.s("phone");
            if (!r.has("code") || !r.s("code").equals(sms.get(phone))) return fail("验证码错误");
            if (!r.has("password")) return fail("请输入密码");
            sms.remove(phone);
            JsonObject u = userByPhone(phone);
            if (u == null) {
                u = o("stu_id", next(), "phone", phone, "nickname", "学员" + phone.substring(Math.max(0, phone.length() - 4)),
                        "stu_file", "", "new_sid", "", "like_pid", new JsonArray(), "buy", new JsonArray(),
                        "card", "", "real_name", "", "help", 0);
                arr("users").add(u);
            }
            u.addProperty("password", r.s("password"));
            if (r.has("pid")) u.add("like_pid", ints(r.s("pid")));
            return ok("设置成功", null);
        });
        routes.put("/loginnew/p_list", r -> ok("成功", arr("projects")));
        routes.put("/login/p_list", r -> ok("成功", arr("projects")));
        routes.put("/login/appid_get", r -> o("err", 0, "msg", GSON.toJson(o("AppId", str(db, "appid")))));
        routes.put("/login/get", r -> ok("成功", o("phone", str(db, "service_phone"))));
        routes.put("/ver/android", r -> o("err", 0, "msg", "成功", "info", db.get("version")));
        routes.put("/person/up_like_pid", r -> {
            if (!r.has("like_pid")) return fail("请选择项目");
            r.u.add("like_pid", ints(r.s("like_pid")));
            return ok("保存成功", null);
        });
        routes.put("/person/c_list", r -> ok("成功", list(all("projects").stream().filter(p -> bought(r.u, id(p, "id"))))));
        routes.put("/blem/u_list", r -> {
            String f = str(r.u, "stu_file").replaceFirst("^https?://", "");
            return o("err", 0, "msg", "成功", "list", arrOf(o("stu_file", f, "stu_phone", str(r.u, "phone"), "nickname", str(r.u, "nickname"))));
        });
        routes.put("/blem/u_set", r -> {
            for (String k : new String[]{"nickname", "stu_file", "real_name", "card"})
                if (r.p.containsKey(k)) r.u.addProperty(k, r.s(k));
            return ok("修改成功", null);
        });
        routes.put("/agreement/check_card", r -> str(r.u, "card").isEmpty() ? fail("请先完善身份信息") : ok("已认证", null));
        routes.put("/loginnew/qr_login_scan", r -> {
            if (!r.has("code")) return fail("二维码无效");
            arr("scans").add(o("code", r.s("code"), "uid", id(r.u, "stu_id"), "ok", 0));
            return ok("扫码成功", null);
        });
        routes.put("/person/qr_login_cfmd", r -> {
            JsonObject sc = first("scans", s -> str(s, "code").equals(r.s("code")) && mine(s, r));
            if (sc == null) return fail("二维码已失效");
            sc.addProperty("ok", 1);
            return ok("登录成功", null);
        });

        // lives
        routes.put("/newclass/open_class", r -> page(r, lives(r, l -> id(l, "open") == 1 && inPids(r, l) && state(l) < 2)));
        routes.put("/newclass/live_not", r -> page(r, lives(r, l -> id(l, "open") == 0 && bought(r.u, id(l, "pid")) && inPids(r, l) && state(l) < 2)));
        routes.put("/newclass/playback", r -> page(r, lives(r, l -> id(l, "open") == 0 && bought(r.u, id(l, "pid")) && inPids(r, l) && state(l) >= 2)));
        routes.put("/newclass/review", r -> page(r, lives(r, l -> id(l, "open") == 1 && inPids(r, l) && state(l) >= 2)));
        routes.put("/newclass/review_s", r -> ok("成功", o("list", list(lives(r, l -> id(l, "live_s_id") == r.i("s_id", -1) && state(l) >= 2).stream()))));
        routes.put("/newclass/live_notice", r -> ok("成功", o("list", list(lives(r, l -> id(l, "live_s_id") == r.i("s_id", -1)).stream()))));
        routes.put("/newclass/new_class", r -> {
            int sid = r.i("s_id", -1);
            JsonObject s = subject(sid);
            List<JsonObject> rows = r.i("typ", 1) != 1 ? lives(r, l -> id(l, "live_s_id") == sid)
                    : s != null && id(s, "s_typ") == 2 ? lives(r, l -> id(l, "live_s_id") == sid && state(l) >= 2).stream().map(this::replay).collect(Collectors.toList())
                    : all("plays").stream().filter(p -> id(p, "play_sid") == sid).map(p -> play(p, r)).collect(Collectors.toList());
            return r.has("page") ? page(r, rows) : ok("成功", o("list", list(rows.stream())));
        });
        routes.put("/newclass/curr_back", r -> {
            if (r.u.getAsJsonArray("buy").size() == 0) return fail("暂无已购课程");
            JsonArray out = new JsonArray();
            for (JsonObject p : all("projects")) {
                if (!bought(r.u, id(p, "id"))) continue;
                JsonArray items = new JsonArray();
                for (JsonObject s : all("subjects")) {
                    if (id(s, "pid") != id(p, "id") || id(s, "s_typ") != 2) continue;
                    long n = all("lives").stream().filter(l -> id(l, "live_s_id") == id(s, "s_id") && state(l) >= 2).count();
                    items.add(o("cscount", n, "s_year", id(s, "s_year"), "kname", str(s, "s_name"), "teacher", str(s, "tNames"), "cid", id(s, "s_id")));
                }
                if (items.size() > 0) out.add(o("kname", str(p, "name"), "citems", items));
            }
            return ok("成功", out);
        });
        routes.put("/newclass/to_order", r -> {
            JsonObject l = first("lives", x -> id(x, "live_id") == r.i("id", -1));
            if (l == null) return fail("直播不存在");
            if (state(l) != 1) return fail("该直播已开始或已结束");
            if (booking(r, id(l, "live_id")) != null) return fail("您已预约过该直播");
            arr("bookings").add(o("uid", id(r.u, "stu_id"), "live_id", id(l, "live_id")));
            return ok("预约成功", null);
        });
        routes.put("/newclass/live_close", r -> first("lives", x -> id(x, "live_id") == r.i("id", -1)) == null
                ? fail("直播不存在") : ok("已退出直播", null));

        // recorded courses and study records
        routes.put("/newclass/enable", r -> {
            JsonObject s = subject(r.i("s_id", -1));
            if (s == null || !bought(r.u, id(s, "pid"))) return o("err", 1, "msg", "您还未购买该课程");
            if (s.has("expired") && s.get("expired").getAsBoolean()) return o("err", 2, "msg", "该课程已过期");
            return ok("成功", null);
        });
        routes.put("/newclass/c_course", r -> {
            JsonArray l = list(all("subjects").stream()
                    .filter(s -> bought(r.u, id(s, "pid")) && inPids(r, s))
                    .map(s -> { JsonObject c = s.deepCopy(); c.addProperty("count", count(s)); c.remove("expired"); return c; }));
            JsonArray d1 = list(records(r).stream().limit(1).map(c -> {
                JsonObject x = rec(c);
                x.add("s_name", arrOf(o("s_name", str(x, "kc_name"))));
                return x;
            }));
            JsonObject res = ok("成功", o("list", l));
            res.add("data1", d1);
            return res;
        });
        routes.put("/newclass/audition_sid", r -> ok("成功", list(all("subjects").stream()
                .filter(s -> inPids(r, s))
                .map(s -> o("s_id", id(s, "s_id"), "s_name", str(s, "s_name"), "playCl", list(all("plays").stream()
                        .filter(p -> id(p, "play_sid") == id(s, "s_id") && id(p, "audition") == 1)
                        .map(p -> o("play_id", id(p, "play_id"), "play_duration", id(p, "play_duration"), "play_instructor",
                                str(p, "play_instructor"), "play_name", str(p, "play_name"), "play_replay_id", str(p, "play_replay_id"))))))
                .filter(x -> x.getAsJsonArray("playCl").size() > 0))));
        routes.put("/newclass/analyse", r -> {
            long day = startOfDay(now());
            List<JsonObject> rs = records(r);
            return ok("成功", o("today_dur", rs.stream().filter(c -> id(c, "cord_at") >= day).mapToInt(c -> id(c, "cord_dur")).sum(),
                    "total_dur", rs.stream().mapToInt(c -> id(c, "cord_dur")).sum(),
                    "study_days", rs.stream().map(c -> startOfDay(id(c, "cord_at"))).distinct().count()));
        });
        routes.put("/newclass/est_add", r -> { r.u.addProperty("trial", 1); return ok("添加成功", o("trial", 1)); });
        routes.put("/newclass/new_record", r -> {
            int typ = r.i("typ", 1), cid = r.i("cid", -1);
            JsonObject c = first("records", x -> mine(x, r) && id(x, "cord_typ") == typ && id(x, "cord_cid") == cid);
            if (c == null) {
                c = o("cord_id", next(), "uid", id(r.u, "stu_id"), "cord_typ", typ, "cord_cid", cid, "cord_dur", 0);
                arr("records").add(c);
            }
            int at = r.i("lecture_at", 0);
            c.addProperty("cord_s_id", r.i("s_id", id(c, "cord_s_id")));
            c.addProperty("cord_lecture_at", at);
            c.addProperty("cord_total_at", r.i("total_at", id(c, "cord_total_at")));
            c.addProperty("cord_dur", Math.max(id(c, "cord_dur"), at));
            c.addProperty("cord_at", now());
            return ok("记录成功", o("cord_id", id(c, "cord_id")));
        });
        routes.put("/newclass/record_list", r -> page(r, records(r).stream().map(this::rec).collect(Collectors.toList())));
        routes.put("/newclass/record_orbit", r -> page(r, records(r).stream().map(this::rec).collect(Collectors.toList())));
        routes.put("/class/r_del", r -> {
            JsonArray ids = ints(r.s("id"));
            int n = remove("records", c -> mine(c, r) && ids.contains(new JsonPrimitive(id(c, "cord_id"))));
            return n > 0 ? ok("删除成功", null) : fail("记录不存在");
        });
        routes.put("/newclass/new_handout", r -> page(r, all("handouts").stream().filter(h -> id(h, "s_id") == r.i("sid", -1)).collect(Collectors.toList())));
        routes.put("/person/co_add", r -> {
            int type = r.i("type", 1), sid = r.i("coll_sid", -1);
            if (coll(r, type, sid) != null) return fail("已收藏");
            JsonObject l = lesson(type, sid);
            if (l == null) return fail("课程不存在");
            arr("colls").add(o("uid", id(r.u, "stu_id"), "type", type, "coll_sid", sid, "kc_id", r.i("kc_id", id(l, "sid")),
                    "coll_url", r.has("coll_url") ? r.s("coll_url") : str(l, "url"),
                    "coll_name", r.has("coll_name") ? r.s("coll_name") : str(l, "name"),
                    "coll_lecture_at", r.i("coll_lecture_at", 0)));
            return ok("收藏成功", null);
        });
        routes.put("/person/co_del", r -> remove("colls", c -> mine(c, r) && id(c, "coll_sid") == r.i("coll_sid", -1)
                && (!r.has("type") || id(c, "type") == r.i("type", 0))) > 0 ? ok("取消收藏成功", null) : fail("未收藏"));
        routes.put("/person/co_list", r -> ok("成功", list(all("colls").stream()
                .filter(c -> mine(c, r) && id(c, "kc_id") == r.i("course_id", -1)).map(c -> strip(c, "uid")))));
        routes.put("/person/coll_class_list", r -> {
            Set<Integer> sids = all("colls").stream().filter(c -> mine(c, r)).map(c -> id(c, "kc_id")).collect(Collectors.toSet());
            JsonArray out = new JsonArray();
            for (JsonObject p : all("projects")) {
                JsonArray cl = list(all("subjects").stream().filter(s -> id(s, "pid") == id(p, "id") && sids.contains(id(s, "s_id")))
                        .map(s -> o("id", id(s, "s_id"), "name", str(s, "s_name"), "year", id(s, "s_year"), "s_class_url", str(s, "s_class_url"))));
                if (cl.size() > 0) out.add(o("id", id(p, "id"), "name", str(p, "name"), "coll_class_list", cl));
            }
            return ok("成功", out);
        });
        routes.put("/person/no_help", r -> {
            int show = id(r.u, "help") == 0 ? 1 : 0;
            r.u.addProperty("help", 1);
            return ok("成功", o("show", show));
        });

        // questions, teachers
        routes.put("/blem/qsubmit", r -> {
            if (!r.has("content")) return fail("请输入问题内容");
            int q = next();
            arr("questions").add(o("q_id", q, "uid", id(r.u, "stu_id"), "pid", r.i("pid", 0), "content", r.s("content"),
                    "imgs", r.s("imgs"), "answer", "", "read", 0, "add_at", now(), "again", new JsonArray()));
            return ok("提交成功", o("q_id", q));
        });
        routes.put("/blem/qagain", r -> {
            JsonObject q = first("questions", x -> mine(x, r) && id(x, "q_id") == r.i("q_id", -1));
            if (q == null) return fail("问题不存在");
            if (!r.has("content")) return fail("请输入问题内容");
            // the earlier answer moves into the follow-up row; the question is open again
            q.getAsJsonArray("again").add(o("content", r.s("content"), "imgs", r.s("imgs"), "add_at", now(), "answer", str(q, "answer")));
            q.addProperty("answer", "");
            q.addProperty("read", 0);
            return ok("提交成功", null);
        });
        routes.put("/blem/qlist", r -> page(r, all("questions").stream()
                .filter(q -> mine(q, r) && (!r.has("state") || r.i("state", 0) == (str(q, "answer").isEmpty() ? 0 : 1)))
                .sorted(Comparator.comparingInt((JsonObject q) -> id(q, "add_at")).reversed())
                .map(q -> {
                    if (!str(q, "answer").isEmpty()) q.addProperty("read", 1);
                    JsonObject x = strip(q, "uid", "read");
                    x.addProperty("state", str(q, "answer").isEmpty() ? 0 : 1);
                    JsonObject p = project(id(q, "pid"));
                    x.addProperty("p_name", p == null ? "" : str(p, "name"));
                    return x;
                }).collect(Collectors.toList())));
        routes.put("/blem/qstatus", r -> ok("成功", o("red", all("questions").stream()
                .filter(q -> mine(q, r) && !str(q, "answer").isEmpty() && id(q, "read") == 0).count())));
        routes.put("/blem/t_list", r -> ok("成功", list(myTeachers(r).stream().map(t -> {
            JsonObject x = strip(t, "s_ids");
            x.addProperty("is_comment", rated(r, id(t, "t_id")) ? 1 : 0);
            return x;
        }))));
        routes.put("/course/comment", r -> {
            if (first("teachers", t -> id(t, "t_id") == r.i("t_id", -1)) == null) return fail("老师不存在");
            if (rated(r, r.i("t_id", -1))) return fail("您已评价过该老师");
            arr("comments").add(o("uid", id(r.u, "stu_id"), "t_id", r.i("t_id", -1), "content", r.s("content"), "star", r.i("star", 5)));
            return ok("评价成功", null);
        });
        routes.put("/course/if_frame", r -> ok("成功", o("frame", myTeachers(r).stream().anyMatch(t -> !rated(r, id(t, "t_id"))) ? 1 : 0)));

        // question bank
        routes.put("/newtopic/t_first", r -> ok("成功", o("tproj_list", list(all("projects").stream().map(p -> o("id", id(p, "id"),
                "name", str(p, "name"), "is_buy", bought(r.u, id(p, "id")) ? 1 : 0, "s_list", list(all("subjects").stream()
                        .filter(s -> id(s, "pid") == id(p, "id") && id(s, "s_typ") == 1).map(s -> o("sid", id(s, "s_id"), "s_name", str(s, "s_name"))))))))));
        routes.put("/newtopic/t_list", r -> {
            boolean past = r.s("type_id").equals("1");
            List<JsonObject> l = all("papers").stream().filter(p -> inSid(r, p)
                    && (id(p, "n_type") == 1) == past).map(p -> o("n_id", id(p, "n_id"), "n_type", id(p, "n_type"), "n_name", str(p, "n_name")))
                    .collect(Collectors.toList());
            JsonObject res = page(r, l);
            JsonObject d = res.getAsJsonObject("data");
            d.add("tp_list", d.remove("list"));
            return res;
        });
        routes.put("/newtopic/t_type_num", r -> {
            JsonObject p = first("papers", x -> id(x, "n_id") == r.i("n_id", -1));
            return p == null ? fail("试卷不存在") : ok("成功", strip(p, "sid"));
        });
        routes.put("/newtopic/t_s_typeReList", r -> ok("成功", list(all("chapters").stream().filter(c -> id(c, "sid") == r.i("sid", -1)).map(c -> strip(c, "sid")))));
        routes.put("/newtopic/t_subject_list", r -> ok("成功", list(all("subjects").stream().map(s -> o("sid", id(s, "s_id"), "s_name", str(s, "s_name"),
                "num", all("topic_colls").stream().filter(t -> mine(t, r) && id(t, "sid") == id(s, "s_id")).count()))
                .filter(x -> id(x, "num") > 0))));
        routes.put("/newtopic/t_clist", r -> unknownSid(r) ? fail("科目不存在") : page(r, bank("topic_colls", r)));
        routes.put("/newtopic/t_elist", r -> unknownSid(r) ? fail("科目不存在") : page(r, bank("wrongs", r)));
        routes.put("/newtopic/t_examlog", r -> page(r, examLogs(r)));
        routes.put("/newtopic/t_examlog_ex", r -> {
            int type = r.i("type", 1), n = type == 3 ? 6 : 7;
            List<JsonObject> logs = examLogs(r);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startOfDay(now()) * 1000L);
            if (type == 2) c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            if (type == 3) c.set(Calendar.DAY_OF_MONTH, 1);
            int unit = type == 2 ? Calendar.WEEK_OF_YEAR : type == 3 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
            c.add(unit, -(n - 1));
            JsonArray out = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (int k = 0; k < n; k++) {
                long from = c.getTimeInMillis() / 1000;
                String label = f.format(c.getTime());
                c.add(unit, 1);
                long to = c.getTimeInMillis() / 1000;
                out.add(o("update_at", label, "num", logs.stream().filter(x -> id(x, "add_at") >= from && id(x, "add_at") < to).mapToInt(x -> id(x, "do_num")).sum()));
            }
            return ok("成功", out);
        });
        routes.put("/newtopic/t_do_continue", r -> {
            JsonObject l = examLogs(r).stream().filter(x -> id(x, "finished") == 0).findFirst().orElse(null);
            return ok("成功", l == null ? o("n_id", 0, "n_name", "", "n_type", 0, "do_num", 0)
                    : o("n_id", id(l, "n_id"), "n_name", str(l, "n_name"), "n_type", id(l, "n_type"), "do_num", id(l, "do_num")));
        });
        routes.put("/newtopic/h_study", r -> {
            List<JsonObject> l = examLogs(r);
            int done = l.stream().mapToInt(x -> id(x, "do_num")).sum(), right = l.stream().mapToInt(x -> id(x, "right_num")).sum();
            return ok("成功", o("do_num", done, "right_num", right, "right_rate", done == 0 ? 0 : right * 100 / done,
                    "days", l.stream().map(x -> startOfDay(id(x, "add_at"))).distinct().count()));
        });

        // orders, payment (never paid), agreements
        routes.put("/person/my_order", r -> ok("成功", list(all("orders").stream()
                .filter(x -> mine(x, r) && (r.s("state").isEmpty() || r.s("state").equals("0") || str(x, "state").equals(r.s("state"))))
                .map(x -> strip(x, "uid")))));
        routes.put("/order/apppay_order", r -> {
            JsonObject x = unpaid(r);
            if (x == null) return fail("订单不存在或已支付");
            // The sign here is a random UUID, not a signature over the other fields as a payment
            // service would produce, so the string only has the shape of an app payment order.
            return ok("成功", o("order_id", id(x, "id"), "order_info", "app_id=" + str(db, "appid") + "&out_trade_no=" + id(x, "id")
                    + "&total_amount=" + str(x, "real_price") + "&subject=" + str(x, "title") + "&sign=" + UUID.randomUUID()));
        });
        routes.put("/order/appwxpay_order", r -> {
            JsonObject x = unpaid(r);
            if (x == null) return fail("订单不存在或已支付");
            // Every field except appid is made up here: a fixed partnerid, a prepayid built from
            // the order id and the current time, and random hex for noncestr and sign instead of
            // values issued and signed by the payment service.
            return ok("成功", o("appid", str(db, "appid"), "partnerid", "1900000000", "prepayid", "wx" + id(x, "id") + "_" + now(),
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(now()),
                    "sign", Long.toHexString(rnd.nextLong()).toUpperCase()));
        });
        routes.put("/agreement/agree_sign_list", r -> {
            JsonObject x = first("orders", y -> mine(y, r) && id(y, "id") == r.i("order_id", -1));
            if (x == null) return fail("订单不存在");
            return ok("成功", list(all("agreements").stream().filter(a -> id(a, "order_id") == id(x, "id")).map(a -> strip(a, "order_id"))));
        });

        // addresses, feedback, messages
        routes.put("/person/my_address", r -> ok("成功", list(all("addresses").stream().filter(a -> mine(a, r)).map(a -> strip(a, "uid")))));
        routes.put("/person/add_address", r -> {
            if (!r.has("name") || !r.has("phone") || !r.has("address")) return fail("请填写完整的收货信息");
            JsonObject a = o("id", next(), "uid", id(r.u, "stu_id"));
            arr("addresses").add(a);
            setAddress(r, a);
            return ok("添加成功", null);
        });
        routes.put("/person/update_address", r -> {
            JsonObject a = first("addresses", x -> mine(x, r) && id(x, "id") == r.i("id", -1));
            if (a == null) return fail("地址不存在");
            setAddress(r, a);
            return ok("修改成功", null);
        });
        routes.put("/person/del_address", r -> remove("addresses", x -> mine(x, r) && id(x, "id") == r.i("id", -1)) > 0
                ? ok("删除成功", null) : fail("地址不存在"));
        routes.put("/person/f_add", r -> {
            if (!r.has("content")) return fail("请输入反馈内容");
            arr("feeds").add(o("id", next(), "uid", id(r.u, "stu_id"), "content", r.s("content"), "imgs", r.s("imgs"), "reply", "", "add_at", now()));
            return ok("提交成功", null);
        });
        routes.put("/person/f_list", r -> ok("成功", list(all("feeds").stream().filter(f -> mine(f, r))
                .sorted(Comparator.comparingInt((JsonObject f) -> id(f, "add_at")).reversed()).map(f -> strip(f, "uid")))));
        routes.put("/person/msg_type", r -> ok("成功", list(all("msg_types").stream().map(t -> {
            List<JsonObject> ms = messages(r, id(t, "type"));
            JsonObject last = ms.isEmpty() ? null : ms.get(0);
            return o("type", id(t, "type"), "name", str(t, "name"), "num", ms.stream().filter(m -> !readBy(m, r)).count(),
                    "title", last == null ? "" : str(last, "title"), "add_at", last == null ? 0 : id(last, "add_at"));
        }))));
        routes.put("/person/msg_list", r -> page(r, messages(r, r.i("type", -1)).stream().map(m -> {
            if (!readBy(m, r)) m.getAsJsonArray("read").add(id(r.u, "stu_id"));
            return strip(m, "uid", "read");
        }).collect(Collectors.toList())));

        // upload and e-contract service
        routes.put("/upload/file", r -> {
            if (r.files.isEmpty()) return fail("请选择文件");
            Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
            String name = next() + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            stored.put(name, f.getValue());
            return o("err", 0, "msg", "上传成功", "data", r.base() + "/files/" + name);
        });
        routes.put("/fdd/access_token", r -> {
            String t = UUID.randomUUID().toString().replace("-", "");
            fddTokens.add(t);
            return o("code", 0, "msg", "成功", "data", o("access_token", t));
        });
        routes.put("/fdd/contract_url", r -> {
            if (!fddTokens.contains(r.s("access_token"))) return o("code", 1, "msg", "access_token无效");
            if (first("agreements", a -> str(a, "bill_no").equals(r.s("bill_no"))) == null) return o("code", 1, "msg", "合同不存在");
            return o("code", 0, "msg", "成功", "data", o("download_url", r.base() + "/fdd/download/" + r.s("bill_no") + ".pdf"));
        });
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.ex = ex;
            r.path = ex.getRequestURI().getPath();
            if (r.path.startsWith("/files/") && stored.containsKey(r.path.substring(7))) {
                send(ex, 200, stored.get(r.path.substring(7)), guessType(r.path));
                return;
            }
            if (r.path.startsWith("/handout/")) {
                // A handout is a one-page PDF generated from its file name on each request, not a
                // stored document, so any name under /handout/ returns a file.
                send(ex, 200, pdf("Handout " + r.path.substring(9).replaceAll("\\.pdf$", "")), "application/pdf");
                return;
            }
            if (r.path.startsWith("/fdd/download/")) {
                String name = r.path.substring(14);
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                // The contract is a generated one-page PDF carrying the bill number, not the
                // signed contract an e-contract service returns. Any name under /fdd/download/ is
                // served, even one that /fdd/contract_url would reject.
                send(ex, 200, pdf("Contract " + name.replaceAll("\\.pdf$", "")), "application/pdf");
                return;
            }
            H h = routes.get(r.path);
            if (h == null) { send(ex, 404, "{\"err\":1,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"); return; }
            readParams(r);
            if (!OPEN.contains(r.path)) {
                Integer uid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
                r.u = uid == null ? null : first("users", u -> id(u, "stu_id") == uid);
                if (r.u == null) { sendJson(ex, EXPIRED); return; }
            }
            Object res = h.run(r);
            sendJson(ex, GSON.toJson((JsonElement) res));
        } catch (Exception e) {
            e.printStackTrace();
            try { sendJson(ex, GSON.toJson(o("err", 1, "msg", "服务器错误: " + e))); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private void readParams(Req r) throws Exception {
        parseQuery(r.ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = r.ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return;
        if (ct.startsWith("multipart/")) {
            String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("\r?\n?" + java.util.regex.Pattern.quote(b))) {
                int cut = part.indexOf("\r\n\r\n");
                if (cut < 0) continue;
                String head = part.substring(0, cut), val = part.substring(cut + 4);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\""))
                    r.files.put(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), val.getBytes(StandardCharsets.ISO_8859_1));
                else r.p.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive()) r.p.put(e.getKey(), v.getAsString());
                    else if (v.isJsonArray()) {
                        List<String> l = new ArrayList<>();
                        for (JsonElement x : v.getAsJsonArray()) l.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                        r.p.put(e.getKey(), String.join(",", l));
                    } else if (!v.isJsonNull()) r.p.put(e.getKey(), v.toString());
                }
            } else parseQuery(s, r.p);
        }
    }

    private static void parseQuery(String q, Map<String, String> into) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void sendJson(HttpExchange ex, String s) throws Exception {
        send(ex, 200, s.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** A one-page PDF showing the given text, with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int k = 0; k < objs.length; k++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int at = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- data helpers ----

    private JsonArray arr(String k) { return db.getAsJsonArray(k); }

    private List<JsonObject> all(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject first(String k, Predicate<JsonObject> f) { return all(k).stream().filter(f).findFirst().orElse(null); }

    private int remove(String k, Predicate<JsonObject> f) {
        JsonArray a = arr(k);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) if (f.test(a.get(i).getAsJsonObject())) { a.remove(i); n++; }
        return n;
    }

    private void absTimes(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet()))
            if (k.endsWith("_min")) o.addProperty(k.substring(0, k.length() - 4), t0 + o.remove(k).getAsLong() * 60);
    }

    private int next() { return ++seq; }
    private static long now() { return System.currentTimeMillis() / 1000; }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static int id(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    private static boolean mine(JsonObject o, Req r) { return id(o, "uid") == id(r.u, "stu_id"); }

    private static boolean bought(JsonObject u, int pid) { return u.getAsJsonArray("buy").contains(new JsonPrimitive(pid)); }

    private static JsonArray ints(String csv) {
        JsonArray a = new JsonArray();
        for (String s : csv.split(",")) if (s.trim().matches("-?\\d+")) a.add(Integer.parseInt(s.trim()));
        return a;
    }

    private boolean inPids(Req r, JsonObject l) { return !r.has("pid") || ints(r.s("pid")).contains(new JsonPrimitive(id(l, "pid"))); }

    private boolean inSid(Req r, JsonObject o) { return !r.has("sid") || id(o, "sid") == r.i("sid", -1); }

    private JsonObject subject(int sid) { return first("subjects", s -> id(s, "s_id") == sid); }

    private JsonObject project(int pid) { return first("projects", p -> id(p, "id") == pid); }

    private JsonObject userByPhone(String phone) { return first("users", u -> str(u, "phone").equals(phone)); }

    private JsonObject loginData(JsonObject u) {
        JsonArray pl = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("like_pid")) {
            JsonObject p = project(e.getAsInt());
            if (p != null) pl.add(p.deepCopy());
        }
        String sid = str(u, "new_sid");
        if (sid.isEmpty() && pl.size() > 0) {
            int pid = id(pl.get(0).getAsJsonObject(), "id");
            JsonObject s = first("subjects", x -> id(x, "pid") == pid && id(x, "s_typ") == 1);
            if (s != null) sid = String.valueOf(id(s, "s_id"));
        }
        return o("phone", str(u, "phone"), "stu_id", id(u, "stu_id"), "is_stu", u.getAsJsonArray("buy").size() > 0 ? "1" : "2",
                "new_sid", sid, "nickname", str(u, "nickname"), "stu_file", str(u, "stu_file"), "p_list", pl);
    }

    /** Live state: 1 upcoming, 0 on air, then 3 replay ready or 2 replay being generated. */
    private int state(JsonObject l) {
        long n = now(), lat = id(l, "live_lat");
        return n < lat ? 1 : n <= lat + id(l, "live_duration") ? 0 : str(l, "live_revideo_id").isEmpty() ? 2 : 3;
    }

    private List<JsonObject> lives(Req r, Predicate<JsonObject> f) {
        return all("lives").stream().filter(f).sorted(Comparator.comparingInt(l -> id(l, "live_lat"))).map(l -> {
            JsonObject x = strip(l, "open", "pid");
            for (String k : new String[]{"s_name", "ss_name", "live_instructor", "live_courseware", "live_viewurl", "cla_url",
                    "live_revideo_id", "live_bao_app_id", "live_bao_app_secret", "live_bao_user_id"})
                if (!x.has(k)) x.addProperty(k, "");
            int lid = id(l, "live_id");
            x.addProperty("live_eat", id(l, "live_lat") + id(l, "live_duration"));
            x.addProperty("live_states", state(l));
            x.addProperty("live_at", id(l, "live_lat"));
            x.addProperty("live_pid", id(l, "pid"));
            x.addProperty("is_msg", booking(r, lid) != null ? 1 : 2);
            x.addProperty("is_coll", coll(r, 2, lid) != null ? 1 : 0);
            x.add("rect", rect(r, 2, lid));
            return x;
        }).collect(Collectors.toList());
    }

    private JsonObject play(JsonObject p, Req r) {
        JsonObject x = strip(p, "audition");
        JsonObject s = subject(id(p, "play_sid"));
        int pid = id(p, "play_id");
        x.addProperty("s_year", s == null ? 0 : id(s, "s_year"));
        x.addProperty("s_class_url", s == null ? "" : str(s, "s_class_url"));
        x.addProperty("play_pid", s == null ? 0 : id(s, "pid"));
        x.addProperty("is_coll", coll(r, 1, pid) != null ? 1 : 0);
        x.addProperty("live_platform", 1);
        for (String k : new String[]{"live_viewurl", "live_revideo_id", "live_bao_app_id", "live_bao_app_secret", "live_bao_user_id"})
            x.addProperty(k, "");
        x.add("rect", rect(r, 1, pid));
        return x;
    }

    /** An ended live of a live subject as a lesson row: its replay, with the live's platform and Polyv fields. */
    private JsonObject replay(JsonObject l) {
        JsonObject x = o("play_id", id(l, "live_id"), "play_sid", id(l, "live_s_id"), "play_name", str(l, "live_courseware"),
                "play_instructor", str(l, "live_instructor"), "play_replay_id", str(l, "live_revideo_id"),
                "play_duration", id(l, "live_duration"), "s_year", id(l, "years"), "is_coll", id(l, "is_coll"),
                "rect", l.get("rect"));
        for (String k : new String[]{"live_platform", "live_viewurl", "live_revideo_id", "live_bao_app_id", "live_bao_app_secret", "live_bao_user_id"})
            x.add(k, l.get(k));
        return x;
    }

    private JsonObject coll(Req r, int type, int sid) {
        return first("colls", c -> mine(c, r) && id(c, "type") == type && id(c, "coll_sid") == sid);
    }

    private JsonObject booking(Req r, int lid) { return first("bookings", b -> mine(b, r) && id(b, "live_id") == lid); }

    private JsonArray rect(Req r, int typ, int cid) {
        return list(all("records").stream().filter(c -> mine(c, r) && id(c, "cord_typ") == typ && id(c, "cord_cid") == cid)
                .map(c -> o("lecture_at", id(c, "cord_lecture_at"), "total_at", String.valueOf(id(c, "cord_total_at")))));
    }

    private int count(JsonObject s) {
        String k = id(s, "s_typ") == 1 ? "play_sid" : "live_s_id";
        return (int) all(id(s, "s_typ") == 1 ? "plays" : "lives").stream().filter(x -> id(x, k) == id(s, "s_id")).count();
    }

    /** A lesson by type (1 recorded, else live) and id, as {sid, url, name}; null when there is none. */
    private JsonObject lesson(int typ, int cid) {
        boolean play = typ == 1;
        JsonObject l = play ? first("plays", p -> id(p, "play_id") == cid) : first("lives", p -> id(p, "live_id") == cid);
        return l == null ? null : o("sid", id(l, play ? "play_sid" : "live_s_id"), "url", str(l, play ? "play_replay_id" : "live_revideo_id"),
                "name", str(l, play ? "play_name" : "live_courseware"));
    }

    private List<JsonObject> records(Req r) {
        return all("records").stream().filter(c -> mine(c, r))
                .sorted(Comparator.comparingInt((JsonObject c) -> id(c, "cord_at")).reversed()).collect(Collectors.toList());
    }

    private JsonObject rec(JsonObject c) {
        JsonObject x = strip(c, "uid");
        JsonObject l = lesson(id(c, "cord_typ"), id(c, "cord_cid"));
        JsonObject s = subject(id(c, "cord_s_id"));
        JsonObject p = s == null ? null : project(id(s, "pid"));
        x.addProperty("cord_url", l == null ? "" : str(l, "url"));
        x.addProperty("cord_name", l == null ? "" : str(l, "name"));
        x.addProperty("kc_name", s == null ? "" : str(s, "s_name"));
        x.addProperty("km_name", p == null ? "" : str(p, "name"));
        x.addProperty("cord_years", s == null ? 0 : id(s, "s_year"));
        x.addProperty("cord_sid", id(c, "cord_s_id"));
        x.addProperty("cord_cc_id", id(c, "cord_cid"));
        return x;
    }

    private List<JsonObject> bank(String k, Req r) {
        return all(k).stream().filter(t -> mine(t, r) && inSid(r, t)).map(t -> strip(t, "uid")).collect(Collectors.toList());
    }

    private boolean unknownSid(Req r) { return r.has("sid") && subject(r.i("sid", -1)) == null; }

    private List<JsonObject> examLogs(Req r) {
        return all("exam_logs").stream().filter(x -> mine(x, r)).map(x -> {
            JsonObject p = first("papers", y -> id(y, "n_id") == id(x, "n_id"));
            JsonObject o = strip(x, "uid");
            o.addProperty("n_name", p == null ? "" : str(p, "n_name"));
            o.addProperty("n_type", p == null ? 0 : id(p, "n_type"));
            o.addProperty("sid", p == null ? 0 : id(p, "sid"));
            return o;
        }).filter(x -> inSid(r, x))
                .sorted(Comparator.comparingInt((JsonObject x) -> id(x, "add_at")).reversed()).collect(Collectors.toList());
    }

    private List<JsonObject> myTeachers(Req r) {
        return all("teachers").stream().filter(t -> {
            for (JsonElement e : t.getAsJsonArray("s_ids")) {
                JsonObject s = subject(e.getAsInt());
                if (s != null && bought(r.u, id(s, "pid"))) return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    private boolean rated(Req r, int tid) { return first("comments", c -> mine(c, r) && id(c, "t_id") == tid) != null; }

    private JsonObject unpaid(Req r) {
        return first("orders", x -> mine(x, r) && id(x, "id") == r.i("order_id", -1) && str(x, "state").equals("1"));
    }

    private void setAddress(Req r, JsonObject a) {
        for (String k : new String[]{"name", "phone", "area", "address"}) if (r.p.containsKey(k) || !a.has(k)) a.addProperty(k, r.s(k));
        int def = r.i("is_default", a.has("is_default") ? id(a, "is_default") : 0);
        if (def == 1) for (JsonObject o : all("addresses")) if (mine(o, r)) o.addProperty("is_default", 0);
        a.addProperty("is_default", def);
    }

    private List<JsonObject> messages(Req r, int type) {
        return all("messages").stream().filter(m -> id(m, "type") == type && (id(m, "uid") == 0 || mine(m, r)))
                .sorted(Comparator.comparingInt((JsonObject m) -> id(m, "add_at")).reversed()).collect(Collectors.toList());
    }

    private static boolean readBy(JsonObject m, Req r) { return m.getAsJsonArray("read").contains(new JsonPrimitive(id(r.u, "stu_id"))); }

    // ---- answer builders ----

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = o("err", 0, "msg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject fail(String msg) { return o("err", 1, "msg", msg); }

    /** A page of rows: {total, list}; all rows when no page is sent. */
    private static JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.i("count", r.i("pnum", 10)), pg = r.i("page", 0);
        List<JsonObject> l = pg < 1 ? rows : rows.subList(Math.min(rows.size(), (pg - 1) * size), Math.min(rows.size(), pg * size));
        return ok("成功", o("total", rows.size(), "list", list(l.stream())));
    }

    private static JsonArray list(java.util.stream.Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static JsonArray arrOf(JsonObject... os) { return list(Arrays.stream(os)); }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }
}
