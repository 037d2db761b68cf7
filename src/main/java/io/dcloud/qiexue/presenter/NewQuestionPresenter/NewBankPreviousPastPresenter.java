/*
 * Loads the past-exam paper list for PreviousPastActivity. getData sends the query through
 * RxJavaDataImp and reads the raw JSON. A negative error_code sends the user to login; any other
 * reply is parsed with Gson into a PreviousPastBean and passed to onScuess. Transport errors and
 * replies that cannot be read reach onFaile, and stop cancels the request held in the
 * CompositeDisposable.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.PreviousPastActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newtopic.PreviousPastBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//习题库 业务层
    public class NewBankPreviousPastPresenter implements Contract.BasePresenter {
        private RxJavaDataImp rxJavaDataImp;
        /**
         * Final and set once by the constructor, so every callback reports to the same activity.
         */
        private final PreviousPastActivity previousPastActivity;


        private CompositeDisposable mCompositeDisposable;



        /**
         * Disposes the in-flight subscription and nulls the composite so repeated calls do
         * nothing.
         */
        public void stop() {
            if (mCompositeDisposable != null) {
                mCompositeDisposable.clear();// 取消所有正在执行的订阅
                mCompositeDisposable = null;
            }
        }

        @Override
        public void start() {

        }
        public NewBankPreviousPastPresenter(PreviousPastActivity previousPastActivity) {
        this.previousPastActivity = previousPastActivity;
            rxJavaDataImp=new RxJavaDataImp();

        }



        //历年真题列表
        public void getData(Map<String, Object> header, Map<String, Object> params) {
            // Header and query maps go to RxJavaDataImp unchanged; onNext receives the raw body.
            rxJavaDataImp.getData("https://student.api.example/newtopic/t_list", header, params, new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable = new CompositeDisposable();
                    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                        mCompositeDisposable.add(d);
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String jsonStr = responseBody.string();
                        JSONObject jsonObject = JSONObject.parseObject(jsonStr.trim());
                        // Example: error_code -2 calls startLogin with msg and returns; error_code
                        // 0 or no key falls through to parsing.
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            if (error_code < 0) {
                                //这个数据回去登录
                                String msg = jsonObject.getString("msg");
                                if (previousPastActivity!=null){
                                    previousPastActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        // There is no data null check here, so a reply without data still produces
                        // a bean and reaches onScuess.
                        PreviousPastBean previousPastBean = new Gson().fromJson(jsonStr, PreviousPastBean.class);
                        if (previousPastActivity!=null){
                            previousPastActivity.onScuess(previousPastBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (previousPastActivity!=null){
                            previousPastActivity.onFaile(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The message may be null; it is forwarded to onFaile unchanged.
                    Log.i("error", e.getMessage() + "==========");
                    if (previousPastActivity!=null){
                        previousPastActivity.onFaile(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }
