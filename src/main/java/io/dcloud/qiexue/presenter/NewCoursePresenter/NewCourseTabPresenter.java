/*
 * Fetches course, playback, live, video, learning-statistics and project-list data from a remote
 * student API. It hands each parsed result to the one screen or list adapter the presenter was
 * built for. Each constructor stores a single view reference and creates a fresh RxJavaDataImp.
 * Every request method passes an Observer to RxJavaDataImp that reads the response body as text,
 * checks that it parses as JSON with fastjson, maps it into a bean with Gson, then walks an
 * if/else chain to call onScuess on the first non-null view. Transport errors reach onFaile with
 * the exception message, while parse errors are only printed.
 */
package io.dcloud.qiexue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.activity.newlivestreaming.NewPlaybackCourseListActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewOpenBackTwoAdapter;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackTimeTwoAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseCollQuesAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCourseHistoryTwoAdapter;
import io.dcloud.qiexue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.bean.newlive.LiveVideoBean;
import io.dcloud.qiexue.bean.newlive.OpenBackBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveLessonFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Satisfies Contract.BasePresenter only through an empty start(). The real work is in the request
 * methods, which callers invoke directly with header and parameter maps.
 */
public class NewCourseTabPresenter implements Contract.BasePresenter {
    /**
     * Network helper that every constructor creates anew for its presenter instance; all request
     * methods on that instance share it.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Callback targets. Each constructor assigns exactly one of these view fields, so a dispatch
     * chain reaches at most one view per presenter. The order of each chain would only matter if
     * more than one field were non-null.
     */
    private NewCopySowCatalogueActivity newCopySowCatalogueActivity;
    private NewCourseFragment newCourseFragment;
    private NewLiveLessonFragment newLiveLessonFragment;
    private NewCourseCollQuesAdapter newCourseCollQuesAdapter;
    private NewPlaybackTimeTwoAdapter newPlaybackTimeTwoAdapter;
    private NewOpenBackTwoAdapter newOpenBackTwoAdapter;
    private NewCollectCourseListActivity newCollectCourseListActivity;
    private NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter;
    private NewInformationListActivity newInformationListActivity;
    private NewPlaybackCourseListActivity newPlaybackCourseListActivity;



    /**
     * Same pattern for every constructor below: keep the view as the callback target and build the
     * network helper. No request is sent until one of the request methods is called.
     */
    public NewCourseTabPresenter(NewCopySowCatalogueActivity newCopySowCatalogueActivity) {
        this.newCopySowCatalogueActivity = newCopySowCatalogueActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseTabPresenter(NewPlaybackCourseListActivity newPlaybackCourseListActivity) {
        this.newPlaybackCourseListActivity = newPlaybackCourseListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseTabPresenter(NewCollectCourseListActivity newCollectCourseListActivity) {
        this.newCollectCourseListActivity = newCollectCourseListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }



    public NewCourseTabPresenter(NewPlaybackTimeTwoAdapter newPlaybackTimeTwoAdapter) {
        this.newPlaybackTimeTwoAdapter = newPlaybackTimeTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public NewCourseTabPresenter(NewLiveLessonFragment newLiveLessonFragment) {
        this.newLiveLessonFragment = newLiveLessonFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseTabPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseTabPresenter(NewCourseCollQuesAdapter newCourseCollQuesAdapter) {
        this.newCourseCollQuesAdapter=newCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }



    public NewCourseTabPresenter(NewOpenBackTwoAdapter newOpenBackTwoAdapter) {
        this.newOpenBackTwoAdapter=newOpenBackTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseTabPresenter(NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter) {
        this.newCourseHistoryTwoAdapter=newCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Required by the contract but empty, so creating or starting the presenter loads nothing by
     * itself.
     */
    @Override
    public void start() {
    }

    //新课堂列表
    public void starts(Map<String, Object> mapheaders, Map<String, Object> mapparams) {
        // Sends the header and parameter maps to the new-class endpoint. The reply arrives
        // asynchronously in the Observer below, so this method returns before any view callback
        // runs.
        rxJavaDataImp.postData("https://student.api.example/newclass/new_class", mapheaders, mapparams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(ResponseBody resp) {
                try {
                    // OkHttp's ResponseBody.string() consumes the body, so it can be read only
                    // once. The resulting text is reused for both the JSON check and the Gson
                    // mapping.
                    String string = resp.string();
                    // Logs the full raw response at error level under the tag "tag".
                    Log.e("tag", "onNext: starts" + string);
                    // An empty body produces no callback at all. Neither onScuess nor onFaile is
                    // called, so for a zero-length reply the view hears nothing back.
                    if (!TextUtils.isEmpty(string)) {
                        // The fastjson result is discarded. The call only throws on malformed
                        // JSON, which jumps straight to the catch before Gson or any view runs.
                        JSONObject.parseObject(string);
                        // Gson fills only the bean fields whose names match keys in the JSON.
                        // Unknown keys are ignored and absent ones keep their default values.
                        NewCourseTabBean starts = new Gson().fromJson(string, NewCourseTabBean.class);
                        // The chain picks the first non-null view in the order written. For a
                        // presenter built with NewCourseFragment, the first two checks fail on the
                        // catalogue activity and succeed on the fragment, so only
                        // newCourseFragment.onScuess runs.
                        if (newCopySowCatalogueActivity != null) {
                            newCopySowCatalogueActivity.onScuess(starts);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(starts);
                        }else if (newLiveLessonFragment!=null){
                            newLiveLessonFragment.onScuess(starts);
                        }else if (newCourseCollQuesAdapter!=null){
                            newCourseCollQuesAdapter.onScuess(starts);
                        }else if (newPlaybackTimeTwoAdapter!=null){
                            newPlaybackTimeTwoAdapter.onScuess(starts);
                        }else if (newCollectCourseListActivity!=null){
                            newCollectCourseListActivity.onScuess(starts);
                        }else if (newCourseHistoryTwoAdapter!=null){
                            newCourseHistoryTwoAdapter.onScuess(starts);
                        }else if (newPlaybackCourseListActivity!=null){
                            newPlaybackCourseListActivity.onScuess(starts);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null for some throwables. In that case the log reads
                // "null==========" and the chosen view receives null as its message.
                Log.i("error", e.getMessage() + "==========");
                // Uses the same selection order as onNext, so success and failure for one request
                // reach the same view.
                if (newCopySowCatalogueActivity != null) {
                    newCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveLessonFragment!=null){
                    newLiveLessonFragment.onFaile(e.getMessage());
                }else if (newCourseCollQuesAdapter!=null){
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }else if (newPlaybackTimeTwoAdapter!=null){
                    newPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if (newCollectCourseListActivity!=null){
                    newCollectCourseListActivity.onFaile(e.getMessage());
                }else if (newCourseHistoryTwoAdapter!=null){
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if (newPlaybackCourseListActivity!=null){
                    newPlaybackCourseListActivity.onFaile(e.getMessage());
                }
            }

            // Does nothing. All view updates happen in onNext or onError.
            @Override
            public void onComplete() {

            }
        });
    }
    //课程回放列表
    public void startPlayBack(Map<String, Object> mapheaders, Map<String, Object> mapparams) {
        // Sends the maps to the review endpoint and maps the reply into OpenBackBean for playback
        // listings.
        rxJavaDataImp.postData("https://student.api.example/newclass/review_s", mapheaders, mapparams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(ResponseBody resp) {
                try {
                    String string = resp.string();
                    Log.e("tag", "onNext: live" + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject.parseObject(string);
                        OpenBackBean openBackBean = new Gson().fromJson(string, OpenBackBean.class);
                        // This chain checks newOpenBackTwoAdapter and does not check
                        // newPlaybackCourseListActivity. It also tests newCourseHistoryTwoAdapter
                        // before newCollectCourseListActivity, unlike the chain in starts.
                        if (newCopySowCatalogueActivity != null) {
                            newCopySowCatalogueActivity.onScuess(openBackBean);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(openBackBean);
                        }else if (newLiveLessonFragment!=null){
                            newLiveLessonFragment.onScuess(openBackBean);
                        }else if (newCourseCollQuesAdapter!=null){
                            newCourseCollQuesAdapter.onScuess(openBackBean);
                        }else if (newPlaybackTimeTwoAdapter!=null){
                            newPlaybackTimeTwoAdapter.onScuess(openBackBean);
                        }else if (newOpenBackTwoAdapter!=null){
                            newOpenBackTwoAdapter.onScuess(openBackBean);
                        }else if (newCourseHistoryTwoAdapter!=null){
                            newCourseHistoryTwoAdapter.onScuess(openBackBean);
                        }else if (newCollectCourseListActivity!=null){
                            newCollectCourseListActivity.onScuess(openBackBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Mirrors the success chain above, so the same set of views receives failures.
                Log.i("error", e.getMessage() + "==========");
                if (newCopySowCatalogueActivity != null) {
                    newCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveLessonFragment!=null){
                    newLiveLessonFragment.onFaile(e.getMessage());
                }else if (newCourseCollQuesAdapter!=null){
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }else if (newPlaybackTimeTwoAdapter!=null){
                    newPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if (newOpenBackTwoAdapter!=null){
                    newOpenBackTwoAdapter.onFaile(e.getMessage());
                }else if (newCourseHistoryTwoAdapter!=null){
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if (newCollectCourseListActivity!=null){
                    newCollectCourseListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //课程列表

    public void startsLive(Map<String, Object> mapheaders, Map<String, Object> mapparams) {
        // Posts to the same new-class endpoint as starts but maps the reply into LiveCourseBean.
        // The bean type a view receives therefore depends on which method it called, not on the
        // URL.
        rxJavaDataImp.postData("https://student.api.example/newclass/new_class", mapheaders, mapparams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(ResponseBody resp) {
                try {
                    String string = resp.string();
                    Log.e("tag", "onNext: live" + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject.parseObject(string);
                        // The view's onScuess overload is chosen at compile time by the static
                        // type LiveCourseBean, which keeps this result apart from the
                        // NewCourseTabBean delivered by starts.
                        LiveCourseBean startsLive = new Gson().fromJson(string, LiveCourseBean.class);
                        if (newCopySowCatalogueActivity != null) {
                            newCopySowCatalogueActivity.onScuess(startsLive);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(startsLive);
                        }else if (newLiveLessonFragment!=null){
                            newLiveLessonFragment.onScuess(startsLive);
                        }else if (newCourseCollQuesAdapter!=null){
                            newCourseCollQuesAdapter.onScuess(startsLive);
                        }else if (newPlaybackTimeTwoAdapter!=null){
                            newPlaybackTimeTwoAdapter.onScuess(startsLive);
                        }else if (newOpenBackTwoAdapter!=null){
                            newOpenBackTwoAdapter.onScuess(startsLive);
                        }else if (newCourseHistoryTwoAdapter!=null){
                            newCourseHistoryTwoAdapter.onScuess(startsLive);
                        }else if (newCollectCourseListActivity!=null){
                            newCollectCourseListActivity.onScuess(startsLive);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCopySowCatalogueActivity != null) {
                    newCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveLessonFragment!=null){
                    newLiveLessonFragment.onFaile(e.getMessage());
                }else if (newCourseCollQuesAdapter!=null){
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }else if (newPlaybackTimeTwoAdapter!=null){
                    newPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if (newOpenBackTwoAdapter!=null){
                    newOpenBackTwoAdapter.onFaile(e.getMessage());
                }else if (newCourseHistoryTwoAdapter!=null){
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if (newCollectCourseListActivity!=null){
                    newCollectCourseListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }





    //视频播放
    public void startVideo(Map<String, Object> mapheaders, Map<String, Object> mapparams) {
        // Uses the new-class endpoint again, this time mapped into LiveVideoBean. Only the
        // catalogue activity and the two fragments are checked, so a presenter built around an
        // adapter or another activity gets no result from this call.
        rxJavaDataImp.postData("https://student.api.example/newclass/new_class", mapheaders, mapparams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody resp) {
                try {
                    String string = resp.string();
                    // Logs the raw body under the same "tag" tag as the other handlers, so entries
                    // from different calls are told apart only by the message prefix.
                    Log.e("tag", "onNext: ssssssssss" + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject.parseObject(string);
                        LiveVideoBean liveVideoBean = new Gson().fromJson(string, LiveVideoBean.class);
                        if (newCopySowCatalogueActivity != null) {
                            newCopySowCatalogueActivity.onScuess(liveVideoBean);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(liveVideoBean);
                        }else if (newLiveLessonFragment!=null){
                            newLiveLessonFragment.onScuess(liveVideoBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach the same three views as success. Any other view is left without a
                // callback.
                Log.i("error", e.getMessage() + "==========");
                if (newCopySowCatalogueActivity != null) {
                    newCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveLessonFragment!=null){
                    newLiveLessonFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取学习统计接口
    public void analyse(Map<String, Object> mapheaders) {
        // Unlike the list requests, this passes only headers, with no parameter map, and goes
        // through getDatas rather than postData.
        rxJavaDataImp.getDatas("https://student.api.example/newclass/analyse", mapheaders,  new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(ResponseBody resp) {
                try {
                    String string = resp.string();
                    Log.e("tag", "onNext: " + string);

                    if (!TextUtils.isEmpty(string)) {
                        JSONObject.parseObject(string);
                        NewCourseDurationBean duration = new Gson().fromJson(string, NewCourseDurationBean.class);
                        // newInformationListActivity is checked first, then newCourseFragment.
                        // Every other view ignores the statistics result.
                        if (newInformationListActivity != null) {
                            newInformationListActivity.onScuess(duration);
                        }else if (newCourseFragment!=null){
                            newCourseFragment.onScuess(duration);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Same two-view order as the success path, so a statistics failure reaches
                // whichever of the two views received success.
                Log.i("error", e.getMessage() + "==========");
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the personal course list from the c_list endpoint. Only NewCourseFragment is notified:
     * on success it receives a NewCourseProlistBean, and on a transport error it receives the
     * exception message.
     */
    public void inprojList(Map<String, Object> mapheaders) {
        rxJavaDataImp.getDatas("https://student.api.example/person/c_list", mapheaders, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody resp) {
                try {
                    // Unlike the other handlers, the body is not logged before it is parsed.
                    String string = resp.string();
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject.parseObject(string);
                        NewCourseProlistBean prolistBean = new Gson().fromJson(string, NewCourseProlistBean.class);
                        // Any presenter not built with NewCourseFragment parses the reply and then
                        // discards it.
                        if (newCourseFragment!=null){
                            newCourseFragment.onScuess(prolistBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // For any other presenter the error is logged and otherwise dropped.
                if (newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
