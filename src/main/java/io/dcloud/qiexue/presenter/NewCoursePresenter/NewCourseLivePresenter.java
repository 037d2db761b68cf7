/*
 * Sends three course-related requests through RxJavaDataImp and turns each JSON reply into a bean
 * that is handed to a view. Each request registers an anonymous Observer. Its onNext reads the
 * whole body as a string, checks that it parses as JSON, maps it with Gson and calls the view's
 * onScuess, while onError passes the throwable's message to onFaile. Read or parse failures inside
 * onNext never reach onFaile; they go to MyApplication.netErrors instead. Every callback first
 * checks its view field for null, so a request whose view is null finishes without updating any
 * view.
 */
package io.dcloud.qiexue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveStreamingFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The requests are issued by the named methods below; start itself does nothing.
 */
public class NewCourseLivePresenter implements Contract.BasePresenter {

    /**
     * Created once in the constructor and shared by all three requests.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Receives inprojList results, and analyse results only when newInformationListActivity is
     * null.
     */
    private NewCourseFragment newCourseFragment;
    /**
     * Takes precedence over newCourseFragment for both analyse callbacks.
     */
    private NewInformationListActivity newInformationListActivity;
    /**
     * The only receiver of starts results.
     */
    private NewLiveStreamingFragment newLiveStreamingFragment;


    /**
     * Stores only the live-streaming view; the other two view fields keep their default null.
     */
    public NewCourseLivePresenter(NewLiveStreamingFragment newLiveStreamingFragment) {
        this.newLiveStreamingFragment = newLiveStreamingFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Stores only the course view, which receives analyse and inprojList results.
     */
    public NewCourseLivePresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }


    @Override
    public void start() {

    }  public void starts(Map<String, Object> map, Map<String, Object> maps) {
        // Both maps are passed to postData, which decides how each one is placed in the request.
        rxJavaDataImp.postData("https://student.api.learning.example/newclass/live_notice", map,maps, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // string() consumes the body, so it is read once and the same text is reused
                    // for logging and parsing.
                    String s = responseBody.string();
                    Log.e("tag", "onNext: " + s);
                    // An empty body is dropped silently, with no onScuess, onFaile or netErrors
                    // call.
                    if (!TextUtils.isEmpty(s)) {
                        // The result is discarded; this call only throws on malformed JSON, which
                        // jumps to the catch before Gson runs.
                        JSONObject.parseObject(s);
                        CourseLiveBean bean=new Gson().fromJson(s,CourseLiveBean.class);
                        if (newLiveStreamingFragment != null) {
                            newLiveStreamingFragment.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Because failures here stay in onNext, the view's onFaile is not called for
                    // them.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the message is null, string concatenation logs "null==========", and onFaile
                // also receives null.
                Log.i("error", e.getMessage() + "==========");
                if (newLiveStreamingFragment != null) {
                    newLiveStreamingFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void analyse(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.learning.example/newclass/analyse", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String s = responseBody.string();
                    Log.e("tag", "onNext: " + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject.parseObject(s);
                        NewCourseDurationBean bean=new Gson().fromJson(s,NewCourseDurationBean.class);
                        // When both views are set, only the activity gets the bean, and the
                        // fragment gets nothing.
                        if (newInformationListActivity != null) {
                            newInformationListActivity.onScuess(bean);
                        } else if (newCourseFragment != null) {
                            newCourseFragment.onScuess(bean);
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
                // Uses the same activity-first order as onNext, so success and failure reach the
                // same view.
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                } else if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public void inprojList(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.learning.example/person/c_list", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String s = responseBody.string();
                    // Unlike the other two handlers, this one does not log the body.
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject.parseObject(s);
                        NewCourseProlistBean bean=new Gson().fromJson(s,NewCourseProlistBean.class);
                         // Only the fragment is notified, whether or not the activity field is
                         // set.
                         if (newCourseFragment != null) {
                            newCourseFragment.onScuess(bean);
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
                if (newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
