/*
 * Presenter that issues the app's question-related HTTP calls through RxJavaDataImp and hands the
 * parsed results back to whichever screen built it. Each constructor binds exactly one view (ask
 * screen, mine screen, question list screen or FloorView) and leaves the others null, so every
 * callback null-checks before delivering. Every request follows the same path: onSubscribe
 * registers the Disposable in a shared CompositeDisposable, onNext reads the body as text, diverts
 * negative error_code replies to the view's startLogin, and otherwise maps the JSON into a bean
 * with Gson for the view's onScuess. Transport failures reach the view's onFaile, while parse or
 * read failures only trigger MyApplication.netErrors(); stop() cancels whatever is still in
 * flight.
 */
package io.dcloud.qiexue.presenter.MyPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.bean.newmine.ProjectBean;
import io.dcloud.qiexue.bean.newmine.QuestListBean;
import io.dcloud.qiexue.bean.newmine.RedStatusBean;
import io.dcloud.qiexue.fragment.newmy.NewMineFragment;
import io.dcloud.qiexue.fragment.question.NewAskQuesFragment;
import io.dcloud.qiexue.fragment.question.NewQuesListFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.view.FloorView;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Implements Contract.BasePresenter, so start() is the hook the contract expects; the remaining
 * request methods are called directly by the bound view.
 */
public class NewAskQuestionPresenter implements Contract.BasePresenter {
    private NewAskQuesFragment newAskQuesFragment;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Created lazily by the first onSubscribe and reset to null by stop(), so it holds only
     * subscriptions made since the last stop; a request issued after stop() simply creates a fresh
     * container.
     */
    private CompositeDisposable mCompositeDisposable;
    private int count = 15;
    private HashMap<String, Object> blist;
    private NewMineFragment newMineFragment;
    private  NewQuesListFragment newQuesListFragment;
    private FloorView floorView;

    /**
     * Used by the mine screen; only getRed and postCode deliver results to this view, so other
     * requests made through this instance parse their replies but notify no one.
     */
    public NewAskQuestionPresenter(NewMineFragment newMineFragment) {
        this.newMineFragment = newMineFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Used by the ask screen, which receives results from start, getRed, submitquesList and
     * UploadFile.
     */
    public NewAskQuestionPresenter(NewAskQuesFragment newAskQuesFragment) {
        this.newAskQuesFragment = newAskQuesFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Used by the question list screen, which receives results from postCode and getquesList.
     */
    public NewAskQuestionPresenter(NewQuesListFragment newQuesListFragment) {
        this.newQuesListFragment=newQuesListFragment;
        rxJavaDataImp= new RxJavaDataImp();

    }
    /**
     * Used by FloorView, which only quest_again reports to.
     */
    public NewAskQuestionPresenter(FloorView floorView) {
        this.floorView=floorView;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

        // Loads the project list with no headers and delivers a ProjectBean to the ask screen.
        rxJavaDataImp.getData("https://student.api.edu.example/login/p_list", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Null after construction or after stop(), so the container is made on demand
                // before the first Disposable is added.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() consumes the stream, so the text is kept in a local
                    // and reused for both the fastjson check and the Gson mapping.
                    String json = value.string();
                    JSONObject demoJson = JSONObject.parseObject(json.trim());
                    // Replies without an error_code key are treated as success; with the key, a
                    // value of -1 sends msg to startLogin and stops, while 0 or any positive value
                    // falls through to normal parsing.
                    if (demoJson.containsKey("error_code")) {
                        int error_code = demoJson.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = demoJson.getString("msg");
                            if (newAskQuesFragment != null)
                                newAskQuesFragment.startLogin(MyApplication.activity, msg);
                            return;
                        }
                    }
                    // Gson maps the untrimmed string, whereas the fastjson check above used a
                    // trimmed copy; both must accept the same text for the success path to run.
                    ProjectBean projectBean = new Gson().fromJson(json, ProjectBean.class);
                    if (newAskQuesFragment != null) {
                        newAskQuesFragment.onScuess(projectBean);
                    }
                } catch (Exception e) {
                    // Any failure reading the body, a malformed reply, or an exception thrown
                    // inside the view's onScuess lands here, and the view is not told through
                    // onFaile.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network or HTTP-level failures arrive here instead of onNext; the ask screen
                // gets the throwable's message, which may be null.
                Log.i("error", e.getMessage() + "==========");
                if (newAskQuesFragment != null) {
                    newAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Cancels every in-flight request so no callback reaches a view after it is gone; clear()
     * rather than dispose() keeps the container reusable, and nulling it makes the next
     * onSubscribe start a new one.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    //查询问题是否为红色闪烁
    public void getRed(Map<String, Object> headers) {
        // Fetches the status that decides whether questions should flash red, passing the caller's
        // headers, and reports to both the ask and mine screens, since either may own this
        // presenter.
        rxJavaDataImp.getDatas("https://student.api.edu.example/blem/qstatus", headers, new Observer<ResponseBody>() {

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
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext:red " + json);
                    // An empty reply is ignored without notifying the view, which avoids fastjson
                    // returning null for empty input and failing on containsKey.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject demoJson = JSONObject.parseObject(json.trim());
                        if (demoJson.containsKey("error_code")) {
                            int error_code = demoJson.getIntValue("error_code");
                            if (error_code < 0) {
                                String msg = demoJson.getString("msg");
                                // Both login handlers are tried because the presenter could be
                                // bound to either screen; in practice only the one passed to the
                                // constructor is non-null.
                                if (newAskQuesFragment != null)
                                    newAskQuesFragment.startLogin(MyApplication.activity, msg);
                                if (newMineFragment != null)
                                    newMineFragment.startLogin(MyApplication.activity, msg);
                                return;
                            }
                        }
                        Object data = demoJson.get("data");
                        // A successful reply with no data field is dropped silently, so the view
                        // keeps whatever red state it had.
                        if (data == null) return;
                        RedStatusBean statusBean = new Gson().fromJson(json, RedStatusBean.class);
                        if (newAskQuesFragment != null)
                            newAskQuesFragment.onScuess(statusBean);
                        if (newMineFragment != null)
                            newMineFragment.onScuess(statusBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both screens are offered the failure; only the bound one is non-null.
                Log.i("error", e.getMessage() + "==========");
                if (newAskQuesFragment != null) {
                    newAskQuesFragment.onFaile(e.getMessage());

                }
                if (newMineFragment != null) {
                    newMineFragment.onFaile(e.getMessage());

                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //查询用户的问题列表
    public void postCode(Map<String, Object> headers) {
        // Posts the caller's headers to fetch the user's own question list and delivers a
        // MyPersonalBean to the list or mine screen.
        rxJavaDataImp.postDatas("https://student.api.edu.example/blem/u_list", headers, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject demoJson = JSONObject.parseObject(json.trim());
                    if (demoJson.containsKey("error_code")) {
                        int error_code = demoJson.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = demoJson.getString("msg");
                            // For the login redirect the list screen takes precedence through
                            // else-if; success and failure below instead notify each non-null
                            // screen independently.
                            if (newQuesListFragment != null)
                                newQuesListFragment.startLogin(MyApplication.activity, msg);
                            else if (newMineFragment != null)
                                newMineFragment.startLogin(MyApplication.activity, msg);
                            return;
                        }
                    }
                    // The same bean type serves both screens, so any field either screen reads
                    // must exist in this one reply.
                    MyPersonalBean personalBean = new Gson().fromJson(json, MyPersonalBean.class);

                    if (newQuesListFragment != null) {
                        newQuesListFragment.onScuess(personalBean);
                    }
                    if (newMineFragment != null) {
                        newMineFragment.onScuess(personalBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newQuesListFragment != null) {
                    newQuesListFragment.onFaile(e.getMessage());
                }
                if (newMineFragment != null) {
                    newMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取问题列表
    public void getquesList(Map<String, Object> headers, Map<String, Object> query) {
        // GET with headers plus query parameters (for example paging values chosen by the caller);
        // only the question list screen receives the resulting QuestListBean.
        rxJavaDataImp.getData("https://student.api.edu.example/blem/qlist", headers, query, new Observer<ResponseBody>() {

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
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject demoJson = JSONObject.parseObject(json.trim());
                    if (demoJson.containsKey("error_code")) {
                        int error_code = demoJson.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = demoJson.getString("msg");
                            if (newQuesListFragment != null)
                                newQuesListFragment.startLogin(MyApplication.activity, msg);
                            return;
                        }
                    }
                    // Parsed only after the error_code check passes, so a login-expired reply
                    // never reaches the list as an empty result.
                    QuestListBean questionlist = new Gson().fromJson(json, QuestListBean.class);
                    if (newQuesListFragment != null) {
                        newQuesListFragment.onScuess(questionlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }


            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // Unlike postCode, failures here go only to the list screen, so a mine screen
                // bound to this presenter gets no callback.
                if (newQuesListFragment != null)
                    newQuesListFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    //提交问题
    public void submitquesList(Map<String, Object> headers, HashMap<String, Object> body) {
        // Posts the caller's body map as the new question; the reply is mapped into RegistBean, a
        // generic status bean shared with quest_again.
        rxJavaDataImp.postBody("https://student.api.edu.example/blem/qsubmit", headers, body, new Observer<ResponseBody>() {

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
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject demoJson = JSONObject.parseObject(json.trim());
                    if (demoJson.containsKey("error_code")) {
                        int error_code = demoJson.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = demoJson.getString("msg");
                            if (newAskQuesFragment != null)
                                newAskQuesFragment.startLogin(MyApplication.activity, msg);
                            return;
                        }
                    }
                    // The ask screen decides from the bean's own fields whether the submission
                    // succeeded; this method applies no check beyond error_code.
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                    if (newAskQuesFragment != null) {
                        newAskQuesFragment.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }


            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newAskQuesFragment != null)
                    newAskQuesFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //上传文件
    public void UploadFile(MultipartBody.Part body) {
        // Sends one multipart part through RxJavaDataImp.uploadFile; the first argument is passed
        // through unchanged.
        rxJavaDataImp.uploadFile("1", body, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject demoJson = JSONObject.parseObject(json.trim());
                    if (demoJson.containsKey("error_code")) {
                        int error_code = demoJson.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = demoJson.getString("msg");
                            if (newAskQuesFragment != null)
                                newAskQuesFragment.startLogin(MyApplication.activity, msg);
                            return;
                        }
                    }
                    // The raw reply is logged only after the error_code check, so login-expired
                    // replies are not logged here.
                    Log.e("tag", "onNext: " + json);
                    // The resulting UploadFileBean goes to the ask screen, which presumably
                    // includes the uploaded file's details in a later submitquesList body.
                    UploadFileBean uploadFile = new Gson().fromJson(json, UploadFileBean.class);
                    if (newAskQuesFragment != null) {
                        newAskQuesFragment.onScuess(uploadFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newAskQuesFragment != null) {
                    newAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*再次提问*/
    public void quest_again(Map<String, Object> headers , HashMap<String,Object> body){
        // Posts a follow-up to an existing question using the caller's headers and body and
        // reports to FloorView.
        rxJavaDataImp.postBody("https://student.api.edu.example/blem/qagain",headers,body, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    // No error_code check is made here, so a negative code is not routed to a
                    // login screen; the reply is mapped straight into RegistBean and FloorView
                    // must inspect it.
                    String json=value.string();
                    RegistBean registBean = new Gson().fromJson(json,RegistBean.class);
                    if(floorView!=null){
                        floorView.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyApplication.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only FloorView is notified; if this presenter was built for another view, the
                // failure is only logged.
                Log.i("error", e.getMessage() + "==========");
                if(floorView!=null)
                    floorView.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
