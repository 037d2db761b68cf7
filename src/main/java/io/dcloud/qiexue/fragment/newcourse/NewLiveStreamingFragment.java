/*
 * Shows the live-stream entries for the id passed as the first argument, fetched through
 * NewCourseLivePresenter. initD turns off load-more, makes the first request, and wires
 * pull-to-refresh and the retry button, which both call getData again. The presenter reports back
 * through onScuess or onFaile. A successful response is sorted by live_lat and shown in a fresh
 * adapter, or the empty view is shown instead. Failures hide the list frame and show the netLin
 * panel, with a message that depends on whether the network is available.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newcourse.NewLiveStreamAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseLivePresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.SortListUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLiveStreamingFragment extends BaseFragment implements Contract.BaseView {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one without the other silently
     * drops that argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as s_id on every request made by getData.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Replaced with the server's unsorted list on each successful response; the item click handler
     * looks entries up here by adapter position.
     */
    private List<CourseLiveBean.DataBean.ListBean> list;
    /**
     * Rebuilt from scratch on every non-empty successful response rather than updated in place.
     */
    private NewLiveStreamAdapter newLiveStreamAdapter;
    @BindView(R.id.already_download_img)
    ImageView alreadyDownloadImg;
    @BindView(R.id.already_download_empty_text)
    TextView alreadyDownloadEmptyText;
    @BindView(R.id.already_download_rl)
    RelativeLayout alreadyDownloadRl;
    @BindView(R.id.course_audition_recycler_view)
    RecyclerView courseAuditionRecyclerView;
    @BindView(R.id.course_audition_foot)
    ClassicsFooter courseAuditionFoot;
    @BindView(R.id.course_audition_refreshLayout)
    SmartRefreshLayout courseAuditionRefreshLayout;
    @BindView(R.id.course_audition_framelayout)
    FrameLayout courseAuditionFramelayout;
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

    /**
     * The error panel starts hidden so only the list frame is visible until a request fails.
     */
    @Override
    protected void initView(View view) {
        netLin.setVisibility(View.GONE);
    }

    public NewLiveStreamingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewLiveStreamingFragment.
     */
    public static NewLiveStreamingFragment newInstance(String param1, String param2) {
        // setArguments stores the values in the fragment's arguments, so onCreate can read them
        // back when the fragment is recreated.
        NewLiveStreamingFragment fragment = new NewLiveStreamingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the empty constructor has no arguments, so mParam1 stays null and
        // s_id is sent as null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initD() {
        // Only pull-to-refresh is used, so load-more is disabled and the footer is put in its
        // no-more-data state.
        courseAuditionRefreshLayout.setEnableLoadMore(false);
        courseAuditionRefreshLayout.finishLoadMoreWithNoMoreData();
        getData();

        courseAuditionRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 1000 ms delay the rows are cleared and data is requested again.
                // finishRefresh is called as soon as getData returns, not from onScuess or
                // onFaile.
                courseAuditionRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying empties the visible rows before the new response
                        // rebuilds the adapter.
                        if (list != null && list.size() > 0) {
                            list.clear();
                            if (newLiveStreamAdapter != null) {
                                newLiveStreamAdapter.notifyDataSetChanged();
                            }
                        }
                        getData();
                        // The view fields are set to null when the bindings are cleared, and this
                        // delayed runnable may run after that.
                        if (courseAuditionRefreshLayout != null)
                            courseAuditionRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        // Shows the loading state, re-requests, and swaps the error panel back for the list frame;
        // a second failure reverses the swap in onFaile.
        retry.setOnClickListener(v -> {
            showLoading();
            getData();
            netLin.setVisibility(View.GONE);
            courseAuditionFramelayout.setVisibility(View.VISIBLE);
        });
    }

    public void getData() {
        // The token is read again on every call, so a token saved after the fragment opened is
        // still used.
        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        // A new presenter is created for each request, with this fragment as the view that
        // receives its callbacks.
        NewCourseLivePresenter newCourseLivePresenter = new NewCourseLivePresenter(this);

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("Authorization", sp);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("s_id", mParam1);
        newCourseLivePresenter.starts(headerMap, paramMap);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_live_streaming;
    }

    @Override
    public void onScuess(Object o) {
        dismissLoading();
        // Only a CourseLiveBean is handled. An err of 0 counts as success; any other value goes to
        // loadFail.
        if (o instanceof CourseLiveBean) {
            CourseLiveBean live = (CourseLiveBean) o;
            if (live.getErr() == 0) {
                list = live.getData().getList();
                if (list.size() > 0) {
                    // alreadyDownloadRl is null once the bindings are cleared, so the method stops
                    // before touching released views; list has already been replaced.
                    if (alreadyDownloadRl == null) {
                        return;
                    }
                    alreadyDownloadRl.setVisibility(View.GONE);
                    courseAuditionRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter receives the entries ordered by the live_lat field, ascending,
                    // as SortListUtil is asked to do.
                    List<CourseLiveBean.DataBean.ListBean> sort = SortListUtil.sort(list, "live_lat", "asc");
                    newLiveStreamAdapter = new NewLiveStreamAdapter(sort, getActivity(), getActivity());
                    courseAuditionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    courseAuditionRecyclerView.setAdapter(newLiveStreamAdapter);
                    newLiveStreamAdapter.setOnItemClickListener((view, position) -> {
                        // Only an entry whose live_states is 1 reacts to a click, with a toast;
                        // any other state does nothing here.
                        if (list.get(position).getLive_states() == 1) {
                            ToastUtil.showText(getContext(), "直播未开始，请持续关注");
                        }
                    });
                } else {
                    // An empty list shows the empty view and hides the recycler.
                    if (alreadyDownloadRl == null) {
                        return;
                    }
                    alreadyDownloadRl.setVisibility(View.VISIBLE);
                    courseAuditionRecyclerView.setVisibility(View.GONE);
                }
            } else {
                loadFail();
            }
        }
    }

    @Override
    public void onFaile(String s) {
        Log.e("tag", "onFaile: " + s);
        dismissLoading();
        // textOne is null once the bindings are cleared, so nothing below runs against released
        // views.
        if (textOne == null) {
            return;
        }
        // With no network available, the network-error image and text are shown; otherwise the
        // generic load-failure image and text are shown.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // The error panel with its retry button replaces both the list frame and the empty view.
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        courseAuditionFramelayout.setVisibility(View.GONE);
        alreadyDownloadRl.setVisibility(View.GONE);
    }

    /**
     * Called when the server answers with a nonzero err. Shows the same load-failure panel as
     * onFaile's connected branch and hides the list frame.
     */
    public void loadFail() {
        dismissLoading();
        if (textOne == null) {
            return;
        }
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        courseAuditionFramelayout.setVisibility(View.GONE);
    }
}
