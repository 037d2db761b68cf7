/*
 * Loads the per-question-type counts shown on PaperIntroduceActivity. getData sends the query
 * through RxJavaDataImp, parses the whole reply with Gson into an IntroduceBean and hands it to
 * the activity's onScuess. Transport errors go to onFaile and parse errors go to the global
 * netErrors handler. The stop method cancels the request held in the CompositeDisposable.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.PaperIntroduceActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newtopic.IntroduceBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//简介
public class NewBankIntrucesPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private PaperIntroduceActivity paperIntroduceActivity;
    private CompositeDisposable mCompositeDisposable;



    /**
     * Disposes the pending subscription and nulls the composite; calling it again or before any
     * request does nothing.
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
    public NewBankIntrucesPresenter(PaperIntroduceActivity paperIntroduceActivity) {
    this.paperIntroduceActivity=paperIntroduceActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }



    //简介 各题型数量
    public void getData(Map<String, Object> header, Map<String, Object> params) {
        // The maps are passed through unchanged; the reply is handled in onNext below.
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_type_num", header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Replaced on every subscription so stop() can cancel the latest request.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonStr = responseBody.string();
                            // Unlike the list presenters, there is no error_code or data check: a
                            // reply with a negative error_code is still parsed and passed to
                            // onScuess.
                            IntroduceBean introduceBean = new Gson().fromJson(jsonStr, IntroduceBean.class);
                            if (paperIntroduceActivity!=null){
                                paperIntroduceActivity.onScuess(introduceBean);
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
                if (paperIntroduceActivity!=null){
                    paperIntroduceActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
