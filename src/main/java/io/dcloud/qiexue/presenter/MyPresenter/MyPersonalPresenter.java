/*
 * Presenter shared by three screens: profile editing, nickname editing and the about page. Each
 * constructor stores one screen and leaves the other two null, so every callback checks for null
 * before calling a screen. UploadFile sends a multipart part, setProfile posts a form with
 * headers, and update fetches version data, all through RxJavaDataImp. Each observer reads the
 * body as a string and parses it with fastjson. A present, negative "error_code" is treated as an
 * expired login and sends the server's "msg" to the screen's startLogin. Otherwise Gson maps the
 * whole body to a bean for onScuess. Parse failures go to MyApplication.netErrors(), and request
 * errors go to onFaile.
 */
package io.dcloud.qiexue.presenter.MyPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.NewAboutActivity;
import io.dcloud.qiexue.activity.my.UpdateInfoActivity;
import io.dcloud.qiexue.activity.newmy.NewNickActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.UpdateBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MyPersonalPresenter implements Contract.BasePresenter {
    private NewAboutActivity newAboutActivity;
    private RxJavaDataImp rxJavaDataImp;  //model层的建立
    private UpdateInfoActivity updateInfoActivity;
    private NewNickActivity newNickActivity;

    /**
     * Only UploadFile and setProfile report to this screen; update() called on this instance
     * reaches no screen.
     */
    public MyPersonalPresenter(UpdateInfoActivity updateInfoActivity) {
        this.updateInfoActivity = updateInfoActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * Only setProfile reports to the nickname screen; results of the other two methods are dropped
     * for this instance.
     */
    public MyPersonalPresenter(NewNickActivity newNickActivity) {
        this.newNickActivity = newNickActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * Only update() reports to the about screen.
     */
    public MyPersonalPresenter(NewAboutActivity newAboutActivity) {
        this.newAboutActivity = newAboutActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    /*
     * @MethodName: UploadFile
     * @MethodDescription: TODO(上传文件)
     * @Return: void
     * @Params: [part]
     */
    public void UploadFile(MultipartBody.Part part) {
        rxJavaDataImp.uploadFile("1", part, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: " + str);
                    JSONObject job = JSONObject.parseObject(str.trim());
                    // containsKey guards getIntValue, so an absent, zero or positive code counts
                    // as success. For example {"error_code":-1,"msg":"..."} goes to startLogin,
                    // while {"error_code":0,...} goes to Gson.
                    if (job.containsKey("error_code") && job.getIntValue("error_code") < 0) {//数据表示登录已过期
                        String message = job.getString("msg");
                        if(updateInfoActivity != null) {
                            updateInfoActivity.startLogin(MyApplication.activity, message);
                        }

                    } else {

                        // Gson parses the untrimmed original string, not the trimmed text given to
                        // fastjson.
                        UploadFileBean uploadFileBean = new Gson().fromJson(str, UploadFileBean.class);
                        //将Bean类数据，传给Activity
                        if(updateInfoActivity != null) {
                            updateInfoActivity.onScuess(uploadFileBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Both unreadable bodies and JSON errors end up here; the user hears about it
                    // through netErrors rather than the screen's onFaile.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors raised by the request itself arrive here instead of onNext, and their
                // message is passed to the screen.
                Log.i("error", e.getMessage() + "==========");
                if(updateInfoActivity != null) {
                    updateInfoActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*
     * @MethodName: setProfile
     * @MethodDescription: TODO(修改昵称)
     * @Return: void
     * @Params: [form, headers]
     */
    public void setProfile(Map<String, Object> form, Map<String, Object> headers) {
        // The form and headers go to the model's POST call. Both screens are tried for every
        // result, but only the one set by the constructor is non-null.
        rxJavaDataImp.postData("https://student.api.vendor.example/blem/u_set", headers, form, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    JSONObject job = JSONObject.parseObject(str.trim());
                    // Same expiry rule as in UploadFile. A negative code notifies whichever screen
                    // is present and does not build a bean.
                    if (job.containsKey("error_code") && job.getIntValue("error_code") < 0) {//数据表示登录已过期
                        String message = job.getString("msg");
                        if(updateInfoActivity != null) {
                            updateInfoActivity.startLogin(MyApplication.activity, message);
                        }
                        if(newNickActivity != null) {
                            newNickActivity.startLogin(MyApplication.activity, message);
                        }

                    } else {

                        // The same RegistBean reaches whichever screen exists; at most one of the
                        // two calls below runs.
                        RegistBean registBean = new Gson().fromJson(str, RegistBean.class);
                        //将Bean类数据，传给Activity
                        if(updateInfoActivity != null) {
                            updateInfoActivity.onScuess(registBean);
                        }
                        if(newNickActivity != null) {
                            newNickActivity.onScuess(registBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures do not reach either screen's onFaile, only the
                    // application-wide handler.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if(updateInfoActivity != null) {
                    updateInfoActivity.onFaile(e.getMessage());
                }
                if(newNickActivity != null) {
                    newNickActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    public void update() {
        // Unlike MainFragmentPresenter's version check, this one does not look at "info". Any body
        // without a negative error_code is mapped to UpdateBean and delivered.
        rxJavaDataImp.getData("https://dept.api.vendor.example/ver/android", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    JSONObject job = JSONObject.parseObject(str.trim());
                    if (job.containsKey("error_code") && job.getIntValue("error_code") < 0) {//数据表示登录已过期
                        String message = job.getString("msg");
                        if(newAboutActivity != null) {
                            newAboutActivity.startLogin(MyApplication.activity, message);
                        }

                    } else {
                        UpdateBean updateBean = new Gson().fromJson(str, UpdateBean.class);
                        //将Bean类数据，传给Activity
                        if(newAboutActivity != null) {
                            newAboutActivity.onScuess(updateBean);
                        }

                    }
                } catch (Exception e) {
                    // A body that fails to parse into UpdateBean lands here, and the about screen
                    // gets no onScuess or onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logged under a different tag from the other two methods; the message is
                // forwarded to the about screen if present.
                Log.i("errors", e.getMessage() + "==========");
                if(newAboutActivity != null) {
                    newAboutActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }


}
