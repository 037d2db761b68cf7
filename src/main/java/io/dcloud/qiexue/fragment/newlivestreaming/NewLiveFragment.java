/*
 * The live tab. It first refreshes the stored profile (stuInfo: "is_stu", "like_list"), then runs
 * the ID-card check (a refusal is shown as a toast) and loads, one request after another:
 * the upcoming lives of the bought projects ("直播预告", /newclass/live_not) grouped by day in
 * NewLiveAdapter, whose cards book a live or enter the CC / Polyv room; then the counts of open
 * classes and of their look-backs for the "公开课" entry (NewLiveOpenClassActivity) and the count of
 * playbacks for the "按时间回放" tab. The "pid" ids are found as in NewLookBackFragment. Since four
 * of these answers are NewLiveStreamBean, step records which request is in flight. The two
 * playback tabs show NewPlaybackTimeFragment / NewPlaybackCourseFragment in the same container.
 */
package io.dcloud.qiexue.fragment.newlivestreaming;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newlivestreaming.NewLiveOpenClassActivity;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewLiveAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamListBean;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.presenter.NewPresenter.NewLivePresenter;
import io.dcloud.qiexue.util.ActivityUtils;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

public class NewLiveFragment extends BaseFragment implements Contract.BaseView {
    /**
     * A full load asks in this order: NOTICE, then OPEN, REVIEW and PLAYBACK. Each answer sends
     * the next request.
     */
    private static final int NOTICE = 1, OPEN = 2, REVIEW = 3, PLAYBACK = 4;
    /** The NewLiveStreamBean request in flight (0: none). */
    private int step;
    /**
     * The ids joined with commas. All four steps send this same value.
     */
    private String pid;
    /**
     * Kept from the OPEN answer until the REVIEW answer, where it goes into the open-class label
     * together with the look-back count.
     */
    private int openCount;
    private Map<String, Object> headmap;
    private NewLivePresenter newLivePresenter;
    private NewLiveAdapter adapter;
    private View notice;
    private RecyclerView recyclerView;
    private TextView empty;
    private TextView openNum;
    private TextView tabNotice;
    private TextView tabTime;
    private TextView tabCourse;
    private ImageView imgNet;
    private TextView textOne;
    private TextView textTwo;
    private TextView retry;
    private LinearLayout netLin;
    /**
     * Created together with this fragment, so each tab switch shows the same instances and they
     * keep their state.
     */
    private final NewPlaybackTimeFragment timeFragment = new NewPlaybackTimeFragment();
    private final NewPlaybackCourseFragment courseFragment = new NewPlaybackCourseFragment();

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_live;
    }

    @Override
    protected void initView(View view) {
        // This is a top-level tab, so its toolbar has no back button.
        view.findViewById(R.id.im_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("直播");
        notice = view.findViewById(R.id.live_notice);
        recyclerView = view.findViewById(R.id.live_recycler_view);
        empty = view.findViewById(R.id.live_empty);
        openNum = view.findViewById(R.id.live_open_num);
        tabNotice = view.findViewById(R.id.live_tab_notice);
        tabTime = view.findViewById(R.id.live_tab_time);
        tabCourse = view.findViewById(R.id.live_tab_course);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        retry = view.findViewById(R.id.retry);
        netLin = view.findViewById(R.id.net_lin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.live_open).setOnClickListener(v ->
                startActivity(new Intent(getContext(), NewLiveOpenClassActivity.class)));
        tabNotice.setOnClickListener(this::select);
        tabTime.setOnClickListener(this::select);
        tabCourse.setOnClickListener(this::select);
        // Retry runs the whole chain again from the profile, not just the step that failed.
        retry.setOnClickListener(v -> {
            showLoading();
            start();
        });
    }

    @Override
    protected void initD() {
        start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again reloads only the lists. It uses the headmap from start and does
        // not refresh the profile; the netLin check skips the reload before initView has run.
        if (!hidden && netLin != null) {
            getData();
        }
    }

    /** Refreshes the profile; its answer starts the card check and the lists. */
    private void start() {
        headmap = NewLookBackFragment.auth(getContext());
        // The NewLoginBean answer is handled in onScuess, which then starts the card check and the
        // lists.
        new NewLoginPresenter(this).stuInfo(headmap, stuId());
    }

    private Map<String, Object> stuId() {
        Map<String, Object> map = new HashMap<>();
        map.put("stu_id", SharedPreferencesUtil.getInstance(getContext()).getSP("stu_id"));
        return map;
    }

    public void getData() {
        // step is 0 while openproject is in flight, so any NewLiveStreamBean that arrives then
        // matches no branch and is ignored.
        step = 0;
        newLivePresenter = new NewLivePresenter(this);
        pid = NewLookBackFragment.pids(getContext());
        if (pid == null) {
            newLivePresenter.openproject(headmap);
        } else {
            next(NOTICE);
        }
    }

    /** Sends the request of the given step; each list is asked for whole (no page). */
    private void next(int s) {
        // step is set before the request goes out so that onScuess can tell which of the four
        // NewLiveStreamBean answers it is getting.
        step = s;
        Map<String, Object> body = new HashMap<>();
        // Every step sends only rule 1 and pid, with no page or count.
        body.put("rule", 1);
        body.put("pid", pid);
        if (s == NOTICE) {
            newLivePresenter.update(headmap, body);
        } else if (s == OPEN) {
            newLivePresenter.openclass(headmap, body);
        } else if (s == REVIEW) {
            newLivePresenter.LiveLookBack(headmap, body);
        } else {
            newLivePresenter.LivePlayBackTime(headmap, body);
        }
    }

    @Override
    public void onScuess(Object msg) {
        dismissLoading();
        if (netLin == null) {
            return;
        }
        if (msg instanceof NewLoginBean) {
            NewLoginBean bean = (NewLoginBean) msg;
            if (bean.getErr() != 0 || bean.getData() == null) {
                loadFail();
                return;
            }
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getContext());
            // is_stu and like_list must be saved before getData, because pids reads them. The card
            // check goes out on its own presenter alongside the lists.
            sp.putSP("is_stu", bean.getData().getIs_stu());
            sp.putSP("like_list", GsonUtil.toJsonStr(bean.getData().getP_list()));
            new NewLivePresenter(this).checkCard(headmap, stuId());
            getData();
        } else if (msg instanceof RegistBean) {
            // The card check's answer does nothing on success. A refusal only shows a toast and
            // does not stop the lists.
            if (((RegistBean) msg).getErr() != 0) {
                ToastUtil.showText(getContext(), ((RegistBean) msg).getMsg());
            }
        } else if (msg instanceof NewCourseProlistBean) {
            NewCourseProlistBean bean = (NewCourseProlistBean) msg;
            if (bean.getErr() != 0 || bean.getData() == null) {
                loadFail();
                return;
            }
            // With the project ids found, the chain starts at NOTICE.
            pid = NewLookBackFragment.join(bean.getData());
            next(NOTICE);
        } else if (msg instanceof NewLiveStreamBean) {
            NewLiveStreamBean bean = (NewLiveStreamBean) msg;
            // Only the NOTICE step treats a nonzero err as a failure. At the later steps an error
            // counts as 0 items and the chain goes on.
            List<NewLiveStreamBean.DataBean.ListBean> list = bean.getErr() == 0 && bean.getData() != null
                    && bean.getData().getList() != null ? bean.getData().getList() : new ArrayList<>();
            if (step == NOTICE) {
                if (bean.getErr() != 0) {
                    loadFail();
                    return;
                }
                showNotice(list);
                next(OPEN);
            } else if (step == OPEN) {
                openCount = list.size();
                next(REVIEW);
            } else if (step == REVIEW) {
                // For example, openCount 3 and 5 look-backs give "3场待开播 · 5节可回看".
                openNum.setText(openCount + "场待开播 · " + list.size() + "节可回看");
                next(PLAYBACK);
            } else if (step == PLAYBACK) {
                // The chain has ended, so step goes back to its idle value.
                step = 0;
                tabTime.setText("按时间回放(" + list.size() + ")");
            }
        }
    }

    private void showNotice(List<NewLiveStreamBean.DataBean.ListBean> list) {
        netLin.setVisibility(View.GONE);
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // The upcoming lives are grouped by day, earliest day first.
        List<NewLiveStreamListBean> groups = NewLookBackFragment.group(list, "asc");
        if (adapter == null) {
            adapter = new NewLiveAdapter(groups, getContext(), getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(groups);
        }
    }

    /** Tab click: the preview list, or one of the playback fragments in the same container. */
    private void select(View tab) {
        for (TextView t : new TextView[]{tabNotice, tabTime, tabCourse}) {
            // The clicked tab gets the highlight color, and the other two get gray.
            t.setTextColor(getResources().getColor(t == tab ? R.color.dataApp : R.color.use_gray));
        }
        if (tab == tabNotice) {
            // Every child fragment is hidden so the preview list shows. commitAllowingStateLoss
            // lets the switch go through even after the state has been saved.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : getChildFragmentManager().getFragments()) {
                ft.hide(f);
            }
            ft.commitAllowingStateLoss();
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
            // The chosen playback fragment is added to live_main the first time and shown again
            // after that.
            ActivityUtils.addOrShowFragmentToActivity(getChildFragmentManager(),
                    tab == tabTime ? timeFragment : courseFragment, R.id.live_main);
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if (textOne == null) {
            return;
        }
        // Offline gets its own message. Any other failure uses the generic one.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            imgNet.setBackgroundResource(R.mipmap.net_error);
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            showPanel();
        } else {
            loadFail();
        }
    }

    /**
     * loadFail does not dismiss the loading indicator. Both of its callers have already done that.
     */
    private void loadFail() {
        imgNet.setBackgroundResource(R.mipmap.load_fail);
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        showPanel();
    }

    /**
     * The panel takes the place of both the list and the empty text, and its retry button restarts
     * the chain.
     */
    private void showPanel() {
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }
}
