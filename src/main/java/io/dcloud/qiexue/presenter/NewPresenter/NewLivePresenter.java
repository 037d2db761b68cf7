/*
 * Presenter that fetches live-class, playback, open-class, course-list and card-check data and
 * hands the parsed result back to one fragment. Each public request method passes a header map,
 * sometimes a body or param map, to RxJavaDataImp together with an inline Observer. The Observer
 * reads the raw response text and checks error_code first: a negative value sends the fragment to
 * startLogin, and anything else is parsed with Gson into a bean and passed to onScuess. Every
 * subscription is added to one shared CompositeDisposable, which is built on first use, so the
 * owner must call stop() when the fragment goes away to cancel calls still in flight.
 */
package io.dcloud.qiexue.presenter.NewPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewPlaybackCourseBean;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.fragment.newliveopen.NewOpenClassFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackCourseFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackTimeFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each constructor stores exactly one fragment and leaves the other fragment fields null, so the
 * else-if chains in the callbacks reach only the fragment this instance was built for. If a
 * request method's chain does not list that fragment, its results are dropped silently, apart from
 * the log lines.
 */
public class NewLivePresenter implements Contract.BasePresenter {
    /**
     * Set only by the NewLiveFragment constructor. Every chain that includes this field checks it
     * first.
     */
    private NewLiveFragment newLiveFragment;
    /**
     * Built fresh in every constructor and performs the actual network calls for all request
     * methods.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Stays null until the first onSubscribe creates it, and is reset to null by stop(). Every
     * request made by this instance shares it.
     */
    private CompositeDisposable mCompositeDisposable;
    private NewPlaybackCourseFragment newPlaybackCourseFragment;
    private NewPlaybackTimeFragment newPlaybackTimeFragment;
    private NewLookBackFragment newLookBackFragment;
    private NewOpenClassFragment newOpenClassFragment;
    /**
     * Binds the presenter to the look-back fragment, which is served by openproject and
     * LiveLookBack.
     */
    public NewLivePresenter(NewLookBackFragment newLookBackFragment ) {
        this.newLookBackFragment =newLookBackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Binds the presenter to the live fragment, which every request method except
     * livePlayBackCourse can deliver to.
     */
    public NewLivePresenter(NewLiveFragment newLiveFragment) {
        this.newLiveFragment = newLiveFragment;

        rxJavaDataImp = new RxJavaDataImp();

    }
    /**
     * Binds the presenter to the open-class fragment, which only openclass and openproject deliver
     * to.
     */
    public NewLivePresenter(NewOpenClassFragment newOpenClassFragment) {
        this.newOpenClassFragment = newOpenClassFragment;

        rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * Binds the presenter to the playback-by-time fragment, served by LivePlayBackTime and
     * LiveLookBack.
     */
    public NewLivePresenter(NewPlaybackTimeFragment newPlaybackTimeFragment) {
        this.newPlaybackTimeFragment = newPlaybackTimeFragment;

        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Binds the presenter to the playback-by-course fragment, which only livePlayBackCourse
     * delivers to.
     */
    public NewLivePresenter(NewPlaybackCourseFragment newPlaybackCourseFragment) {
        this.newPlaybackCourseFragment = newPlaybackCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * Left empty, so no setup call is needed before issuing requests.
     */
    @Override
    public void start() {

    }

    /**
     * Clears the container that every onSubscribe fills and drops the reference, so the next
     * request builds a new one; every request still running is disposed here.
     */
    public void stop() {

        // The null check makes stop() harmless when no request has subscribed yet, or when it is
        // called twice in a row.
        if (mCompositeDisposable != null) {
            // clear() disposes every tracked subscription but leaves the container itself usable.
            mCompositeDisposable.clear();
            // Dropping the reference makes the next onSubscribe build a new container instead of
            // reusing the cleared one.
            mCompositeDisposable = null;
        }
    }

    /**
     * Checks the card state through getData with both header and param maps, and reports only to
     * newLiveFragment. Any other bound fragment gets nothing.
     */
    public void checkCard(Map<String, Object> header , Map<String, Object> param) {
        rxJavaDataImp.getData("https://student.api.edu.example/agreement/check_card",header,param,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                // Network failures here are only logged; no fragment callback runs. If the
                // throwable has no message, the log shows "null" followed by the equals signs.
                Log.i("error",e.getMessage()+"==========");

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    // string() reads and consumes the whole body, so the body can be read only
                    // once. The text is kept in str for both JSON passes.
                    String str = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());

                    // fastjson's getIntValue yields the numeric value, so error_code -1 goes to
                    // the login path, while 0, 1 or a missing key fall through to normal parsing.
                    // A missing key is also excluded by the containsKey check.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }

                        // Returning here keeps a login-required response from also being parsed
                        // and delivered as success.
                        return;
                    }

                    // Gson parses the untrimmed text into the bean; the trimmed copy was only used
                    // for the error_code check.
                    RegistBean bean = new Gson().fromJson(str, RegistBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    // Any failure is swallowed after printing the stack trace, whether the body
                    // read, the JSON parse or the fragment callback threw. The fragment then
                    // receives neither success nor failure.
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                // The container is created lazily, so the first request after construction or
                // after stop() creates it.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // Unlike the other methods, this one skips the isDisposed check. The shown code
                // only clears the container and never disposes it, so adding here still tracks the
                // subscription.
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * Posts the header and body to the live-notice endpoint through postData and delivers a
     * NewLiveStreamBean to newLiveFragment only.
     */
    public void update(Map<String, Object> header , Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.edu.example/newclass/live_not",header,body,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                // Only the live fragment hears about transport errors; a presenter bound to any
                // other fragment just logs them.
                if (null != newLiveFragment) {
                    newLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: 直播预告"+str);
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());
                    // Same rule as in checkCard: a negative error_code means the user must log in
                    // again, and the msg text is shown through startLogin.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }

                        return;
                    }

                    // The response is mapped to NewLiveStreamBean, the same bean type that
                    // openclass, LivePlayBackTime and LiveLookBack also produce.
                    NewLiveStreamBean bean = new Gson().fromJson(str, NewLiveStreamBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // The null test cannot fail right after the lazy creation above. The isDisposed
                // test keeps a disposed container from receiving new subscriptions.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
    /**
     * Posts to the open-class endpoint. Results go to newLiveFragment if it is set, otherwise to
     * newOpenClassFragment.
     */
    public void openclass(Map<String, Object> header , Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.edu.example/newclass/open_class",header,body,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                // Error delivery follows the same precedence as success, with the live fragment
                // first and then the open-class fragment.
                if (null != newLiveFragment) {
                    newLiveFragment.onFaile(e.getMessage());
                }else   if (null != newOpenClassFragment) {
                    newOpenClassFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());
                    Log.e("tag", "onNextfffffff: "+str );

                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newOpenClassFragment) {
                            newOpenClassFragment.startLogin(MyApplication.activity, msg);
                        }


                        return;
                    }

                    // The response is parsed into the same bean as update, so both fragments must
                    // accept NewLiveStreamBean in onScuess.
                    NewLiveStreamBean bean = new Gson().fromJson(str, NewLiveStreamBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(bean);
                    }else   if (null != newOpenClassFragment) {
                        newOpenClassFragment.onScuess(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
    /**
     * Fetches the course project list using only headers through getDatas. Delivery covers three
     * fragments in a fixed order: live, then open class, then look back.
     */
    public void openproject(Map<String, Object> header ) {
        rxJavaDataImp.getDatas("https://student.api.edu.example/person/c_list",header,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                // With one fragment bound per instance, exactly one branch can match. A presenter
                // built for either playback fragment matches none of them.
                if (null != newLiveFragment) {
                    newLiveFragment.onFaile(e.getMessage());
                }else   if (null != newOpenClassFragment) {
                    newOpenClassFragment.onFaile(e.getMessage());
                }else   if (null != newLookBackFragment) {
                    newLookBackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNextddddddd: "+str);
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());

                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newOpenClassFragment) {
                            newOpenClassFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newLookBackFragment) {
                            newLookBackFragment.startLogin(MyApplication.activity, msg);
                        }

                        return;
                    }

                    // The response is parsed into NewCourseProlistBean rather than the stream
                    // bean, so the target fragments need an onScuess overload for the course list.
                    NewCourseProlistBean course = new Gson().fromJson(str, NewCourseProlistBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(course);
                    }else   if (null != newOpenClassFragment) {
                        newOpenClassFragment.onScuess(course);
                    }else   if (null != newLookBackFragment) {
                        newLookBackFragment.onScuess(course);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
    /**
     * Posts the body to the playback endpoint for the by-time listing. Delivery goes to the live
     * fragment first, then to the playback-by-time fragment.
     */
    public void LivePlayBackTime(Map<String, Object> header , Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.edu.example/newclass/playback",header,body,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if (null != newLiveFragment) {
                    newLiveFragment.onFaile(e.getMessage());
                }else   if (null != newPlaybackTimeFragment) {
                    newPlaybackTimeFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: 按时间"+str);
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newPlaybackTimeFragment) {
                            newPlaybackTimeFragment.startLogin(MyApplication.activity, msg);
                        }

                        return;
                    }

                    // Both target fragments receive the same NewLiveStreamBean type. A presenter
                    // bound to any other fragment gets no callback.
                    NewLiveStreamBean bean = new Gson().fromJson(str, NewLiveStreamBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(bean);
                    }else   if (null != newPlaybackTimeFragment) {
                        newPlaybackTimeFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
    /**
     * Posts only headers through postDatas for the by-course playback listing. Only
     * newPlaybackCourseFragment is ever notified, so presenters bound to other fragments log only.
     */
    public void livePlayBackCourse(Map<String, Object> header ) {
        rxJavaDataImp.postDatas("https://student.api.edu.example/newclass/curr_back",header,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if (null != newPlaybackCourseFragment) {
                    newPlaybackCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());

                    // The login check runs before the err check. A response carrying both a
                    // negative error_code and err 1 therefore goes to startLogin only.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newPlaybackCourseFragment) {
                            newPlaybackCourseFragment.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }
                    // The err field is cast straight to Integer. If it is missing or is not a
                    // whole number, the cast throws inside the try, the catch below prints the
                    // stack trace and no callback fires.
                    if (((Integer) jsonObject.get("err")) == 1) {
                        if (null != newPlaybackCourseFragment) {
                            // When err is 1, the fragment gets a fixed message instead of the
                            // server's msg, and parsing stops before Gson runs.
                            newPlaybackCourseFragment.onFaile("加载失败");
                        }
                        return;
                    }
                    Log.e("tag", "onNext:ssssssssss bbbbb按课程" + str);
                    // Only responses with err other than 1 and no negative error_code reach this
                    // parse into NewPlaybackCourseBean.
                    NewPlaybackCourseBean bean = new Gson().fromJson(str, NewPlaybackCourseBean.class);
                    if (null != newPlaybackCourseFragment) {
                        newPlaybackCourseFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
    /**
     * Posts the body to the review endpoint and delivers a NewLiveStreamBean. The order is the
     * live fragment, then the playback-by-time fragment, then the look-back fragment.
     */
    public void LiveLookBack(Map<String, Object> header , Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.edu.example/newclass/review",header,body,new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                // The first non-null fragment in this order gets the error. A presenter built for
                // the open-class or playback-by-course fragment gets nothing here.
                if (null != newLiveFragment) {
                    newLiveFragment.onFaile(e.getMessage());
                }else   if (null != newPlaybackTimeFragment) {
                    newPlaybackTimeFragment.onFaile(e.getMessage());
                }else   if (null != newLookBackFragment) {
                    newLookBackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(
                    ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());

                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (null != newLiveFragment) {
                            newLiveFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newPlaybackTimeFragment) {
                            newPlaybackTimeFragment.startLogin(MyApplication.activity, msg);
                        }else   if (null != newLookBackFragment) {
                            newLookBackFragment.startLogin(MyApplication.activity, msg);
                        }

                        return;
                    }

                    // Success uses the same three-way precedence as the error and login branches,
                    // so one bound fragment sees all outcomes of this request.
                    NewLiveStreamBean bean = new Gson().fromJson(str, NewLiveStreamBean.class);
                    if (null != newLiveFragment) {
                        newLiveFragment.onScuess(bean);
                    }else   if (null != newPlaybackTimeFragment) {
                        newPlaybackTimeFragment.onScuess(bean);
                    }else   if (null != newLookBackFragment) {
                        newLookBackFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Subscribing registers this request with the shared container, so a later stop()
            // cancels it together with every other request still running.
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
        });
    }
}
