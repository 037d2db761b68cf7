/*
 * Sends login, registration, password and profile HTTP requests through RxJavaDataImp and passes
 * each parsed reply to the screen, fragment or adapter the presenter was built for. Each
 * constructor stores one view reference and leaves the others null, so the null checks inside
 * every callback pick the receiver. Most methods read the body as a string and treat a JSON
 * error_code below zero as a rejection, sent to startLogin with the msg text; other replies are
 * mapped by Gson to a bean and sent to onScuess. Transport errors are logged and, in every method
 * but estAdd, passed to onFaile. The request methods need no particular call order.
 */
package io.dcloud.qiexue.presenter.NewLoginPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.MainActivity;
import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.activity.newlogin.NewInterestedActivity;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.activity.newlogin.NewPwsForgetActivity;
import io.dcloud.qiexue.activity.newlogin.NewRegistActivity;
import io.dcloud.qiexue.activity.newmy.NewUpdatePwsActivity;
import io.dcloud.qiexue.adapter.newcourse.NewAllDetailAdapter;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.HasRegistBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Presenter for Contract.BasePresenter; its request methods return at once, and results arrive
 * later through the Observer callbacks, which call back into the stored view.
 */
public class NewLoginPresenter implements Contract.BasePresenter {
    /**
     * Each constructor creates its own RxJavaDataImp, so every presenter instance issues requests
     * through a separate instance and nothing is shared between presenters.
     */
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Nothing in this class assigns these view fields after construction, so exactly one is
     * non-null and the rest stay null for the presenter's lifetime; every callback's if/else chain
     * relies on this to reach a single target.
     */
    private NewRegistActivity newRegistActivity;
    private NewPwsForgetActivity newPwsForgetActivity;
    private NewUpdatePwsActivity newUpdatePwsActivity;
    private NewLoginActivity mLoginActivity;
    private NewInterestedActivity newInterestedActivity;
    private NewAuditionAllProjectActivity newAllProjectActivity;
    private NewAllDetailAdapter newAllDetailAdapter;
    private NewCourseFragment newCourseFragment;
    private NewLiveFragment newLiveFragment;
    private MainActivity mainActivity;
    /**
     * Each constructor follows the same pattern: keep the one view and create the data source.
     * Which constructor is used decides which branches in the callbacks can ever fire.
     */
    public NewLoginPresenter(NewLoginActivity mLoginActivity) {
        this.mLoginActivity = mLoginActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewLiveFragment newLiveFragment) {
        this.newLiveFragment = newLiveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewAllDetailAdapter newAllDetailAdapter) {
        this.newAllDetailAdapter = newAllDetailAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewAuditionAllProjectActivity newAllProjectActivity) {
        this.newAllProjectActivity = newAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewUpdatePwsActivity newUpdatePwsActivity) {
        this.newUpdatePwsActivity = newUpdatePwsActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewPwsForgetActivity newPwsForgetActivity) {
        this.newPwsForgetActivity = newPwsForgetActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewInterestedActivity newInterestedActivity) {
        this.newInterestedActivity = newInterestedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewRegistActivity newRegistActivity) {
        this.newRegistActivity = newRegistActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Does nothing; requests begin only when one of the request methods below is called.
     */
    @Override
    public void start() {

    }

    /**
     * Calls getDatas with params only and no headers. No view field is consulted here, so the
     * reply has no visible effect: a body read or Gson failure ends in MyApplication.netErrors(),
     * and a transport error is only logged.
     */
    public void estAdd(Map<String, Object> params){
        rxJavaDataImp.getDatas("https://student.api.school.example/newclass/est_add", params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() reads and consumes the whole body, so it is called
                    // once and the resulting string is reused for logging and parsing.
                    String s = value.string();
                    Log.e("tag", "onNext:连续听课天数 " + s);
                    RegistBean registBean = new Gson().fromJson(s,RegistBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logs the failure only; unlike the other methods, no onFaile callback is made,
                // because this method addresses no view.
                Log.i("error", e.getMessage() + "==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sends headers plus params to stu_info and serves the MainActivity, NewCourseFragment and
     * NewLiveFragment constructors; the other constructors leave every branch here false, so their
     * calls produce only log output.
     */
    public void stuInfo(Map<String, Object> headers, Map<String, Object> params){
        rxJavaDataImp.getData("https://student.api.school.example/person/stu_info", headers, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    // An empty or null body produces no callback at all, so the caller gets
                    // neither onScuess nor startLogin.
                    if (!TextUtils.isEmpty(s)) {
                        // The body is trimmed before fastjson parses it; a non-JSON body throws,
                        // skips every callback and ends in the catch block's netErrors().
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        // A reply with no error_code key is treated as success. For example,
                        // {"error_code":-1,"msg":"m"} reaches startLogin with "m", while
                        // {"error_code":0} or a reply without the key falls through to the Gson
                        // mapping below.
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            // Only negative codes count as rejections; zero and positive codes are
                            // handled the same as success.
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                // The rejection branch checks the live fragment first and the
                                // success branch checks MainActivity first; since only one field
                                // is set, both orders reach the same view.
                                if (newLiveFragment!=null){
                                    newLiveFragment.startLogin(MyApplication.activity, msg);
                                }else if (mainActivity!=null){
                                    mainActivity.startLogin(MyApplication.activity, msg);
                                }else if (newCourseFragment!=null){
                                    newCourseFragment.startLogin(MyApplication.activity,msg);
                                }
                                // Returning here keeps a rejected reply from also being mapped to
                                // NewLoginBean and delivered through onScuess.
                                return;
                            }
                        }
                        // Gson maps the same untrimmed string; a shape mismatch throws, and that
                        // exception is caught below, so the view gets netErrors() instead of
                        // onScuess.
                        NewLoginBean qiexueBean = new Gson().fromJson(s, NewLoginBean.class);
                        if (mainActivity!=null){
                            mainActivity.onScuess(qiexueBean);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(qiexueBean);
                        }else if (newLiveFragment!=null){
                            newLiveFragment.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown inside the view callbacks
                    // themselves, which are then reported through netErrors() as if the network
                    // had failed.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, which the concatenation logs as "null"; the same
                // possibly-null text is passed on to onFaile.
                Log.i("error", e.getMessage() + "==========");
                if (mainActivity!=null){
                    mainActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveFragment!=null){
                    newLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void login(Map<String,Object> par){
        // Sends par to the login endpoint without headers and serves the registration, login and
        // forgot-password screens; a successful reply is mapped to NewLoginBean, as in stuInfo.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/login", par, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        // Same rejection test as stuInfo: the key must be present and its integer
                        // value below zero before msg is read and passed on.
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                if (newRegistActivity!=null){
                                    newRegistActivity.startLogin(MyApplication.activity, msg);
                                }else if (mLoginActivity!=null){
                                    mLoginActivity.startLogin(MyApplication.activity, msg);
                                }else if (newPwsForgetActivity!=null){
                                    newPwsForgetActivity.startLogin(MyApplication.activity, msg);
                                }
                                // Stops after the rejection so no NewLoginBean is built from an
                                // error reply.
                                return;
                            }
                        }
                        //todo ************************用户登录成功操作，跳转*************************************
                        NewLoginBean qiexueBean = new Gson().fromJson(s, NewLoginBean.class);
                        // The rejection, success and failure chains check the three screens in
                        // different orders; with one field set, each still reaches the
                        // constructing screen.
                        if (newRegistActivity!=null){
                            newRegistActivity.onScuess(qiexueBean);
                        }else if (mLoginActivity!=null){
                            mLoginActivity.onScuess(qiexueBean);
                        }else if (newPwsForgetActivity!=null){
                            newPwsForgetActivity.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (mLoginActivity!=null){
                    mLoginActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //todo *********************初始化兴趣**********************************
    public void interestList(){
        // Requests p_list with no headers and no params. A successful reply becomes a
        // NewInterestBean and goes to the interest screen or the audition project screen,
        // whichever built the presenter.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/p_list", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            // For this endpoint a rejection goes to startLogin only on the
                            // interest or project screens; any other constructor leaves the reply
                            // unreported and returns.
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                if (newInterestedActivity!=null){
                                    newInterestedActivity.startLogin(MyApplication.activity, msg);
                                }else if (newAllProjectActivity!=null){
                                    newAllProjectActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        // Parsed only after the error_code check passes, so onScuess always
                        // receives a reply whose error_code is absent or not negative.
                        NewInterestBean qiexueBean = new Gson().fromJson(s, NewInterestBean.class);
                        if (newInterestedActivity!=null){
                            newInterestedActivity.onScuess(qiexueBean);
                        }else if (newAllProjectActivity!=null){
                            newAllProjectActivity.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // This failure chain reaches four possible views, two of which have no branch in
                // the success path above.
                if (newInterestedActivity!=null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newAllProjectActivity!=null){
                    newAllProjectActivity.onFaile(e.getMessage());
                }
            }
            @Override
            public void onComplete() {

            }
        });
    }

    //todo *********************提交选择科目数据**********************************
    public void up_like_pid(Map<String, Object> headers, Map<String, Object> params){
        // Sends headers and params to up_like_pid and maps a successful reply to RegistBean for
        // the interest screen or the course detail adapter.
        rxJavaDataImp.getData("https://student.api.school.example/person/up_like_pid", headers, params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            // Only the interest screen receives startLogin here; when the
                            // presenter was built for NewAllDetailAdapter, a negative error_code
                            // returns without any callback to the adapter.
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                if (newInterestedActivity!=null){
                                    newInterestedActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        RegistBean qiexueBean = new Gson().fromJson(s, RegistBean.class);
                        // The adapter is reached only when no interest screen is set, which, given
                        // one field per presenter, means the adapter constructor was used.
                        if (newInterestedActivity!=null){
                            newInterestedActivity.onScuess(qiexueBean);
                        }else if (newAllDetailAdapter!=null){
                            newAllDetailAdapter.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newInterestedActivity!=null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newAllDetailAdapter!=null){
                    newAllDetailAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //todo **********************修改密码****************************
    public void forgetPws(Map<String, Object> par){
        // Sends par to forget_pass and serves the registration, forgot-password and
        // update-password screens; a successful reply is mapped to RegistBean.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/forget_pass", par, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                // Rejections follow the same key-present, below-zero test as the
                                // other methods, checking the three screens in turn.
                                if (newRegistActivity!=null){
                                    newRegistActivity.startLogin(MyApplication.activity, msg);
                                }else if (newPwsForgetActivity!=null){
                                    newPwsForgetActivity.startLogin(MyApplication.activity, msg);
                                }else if (newUpdatePwsActivity!=null){
                                    newUpdatePwsActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        RegistBean qiexueBean = new Gson().fromJson(s, RegistBean.class);
                        if (newRegistActivity!=null){
                            newRegistActivity.onScuess(qiexueBean);
                        }else if (newPwsForgetActivity!=null){
                            newPwsForgetActivity.onScuess(qiexueBean);
                        }
                        // The update-password check is a separate if rather than part of the else
                        // chain; with one field set, it fires only for the NewUpdatePwsActivity
                        // constructor.
                        if (newUpdatePwsActivity!=null){
                            newUpdatePwsActivity.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    // Here a read, parse or callback exception is only printed; no netErrors()
                    // call follows, so the screen gets no feedback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newUpdatePwsActivity!=null){
                    newUpdatePwsActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getVerf(Map<String,Object> map){
        // Sends map to the sms endpoint. Unlike most methods, it skips the error_code test, so
        // every non-empty body, rejections included, is mapped to RegistBean.
        rxJavaDataImp.getData("https://student.api.school.example/login/sms",map,new  Observer<ResponseBody>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        RegistBean qiexueBean = new Gson().fromJson(s, RegistBean.class);
                        // Only the registration screen is given the mapped bean; an unparsable
                        // body is caught and printed without notifying any screen.
                        if (newRegistActivity!=null){
                            newRegistActivity.onScuess(qiexueBean);
                        }else if (newPwsForgetActivity!=null){
                            // the forgot-password screen takes no action on this response
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // Transport errors go to the forgot-password screen or the registration screen,
                // whichever built the presenter.
                if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void isRegist(Map<String,Object> map){
        // Sends map to ck_phone and serves the registration, forgot-password and login screens; a
        // successful reply is mapped to HasRegistBean.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/ck_phone",map,new  Observer<ResponseBody>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSONObject.parseObject(s.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            // A negative error_code sends msg to startLogin of the single set
                            // screen and returns before any HasRegistBean is built.
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                if (newRegistActivity!=null){
                                    newRegistActivity.startLogin(MyApplication.activity, msg);
                                }else if (newPwsForgetActivity!=null){
                                    newPwsForgetActivity.startLogin(MyApplication.activity, msg);
                                }else if (mLoginActivity!=null){
                                    mLoginActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        // Each of the three screens receives a HasRegistBean through onScuess; the
                        // type differs from the login and registration replies above.
                        HasRegistBean qiexueBean = new Gson().fromJson(s, HasRegistBean.class);
                        if (newRegistActivity!=null){
                            newRegistActivity.onScuess(qiexueBean);
                        }else if (newPwsForgetActivity!=null){
                            newPwsForgetActivity.onScuess(qiexueBean);
                        }else if (mLoginActivity!=null){
                            mLoginActivity.onScuess(qiexueBean);
                        }
                    }
                } catch (Exception e) {
                    // As in forgetPws, exceptions here are only printed, so an unparsable body
                    // leaves the calling screen without a callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // The failure chain checks the forgot-password screen first; because one field is
                // set, this order only matters for readability.
                if (newPwsForgetActivity!=null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!=null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (mLoginActivity!=null){
                    mLoginActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
