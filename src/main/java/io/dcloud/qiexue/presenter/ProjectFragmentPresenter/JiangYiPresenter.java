/*
 * Loads paged handout lists and deletes listening records for either JiangYiActivity or
 * NewJiangYiActivity, depending on which constructor built it. handouts calls
 * RxJavaDataImp.postData and delivers a HandOutBean, while deletelisten calls getData and delivers
 * a RegistBean. Both register their Disposable in one lazily created CompositeDisposable. stop()
 * clears that container and sets it to null, so a handouts reply that arrives afterwards is
 * ignored.
 */
package io.dcloud.qiexue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.qiexue.activity.jiangyi.JiangYiActivity;
import io.dcloud.qiexue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.HandOutBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class JiangYiPresenter implements Contract.BasePresenter {
    /**
     * Only one of these two view fields is set, by whichever constructor ran; the callbacks test
     * each for null.
     */
    private JiangYiActivity jiangYiActivity;
    private NewJiangYiActivity newJiangYiActivity;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Shared by all requests; it is created on the first subscription and reused until stop()
     * nulls it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Disposes every tracked request; the next request after this builds a new container.
     */
    public void stop() {
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.clear();


            this.mCompositeDisposable = null;
            Log.e("tag", "stop: ");
        }
    }

    @Override
    public void start() {

    }

    public JiangYiPresenter(JiangYiActivity jiangYiActivity) {
        this.jiangYiActivity = jiangYiActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }
    public JiangYiPresenter(NewJiangYiActivity newJiangYiActivity) {
        this.newJiangYiActivity = newJiangYiActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }


    /**
     * Builds the request parameters itself: a fixed page size of 15 sent as a string, the caller's
     * page number and the sid.
     */
    public void handouts(int page, String sid,Map<String, Object> header) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", "15");
        params.put("page", page);
        params.put("sid", sid);
        rxJavaDataImp.postData("https://student.api.learning.example/newclass/new_handout", header,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Because the container is reused rather than replaced, stop() can dispose every
                // outstanding request at once.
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
                    // A null container means stop() already ran, so the reply is dropped without
                    // reading the body.
                    if (mCompositeDisposable != null) {
                        String string = responseBody.string();
                        Log.e("tag", "onNext: " + string);
                        HandOutBean handOutBean = new Gson().fromJson(string, HandOutBean.class);
                        // Whichever activity this presenter was built for receives the parsed
                        // handouts.
                        if (jiangYiActivity != null) {
                            jiangYiActivity.onScuess(handOutBean);
                        }
                        if (newJiangYiActivity!= null) {
                            newJiangYiActivity.onScuess(handOutBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (jiangYiActivity != null) {
                    jiangYiActivity.onFaile(e.getMessage());
                }
                if (newJiangYiActivity != null) {
                    newJiangYiActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Removes a listening record; the caller's params map is passed through unchanged.
     */
    public void deletelisten(Map<String, Object> params,
                             Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.learning.example/class/r_del", header, params, new Observer<ResponseBody>() {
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
                    Log.i("zhuce", string + "-----------------");
                    // Only jiangYiActivity is notified, so a presenter built for
                    // NewJiangYiActivity gets neither a result nor an error from this call.
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if (jiangYiActivity != null) {
                        jiangYiActivity.onScuess(registBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (jiangYiActivity != null) {
                    jiangYiActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });


    }
}
