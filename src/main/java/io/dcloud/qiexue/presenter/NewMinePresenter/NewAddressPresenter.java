/*
 * Sends address list, add, update and delete requests and hands each parsed reply back to the
 * activity that built the presenter. Each constructor stores one activity and a new RxJavaDataImp,
 * leaving the other view fields null, and every callback is guarded by a null check on its field.
 * The list call goes through getDatas with headers only, while add, update and delete go through
 * getData with headers and a query map and all report to the edit screen. Every reply body is read
 * once as text and checked with fastjson for a negative error_code, which asks the view to log in
 * again; otherwise Gson maps it into a bean for onScuess.
 */
package io.dcloud.qiexue.presenter.NewMinePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newlogin.NewInterestedActivity;
import io.dcloud.qiexue.activity.newlogin.NewRegistActivity;
import io.dcloud.qiexue.activity.newmy.EditAddressActivity;
import io.dcloud.qiexue.activity.newmy.MyAddressActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.NewAddressListBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/*个人中心*/
public class NewAddressPresenter implements Contract.BasePresenter {
    /**
     * Network layer used by all four requests; every constructor creates its own instance, so it
     * is never null once the presenter exists.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * View fields that receive results. Only the one passed to the constructor is non-null, and
     * the rest stay null for the presenter's life, which is why every callback checks its field
     * first.
     */
    private MyAddressActivity myAddressActivity;
    private NewInterestedActivity newInterestedActivity;
    private NewRegistActivity newRegistActivity;
    private EditAddressActivity editAddressActivity;

    /**
     * Binds the presenter to the address list screen, the only view that getAddress reports to.
     */
    public NewAddressPresenter(MyAddressActivity obj) {
        myAddressActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Binds the presenter to the edit screen, which receives the results of addAddress,
     * updateAddress and deleteAddress.
     */
    public NewAddressPresenter(EditAddressActivity obj) {
        editAddressActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Same pattern as the other constructors: one view field set and a new RxJavaDataImp created.
     */
    public NewAddressPresenter(NewInterestedActivity obj) {
        newInterestedActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewAddressPresenter(NewRegistActivity obj) {
        newRegistActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 我的地址列表
     *
     * @param headers
     */
    public void getAddress(Map<String, Object> headers) {
        // Only headers are sent. The reply must be a JSON object, because parseObject throws on
        // anything else and the catch turns that into onFaile.
        rxJavaDataImp.getDatas("https://api.example/person/my_address", headers, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                // Any exception here, including a body that is not valid JSON, reaches the view
                // as onFaile.
                try {
                    // string() consumes the body, so the text is kept in resutl and reused for
                    // both the fastjson check and the Gson mapping.
                    String resutl = value.string();
                    Log.e("tag", "onNextnnnnnn: " + resutl);
                    // An empty body skips both parsing steps, so the view gets neither onScuess
                    // nor onFaile.
                    if (!TextUtils.isEmpty(resutl)) {
                        JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                        // A reply without error_code goes straight to Gson. With it, only a
                        // negative value counts as failure: -1 triggers startLogin with the
                        // server's msg and returns, while 0 or any positive code falls through to
                        // onScuess.
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = jsonObject.getIntValue("error_code");
                            if (errorCode < 0) {
                                String msg = jsonObject.getString("msg");
                                //服务器通知重新登录
                                if (myAddressActivity != null) {
                                    // The login prompt is started from the static
                                    // MyApplication.activity, not from this screen's own
                                    // reference.
                                    myAddressActivity.startLogin(MyApplication.activity, msg);
                                }
                                // Returning here means the login prompt replaces the success
                                // callback, and no bean is built.
                                return;
                            }
                        }
                        // Gson maps the untrimmed text; the trim above applies only to the
                        // fastjson check.
                        Gson gson = new Gson();
                        NewAddressListBean base = gson.fromJson(resutl, NewAddressListBean.class);
                        if (myAddressActivity != null) {
                            myAddressActivity.onScuess(base);
                        } 
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    if (myAddressActivity != null) {
                        myAddressActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() may be null, and string concatenation prints it as the word null
                // rather than throwing.
                Log.i("error", e.getMessage() + "==========");
                if (myAddressActivity != null) {
                    myAddressActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 添加地址
     *
     * @param headers
     */
    public void addAddress(Map<String, Object> headers,Map<String, Object> query) {
        // Headers and query go to getData. Success and failure go to the edit screen, and the
        // reply is mapped to RegistBean rather than to an address bean.
        rxJavaDataImp.getData("https://api.example/person/add_address", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNext: " + resutl);
                    if (!TextUtils.isEmpty(resutl)) {
                        JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                        // Same negative error_code rule as getAddress, but the login prompt goes
                        // to the edit screen.
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = jsonObject.getIntValue("error_code");
                            if (errorCode < 0) {
                                String msg = jsonObject.getString("msg");
                                //服务器通知重新登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        // Add, update and delete all deliver a RegistBean to the same onScuess
                        // overload, so the callback alone does not show which request answered.
                        RegistBean base = gson.fromJson(resutl, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess(base);
                        } 
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 编辑地址
     *
     * @param headers
     */
    public void updateAddress(Map<String, Object> headers,Map<String, Object> query) {
        // Handling is identical to addAddress; only the endpoint differs.
        rxJavaDataImp.getData("https://api.example/person/update_address", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNext: " + resutl);
                    if (!TextUtils.isEmpty(resutl)) {
                        JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = jsonObject.getIntValue("error_code");
                            if (errorCode < 0) {
                                String msg = jsonObject.getString("msg");
                                //服务器通知重新登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean base = gson.fromJson(resutl, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess(base);
                        } 
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 删除地址
     *
     * @param headers
     */
    public void deleteAddress(Map<String, Object> headers,Map<String, Object> query) {
        // Same handling again, so a negative error_code or any parse failure reaches the edit
        // screen exactly as it does for add and update.
        rxJavaDataImp.getData("https://api.example/person/del_address", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNext: " + resutl);
                    if (!TextUtils.isEmpty(resutl)) {
                        JSONObject jsonObject = JSONObject.parseObject(resutl.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = jsonObject.getIntValue("error_code");
                            if (errorCode < 0) {
                                String msg = jsonObject.getString("msg");
                                //服务器通知重新登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(MyApplication.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean base = gson.fromJson(resutl, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess(base);
                        } 
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(error.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                } 
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Required by Contract.BasePresenter. It does nothing, so no request starts until a screen
     * calls one of the methods above.
     */
    @Override
    public void start() {

    }
}
