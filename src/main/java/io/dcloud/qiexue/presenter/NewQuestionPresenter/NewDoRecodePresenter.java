/*
 * Fetches exam-record data for NewDoRecodeActivity through RxJavaDataImp.getData and hands the
 * parsed result back to that activity. Each of the three request methods sends the caller's header
 * and params maps to an endpoint and checks the JSON reply for a negative error_code. On such a
 * code it routes the user to login; otherwise it deserializes the body with Gson into one bean
 * type (NewRecodeBean, NewChartBean or NewChartWeekBean) and passes it to onScuess. Transport
 * errors go to onFaile. Subscriptions are kept in mCompositeDisposable so stop() can dispose of a
 * request in flight when the view goes away.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.NewDoRecodeActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newtopic.NewChartBean;
import io.dcloud.qiexue.bean.newtopic.NewChartWeekBean;
import io.dcloud.qiexue.bean.newtopic.NewRecodeBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewDoRecodePresenter implements Contract.BasePresenter {
    /**
     * The view that receives every result; each callback checks it for null before use.
     */
    private NewDoRecodeActivity newDoRecodeActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Holds the Disposable of a running request; it is created anew in every onSubscribe and
     * cleared and nulled by stop().
     */
    private CompositeDisposable mCompositeDisposable;
    @Override
    public void start() {
    }
    /**
     * Disposes whatever the container holds and drops it; calling it twice, or before any request,
     * does nothing because of the null check.
     */
    public void stop() {
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.clear();
            this.mCompositeDisposable = null;
        }
    }



    public NewDoRecodePresenter(NewDoRecodeActivity newDoRecodeActivity) {
        this.newDoRecodeActivity=newDoRecodeActivity;
        this.rxJavaDataImp=new RxJavaDataImp();
    }

    public void getData(Map<String, Object> header,
                        Map<String, Object> params) {
        // Requests the exam log; the reply becomes a NewRecodeBean.
        rxJavaDataImp.getData("https://student.api.learning.example/newtopic/t_examlog", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A fresh container replaces the field on every subscription, so after several
                // requests stop() reaches only the most recent one.
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // ResponseBody.string() reads the body once; the same text is then used for
                    // both the fastjson check and the Gson parse below.
                    String string=responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // A reply such as {"error_code":-1,"msg":"..."} sends the user to login with
                    // that msg and is not parsed further; a missing error_code, or one of 0 or
                    // above, falls through to Gson.
                    if(jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    NewRecodeBean recodeBean = new Gson().fromJson(string, NewRecodeBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(recodeBean);
                    }

                } catch (Exception e) {
                    // Any read or parse failure is only printed, so the activity gets neither
                    // onScuess nor onFaile for it.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network-level failure; the exception message, which may be null, is passed to
                // the view as it is.
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getDatas(Map<String, Object> header,
                        Map<String, Object> params) {
        // Same flow as getData but against the extended log endpoint, producing a NewChartBean.
        rxJavaDataImp.getData("https://student.api.learning.example/newtopic/t_examlog_ex", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string=responseBody.string();
                    // Logs the raw body before parsing.
                    Log.e("tag", "onNext: "+string );
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if(jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    NewChartBean chartBean = new Gson().fromJson(string, NewChartBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(chartBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getDatasWeek(Map<String, Object> header,
                        Map<String, Object> params) {
        // Uses the same endpoint as getDatas, so the caller's header and params are the only thing
        // that separates this request from that one.
        rxJavaDataImp.getData("https://student.api.learning.example/newtopic/t_examlog_ex", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string=responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if(jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // The body is parsed into NewChartWeekBean and delivered through the same
                    // onScuess name, so the activity tells the three results apart by their bean
                    // type.
                    NewChartWeekBean weekBean = new Gson().fromJson(string, NewChartWeekBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(weekBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }



}
