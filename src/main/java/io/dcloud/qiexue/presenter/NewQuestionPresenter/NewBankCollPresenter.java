/*
 * Fetches two kinds of question lists from a remote service: the favourites list through getData
 * and the wrong-answer list through getErrList. Both go through RxJavaDataImp and handle the reply
 * the same way. The raw JSON is checked for a negative error_code, which sends the user to login;
 * a missing data field is reported as a failure; anything else is parsed with Gson into a bean and
 * handed to the screen. Which screen hears back depends on the constructor used, since each
 * constructor fills only one activity field. The stop method cancels the pending requests held in
 * the shared CompositeDisposable.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewWrongActivity;
import io.dcloud.qiexue.adapter.newtopic.NewDoCollAdapter;
import io.dcloud.qiexue.adapter.newtopic.NewWrongAdapter;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newtopic.NewCollBankBean;
import io.dcloud.qiexue.bean.newtopic.NewWrongBankBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewBankCollPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Set only by the NewDoCollActivity constructor; getData reports only to this field.
     */
    private NewDoCollActivity newDoCollActivity;
    /**
     * Set only by the NewWrongActivity constructor; getErrList reports only to this field.
     */
    private NewWrongActivity newWrongActivity;

    private NewDoCollAdapter newDoCollAdapter;
    private NewWrongAdapter newWrongAdapter;
    /**
     * Filled in onSubscribe of every request and emptied by stop().
     */
    private CompositeDisposable mCompositeDisposable;



    /**
     * Clears the composite, which disposes the subscriptions it holds, then nulls it so a second
     * call does nothing; the next request builds a fresh composite in onSubscribe.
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
    /**
     * With this constructor newDoCollActivity stays null, so calling getData sends results to no
     * screen; use getErrList.
     */
    public NewBankCollPresenter(NewWrongActivity newWrongActivity) {
        this.newWrongActivity=newWrongActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    /**
     * With this constructor newWrongActivity stays null, so getErrList results reach no screen;
     * use getData.
     */
    public NewBankCollPresenter(NewDoCollActivity newDoCollActivity) {
        this.newDoCollActivity=newDoCollActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }



    //我的收藏
    public void getData(Map<String, Object> header, Map<String, Object> params) {
        // Both maps go to RxJavaDataImp.getData unchanged together with the endpoint; the reply
        // arrives as a raw ResponseBody in onNext.
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_clist", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Every subscription is added to the one composite in the field, so stop() can
                // dispose this request.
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
                    // The body can be read only once, so the text is kept in jsonStr and reused
                    // for both fastjson and Gson.
                    String jsonStr = responseBody.string();
                    Log.e("tag", "onNext: " + jsonStr);
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr.trim());
                    // Example: error_code -1 sends the user to login with msg and stops here;
                    // error_code 0, or no error_code key, continues to the data check.
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            //这个数据回去登录
                            String msg = jsonObject.getString("msg");
                            if (newDoCollActivity!=null){
                                newDoCollActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    //直接判断data数据是否为null
                    if (jsonObject.get("data") == null) {
                         if (newDoCollAdapter!=null){
                             newDoCollAdapter.onFaile("失败");
                         }
                         if (newDoCollActivity!=null){
                             newDoCollActivity.onFaile("失败");
                         }

                    } else {
                            // Gson parses the untrimmed original text, not the JSONObject, into
                            // the whole NewCollBankBean.
                            NewCollBankBean newCollBankBean = new Gson().fromJson(jsonStr, NewCollBankBean.class);
                            if (newDoCollAdapter!=null){
                                newDoCollAdapter.onScuess(newCollBankBean);
                            }
                            if (newDoCollActivity!=null){
                                newDoCollActivity.onScuess(newCollBankBean);
                            }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //数据出现异常
                    MyApplication.netErrors();

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newDoCollAdapter!=null){
                    newDoCollAdapter.onFaile(e.getMessage());
                }
                if (newDoCollActivity!=null){
                    newDoCollActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
        //错题列表
    public void getErrList(Map<String, Object> header, Map<String, Object> params) {
        // Follows the same steps as getData, but parses NewWrongBankBean and reports to the
        // wrong-answer adapter and activity.
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_elist", header, params, new Observer<ResponseBody>() {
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
                    String jsonStr = responseBody.string();
                    Log.e("tag", "onNext: " + jsonStr);
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr.trim());
                    // Same rule as getData: a negative error_code sends NewWrongActivity to login
                    // with the server's msg and skips parsing.
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            //这个数据回去登录
                            String msg = jsonObject.getString("msg");
                            if (newWrongActivity!=null){
                                newWrongActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    //直接判断data数据是否为null
                    if (jsonObject.get("data") == null) {
                        if (newWrongAdapter!=null){
                            newWrongAdapter.onFaile("失败");
                        }
                        if (newWrongActivity!=null){
                            newWrongActivity.onFaile("失败");
                        }

                    } else {
                        NewWrongBankBean newWrongBankBean = new Gson().fromJson(jsonStr, NewWrongBankBean.class);
                        if (newWrongAdapter!=null){
                            newWrongAdapter.onScuess(newWrongBankBean);
                        }
                        if (newWrongActivity!=null){
                            newWrongActivity.onScuess(newWrongBankBean);
                        }


                    }
                } catch (Exception e) {
                    // Parse or callback exceptions go only to netErrors; NewWrongActivity.onFaile
                    // is not called.
                    e.printStackTrace();
                    //数据出现异常
                    MyApplication.netErrors();

                }


            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newWrongAdapter!=null){
                    newWrongAdapter.onFaile(e.getMessage());
                }
                if (newWrongActivity!=null){
                    newWrongActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }




}
