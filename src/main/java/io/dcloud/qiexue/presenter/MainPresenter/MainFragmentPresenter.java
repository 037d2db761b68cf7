/*
 * Checks for an app update over the model layer's GET request and hands the parsed UpdateBean to
 * the owning MainActivity. update() starts the request, and its observer keeps the subscription in
 * a CompositeDisposable so that stop() can dispose it. The body is parsed twice: fastjson checks
 * the "info" field, then Gson builds the bean from the same text. stop() has an effect only after
 * onSubscribe has created the container.
 */
package io.dcloud.qiexue.presenter.MainPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.MainActivity;
import io.dcloud.qiexue.bean.newmine.UpdateBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class MainFragmentPresenter implements Contract.BasePresenter {

    private HashMap<String,Object> blist;
    private RxJavaDataImp rxJavaDataImp;  //model层的建立
    /**
     * Created in onSubscribe to hold the request's Disposable; stop() clears it and sets it to
     * null, so a later update() starts with a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;

    private int count=15;
    private MainActivity mainActivity;

    /**
     * The activity is the only receiver of results, and the model is built here so update() can
     * run straight away.
     */
    public MainFragmentPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    @Override
    public void start() {

    }

    /**
     * Does nothing if no request has subscribed yet; otherwise clear() disposes the pending
     * request so its callbacks stop, and nulling lets the next onSubscribe start over.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

    }


    /*
     * @MethodName: update
     * @MethodDescription: TODO(版本更新)
     * @Return: void
     * @Params: []
     */
    public void update() {
        rxJavaDataImp.getData("https://dept.api.vendor.example/ver/android", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each subscribe replaces any earlier container, so stop() reaches only the most
                // recent request.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body once; the same text feeds both parsers below.
                    String str = responseBody.string();
                    JSONObject jsonObject1 = JSONObject.parseObject(str.trim()); //拿到一级json对象
                    Object object = jsonObject1.get("info");

                    // A missing "info", or one equal to an empty string, means there is nothing to
                    // report, so the activity is not called. For example {"info":""} stops here,
                    // while {"info":{...}} goes on to Gson.
                    if (object == null) return;
                    if(object.equals("")) return;
                    Log.e("tag", "onNext: "+str);
                    UpdateBean updateBean = new Gson().fromJson(str,UpdateBean.class);
                    if(mainActivity != null) {
                        mainActivity.onScuess(updateBean);
                    }
                } catch (Exception e) {
                    // Read and parse failures are only printed; the activity gets no callback in
                    // that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors are only logged; the activity is not told.
                Log.e("tag", e.getMessage()+"更新==========");
            }

            @Override
            public void onComplete() {

            }
        });

}}
