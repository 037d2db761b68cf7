/*
 * Presenter for the chapter-practice screen: getData requests the chapter question list and
 * returns it to the activity. The Observer's onSubscribe stores the Disposable in a lazily created
 * CompositeDisposable that stop() clears. onNext checks error_code with fastjson, sends a negative
 * code's msg to startLogin, and otherwise passes a Gson NewChapterBean to onScuess. Transport
 * errors go to onFaile.
 */
package io.dcloud.qiexue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newdoexeces.ChapterPracticeActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newtopic.NewChapterBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewChapterPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Final and set only by the constructor, so the callbacks always target the activity passed
     * in.
     */
    private final ChapterPracticeActivity chapterPracticeActivity;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void start() {

    }

    /**
     * Cancels any running request so no callback reaches a closed activity; a later getData
     * recreates the container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public NewChapterPresenter(ChapterPracticeActivity activity) {
        this.chapterPracticeActivity = activity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 获取章节题库
     */
    public void getData(Map<String, Object> userMap, Map<String, Object> params) {
        // User map and params are passed through to RxJavaDataImp unchanged; the reply text is
        // read once and reused for both checks.
        rxJavaDataImp.getData("https://student.api.learnapp.example/newtopic/t_s_typeReList", userMap, params, new Observer<ResponseBody>() {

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
                    String string = responseBody.string();
                    JSONObject app = JSONObject.parseObject(string.trim());
                    if (app.containsKey("error_code")) {
                        int error_code = app.getIntValue("error_code");
                        // For example error_code -1 hands msg to startLogin and returns, while
                        // zero, positive or missing codes go on to parsing.
                        if (error_code < 0) {
                            String msg = app.getString("msg");
                            if (chapterPracticeActivity != null) {
                                chapterPracticeActivity.startLogin(MyApplication.activity, msg);
                            }
                            return;
                        }
                    }
                    NewChapterBean newChapterBean = new Gson().fromJson(string, NewChapterBean.class);
                    if (chapterPracticeActivity != null) {
                        chapterPracticeActivity.onScuess(newChapterBean);
                    }
                } catch (Exception e) {
                    // Malformed replies are reported through netErrors(), not onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (chapterPracticeActivity != null) {
                    chapterPracticeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
