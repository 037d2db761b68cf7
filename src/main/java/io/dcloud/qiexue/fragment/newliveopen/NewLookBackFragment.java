/*
 * Second tab of NewLiveOpenClassActivity: ended open classes ("回看") of the student's projects,
 * paged by 10 and grouped by day with NewOpenBackAdapter; a tap on a row is handled by
 * NewOpenBackTwoAdapter (/newclass/review_s, then the player or the Polyv playback). It mirrors
 * NewOpenClassFragment: the "pid" ids come from "like_list" when "is_stu" is "2", else from
 * Constants.PROJECTLIST, else from openproject. NewPlaybackTimeFragment reuses the list handling,
 * NewPlaybackCourseFragment the views and panels; the static helpers serve the live tab too.
 */
package io.dcloud.qiexue.fragment.newliveopen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.essentials.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewOpenBackAdapter;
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

/**
 * The fields are protected so that the playback fragments built on this class can reuse the views,
 * the paging state and endlist.
 */
public class NewLookBackFragment extends BaseFragment implements Contract.BaseView {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected RelativeLayout rl;
    protected RelativeLayout emptyRl;
    protected TextView emptyText;
    protected ImageView imgNet;
    protected TextView textOne;
    protected TextView textTwo;
    protected TextView retry;
    protected LinearLayout netLin;
    protected NewLivePresenter newLivePresenter;
    /**
     * headmap is kept so that, once the project-list answer arrives, the look-back request goes
     * out with the same header.
     */
    protected Map<String, Object> headmap;
    /** Every item since the last page-1 answer, regrouped as a whole on each answer. */
    protected final List<NewLiveStreamBean.DataBean.ListBean> endlist = new ArrayList<>();
    /**
     * page is 1-based. An answer that arrives while page is 1 clears endlist before its items are
     * added.
     */
    protected int page = 1;
    private NewOpenBackAdapter adapter;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_newlive;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.course_record_recycler_view);
        refreshLayout = view.findViewById(R.id.course_record_refreshLayout);
        rl = view.findViewById(R.id.rl);
        emptyRl = view.findViewById(R.id.course_record_empty_rl);
        emptyText = view.findViewById(R.id.course_record_empty_text);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        retry = view.findViewById(R.id.retry);
        netLin = view.findViewById(R.id.net_lin);
        netLin.setVisibility(View.GONE);
        emptyText.setText("暂无回看哦～");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initD() {
        // The first load goes out before the listeners are attached. Its answer fills page 1.
        getData();
        refreshLayout.setOnLoadMoreListener(refresh -> {
            // page goes up before the request. finishLoadMore runs right away instead of waiting
            // for the answer, so the footer closes before the data arrives.
            page++;
            getData();
            refreshLayout.finishLoadMore();
        });
        refreshLayout.setOnRefreshListener(refresh -> {
            // Pull-to-refresh starts again from page 1 and clears the no-more-data flag, which a
            // short page sets.
            page = 1;
            refreshLayout.setNoMoreData(false);
            getData();
            refreshLayout.finishRefresh();
        });
        // Retry asks again for the current page; page is not reset.
        retry.setOnClickListener(v -> {
            showLoading();
            getData();
        });
    }

    /** Shown again by the tab switch: reload from page 1, like NewOpenClassFragment. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown before initView, refreshLayout is still null and nothing is
        // reloaded.
        if (!hidden && refreshLayout != null) {
            page = 1;
            refreshLayout.setNoMoreData(false);
            getData();
        }
    }

    public void getData() {
        // Each load builds a new presenter and reads the token again. With no stored ids it first
        // asks openproject, and onScuess then sends the look-back request with the ids that come
        // back.
        newLivePresenter = new NewLivePresenter(this);
        headmap = auth(getContext());
        String pid = pids(getContext());
        if (pid != null) {
            newLivePresenter.LiveLookBack(headmap, body(pid));
        } else {
            newLivePresenter.openproject(headmap);
        }
    }

    /** {page, count 10, rule 1} plus "pid" when given. */
    protected Map<String, Object> body(String pid) {
        // For example, page 2 with pid "3,7" gives {page=2, count=10, rule=1, pid="3,7"}. A null
        // pid leaves the key out.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("count", 10);
        map.put("rule", 1);
        if (pid != null) {
            map.put("pid", pid);
        }
        return map;
    }

    @Override
    public void onScuess(Object msg) {
        dismissLoading();
        // netLin is null until initView has run. The loading indicator is still dismissed for an
        // early answer, but its data is dropped.
        if (netLin == null) {
            return;
        }
        if (msg instanceof NewLiveStreamBean) {
            NewLiveStreamBean bean = (NewLiveStreamBean) msg;
            if (bean.getErr() != 0) {
                loadFail();
                return;
            }
            // A missing data object or list counts as an empty page. On page 1 this ends in the
            // empty view, not the failure panel.
            List<NewLiveStreamBean.DataBean.ListBean> list = bean.getData() == null || bean.getData().getList() == null
                    ? new ArrayList<>() : bean.getData().getList();
            // Pages are added up. For example, page 1 with 10 items and then page 2 with 4 gives
            // 14 in endlist, and the short page stops load-more.
            if (page == 1) {
                endlist.clear();
            }
            endlist.addAll(list);
            // When the last page has exactly 10 items, load-more stays open. The next request
            // returns 0 items, and only then is the list marked as complete.
            if (list.size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            netLin.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            boolean empty = endlist.isEmpty();
            emptyRl.setVisibility(empty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // All of endlist is grouped again on every answer, with "desc" putting the latest day
            // first.
            show(group(endlist, "desc"));
        } else if (msg instanceof NewCourseProlistBean) {
            NewCourseProlistBean prolistBean = (NewCourseProlistBean) msg;
            if (prolistBean.getErr() == 0 && prolistBean.getData() != null) {
                // The ids from the project list go into a look-back request for the current page.
                newLivePresenter.LiveLookBack(headmap, body(join(prolistBean.getData())));
            } else {
                loadFail();
            }
        }
    }

    /** Hands the day groups to the list's adapter, created on the first answer. */
    protected void show(List<NewLiveStreamListBean> groups) {
        // The adapter is created once. Every later answer passes the full set of regrouped days
        // through setData.
        if (adapter == null) {
            adapter = new NewOpenBackAdapter(groups, getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(groups);
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if (textOne == null) {
            return;
        }
        // With no network, the offline message is shown. Any other failure gets the generic
        // load-failure message from loadFail.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            imgNet.setBackgroundResource(R.mipmap.net_error);
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            retry.setVisibility(View.VISIBLE);
            netLin.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        } else {
            loadFail();
        }
    }

    /**
     * loadFail calls dismissLoading itself, so it also works when called outside the two answer
     * callbacks. It hides rl behind the retry panel.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackgroundResource(R.mipmap.load_fail);
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

    /**
     * Shared with the live tab so both send the same token header.
     */
    public static Map<String, Object> auth(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
        return map;
    }

    /**
     * The stored project ids joined with ",": "like_list" when "is_stu" is "2", else
     * Constants.PROJECTLIST; null when that preference is empty (then openproject supplies them).
     */
    public static String pids(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // is_stu is compared as a string. Any other value, including a missing one, falls through
        // to Constants.PROJECTLIST.
        if ("2".equals(sp.getSP("is_stu"))) {
            String likes = sp.getSP("like_list");
            if (TextUtils.isEmpty(likes)) {
                return null;
            }
            List<Integer> ids = new ArrayList<>();
            for (NewLoginBean.DataBean.PListBean p : GsonUtil.toList(likes, NewLoginBean.DataBean.PListBean.class)) {
                // For example, liked projects with ids 3 and 7 give "3,7". A stored empty array is
                // not empty text, so the result is not null and openproject is not asked.
                ids.add(p.getId());
            }
            return StringUtils.join(ids, ",");
        }
        String projects = sp.getSP(Constants.PROJECTLIST);
        // Only empty text returns null. Any other stored JSON is parsed and joined.
        return TextUtils.isEmpty(projects) ? null
                : join(GsonUtil.toList(projects, NewCourseProlistBean.DataBean.class));
    }

    /**
     * The ids keep the order of list, and duplicates are not removed.
     */
    public static String join(List<NewCourseProlistBean.DataBean> list) {
        List<Integer> ids = new ArrayList<>();
        for (NewCourseProlistBean.DataBean p : list) {
            ids.add(p.getId());
        }
        return StringUtils.join(ids, ",");
    }

    /** Groups items by their day (DateUtil.getYear of live_lat), days sorted by "time" in order. */
    public static List<NewLiveStreamListBean> group(List<NewLiveStreamBean.DataBean.ListBean> items, String order) {
        // The LinkedHashMap keeps the days in the order they are first seen. Items within a day
        // keep their input order, while the final order of the days comes from SortListUtil.
        Map<String, List<NewLiveStreamBean.DataBean.ListBean>> days = new LinkedHashMap<>();
        for (NewLiveStreamBean.DataBean.ListBean item : items) {
            // Items whose live_lat gives the same DateUtil.getYear string end up in one group.
            String day = DateUtil.getYear(item.getLive_lat());
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<>());
            }
            days.get(day).add(item);
        }
        List<NewLiveStreamListBean> groups = new ArrayList<>();
        for (Map.Entry<String, List<NewLiveStreamBean.DataBean.ListBean>> e : days.entrySet()) {
            NewLiveStreamListBean bean = new NewLiveStreamListBean();
            bean.setTime(e.getKey());
            bean.setList(e.getValue());
            groups.add(bean);
        }
        // The look-back list passes "desc", and the live tab's preview list passes "asc".
        return SortListUtil.sort(groups, "time", order);
    }
}
