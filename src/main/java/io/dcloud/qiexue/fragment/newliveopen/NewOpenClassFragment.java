/*
 * Loads a paged list of open classes through NewLivePresenter, groups the accumulated items by the
 * string DateUtil.getYear returns for each item's getLive_lat, sorts the groups and shows them
 * with NewLiveOpenAdapter. getData builds each request from the stored token plus a comma-joined
 * "pid" of ids, taken from "like_list" or from the stored project list. If no project list is
 * stored, it calls openproject first, and onScuess chains the openclass call once that list
 * arrives. page, endlist and newLiveOpenAdapter are shared by every callback: refresh resets to page 1
 * and load-more advances page. Failures swap the list for the netLin panel with a retry button.
 */
package io.dcloud.qiexue.fragment.newliveopen;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveOpenAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewPresenter.NewLivePresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.SortListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.essentials.StringUtils;

public class NewOpenClassFragment extends BaseFragment implements Contract.BaseView {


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
    /**
     * Rebuilt on every getData call; the openclass call that onScuess chains after a project-list
     * response reuses it, so that response must follow a getData call.
     */
    private Map<String, Object> headmap;
    /**
     * Replaced by a new presenter on each getData call; onScuess uses whichever one was created
     * last.
     */
    private NewLivePresenter newLivePresenter;
    /**
     * Every item received since the last page-1 load. It is cleared on pull-to-refresh and when a
     * page-1 response arrives, and regrouped as a whole on each response.
     */
    private List<NewLiveStreamBean.DataBean.ListBean> endlist;
    private NewLiveOpenAdapter newLiveOpenAdapter;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * 1-based page number, sent as "page" together with a fixed "count" of 10.
     */
    private int page = 1;


    /**
     * Stores both values in the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static NewOpenClassFragment newInstance(String param1, String param2) {
        NewOpenClassFragment fragment = new NewOpenClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_newlive;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Each time the fragment is shown again, it reloads from page 1 and re-enables load-more,
     * since an earlier short page may have marked the list as finished; the page-1 response then
     * clears endlist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            page = 1;
            getData();
            if (courseRecordRefreshLayout != null) {
                courseRecordRefreshLayout.setNoMoreData(false);
            }
        }
    }

    @Override
    protected void initView(View view) {
        // The error panel starts hidden until onFaile or loadFail shows it.
        netLin.setVisibility(View.GONE);

    }

    @Override
    protected void initD() {
        // Created before the first request because onScuess appends to it and regroups it.
        endlist = new ArrayList<>();

        getData();

        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // in the process, not only this fragment's footer.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了～";
        courseRecordRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a 2000 ms delay it moves to the next page and requests it. finishLoadMore
                // runs as soon as the request is issued, not when the response arrives.
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getData();
                        if (courseRecordRefreshLayout != null) {
                            courseRecordRefreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
        courseRecordRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the accumulated items so the page-1 response rebuilds the groups from
                // scratch instead of appending to them.
                page = 1;
                if (endlist != null) {
                    endlist.clear();
                    if (newLiveOpenAdapter != null) {
                        newLiveOpenAdapter.notifyDataSetChanged();
                    }
                }
                getData();
                if (courseRecordRefreshLayout != null) {
                    courseRecordRefreshLayout.finishRefresh();
                }
            }
        });

        // Retries the current page; page is left unchanged, so a failed load-more is asked for
        // again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getData();
            }
        });

    }

    /**
     * Chooses the request by the stored "is_stu" flag. With "2", it sends openclass with the ids
     * from "like_list", and sends nothing when that preference is empty. Otherwise it uses the ids
     * from Constants.PROJECTLIST, or calls openproject when that preference is empty, and onScuess
     * turns that response into the openclass call. For ids 3 and 7 the "pid" value is "3,7".
     */
    public void getData() {
        newLivePresenter = new NewLivePresenter(this);
        headmap = new HashMap<>();
        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        headmap.put("Authorization", sp);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Must match the size check in onScuess: a page with fewer than 10 items is treated as the
        // last one.
        map.put("count", 10);
        map.put("rule",1);

        String sp1 = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");
        Log.e("tag", "getData: " + sp1);
        if (sp1.equals("2")) {
            String sp2 = SharedPreferencesUtil.getInstance(getContext()).getSP("like_list");
            if (!TextUtils.isEmpty(sp2)) {
                List<Integer> l = new ArrayList<>();
                List<NewLoginBean.DataBean.PListBean> list = GsonUtil.toList(sp2, NewLoginBean.DataBean.PListBean.class);

                for (int i = 0; i < list.size(); i++) {
                    l.add(list.get(i).getId());
                }
                String join = StringUtils.join(l, ",");
                map.put("pid", join);

                Log.e("tag", "getDatabbbbbbbbb: " + join);
                newLivePresenter.openclass(headmap, map);
            }

        } else {
            String sp2 = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.PROJECTLIST);
            if (!TextUtils.isEmpty(sp2)) {
                List<NewCourseProlistBean.DataBean> list = GsonUtil.toList(sp2, NewCourseProlistBean.DataBean.class);
                List<Integer> l = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    l.add(list.get(i).getId());
                }
                String join = StringUtils.join(l, ",");
                map.put("pid", join);
                newLivePresenter.openclass(headmap, map);
            }else{
                newLivePresenter.openproject(headmap);
            }
        }

    }


    @Override
    public void onScuess(Object msg) {
        dismissLoading();
        // A null view means the bindings were cleared after the request started, so the response
        // is dropped.
        if (netLin == null) {
            return;
        }
        if (msg instanceof NewLiveStreamBean) {
            NewLiveStreamBean msg1 = (NewLiveStreamBean) msg;
            if (msg1.getErr() == 0) {
                List<NewLiveStreamListBean> list1 = new ArrayList<>();
                List<NewLiveStreamBean.DataBean.ListBean> list;
                NewLiveStreamBean.DataBean data = msg1.getData();
                if (data != null) {
                    list = data.getList();
                    if (list != null) {

                        // A short page ends paging. For example, with page 2 returning 4 items,
                        // the footer switches to "no more data". A short page 1 also clears the
                        // earlier items before they are replaced.
                        if (list.size() < 10) {
                            if (page == 1) {
                                if (endlist != null) {
                                    endlist.clear();
                                }
                            }
                            if (courseRecordRefreshLayout != null) {
                                courseRecordRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }

                        if (list.size() > 0) {
                            if (page == 1) {
                                if (endlist != null) {
                                    endlist.clear();
                                }
                            }
                            netLin.setVisibility(View.GONE);
                            rl.setVisibility(View.VISIBLE);
                            courseRecordEmptyRl.setVisibility(View.GONE);
                            courseRecordRecyclerView.setVisibility(View.VISIBLE);
                            // The page is appended, then the whole of endlist is regrouped. The
                            // adapter therefore always gets complete groups covering page 1 up to
                            // the current page.
                            endlist.addAll(list);

                            // Builds one bean per item, holding only that item's group key. The
                            // next loop drops repeated keys.
                            for (int i = 0; i < endlist.size(); i++) {
                                NewLiveStreamListBean bean = new NewLiveStreamListBean();
                                String year = DateUtil.getYear(endlist.get(i).getLive_lat());
                                bean.setTime(year);
                                list1.add(bean);
                            }
                            Set<String> set = new HashSet<>();
                            List<NewLiveStreamListBean> list2 = new ArrayList<>();
                            // HashSet.add returns false for a key already seen, so list2 keeps one
                            // bean per key in order of first appearance. Keys k1, k1, k2 give two
                            // groups.
                            for (NewLiveStreamListBean str : list1) {
                                if (set.add(str.getTime())) {
                                    list2.add(str);
                                }
                            }

                            // Fills each group with the matching items in endlist order. Every
                            // group gets at least one item, because each key came from endlist.
                            // setList stores the same list object that later matches are added to.
                            for (int i = 0; i < list2.size(); i++) {
                                String name = list2.get(i).getTime();
                                NewLiveStreamListBean listBean = list2.get(i);
                                List<NewLiveStreamBean.DataBean.ListBean> nesendlist = new ArrayList<>();
                                for (int j = 0; j < endlist.size(); j++) {
                                    String year = DateUtil.getYear(endlist.get(j).getLive_lat());
                                    NewLiveStreamBean.DataBean.ListBean listBean1 = endlist.get(j);
                                    if (name.equals(year)) {
                                        nesendlist.add(listBean1);
                                        listBean.setList(nesendlist);
                                    }
                                }
                            }

                            // Orders the groups by their "time" property through SortListUtil
                            // before they are handed to the adapter.
                            List<NewLiveStreamListBean> sort = SortListUtil.sort(list2, "time");

                            // The adapter and layout manager are set up only once; later responses
                            // replace the adapter's data with the newly grouped list.
                            if (newLiveOpenAdapter == null) {
                                newLiveOpenAdapter = new NewLiveOpenAdapter(sort, getContext(), getActivity());
                                courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                courseRecordRecyclerView.setAdapter(newLiveOpenAdapter);
                            } else {
                                newLiveOpenAdapter.setData(sort);
                            }


                        } else {
                            // An empty page after earlier pages keeps the rows already shown; the
                            // empty message appears only when nothing has been accumulated.
                            if (endlist.size() == 0) {
                                courseRecordEmptyRl.setVisibility(View.VISIBLE);
                                courseRecordRecyclerView.setVisibility(View.GONE);
                                courseRecordEmptyText.setText("暂无公开课哦～");

                            }
                        }

                    } else {
                        courseRecordEmptyRl.setVisibility(View.VISIBLE);
                        courseRecordRecyclerView.setVisibility(View.GONE);
                        courseRecordEmptyText.setText("暂无公开课哦～");
                    }
                } else {
                    courseRecordEmptyRl.setVisibility(View.VISIBLE);
                    courseRecordRecyclerView.setVisibility(View.GONE);
                    courseRecordEmptyText.setText("暂无公开课哦～");

                }
            }else{
                // A non-zero err from the class list shows the load-failure panel.
                loadFail();
            }
        }else if(msg instanceof NewCourseProlistBean){
            NewCourseProlistBean prolistBean = (NewCourseProlistBean) msg;
            if(prolistBean.getErr() == 0){
                List<NewCourseProlistBean.DataBean> list = prolistBean.getData();
                if(list!=null){
                    List<Integer> l = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        l.add(list.get(i).getId());
                    }
                    String join = StringUtils.join(l, ",");
                    Map<String ,Object> m = new HashMap<>();

                    m.put("pid",join);
                    m.put("page",page);
                    m.put("count",10);
                    m.put("rule",1);
                    Log.e("tag", "onScuess: "+m.toString() );
                    newLivePresenter.openclass(headmap,m);
                }
            }else{
                loadFail();
            }

        }


    }


    /**
     * textOne is null once the views are unbound, so the failure is ignored. Otherwise NetUtil
     * picks between a network-error message and a generic load-failure message, and the list, its
     * container and the empty view are replaced by the error panel.
     */
    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if (textOne == null) {
            return;
        }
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
        courseRecordRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the same panel as the connected branch of onFaile, with no null check on the views.
     * Its only caller, onScuess, has already returned when netLin is null.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        courseRecordEmptyRl.setVisibility(View.GONE);
        courseRecordRecyclerView.setVisibility(View.GONE);
    }

}
