/*
 * Presenter for the teacher screen. postCode loads the teacher list through postDatas with headers
 * only, and postComment submits a course comment through postBody with headers and a data map.
 * Both observers parse the body with fastjson, treat a negative "error_code" as an expired login,
 * and otherwise map the body with Gson into MyTeacherBean or RegistBean for the activity's
 * onScuess. The activity passed in must be non-null: only the expiry branch checks it, while the
 * success and error paths call it directly.
 */
package io.dcloud.qiexue.presenter.MyPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.my.NewMyTeacherActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyTeacherBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyTeacherPresenter implements Contract.BasePresenter{

    private RxJavaDataImp rxJavaDataImp;
    private NewMyTeacherActivity mNewMyTeacherActivity;

    /**
     * Holds the one screen that receives every result, and creates the model so either request can
     * be sent right away.
     */
    public MyTeacherPresenter(NewMyTeacherActivity mNewMyTeacherActivity) {
        this.mNewMyTeacherActivity = mNewMyTeacherActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    @Override
    public void start() {

    }

    /*
     * @MethodName: postComment
     * @MethodDescription: TODO(提交课程评论)
     * @Return: void
     * @Params: [headers, data]
     */
    public void postComment(Map<String, Object> headers, HashMap<String, Object> data) {
        // The data map is given to postBody along with the headers, as opposed to the header-only
        // postDatas used by postCode.
        rxJavaDataImp.postBody("https://student.api.vendor.example/course/comment", headers, data, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: "+str);
                    JSONObject job = JSONObject.parseObject(str.trim());
                    // Absent, zero or positive codes fall through to success. For example
                    // {"error_code":-2,"msg":"..."} sends "msg" to startLogin, and no bean is
                    // built.
                    if (job.containsKey("error_code") && job.getIntValue("error_code") < 0){//数据表示登录已过期
                        String message = job.getString("msg");
                        if(mNewMyTeacherActivity != null) {
                            mNewMyTeacherActivity.startLogin(MyApplication.activity, message);
                        }
                    } else {
                        // The comment result is parsed into RegistBean; the activity tells it
                        // apart from the teacher list through the onScuess overload.
                        RegistBean registBean = new Gson().fromJson(str, RegistBean.class);
                        //将Bean类数据，传给Activity
                        mNewMyTeacherActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    // Parse failures here go to the application-wide handler, not to the activity.
                    e.printStackTrace();
                    MyApplication.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // The request error's message goes straight to the activity.
                mNewMyTeacherActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*
     * @MethodName: postCode
     * @MethodDescription: TODO(我的教师)
     * @Return: void
     * @Params: [headers]
     */
    public void postCode(Map<String, Object> headers) {
        // Only headers are sent, and the list comes back in the response body.
        rxJavaDataImp.postDatas("https://student.api.vendor.example/blem/t_list", headers, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: "+str);
                    JSONObject job = JSONObject.parseObject(str.trim());
                    // Same expiry rule as postComment: only a present, negative code triggers
                    // startLogin.
                    if (job.containsKey("error_code") && job.getIntValue("error_code") < 0){//数据表示登录已过期
                        String message = job.getString("msg");
                        if(mNewMyTeacherActivity != null) {
                            mNewMyTeacherActivity.startLogin(MyApplication.activity, message);
                        }

                    } else {
                        // The whole body, untrimmed, is mapped to MyTeacherBean and passed to the
                        // activity.
                        MyTeacherBean teacherBean = new Gson().fromJson(str, MyTeacherBean.class);
                        //将Bean类数据，传给Activity
                        mNewMyTeacherActivity.onScuess(teacherBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike postComment, a parse failure here reaches the activity's onFaile with
                    // the exception message.
                    mNewMyTeacherActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"==========");
                // Request errors are reported the same way as parse failures in this method:
                // through onFaile.
                mNewMyTeacherActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
