/*
 * Loads course-screen data for one attached fragment or activity. Each public method sends one
 * request through a shared RxJavaDataImp and reads the response body as text. If the JSON has an
 * error_code key below zero, the view is asked to start login with the response's msg; otherwise
 * Gson turns the text into the bean for that request and hands it to the view's onScuess. Each
 * constructor fills exactly one view field and leaves the others null, so the null checks in each
 * observer decide which view, if any, gets a callback. In most methods network errors go to the
 * view's onFaile, while most parse exceptions are only printed.
 */
package io.dcloud.qiexue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.qiexue.activity.newcourse.NewStuHaveBuyActivity;
import io.dcloud.qiexue.activity.newcourse.NewStudentAllProjectActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.EstAddBean;
import io.dcloud.qiexue.bean.newcourse.NewAuditionBean;
import io.dcloud.qiexue.bean.newcourse.NewClassBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newcourse.NewguidanceBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewAuditionPresenter implements Contract.BasePresenter {
    private NewCourseTabFragment newCourseTabFragment;
    private NewCourseFragment newCourseFragment;
    private NewStudentAllProjectActivity studentAllProjectActivity;
    private NewStuHaveBuyActivity newStuHaveBuyActivity;
    private NewCourseRecordActivity newCourseRecordActivity;
    private NewInformationListActivity newInformationListActivity;
    /**
     * Request helper used by every method; each constructor creates its own instance, so
     * presenters never share it.
     */
    private RxJavaDataImp rxJavaDataImp;

    /**
     * For the course fragment, the only view that receives the guidance, est_add and check_card
     * results, and one possible receiver of every other request.
     */
    public NewAuditionPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For the course tab fragment, which only getListClass reports to.
     */
    public NewAuditionPresenter(NewCourseTabFragment newCourseTabFragment) {
        this.newCourseTabFragment = newCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For the all-projects activity, which only inprojList reports to.
     */
    public NewAuditionPresenter(NewStudentAllProjectActivity studentAllProjectActivity) {
        this.studentAllProjectActivity = studentAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * For the bought-courses activity, which only inprojList reports to.
     */
    public NewAuditionPresenter(NewStuHaveBuyActivity newStuHaveBuyActivity) {
        this.newStuHaveBuyActivity = newStuHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * For the course record activity, which only analyse reports to; starts has no branch for it,
     * so it gets no callback from that request.
     */
    public NewAuditionPresenter(NewCourseRecordActivity newCourseRecordActivity) {
        this.newCourseRecordActivity = newCourseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //引导
    public void yindao(Map<String, Object> map) {
        // Guidance request with a single parameter map; onSubscribe and onComplete are empty, so
        // all handling happens in onNext and onError.
        rxJavaDataImp.getDatas("https://api.school.example/person/no_help", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // ResponseBody.string() consumes the whole body and can be read only once, so
                    // the text is kept and reused by both fastjson and Gson below.
                    String string = responseBody.string();
                    Log.e("TAG", "onNext: string====-=-="+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // A body such as {"error_code":-1,"msg":"..."} leads to the login prompt,
                    // while error_code 0 or no error_code key at all falls through to normal
                    // parsing.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment != null) {
                            newCourseFragment.startLogin(MyApplication.activity,msg);
                        }
                    } else {
                        // Gson parses the untrimmed original text; the trimmed copy was only used
                        // for the error_code check.
                        NewguidanceBean newguidanceBean = new Gson().fromJson(string, NewguidanceBean.class);
                        if (newCourseFragment != null) {
                            newCourseFragment.onScuess(newguidanceBean);
                        }
                    }
                } catch (Exception e) {
                    // Unlike most methods here, a parse failure is also reported to the fragment,
                    // which receives the exception message.
                    e.printStackTrace();
                    if (newCourseFragment != null) {
                        newCourseFragment.onFaile(e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // If the Throwable has no message, the log text becomes "null==========" and
                // onFaile receives null.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    //课程列表
    public void getListClass(Map<String, Object> map, Map<String, Object> map2) {
        // Course list request passing two maps to getData; results can go to either the course
        // fragment or the tab fragment.
        rxJavaDataImp.getData("https://api.school.example/newclass/c_course", map, map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // An empty body skips both branches, so neither fragment gets any callback for
                    // this response.
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        // For a login error only one fragment is told, with the tab fragment
                        // checked first. On success, by contrast, every non-null fragment receives
                        // the bean.
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newCourseTabFragment != null) {
                                newCourseTabFragment.startLogin(MyApplication.activity,msg);
                            } else if (newCourseFragment != null) {
                                newCourseFragment.startLogin(MyApplication.activity,msg);
                            }
                        } else {
                            Log.e("tag", "onNext: "+string );
                            NewClassBean classBean = new Gson().fromJson(string, NewClassBean.class);
                            if (newCourseFragment!=null){
                                newCourseFragment.onScuess(classBean);
                            }
                            if (newCourseTabFragment!=null){
                                newCourseTabFragment.onScuess(classBean);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Parse failures are only printed here; neither fragment is told, so a screen
                    // waiting for data gets no onScuess or onFaile.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network errors reach every non-null fragment, in the same way as a successful
                // result.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                }
                if (newCourseTabFragment!=null){
                    newCourseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }
    /**
     * Project list request. Its result can go to the course fragment, the all-projects activity or
     * the bought-courses activity.
     */
    public void inprojList(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://api.school.example/person/c_list", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        // The login branch checks the all-projects activity first, but the success
                        // and error branches check the course fragment first. Because each
                        // constructor sets only one view, at most one of these checks succeeds, so
                        // the order changes nothing at present.
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (studentAllProjectActivity != null) {
                                studentAllProjectActivity.startLogin(MyApplication.activity,msg);
                            }  else if (newCourseFragment != null) {
                                newCourseFragment.startLogin(MyApplication.activity,msg);
                            } else if (newStuHaveBuyActivity!=null){
                                newStuHaveBuyActivity.startLogin(MyApplication.activity,msg);
                            }
                        } else {
                            // A successful body becomes a NewCourseProlistBean and is sent to the
                            // first non-null view only, because the checks are chained with
                            // else-if.
                            NewCourseProlistBean newCourseProlistBean = new Gson().fromJson(string, NewCourseProlistBean.class);
                            if (newCourseFragment!=null){
                                newCourseFragment.onScuess(newCourseProlistBean);
                            } else if (studentAllProjectActivity!=null){
                                studentAllProjectActivity.onScuess(newCourseProlistBean);
                            }else  if (newStuHaveBuyActivity!=null){
                                newStuHaveBuyActivity.onScuess(newCourseProlistBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from reading or parsing are printed only; no view callback
                    // follows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                } else if (studentAllProjectActivity!=null){
                    studentAllProjectActivity.onFaile(e.getMessage());
                }else  if (newStuHaveBuyActivity!=null){
                    newStuHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    //查看课程解析
    public void analyse(Map<String, Object> map) {
        // Course analysis request. In the login, success and error branches the views are tried in
        // the same order: information list activity, then course fragment, then record activity.
        rxJavaDataImp.getDatas("https://api.school.example/newclass/analyse", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    // An empty body gets no callback at all; fastjson is only reached for
                    // non-empty text.
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newInformationListActivity!=null){
                                newInformationListActivity.startLogin(MyApplication.activity,msg);
                            }else if (newCourseFragment != null) {
                                newCourseFragment.startLogin(MyApplication.activity,msg);
                            } else if (newCourseRecordActivity != null) {
                                newCourseRecordActivity.startLogin(MyApplication.activity,msg);
                            }
                        } else {
                            // The parsed NewCourseDurationBean goes to the first non-null view in
                            // that fixed order.
                            NewCourseDurationBean newCourseDurationBean = new Gson().fromJson(string, NewCourseDurationBean.class);
                            if (newInformationListActivity!=null){
                                newInformationListActivity.onScuess(newCourseDurationBean);
                            }else if (newCourseFragment != null) {
                                newCourseFragment.onScuess(newCourseDurationBean);
                            } else if (newCourseRecordActivity != null) {
                                newCourseRecordActivity.onScuess(newCourseDurationBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors follow the same view order as success, so the same screen hears
                // about both outcomes.
                Log.i("error", e.getMessage() + "==========");
                if (newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                } else if (newCourseRecordActivity != null) {
                    newCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //试听
    public void starts(Map<String, Object> map, Map<String, Object> map2) {
        // Audition request with two maps. Its result goes either to the information list activity
        // or to the course fragment, tried in that order, so presenters built for other views get
        // no callback.
        rxJavaDataImp.getData("https://api.school.example/newclass/audition_sid", map, map2, new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // An empty body is silently ignored, as in the other list requests.
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string.trim());
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newInformationListActivity!=null){
                                newInformationListActivity.startLogin(MyApplication.activity,msg);
                            }else if (newCourseFragment!=null){
                                newCourseFragment.startLogin(MyApplication.activity,msg);
                            }
                        } else {
                            // A successful body becomes a NewAuditionBean for the first non-null
                            // view.
                            NewAuditionBean newAuditionBean = new Gson().fromJson(string, NewAuditionBean.class);
                            if (newInformationListActivity!=null){
                                newInformationListActivity.onScuess(newAuditionBean);
                            }else if (newCourseFragment!=null){
                                newCourseFragment.onScuess(newAuditionBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network error, whichever view is checked first and is non-null receives the
                // message.
                Log.i("error", e.getMessage() + "==========");
                if (newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Request whose only receiver is the course fragment. Unlike the list requests, network errors
     * here are only logged.
     */
    public void estAdd(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://api.school.example/newclass/est_add", map, new Observer<ResponseBody>() {



            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // This method has no empty-body check; any exception from parsing lands in the
                    // catch below, where it is only printed.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment != null) {
                            newCourseFragment.startLogin(MyApplication.activity,msg);
                        }
                    } else {
                        Log.e("tag", "onNext:连续听课天数 "+string );
                        // The log tag labels this body as the count of consecutive days spent
                        // listening to courses.
                        EstAddBean estAddBean = new Gson().fromJson(string, EstAddBean.class);
                            newCourseFragment.onScuess(estAddBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The fragment is not told about network failures from this request.
                Log.i("error", e.getMessage() + "==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //协议
    public void checkCard(Map<String, Object> map, Map<String, Object> map2) {
        // Agreement check with two maps; it reports only to the course fragment, and its success
        // body is parsed as a RegistBean.
        rxJavaDataImp.getData("https://api.school.example/agreement/check_card", map, map2, new Observer<ResponseBody>() {



            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // As in estAdd, there is no empty-body guard, and exceptions are printed
                    // without notifying the fragment.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment != null) {
                            newCourseFragment.startLogin(MyApplication.activity,msg );
                        }
                    } else {
                        RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                            newCourseFragment.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are only logged; no view callback is made.
                Log.i("error", e.getMessage() + "==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by Contract.BasePresenter; it does nothing, so nothing needs to be called before
     * the request methods.
     */
    @Override
    public void start() {

    }
}
