/*
 * Presenter that fetches question-bank data for a topic fragment and two project activities,
 * parses each JSON reply, and hands the result back to whichever view built it. Each public
 * request method subscribes an RxJava Observer through RxJavaDataImp; onSubscribe puts the
 * Disposable into a shared CompositeDisposable, which stop() clears and drops. Every onNext first
 * checks error_code with fastjson: a negative value sends the server msg to the view's startLogin.
 * Otherwise it maps the same text with Gson to a bean for the view's onScuess. Transport failures
 * go to onFaile.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.NewAllProjectActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewHaveBuyActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyTeacherBean;
import io.dcloud.qiexue.bean.newmine.UpdateBean;
import io.dcloud.qiexue.bean.newtopic.CountinueBean;
import io.dcloud.qiexue.bean.newtopic.FrameBean;
import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.bean.newtopic.NewTopicBean;
import io.dcloud.qiexue.bean.newtopic.StatisticsBean;
import io.dcloud.qiexue.fragment.newbank.TopicFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Only one of the three view fields is set, by whichever constructor ran, so the callbacks reach
 * the view through null checks.
 */
public class NewBankQuestionPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private TopicFragment topicFragment;
    /**
     * Created lazily by the first onSubscribe and set back to null by stop(), so it exists only
     * while requests have been started since the last stop.
     */
    private CompositeDisposable mCompositeDisposable;
    private NewAllProjectActivity newAllProjectActivity;
    private NewHaveBuyActivity newHaveBuyActivity;

    @Override
    public void start() {

    }

    /**
     * Cancels every request still running so no callback reaches a view that is going away;
     * setting the field to null means a later request builds a fresh container in onSubscribe.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Only getPhone, postComment, postCode, getCheckPop, getData, getFirst, update, getcontinue
     * and getStatistics report to this fragment; it is the view most methods target.
     */
    public NewBankQuestionPresenter(TopicFragment fragment) {
        this.topicFragment = fragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * With this constructor, only getFirst and getcontinue deliver results, because they are the
     * only callbacks that notify the activity fields.
     */
    public NewBankQuestionPresenter(NewAllProjectActivity activity) {
        this.newAllProjectActivity = activity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Like the other activity constructor, this view hears only from getFirst and getcontinue.
     */
    public NewBankQuestionPresenter(NewHaveBuyActivity activity) {
        this.newHaveBuyActivity = activity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 刷新手机号码
     */
    public void getPhone() {
        // Unlike the other requests, the success path passes the raw response text to the fragment
        // instead of a parsed bean, leaving parsing to the fragment.
        rxJavaDataImp.getData("https://student.api.learnapp.example/login/get", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs before any result, so the container exists before the
                // disposable is stored; it is recreated here if stop() cleared it earlier.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // An OkHttp ResponseBody can be read only once, so the text is kept in a local
                    // string and reused for both the error check and any later parsing.
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    // A negative error_code is treated as a login problem: for example
                    // {"error_code":-1,"msg":"..."} calls startLogin with that msg and returns
                    // without notifying success, while zero, a positive code or no key at all
                    // falls through to the success path.
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    if (topicFragment != null) {
                        topicFragment.onScuess(string);
                    }
                } catch (Exception e) {

                    // Any parse failure, including a body that is not a JSON object, lands here
                    // and is reported through the application-wide netErrors() rather than the
                    // view's onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, in which case the log reads "null==========" and the
                // view receives null.
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 课程评论
     */
    public void postComment(Map<String, Object> header, HashMap<String, Object> params) {

        // Posts a course comment with the given header and body maps; a reply without a negative
        // error_code is read as a RegistBean and passed to the fragment.
        rxJavaDataImp.postBody("https://student.api.learnapp.example/course/comment", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    String string = s.string();
                    Log.e("tag", "onNext: " + string);
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // The text is parsed a second time: fastjson only served the error check, Gson
                    // builds the typed bean from the same string.
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    topicFragment.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void postCode(Map<String, Object> header) {

        // Sends only the header map; per the inline note the reply lists the user's teachers and
        // is mapped to MyTeacherBean.
        rxJavaDataImp.postDatas("https://student.api.learnapp.example/blem/t_list", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    //查询我的老师
                    String string = s.string();
                    Log.e("tag", "onNext: " + string);
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    MyTeacherBean teacherBean = new Gson().fromJson(string, MyTeacherBean.class);
                    topicFragment.onScuess(teacherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检查是否弹框
     */
    public void getCheckPop(Map<String, Object> header) {

        // Asks whether a pop-up frame should be shown; the reply is mapped to FrameBean so the
        // fragment can decide.
        rxJavaDataImp.getDatas("https://student.api.learnapp.example/course/if_frame", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    String string = s.string();
                    Log.e("tag", "onNext: " + string);
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // Reached only when error_code is absent or not negative, so the bean here
                    // always comes from a normal reply.
                    FrameBean frameBean = new Gson().fromJson(string, FrameBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(frameBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取题库集合
     */
    public void getData(Map<String, Object> userMap, Map<String, Object> params) {
        // Loads the question-bank list using the user map as request headers or user data and
        // params as query values, and maps the reply to NewTopicBean.
        rxJavaDataImp.getData("https://student.api.learnapp.example/newtopic/t_list", userMap, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    NewTopicBean newTopicBean = new Gson().fromJson(string, NewTopicBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(newTopicBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 获取最新的学习方案
     */
    public void getFirst(Map<String, Object> userMap) {
        // The only request besides getcontinue that reports to all three views, so it works
        // whichever constructor built the presenter.
        rxJavaDataImp.getDatas("https://student.api.learnapp.example/newtopic/t_first", userMap, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            // The login redirect is sent to every non-null view; since one
                            // constructor sets only one view, exactly one of these three branches
                            // runs.
                            if (newAllProjectActivity != null) {
                                newAllProjectActivity.startLogin(MyApplication.activity, msg);
                            }
                            if (newHaveBuyActivity != null) {
                                newHaveBuyActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // The same NewProjectBean is passed to whichever view is present, so the
                    // fragment and both activities must accept this bean type in onScuess.
                    NewProjectBean newProjectBean = new Gson().fromJson(string, NewProjectBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(newProjectBean);
                    }
                    if (newAllProjectActivity != null) {
                        newAllProjectActivity.onScuess(newProjectBean);
                    }
                    if (newHaveBuyActivity != null) {
                        newHaveBuyActivity.onScuess(newProjectBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported to each non-null view, matching the three-way notify on
                // success.
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (newAllProjectActivity != null) {
                    newAllProjectActivity.onFaile(e.getMessage());
                }
                if (newHaveBuyActivity != null) {
                    newHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检测版本号
     */
    public void update() {
        // Version check against a fixed endpoint with no user data; the update bean is produced
        // only when the reply carries an info value.
        rxJavaDataImp.getData("https://dept.api.learnapp.example/ver/android", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // A missing or null info, or an info that is an empty string, ends the
                    // callback silently: the fragment gets neither onScuess nor onFaile, so no
                    // update prompt appears.
                    Object info = app.get("info");
                    if (info == null) {
                        return;
                    }
                    if (info.equals("")) {
                        return;
                    }
                    UpdateBean updateBean = new Gson().fromJson(string, UpdateBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(updateBean);
                    }
                } catch (Exception e) {
                    // Unlike most requests here, a parse failure is only printed and netErrors()
                    // is not called, so a bad version reply produces no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 开始、继续做题
     */
    public void getcontinue(Map<String, Object> userMap, Map<String, Object> params) {
        // Starts or resumes answering; the reply becomes a CountinueBean that is sent to every
        // non-null view, like getFirst.
        rxJavaDataImp.getData("https://student.api.learnapp.example/newtopic/t_do_continue", userMap, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            if (newAllProjectActivity != null) {
                                newAllProjectActivity.startLogin(MyApplication.activity, msg);
                            }
                            if (newHaveBuyActivity != null) {
                                newHaveBuyActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // Logging happens after the error check, so only replies that passed it are
                    // written to the log.
                    Log.e("tag", "onNext: " + string);
                    CountinueBean countinueBean = new Gson().fromJson(string, CountinueBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(countinueBean);
                    }
                    if (newAllProjectActivity != null) {
                        newAllProjectActivity.onScuess(countinueBean);
                    }
                    if (newHaveBuyActivity != null) {
                        newHaveBuyActivity.onScuess(countinueBean);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed here; no view and no netErrors() call is
                    // told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (newAllProjectActivity != null) {
                    newAllProjectActivity.onFaile(e.getMessage());
                }
                if (newHaveBuyActivity != null) {
                    newHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 学习统计
     */
    public void getStatistics(Map<String, Object> userMap, Map<String, Object> params) {
        // Fetches study statistics for the fragment, mapping the reply to StatisticsBean; failures
        // while parsing are only printed.
        rxJavaDataImp.getData("https://student.api.learnapp.example/newtopic/h_study", userMap, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (topicFragment != null) {
                                topicFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    StatisticsBean statisticsBean = new Gson().fromJson(string, StatisticsBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(statisticsBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
