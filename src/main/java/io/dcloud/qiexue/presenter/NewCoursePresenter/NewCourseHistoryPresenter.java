/*
 * Fetches course history, course track and enable-state data for one attached fragment or adapter.
 * Each constructor fills one of four view fields and creates its own RxJavaDataImp. history and
 * track post two maps, check for an error_code below zero to trigger login, and report parse and
 * network failures through onFaile. forbidden uses getData, does no error_code check, and sends
 * its ForbiddenBean to one of the two adapters.
 */
package io.dcloud.qiexue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.adapter.newcourse.NewCourseCollQuesAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseHistoryTwoAdapter;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newcourse.ForbiddenBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTrackFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewCourseHistoryPresenter implements Contract.BasePresenter {
    private NewCourseHistoryFragment newCourseHistoryFragment;
    private NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter;
    private RxJavaDataImp rxJavaDataImp;
    private NewCourseTrackFragment newCourseTrackFragment;
    private NewCourseCollQuesAdapter newCourseCollQuesAdapter;

    /**
     * For the collected-questions adapter, which only receives forbidden results, and only when no
     * history-two adapter is set.
     */
    public NewCourseHistoryPresenter(NewCourseCollQuesAdapter newCourseCollQuesAdapter) {
        this.newCourseCollQuesAdapter = newCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For the second history adapter, which has priority for forbidden results.
     */
    public NewCourseHistoryPresenter(NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter) {
        this.newCourseHistoryTwoAdapter = newCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseHistoryPresenter(NewCourseHistoryFragment newCourseHistoryFragment) {
        this.newCourseHistoryFragment = newCourseHistoryFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseHistoryPresenter(NewCourseTrackFragment newCourseTrackFragment) {
        this.newCourseTrackFragment = newCourseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //历史列表
    public void history(Map<String, Object> map, Map<String, Object> map2) {
        // History list request posting two maps; its results reach only the history fragment.
        rxJavaDataImp.postData("https://api.school.example/newclass/record_list", map, map2, new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so the same text is used for the error_code
                    // check and for Gson.
                    String string = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: 历史"+string );
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // A negative error_code sends the fragment to login with msg; zero or no
                    // error_code key means success.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseHistoryFragment != null) {
                            newCourseHistoryFragment.startLogin(MyApplication.activity,msg);
                        }
                    } else {
                        NewCourseHistoryBean newCourseHistoryBean = new Gson().fromJson(string, NewCourseHistoryBean.class);
                        if (newCourseHistoryFragment != null) {
                            newCourseHistoryFragment.onScuess(newCourseHistoryBean);
                        }
                    }
                } catch (Exception e) {
                    // Any read or parse failure is passed to the history fragment's onFaile, so
                    // the screen always gets some response.
                    e.printStackTrace();
                    if (newCourseHistoryFragment != null) {
                        newCourseHistoryFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // With no message on the Throwable, the log shows "null==========" and onFaile
                // receives null.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseHistoryFragment != null) {
                    newCourseHistoryFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //轨迹列表
    public void track(Map<String, Object> map, Map<String, Object> map2) {
        // Track request, with the same shape as history but feeding only the track fragment and
        // its NewCourseTrackBean.
        rxJavaDataImp.postData("https://api.school.example/newclass/record_orbit", map, map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: 轨迹"+string );
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Login errors are routed only to the track fragment; a presenter built for
                    // another view does nothing here.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseTrackFragment != null) {
                            newCourseTrackFragment.startLogin(MyApplication.activity,msg);
                        }
                    } else {
                        NewCourseTrackBean newCourseTrackBean = new Gson().fromJson(string, NewCourseTrackBean.class);
                        if (newCourseTrackFragment != null) {
                            newCourseTrackFragment.onScuess(newCourseTrackBean);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures reach the track fragment through onFaile, as in history.
                    e.printStackTrace();
                    if (newCourseTrackFragment != null) {
                        newCourseTrackFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCourseTrackFragment != null) {
                    newCourseTrackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void forbidden(Map<String, Object> map, Map<String, Object> map2) {
        // Enable-state request through getData. The two adapters are tried in the same order for
        // success and for failure.
        rxJavaDataImp.getData("https://api.school.example/newclass/enable", map, map2, new Observer<ResponseBody>() {



            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: live"+string );
                    // An empty body makes no callback to either adapter.
                    if (!TextUtils.isEmpty(string)) {
                        // parsed only to make sure the response is valid JSON
                        JSONObject.parseObject(string);
                            // Every well-formed body becomes a ForbiddenBean whatever its
                            // error_code, because no login check is made here.
                            ForbiddenBean forbiddenBean = new Gson().fromJson(string, ForbiddenBean.class);
                            if (newCourseHistoryTwoAdapter != null) {
                                newCourseHistoryTwoAdapter.onScuess(forbiddenBean);
                            } else if (newCourseCollQuesAdapter != null) {
                                newCourseCollQuesAdapter.onScuess(forbiddenBean);
                            }
                    }
                } catch (Exception e) {
                    // Failures from fastjson or Gson are only printed; unlike history and track,
                    // neither adapter is told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors go to the history-two adapter first, and otherwise to the
                // collected-questions adapter.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseHistoryTwoAdapter != null) {
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                } else if (newCourseCollQuesAdapter != null) {
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by Contract.BasePresenter; it does nothing, so requests need no setup call before
     * them.
     */
    @Override
    public void start() {

    }
}
