/*
 * Sends live-course requests through RxJavaDataImp and passes each parsed result, or an error
 * message, to the one adapter it was built with. Each constructor stores one of three adapter
 * types and leaves the other two fields null. Every callback picks its target by testing those
 * fields in a fixed order. postCode posts a map and parses MyPersonalBean, while closeLive and
 * to_Order go through the two-map getData and parse RegistBean. Each onSubscribe puts its
 * Disposable in a CompositeDisposable held in one field, which stop clears and drops.
 */
package io.dcloud.qiexue.presenter.LivePresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveOpenTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveTwoAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewLiveStreamAdapter;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class LiveDirePresenter implements Contract.BasePresenter {

    /**
     * Built once per presenter by whichever constructor runs; all three request methods share it.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Null until the first onSubscribe and again after stop; each onSubscribe replaces it with a
     * new composite.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Only the field set by the chosen constructor is non-null; the callbacks rely on this to
     * route results to one adapter.
     */
    private NewLiveTwoAdapter newLiveTwoAdapter;//zhibomulu
    private NewLiveOpenTwoAdapter newLiveOpenTwoAdapter;//zhibokaikebaoming
    private NewLiveStreamAdapter newLiveStreamAdapter;
    public LiveDirePresenter(NewLiveOpenTwoAdapter newLiveOpenTwoAdapter) {
        this.newLiveOpenTwoAdapter = newLiveOpenTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public LiveDirePresenter(NewLiveStreamAdapter newLiveStreamAdapter) {
        this.newLiveStreamAdapter = newLiveStreamAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public LiveDirePresenter(NewLiveTwoAdapter newLiveTwoAdapter) {
        this.newLiveTwoAdapter = newLiveTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Empty; requests start only when postCode, closeLive or to_Order is called.
     */
    @Override
    public void start() {

    }

    /**
     * clear disposes the held subscription, so a response still in flight is no longer delivered
     * to the adapter; nulling the field lets the next onSubscribe start fresh, and a second stop
     * does nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    //目录、资料
    public void postCode(Map<String, Object> map) {
        // Goes through RxJavaDataImp.postDatas, which posts the map with the map-first service
        // postData; a null or empty map turns the call into a bare POST.
        rxJavaDataImp.postDatas("https://student.api.school.example/blem/u_list", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A composite made on the line above is never null or disposed, so the add below
                // always runs.
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // string() reads the whole body and can be called only once. Read, parse and
                    // adapter errors go to onFaile, as in onError.
                    String s = value.string();
                    // Gson maps the JSON keys onto MyPersonalBean fields by name; keys with no
                    // matching field are ignored.
                    MyPersonalBean bean = new Gson().fromJson(s, MyPersonalBean.class);
                    // Checked in the order Two, OpenTwo, Stream; for a presenter built with
                    // NewLiveStreamAdapter both earlier fields are null, so the bean reaches that
                    // adapter.
                    if(newLiveTwoAdapter!=null) {//zhibomulu
                        newLiveTwoAdapter.onScuess(bean);
                    }else if(newLiveOpenTwoAdapter!=null) ///zhibokaikebaoming
                    {
                        newLiveOpenTwoAdapter.onScuess(bean);
                    }else if(newLiveStreamAdapter!=null)
                    {
                        newLiveStreamAdapter.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure goes to newLiveTwoAdapter, or to newLiveOpenTwoAdapter when the
                    // first is null.
                    if(newLiveTwoAdapter!=null) {
                        newLiveTwoAdapter.onFaile(e.getMessage());
                    }else if (newLiveOpenTwoAdapter!=null){
                        newLiveOpenTwoAdapter.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage can return null, in which case the log shows null followed by the
                // marker.
                Log.i("error", e.getMessage() + "==========");
                //过程中出现异常，显示出错。
                if(newLiveTwoAdapter!=null) {//zhibomulu
                    newLiveTwoAdapter.onFaile(e.getMessage());
                }else if (newLiveOpenTwoAdapter!=null){//zhibokaikebaoming
                    newLiveOpenTwoAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //关闭回放
    public void closeLive(Map<String, Object> map, Map<String, Object> map1) {
        // Only map1 decides the path inside getData: with map1 null or empty, both maps are
        // dropped and a parameterless GET is sent.
        rxJavaDataImp.getData("https://student.api.school.example/newclass/live_close", map, map1, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    // Parsed as RegistBean; newLiveTwoAdapter is the only adapter tested here and
                    // in onError.
                    RegistBean bean = new Gson().fromJson(s, RegistBean.class);
                    if(newLiveTwoAdapter!=null) {//zhibomulu
                        newLiveTwoAdapter.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(newLiveTwoAdapter!=null) {
                        newLiveTwoAdapter.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                //过程中出现异常，显示出错。
                if(newLiveTwoAdapter!=null) {//zhibomulu
                    newLiveTwoAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //预约提交
    public void to_Order(Map<String, Object> map, Map<String, Object> map1) {
        // Same request path as closeLive, but the result and any failure go to whichever adapter
        // is set.
        rxJavaDataImp.getData("https://student.api.school.example/newclass/to_order", map, map1, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable=new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s = value.string();
                    RegistBean bean = new Gson().fromJson(s, RegistBean.class);
                    // The order here is Two, Stream, OpenTwo, unlike postCode's Two, OpenTwo,
                    // Stream; because only one field is non-null, the order does not change which
                    // adapter is told.
                    if(newLiveTwoAdapter!=null) {//zhibomulu
                        newLiveTwoAdapter.onScuess(bean);
                    }else if(newLiveStreamAdapter!=null)
                    {
                        newLiveStreamAdapter.onScuess(bean);
                    }else if(newLiveOpenTwoAdapter!=null){
                        newLiveOpenTwoAdapter.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(newLiveTwoAdapter!=null) {
                        newLiveTwoAdapter.onFaile(e.getMessage());
                    }else if(newLiveStreamAdapter!=null){
                        newLiveStreamAdapter.onFaile(e.getMessage());
                    }else if(newLiveOpenTwoAdapter!=null){
                        newLiveOpenTwoAdapter.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                //过程中出现异常，显示出错。
                if(newLiveTwoAdapter!=null) {//zhibomulu
                    newLiveTwoAdapter.onFaile(e.getMessage());
                }else if(newLiveStreamAdapter!=null)
                {
                    newLiveStreamAdapter.onFaile(e.getMessage());
                }else if(newLiveOpenTwoAdapter!=null)
                {
                    newLiveOpenTwoAdapter.onFaile(e.getMessage());
                }
            }

            // No work on completion; all handling happens in onNext and onError.
            @Override
            public void onComplete() {

            }
        });
    }
}
