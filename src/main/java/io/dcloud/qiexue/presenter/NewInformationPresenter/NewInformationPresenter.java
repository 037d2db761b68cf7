/*
 * Requests message data over HTTP and passes each result back to the screen that built this
 * presenter. Each constructor stores one screen and leaves the other field null, so every callback
 * picks its receiver with null checks. starts asks the message-type endpoint and parses a
 * NewInformationBean, while information asks the message-list endpoint and parses a
 * NewInformationListBean for the list screen only. A body whose error_code is negative carries no
 * data: its msg goes to startLogin instead.
 */
package io.dcloud.qiexue.presenter.NewInformationPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newmy.NewInformationActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.NewInformationBean;
import io.dcloud.qiexue.bean.newbean.NewInformationListBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewInformationPresenter implements Contract.BasePresenter {
    private NewInformationActivity newInformationActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only one of the two screen fields is non-null in any instance, fixed by which constructor
     * ran.
     */
    private NewInformationListActivity newInformationListActivity;


    public NewInformationPresenter(NewInformationActivity newInformationActivity) {
        this.newInformationActivity = newInformationActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    public NewInformationPresenter(NewInformationListActivity newInformationListActivity) {
        this.newInformationListActivity = newInformationListActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Left empty; data loading starts only through starts or information.
     */
    @Override
    public void start() {

    }


    /**
     * The map goes to getDatas unchanged as the request parameters.
     */
    public void starts(Map<String, Object> starts) {
        rxJavaDataImp.getDatas("https://student.api.example/person/msg_type", starts, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read into a string once, and that same string feeds both the
                    // error check and the Gson parse.
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        // For example, error_code -1 sends msg to startLogin and stops, while 0 or
                        // a missing key falls through to the full parse.
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String error_message = jsonObject.getString("msg");
                            // These are two separate ifs rather than an else chain, but since only
                            // one field is ever set, only one screen is prompted.
                            if (newInformationListActivity != null) {
                                newInformationListActivity.startLogin(MyApplication.activity, error_message);
                            }
                            if (newInformationActivity != null) {
                                newInformationActivity.startLogin(MyApplication.activity, error_message);
                            }
                            return;
                        }
                        NewInformationBean newInformationBean = new Gson().fromJson(result, NewInformationBean.class);
                        // The list screen takes precedence, and the detail screen receives the
                        // bean only when no list screen is set.
                        if (newInformationListActivity != null) {
                            newInformationListActivity.onScuess(newInformationBean);
                        } else {
                            if (newInformationActivity != null) {
                                newInformationActivity.onScuess(newInformationBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading, parsing or delivering, such as malformed JSON,
                    // ends here in netErrors and not in onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage can be null, which logs as "null" followed by the marker.
                Log.i("error", e.getMessage() + "==========");
                // Transport errors reach the same screen that would have received the data.
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                } else {
                    if (newInformationActivity != null) {
                        newInformationActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Both maps are handed to getData unchanged, and getData decides how each one is sent.
     */
    public void information(Map<String, Object> information, Map<String, Object> store) {

        rxJavaDataImp.getData("https://student.api.example/person/msg_list", information, store, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        // Unlike starts, this login prompt reaches only the list screen, so a
                        // presenter built for the detail screen shows nothing here.
                        if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                            String error_message = jsonObject.getString("msg");
                            if (newInformationListActivity != null) {
                                newInformationListActivity.startLogin(MyApplication.activity, error_message);
                            }
                            return;
                        }
                        NewInformationListBean newInformationListBean = new Gson().fromJson(result, NewInformationListBean.class);
                        // A presenter built for the detail screen parses the body but delivers it
                        // nowhere.
                        if (newInformationListActivity != null) {
                            newInformationListActivity.onScuess(newInformationListBean);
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
                // With only the detail screen set, the error is logged and nothing else happens.
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
