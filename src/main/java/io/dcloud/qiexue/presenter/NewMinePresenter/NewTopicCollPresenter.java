/*
 * Fetches three collection lists over HTTP and passes each parsed result to whichever screen
 * created the presenter. Each of the four constructors stores one view reference and builds the
 * data source, so the other view fields stay null and each request method reaches only the views
 * it checks for. Every response body is read as text and checked for a negative error_code. If one
 * is found, its message goes to the view's startLogin. Otherwise the text is parsed with Gson into
 * a bean for onScuess, and transport errors are sent to onFaile.
 */
package io.dcloud.qiexue.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.qiexue.activity.newcourse.NewCollectCourseActiity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.bean.newbean.NewCollListBean;
import io.dcloud.qiexue.bean.newbean.NewCollProBean;
import io.dcloud.qiexue.bean.newbean.NewTopicColl;
import io.dcloud.qiexue.fragment.newmy.NewCollClassFragment;
import io.dcloud.qiexue.fragment.newmy.NewTopicCollFragment;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewTopicCollPresenter implements Contract.BasePresenter{
    private RxJavaDataImp mRxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Only the view passed to the running constructor is set here. The others remain null, which
     * is why every callback tests each reference before calling it.
     */
    private NewTopicCollFragment newTopicCollFragment;
    private NewCollClassFragment newCollClassFragment;
    private NewCollectCourseActiity newCollectCourseActiity;
    private NewCollectCourseListActivity newCollectCourseListActivity;
    public NewTopicCollPresenter(NewTopicCollFragment newTopicCollFragment) {
        this.newTopicCollFragment = newTopicCollFragment;
        mRxJavaDataImp = new RxJavaDataImp();
    }
    public NewTopicCollPresenter(NewCollClassFragment newCollClassFragment) {
        this.newCollClassFragment = newCollClassFragment;
        mRxJavaDataImp = new RxJavaDataImp();
    }
    public NewTopicCollPresenter(NewCollectCourseActiity newCollectCourseActiity) {
        this.newCollectCourseActiity = newCollectCourseActiity;
        mRxJavaDataImp = new RxJavaDataImp();
    }
        public NewTopicCollPresenter(NewCollectCourseListActivity newCollectCourseListActivity) {
        this.newCollectCourseListActivity = newCollectCourseListActivity;
        mRxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Does nothing, so no request starts until a caller invokes colltopic, collPro or co_list.
     */
    @Override
    public void start() {

    }
    /**
     * Requests the topic collection list with the given headers and reports only to
     * NewTopicCollFragment. On a presenter built for another view, the response is still read and
     * parsed, but no view receives it.
     */
    public void colltopic(Map<String, Object> headers){
        mRxJavaDataImp.getDatas("https://student.api.campus.example/newtopic/t_subject_list", headers, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    // The body can be read only once, so the resulting string is reused for both
                    // the error check and the Gson parse below.
                    String string = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // A key such as error_code = -1 sends msg to startLogin, and return skips
                    // building the bean. A missing key, or a code of 0 or above, falls through to
                    // the normal parse.
                    if (jsonObject.containsKey("error_code") &&jsonObject.getIntValue("error_code")<0){
                        String  msg = jsonObject.getString("msg");
                        if (newTopicCollFragment!=null){
                            newTopicCollFragment.startLogin(MyApplication.activity,msg);
                        }
                        return;
                    }

                    NewTopicColl bean = new Gson().fromJson(string, NewTopicColl.class);
                    if (newTopicCollFragment!=null){
                        newTopicCollFragment.onScuess(bean);
                    }
                }catch (Exception e){
                    // If reading or parsing fails, the stack trace is printed and the view
                    // receives neither onScuess nor onFaile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The log text shows "null==========" when the throwable has no message, and
                // onFaile is then passed null.
                Log.i("error",e.getMessage()+"==========");

                if (newTopicCollFragment!=null){
                    newTopicCollFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Requests the collected class list. The class fragment is checked before the course activity
     * in every else-if chain here, so only one of them is notified. A presenter built for the list
     * activity or the topic fragment gets no callback.
     */
    public void collPro(Map<String, Object> headers){
        mRxJavaDataImp.getDatas("https://student.api.campus.example/person/coll_class_list", headers, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String  string = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // The same negative error_code rule as in colltopic applies here. The message
                    // goes to the first non-null view in the chain, and parsing stops.
                    if (jsonObject.containsKey("error_code") &&jsonObject.getIntValue("error_code")<0){
                        String  msg = jsonObject.getString("msg");
                        if (newCollClassFragment!=null){
                            newCollClassFragment.startLogin(MyApplication.activity,msg);
                        }else if (newCollectCourseActiity!=null){
                            newCollectCourseActiity.startLogin(MyApplication.activity, msg);
                        }
                        return;
                    }

                    // Gson parses the original untrimmed string. The fastjson check above used the
                    // trimmed copy.
                    NewCollProBean bean = new Gson().fromJson(string, NewCollProBean.class);
                    if (newCollClassFragment!=null){
                        newCollClassFragment.onScuess(bean);
                    }else if (newCollectCourseActiity!=null){
                        newCollectCourseActiity.onScuess(bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");

                if (newCollClassFragment!=null){
                    newCollClassFragment.onFaile(e.getMessage());
                }else if (newCollectCourseActiity!=null){
                    newCollectCourseActiity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Unlike the other two requests, this one calls getData with an extra query map alongside the
     * headers. Only NewCollectCourseListActivity receives the result.
     */
    public void co_list(Map<String, Object> headers,Map<String,Object> query){
        mRxJavaDataImp.getData("https://student.api.campus.example/person/co_list", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String string = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // A negative code reaches only the list activity's startLogin. If the
                    // presenter was built for another view, the response is dropped without
                    // notice.
                    if (jsonObject.containsKey("error_code") &&jsonObject.getIntValue("error_code")<0){
                        String  msg = jsonObject.getString("msg");

                        if (newCollectCourseListActivity!=null){
                            newCollectCourseListActivity.startLogin(MyApplication.activity,msg);
                        }
                        return;
                    }

                    NewCollListBean bean = new Gson().fromJson(string, NewCollListBean.class);
                    if (newCollectCourseListActivity!=null){
                        newCollectCourseListActivity.onScuess(bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");

                // Transport failures are reported only when the list activity constructor was
                // used. For other views, the error appears in the log and nowhere else.
                if (newCollectCourseListActivity!=null){
                    newCollectCourseListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
