/*
 * Shows the user's course track records as a paged, pull-to-refresh list grouped by the key
 * DateUtil.getYear gives each record's cord_at. getData sends the stored token and the current
 * page to NewCourseHistoryPresenter, which answers through onScuess or onFaile. Each successful
 * page is appended to listBeanList, and the whole accumulated list is regrouped into NewTackBean
 * entries and handed to the adapter. Failures swap the list for the netLin panel, whose retry
 * button requests the same page again. The page counter is shared by load-more, refresh, onResume
 * and retry.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.content.Intent;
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
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCourseTrackAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.qiexue.bean.newcourse.NewTackBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseHistoryPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewCourseTrackFragment extends BaseFragment implements Contract.BaseView {


    @BindView(R.id.course_record_recycler_view)
    RecyclerView courseRecordRecyclerView;
    @BindView(R.id.course_record_foot)
    ClassicsFooter courseRecordFoot;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout courseRecordRefreshLayout;
    @BindView(R.id.course_record_framelayout)
    FrameLayout courseRecordFramelayout;
    @BindView(R.id.course_record_empty_img)
    ImageView courseRecordEmptyImg;
    @BindView(R.id.course_record_empty_text)
    TextView courseRecordEmptyText;
    @BindView(R.id.course_record_empty_btn)
    TextView courseRecordEmptyBtn;
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout courseRecordEmptyRl;
    @BindView(R.id.rl)
    RelativeLayout rl;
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
    private NewCourseTrackAdapter newCourseTrackAdapter;
    /**
     * 1-based page sent with every request. Refresh, onResume, becoming visible and initD set it
     * to 1, and load-more increments it.
     */
    private int page = 1;
    /**
     * Rebuilt on every successful response, with one entry per accumulated record before
     * duplicates are dropped.
     */
    private List<NewTackBean> newTackBeans;
    /**
     * Holds the records from every successful page since the last refresh. It is created in initD,
     * so onScuess needs initD to have run before a response arrives.
     */
    private List<NewCourseTrackBean.DataBean.ListBean> listBeanList;
    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_course_track;
    }

    @Override
    protected void initView(View view) {
        netLin.setVisibility(View.GONE);
    }
    /**
     * Fetches page 1 again each time the fragment becomes visible, on top of the fetch in
     * onResume; a page-1 reply replaces the records, so none is shown twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("tag", "isVisibleToUser: ");
        if (isVisibleToUser){
            page = 1;
            getData();
        }
    }

    @Override
    protected void initD() {
        page = 1;
        listBeanList = new ArrayList<>();
        // Waits two seconds, then advances the page and requests it. finishLoadMore runs as soon
        // as the request is sent, not when it returns. The null check covers views that were
        // unbound before the delayed runnable ran.
        courseRecordRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getData();
                        if (courseRecordRefreshLayout == null) {
                            return;
                        }
                        courseRecordRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // Resets to page 1 and empties the accumulated records before requesting, so the first
        // page is not appended to stale data. The adapter is notified right away so the cleared
        // list is redrawn.
        courseRecordRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        if (listBeanList!=null){
                            listBeanList.clear();
                            if (newCourseTrackAdapter!=null){
                                newCourseTrackAdapter.notifyDataSetChanged();
                            }

                        }
                        getData();
                        if (courseRecordRefreshLayout == null) {
                            return;
                        }
                        courseRecordRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Re-requests the current page value and shows the loading indicator, which onScuess or
        // onFaile dismisses.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getData();
    }

    /**
     * Creates a new presenter on every call. The first map carries the token as Authorization, and
     * the second carries the page and a fixed page size of 10. The result arrives later through
     * onScuess or onFaile.
     */
    public void getData(){
        String token = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
        NewCourseHistoryPresenter newCourseHistoryPresenter = new NewCourseHistoryPresenter(this);
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", token);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("page", page);
        map2.put("count", 10);
        newCourseHistoryPresenter.track(map, map2);
    }

    @Override
    public void onScuess(Object response) {
        dismissLoading();
        if (response instanceof NewCourseTrackBean) {
            NewCourseTrackBean baseEntity = (NewCourseTrackBean) response;
            if (baseEntity.getErr() == 0) {
                NewCourseTrackBean.DataBean data = baseEntity.getData();
                if (data != null) {
                    // A null netLin means unbind has already cleared the views, so the response is
                    // dropped without touching the UI.
                    if (netLin == null) {
                        return;
                    } else {
                        netLin.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);
                    }
                    // total is used only when a page comes back empty, to decide whether to show
                    // the empty panel.
                    int total = data.getTotal();
                    newTackBeans = new ArrayList<>();
                    List<NewCourseTrackBean.DataBean.ListBean> dataBeans = data.getList();

                    if (dataBeans != null && dataBeans.size() > 0) {
                        courseRecordEmptyRl.setVisibility(View.GONE);

                        // Page 1 starts afresh, so load-more is open again.
                        if (page == 1) courseRecordRefreshLayout.setNoMoreData(false);
                        // Fewer than 10 records marks the last page. For example, a total of 23
                        // arrives as pages of 10, 10 and 3, and the third page stops further
                        // load-more.
                        if (dataBeans.size()<10){
                            courseRecordRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The new page joins all earlier pages, and the grouping below is rebuilt
                        // from the full list, not from this page alone. Page 1 starts it afresh.
                        if (page == 1) listBeanList.clear();
                        listBeanList.addAll(dataBeans);
                        for (int i = 0; i < listBeanList.size(); i++) {
                            NewTackBean newTackBean = new NewTackBean();
                            newTackBean.setTime(DateUtil.getYear(listBeanList.get(i).getCord_at()));
                            newTackBeans.add(newTackBean);
                        }
                        // keep one entry per year, in first-seen order
                        Set<String> strings = new HashSet<>();
                        List<NewTackBean> news = new ArrayList<>();
                        for (NewTackBean newTackBean : newTackBeans) {
                            if (strings.add(newTackBean.getTime())) {
                                news.add(newTackBean);
                            }
                        }
                        // For each distinct key, gathers every accumulated record with that key
                        // into a new list. setListBeans gets the same list object on each match,
                        // so the entry ends with the complete list. For example, records keyed A,
                        // A, B give entry A with two records and entry B with one, in listBeanList
                        // order.
                        for (int i = 0; i <news.size() ; i++) {
                            String time = news.get(i).getTime();
                            NewTackBean newTackBean = news.get(i);
                            List<NewCourseTrackBean.DataBean.ListBean> yearBeans = new ArrayList<>();
                            for (int j = 0; j <listBeanList.size() ; j++) {
                                int cord_at = listBeanList.get(j).getCord_at();
                                NewCourseTrackBean.DataBean.ListBean listBean = listBeanList.get(j);
                                String allyear = DateUtil.getYear(cord_at);
                                if (time.equals(allyear)){
                                    yearBeans.add(listBean);
                                    newTackBean.setListBeans(yearBeans);
                                }
                            }
                        }

                        // The adapter and its LinearLayoutManager are created once, on the first
                        // non-empty result. Later results replace the adapter's data with the
                        // regrouped list.
                        if (newCourseTrackAdapter==null&&courseRecordRecyclerView!=null) {
                            newCourseTrackAdapter = new NewCourseTrackAdapter(news, getContext());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            courseRecordRecyclerView.setLayoutManager(linearLayoutManager);
                            courseRecordRecyclerView.setAdapter(newCourseTrackAdapter);
                        } else {
                            newCourseTrackAdapter.setData(news);
                        }
                    } else {
                        //判断是否有数据
                        if (total == 0) {
                            courseRecordEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    courseRecordEmptyRl.setVisibility(View.VISIBLE);
                }
            } else {
                loadFail();
            }
        }
    }

    @Override
    public void onFaile(String err) {
        dismissLoading();
        if (textOne==null){
            return;
        }else{
            if (!NetUtil.isNetworkAvailable(getContext())) {
                textOne.setText("您的网络好像出现了点问题");
                textTwo.setText("点击按钮再试一下吧!");
                imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
            } else {
                imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
                textOne.setText("数据加载失败");
                textTwo.setText("请点击重试");
            }
            retry.setVisibility(View.VISIBLE);
            netLin.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            courseRecordEmptyRl.setVisibility(View.GONE);
        }
    }

    /**
     * Clicking the empty-state text does nothing. The empty-state button starts HomeActivity with
     * the extra "tab" set to 2.
     */
    @OnClick({R.id.course_record_empty_text, R.id.course_record_empty_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_record_empty_text:
                break;
            case R.id.course_record_empty_btn:
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("tab", 2);
                startActivity(intent);
                break;
        }
    }
    /**
     * Used when the server returns a nonzero err. It shows the same load-fail text and image as
     * onFaile's network-available branch but leaves the empty panel as it is. Like onFaile, it
     * returns when the views are already unbound.
     */
    public  void loadFail(){
        dismissLoading();
        if (textOne==null){
            return;
        }
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }
}
