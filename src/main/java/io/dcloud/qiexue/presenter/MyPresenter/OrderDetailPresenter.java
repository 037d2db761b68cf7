/*
 * Presenter that sends five requests through RxJavaDataImp (app id, order list, two payment orders
 * and the agreement sign list) and hands the results to the view it was built with. That view is
 * either a NewOrderFragment or a NewPayActivity. Each observer adds its Disposable to one shared
 * CompositeDisposable, which is created lazily and which stop() clears and drops. Every body is
 * read as text and parsed with fastjson. A negative error_code sends the server's msg to
 * startLogin; otherwise the text, or a Gson bean made from it, goes to onScuess. Parse failures
 * call MyApplication.netErrors(), while errors raised by the observable go to the view's onFaile.
 */
package io.dcloud.qiexue.presenter.MyPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.adapter.newmine.NewPayActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.PayBean;
import io.dcloud.qiexue.bean.WXPayBean;
import io.dcloud.qiexue.bean.newlive.LookOrderBean;
import io.dcloud.qiexue.bean.newmine.NewOrderListBean;
import io.dcloud.qiexue.fragment.newmy.NewOrderFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class OrderDetailPresenter implements Contract.BasePresenter {
    /**
     * Set only by the fragment constructor and null otherwise, which is why most callbacks test it
     * before use.
     */
    private NewOrderFragment newOrderFragment;
    /**
     * Set only by the activity constructor; pay and WXpay are the only requests that ever report
     * to it.
     */
    private NewPayActivity newPayActivity;
    /**
     * Null until the first onSubscribe and again after stop(); shared by every request this
     * presenter starts, so stop() cancels all of them together.
     */
    private CompositeDisposable mCompositeDisposable;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * With this constructor the fragment field stays null, so getWeX and getOrder results are
     * parsed but reach no view.
     */
    public OrderDetailPresenter(NewPayActivity newPayActivity) {
        this.newPayActivity = newPayActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public OrderDetailPresenter(NewOrderFragment newOrderFragment) {
        this.newOrderFragment = newOrderFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * clear() disposes every pending subscription so no callback runs after the view goes away.
     * Nulling the field means the next request's onSubscribe builds a new container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Takes no headers or query. On success the raw JSON text, not a bean, goes to the fragment's
     * onScuess, so that overload must parse it itself.
     */
    public void getWeX() {
        rxJavaDataImp.getData("https://api.school.example/login/appid_get", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Every subscription goes into the one container that stop() clears.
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
                    // ResponseBody.string() consumes the body and can only be read once, so the
                    // same string is reused for the error check and for the result.
                    String data = responseBody.string();
                    Log.e("tag", "onNextlogin/appid_get: "+data);
                    // A body that is not a JSON object throws here and lands in the catch, which
                    // calls netErrors rather than onFaile.
                    JSONObject jsonObject = JSONObject.parseObject(data.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        // Only negative codes stop processing. For example, error_code -1 sends
                        // msg to startLogin and returns, while 0 or a missing key falls through to
                        // the success path.
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newOrderFragment != null) {
                                newOrderFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    if(newOrderFragment!=null){
                        newOrderFragment.onScuess(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This path covers bad JSON and exceptions thrown inside the view callbacks;
                    // the view's onFaile is not called here.
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached for failures signalled by the observable itself, such as a failed
                // connection. If getMessage() is null, the log reads "null==========" and onFaile
                // receives null.
                Log.i("error", e.getMessage() + "==========");
                if(newOrderFragment!=null){
                    newOrderFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Order list for the fragment. headers and query go to RxJavaDataImp unchanged.
     */
    public void getOrder(Map<String, Object> headers, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.school.example/person/my_order", headers, query, new Observer<ResponseBody>() {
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
                    String data = responseBody.string();
                    // The full body is logged before parsing, so it is visible even when parsing
                    // fails.
                    Log.e("tag", "onNext: "+data );
                    JSONObject jsonObject = JSONObject.parseObject(data.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newOrderFragment != null) {
                                newOrderFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // The same string is parsed a second time, now by Gson into NewOrderListBean;
                    // fields absent from the JSON keep their Java defaults.
                    NewOrderListBean orderListBean = new Gson().fromJson(data, NewOrderListBean.class);
                    if (newOrderFragment != null) {
                        newOrderFragment.onScuess(orderListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            // Transport failures go to onFaile, unlike parse failures in onNext, which go to
            // netErrors.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newOrderFragment!=null){
                    newOrderFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Serves both views. The fragment is checked first in each branch, so each outcome goes to
     * exactly one view, whichever constructor set its field.
     */
    public void pay(Map<String, Object> headers, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.school.example/order/apppay_order", headers, query, new Observer<ResponseBody>() {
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
                    String data = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(data.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        // A negative code is routed to startLogin on whichever view exists, then
                        // the method returns without building a PayBean.
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newOrderFragment != null) {
                                newOrderFragment.startLogin(MyApplication.activity, msg);
                            }else if (newPayActivity != null) {
                                newPayActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // Parsed only after the error check has passed; the same PayBean type is
                    // delivered to either view.
                    PayBean payBean = new Gson().fromJson(data, PayBean.class);
                    if (newOrderFragment != null) {
                        newOrderFragment.onScuess(payBean);
                    } else  if (newPayActivity != null) {
                        newPayActivity.onScuess(payBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newOrderFragment != null) {
                    newOrderFragment.onFaile(e.getMessage());
                }else if (newPayActivity != null) {
                    newPayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reports only to newPayActivity. On a fragment-built presenter, a success is still parsed and
     * logged, and error cases are only logged.
     */
    public void WXpay(Map<String, Object> headers, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.school.example/order/appwxpay_order", headers, query, new Observer<ResponseBody>() {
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
                    String data = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(data.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        // Unlike pay, there is no fragment branch here; a negative code reaches
                        // startLogin only when the activity field is set.
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newPayActivity != null) {
                                newPayActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // WXPayBean is a separate bean from PayBean, so the activity's onScuess is
                    // expected to have an overload for each.
                    WXPayBean payBean = new Gson().fromJson(data, WXPayBean.class);
                    if (newPayActivity != null) {
                        newPayActivity.onScuess(payBean);
                    }
                    // Logging comes after delivery. If onScuess throws, this line is skipped and
                    // the catch logs the exception message instead.
                    Log.e("tag", "onNext: "+data );
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("tag", "onNextwx: "+e.getMessage() );
                    MyApplication.netErrors();
                }
            }

            // Only the activity is told of transport errors for this request.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newPayActivity != null) {
                    newPayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Agreement sign list for the order fragment.
     */
    public void getLookOrder(Map<String,Object>headers,Map<String,Object>query){
        rxJavaDataImp.getData("https://api.school.example/agreement/agree_sign_list", headers, query, new Observer<ResponseBody>() {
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
                try{
                    String data=responseBody.string();
                    // Logs the raw agreement list before the error check, so failing responses are
                    // recorded too.
                    Log.e("tag", "onNext:查看协议 " + data);
                    JSONObject jsonObject = JSONObject.parseObject(data.trim());
                    if (jsonObject.containsKey("error_code") ){
                        int error_code = jsonObject.getIntValue("error_code");
                        // Same rule as the other requests: a negative code sends msg to the
                        // fragment's startLogin and stops before Gson parsing.
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newOrderFragment != null) {
                                newOrderFragment.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    // Reached only after the error_code check. The result is delivered to
                    // newOrderFragment without a null check, so this request assumes the fragment
                    // constructor was used.
                    LookOrderBean lookOrderBean=new Gson().fromJson(data, LookOrderBean.class);
                    newOrderFragment.onScuess(lookOrderBean);
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            // Transport errors go straight to the fragment's onFaile, while malformed bodies in
            // onNext end in netErrors.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                newOrderFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
