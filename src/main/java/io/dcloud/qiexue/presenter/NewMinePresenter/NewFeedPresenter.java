/*
 * Submits feedback, lists earlier feedback and uploads a file, routing each parsed reply to the
 * feedback screen or the feedback list screen. Each constructor sets one of the two view fields
 * and a new RxJavaDataImp; addfeed and UploadFile report only to the feedback screen, and getFeed
 * only to the list screen. Each reply is read once, diverted to startLogin on a negative fastjson
 * error_code, and otherwise mapped with Gson into RegistBean, NewFeedListBean or UploadFileBean.
 * UploadFile alone records its subscription, in mCompositeDisposable.
 */
package io.dcloud.qiexue.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newmy.NewFeedActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedListActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.NewFeedListBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/*个人中心*/
public class NewFeedPresenter implements Contract.BasePresenter {
    /**
     * Holds the Disposable of the latest upload only. It is created inside UploadFile's
     * onSubscribe and stays null until the first upload subscribes.
     */
    private CompositeDisposable mCompositeDisposable;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only one of the two view fields is set, by whichever constructor ran, so callbacks check for
     * null before using them.
     */
    private NewFeedActivity newFeedActivity;
    private NewFeedListActivity newFeedListActivity;

    public NewFeedPresenter(NewFeedActivity obj) {
        newFeedActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewFeedPresenter(NewFeedListActivity obj) {
        newFeedListActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 添加意见反馈
     *
     * @param headers
     */
    public void addfeed(Map<String, Object> headers, Map<String, Object> form) {
        // The feedback content travels as the form map through postData, unlike the list call,
        // which uses getDatas with headers alone.
        rxJavaDataImp.postData("https://api.example/person/f_add", headers, form, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                // Exceptions are printed and reach the view as onFaile.
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNextnnnnnn: " + resutl);
                    // Unlike the address presenter there is no empty-body check first. An empty
                    // body ends in the catch below.
                    JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                    // Only a negative error_code diverts to startLogin, while a missing or
                    // non-negative code continues to Gson. Example: error_code -2 with msg
                    // "expired" opens the login prompt with that text, and nothing else is called.
                    if (jsonObject.containsKey("error_code")) {
                        int errorCode = jsonObject.getIntValue("error_code");
                        if (errorCode < 0) {
                            String msg = jsonObject.getString("msg");
                            //服务器通知重新登录
                            if (newFeedActivity != null) {
                                newFeedActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    // The submit result shares the RegistBean shape used by the address edits.
                    RegistBean base = gson.fromJson(resutl, RegistBean.class);
                    if (newFeedActivity != null) {
                        newFeedActivity.onScuess(base);
                    }

                } catch (Exception error) {
                    error.printStackTrace();
                    if (newFeedActivity != null) {
                        newFeedActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newFeedActivity != null) {
                    newFeedActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * 意见反馈列表
     *
     * @param headers
     */
    public void getFeed(Map<String, Object> headers) {
        // Headers only. The list screen receives a NewFeedListBean, a login prompt, or onFaile.
        rxJavaDataImp.getDatas("https://api.example/person/f_list", headers, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNextnnnnnn: " + resutl);
                    JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errorCode = jsonObject.getIntValue("error_code");
                        if (errorCode < 0) {
                            String msg = jsonObject.getString("msg");
                            //服务器通知重新登录
                            if (newFeedListActivity != null) {
                                newFeedListActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                        // The extra indentation does not mark a nested block: the mapping runs for
                        // every reply that passed the error_code check.
                        Gson gson = new Gson();
                        NewFeedListBean base = gson.fromJson(resutl, NewFeedListBean.class);
                        if (newFeedListActivity != null) {
                            newFeedListActivity.onScuess(base);
                        } 

                } catch (Exception error) {
                    error.printStackTrace();
                    if (newFeedListActivity != null) {
                        newFeedListActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newFeedListActivity != null) {
                    newFeedListActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 文件上传
     * @param body
     */
    public void UploadFile(MultipartBody.Part body) {
        // Unlike the other two calls, no header map is passed, only the fixed first argument and
        // the multipart part.
        rxJavaDataImp.uploadFile("1", body,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A fresh container replaces any earlier one on every upload, so the field holds
                // only the newest subscription.
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errorCode = jsonObject.getIntValue("error_code");
                        if (errorCode < 0) {
                            String msg = jsonObject.getString("msg");
                            //服务器通知重新登录
                            if (newFeedActivity != null) {
                                newFeedActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // The body is logged only after the error_code check, so replies that trigger
                    // a login prompt are not logged.
                    Log.e("tag", "onNext: " + resutl);
                    Gson gson = new Gson();
                    // On success the feedback screen gets an UploadFileBean through the same
                    // onScuess name it uses for addfeed's RegistBean.
                    UploadFileBean base = gson.fromJson(resutl, UploadFileBean.class);
                    if (newFeedActivity != null) {
                        newFeedActivity.onScuess(base);
                    } 
                } catch (Exception error) {
                    error.printStackTrace();
                    if (newFeedActivity != null) {
                        newFeedActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newFeedActivity != null) {
                    newFeedActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Required by the contract and empty, so requests start only when the screen calls them.
     */
    @Override
    public void start() {

    }
}
