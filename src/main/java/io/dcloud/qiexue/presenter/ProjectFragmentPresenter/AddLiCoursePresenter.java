/*
 * Sends course-collection and listening-record requests for NewSpeedPlayActivity through
 * RxJavaDataImp.getData. deleteColl only logs the reply, while addColl and addlistenerCourse parse
 * it into a RegistBean and pass it to the activity's onScuess. Every method reports transport
 * errors to onFaile. On a read or parse failure it prints the trace and calls
 * MyApplication.netErrors(). No Disposable is kept, so nothing here cancels a request once it has
 * started.
 */
package io.dcloud.qiexue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCollectCourseListAdapter;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class AddLiCoursePresenter implements Contract.BasePresenter {
    /**
     * Target for results; the null checks in every callback guard against it being absent.
     */
    private NewSpeedPlayActivity newSpeedPlayActivity;
    private NewCollectCourseListAdapter newCollectCourseListAdapter;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Each presenter owns its own RxJavaDataImp.
     */
    public AddLiCoursePresenter(NewSpeedPlayActivity newSpeedPlayActivity) {
        this.newSpeedPlayActivity=newSpeedPlayActivity;
        this.rxJavaDataImp=new RxJavaDataImp();
    }
    @Override
    public void start() {

    }
    /**
     * Parameters arrive as params then header, but they are passed to getData as header then
     * params.
     */
    public void deleteColl(Map<String, Object> params,
                           Map<String, Object> header) {
        // Removes a collected course; the reply body is logged but not parsed or forwarded, so the
        // activity hears only of failures.
        rxJavaDataImp.getData("https://student.api.learning.example/person/co_del", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string=responseBody.string();
                    Log.e("tag", "onNext: "+string );


                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when reading the body fails; shows the app-wide network error in
                    // addition to the printed trace.
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });


    }
    public void addColl(Map<String, Object> params,
                        Map<String, Object> header) {
        // Adds the course to the collection; the RegistBean result goes to onScuess.
        rxJavaDataImp.getData("https://student.api.learning.example/person/co_add", header,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string=responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(registBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });


    }
    public void addlistenerCourse(Map<String, Object> params,
                                  Map<String, Object> header) {
        // Records a listening entry and is handled exactly like addColl, so the activity gets a
        // RegistBean from either call and cannot tell them apart by type.
        rxJavaDataImp.getData("https://student.api.learning.example/newclass/new_record", header,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string=responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(registBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }
}
