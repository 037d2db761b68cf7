/*
 * Shows the user's collected courses in a pull-to-refresh list, fetched with the saved login token
 * through NewTopicCollPresenter, which reports back to onScuess or onFaile because this fragment
 * is its Contract.BaseView. A fetch runs on every resume, whenever the fragment is shown again, on
 * pull-to-refresh and on a retry click. Success with rows fills the list; success with an empty or
 * null list shows the shared placeholder panel netLin as an empty state; a failed request fills
 * that same panel with a network or load error. The retry button's current text decides whether
 * tapping it opens HomeActivity or fetches again.
 */
package io.dcloud.qiexue.fragment.newmy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCollectCourseAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewCollectCourseTwoAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newbean.NewCollProBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCollClassFragment extends BaseFragment implements Contract.BaseView {

    @BindView(R.id.course_record_recycler_view)
    RecyclerView courseRecordRecyclerView;
    @BindView(R.id.course_record_foot)
    ClassicsFooter courseRecordFoot;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout courseRecordRefreshLayout;

    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;


    private NewCollectCourseTwoAdapter newCollectCourseTwoAdapter;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private List<String> list;


    /**
     * Packs both strings into the arguments Bundle, which onCreate reads back; arguments are kept
     * when the system recreates the fragment, unlike constructor parameters.
     */
    public static NewCollClassFragment newInstance(String param1, String param2) {
        NewCollClassFragment fragment = new NewCollClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, which leaves both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_coll_class;
    }

    @Override
    protected void initView(View mContentView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from NewCollectCourseListActivity or
        // HomeActivity refreshes the list.
        getData();
        Log.e("tag", "onResume: ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a fragment is only shown or hidden within the same activity,
        // so becoming visible again triggers its own fetch; hiding does nothing.
        if (!hidden) {
            getData();
        }

    }

    @Override
    protected void initD() {

        //控件是否可以上啦
        courseRecordRefreshLayout.setEnableLoadMore(true);
        courseRecordRefreshLayout.finishLoadMoreWithNoMoreData();//加上这句话才会有没有更多数据的提示
        //把字设置为空
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";


        courseRecordRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                // The spinner stops after a fixed 1000 ms rather than when the response arrives,
                // so it can close before or after onScuess or onFaile runs.
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        courseRecordRefreshLayout.finishRefresh();
                    }
                }, 1000);

            }
        });
    }

    public void getData() {
        // The token is read fresh on each call and sent as the Authorization entry; a new
        // presenter is created per call, with this fragment as the view that receives the result.
        NewTopicCollPresenter newTopicCollPresenter = new NewTopicCollPresenter(this);
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        newTopicCollPresenter.collPro(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // A result can arrive after unbind has set retry and the other views to null, and then
        // there is no layout to update, so the method returns early.
        if(retry==null){
            return;
        }
        if (object instanceof NewCollProBean) {
            NewCollProBean newCollProBean = (NewCollProBean) object;
            int err = newCollProBean.getErr();
            String msg = newCollProBean.getMsg();
            // This label is the one onViewClicked checks to send the user to HomeActivity instead
            // of fetching again.
            retry.setText("去听课");
            // err 0 means success; any other code only toasts the server message and leaves the
            // current list or panel as it was.
            if (err == 0) {
                List<NewCollProBean.DataBean> data = newCollProBean.getData();
                if (data != null) {
                    if (data.size() > 0) {
                        netLin.setVisibility(View.GONE);
                        courseRecordRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are attached on every successful fetch,
                        // replacing the previous list as a whole.
                        NewCollectCourseAdapter newCollectCourseAdapter = new NewCollectCourseAdapter(data,getContext());

                        courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        courseRecordRecyclerView.setAdapter(newCollectCourseAdapter);

                        newCollectCourseAdapter.setEvent(new NewCollectCourseAdapter.EventT() {
                            @Override
                            public void joinClass(NewCollProBean.DataBean.CollClassListBean bean, int collId, String className) {
                                // The class URL is passed on through shared preferences under
                                // class_url, while coll_id goes in the intent as a string (12
                                // becomes "12") together with the class name.
                                SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", bean.getS_class_url());
                                Intent intent = new Intent(getContext(), NewCollectCourseListActivity.class);
                                intent.putExtra("coll_id", collId + "");
                                intent.putExtra("name", className);
                                startActivity(intent);
                            }
                        });


                    } else {
                        noData();
                    }
                }else {
                    noData();
                }

            } else {
                ToastUtil.showText(getContext(), msg);
            }
        }

    }

    public void errorData() {
        if(textOne==null){
            return;
        }
        // The message depends on connectivity: with no network the net_error image is shown; if
        // the network is up, the request itself failed and load_fail is shown.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        textTwo.setVisibility(View.VISIBLE);
        retry.setText("重新加载");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        courseRecordRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Turns the shared panel into an empty state with hint-coloured text, textTwo hidden and the
     * same retry label onScuess sets, so a tap on retry leads to HomeActivity.
     */
    public void noData() {

        courseRecordRecyclerView.setVisibility(View.GONE);
        imgNet.setBackgroundResource(R.mipmap.wushou);
        textOne.setText("还没有收藏课程哦～");
        textOne.setTextColor(getResources().getColor(R.color.dataTextHint));

        textTwo.setVisibility(View.GONE);

        retry.setText("去听课");
        netLin.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFaile(String error) {
        // Dismisses the loading indicator shown by a retry click before the error panel replaces
        // the list.
        dismissLoading();
        errorData();
    }

    @OnClick({R.id.text_two, R.id.retry})
    public void onViewClicked(View view) {
        // text_two is bound to this handler as well, but only clicks on retry do anything.
        if (view.getId() == R.id.retry) {
            // The button's own text picks the action: the label set by onScuess and noData opens
            // HomeActivity with tab 2, and any other text shows loading and fetches again.
            if(retry.getText().toString().equals("去听课")){
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("tab", 2);
                startActivity(intent);
            }else {
                showLoading();
                getData();
            }

        }
    }
}
