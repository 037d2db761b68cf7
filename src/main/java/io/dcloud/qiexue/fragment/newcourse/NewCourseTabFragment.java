/*
 * The "my courses" list of the current project: /newclass/c_course gives the project's subjects
 * and the last-studied record, shown with NewCourseCollQuesAdapter (a retry row when loading
 * fails). A recorded subject opens its lesson catalogue; a live subject opens, in place, a pager
 * with its replays (NewLiveLessonFragment) and its schedule (NewLiveStreamingFragment).
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCourseCollQuesAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewLiveLessonPagerAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newcourse.NewClassBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two views in one layout, the subject list and the live panel. openSubject hides the list
 * and shows the panel, and the panel's back button reverses that without rebuilding either view.
 */
public class NewCourseTabFragment extends BaseFragment implements Contract.BaseView {
    private RecyclerView recyclerView;
    private View emptyView;
    private View liveLin;
    private TextView liveTitle;
    private ViewPager livePager;
    private NewAuditionPresenter presenter;
    /** The course home's c_course answer, shown at start instead of asking again. */
    private NewClassBean first;

    /** A tab that starts with the answer the course home already has. */
    public static NewCourseTabFragment newInstance(NewClassBean bean) {
        // first is set on the instance rather than through arguments, so only this object holds
        // it. A fragment the system rebuilds with its no-argument constructor starts with first
        // null, and initD then asks the server instead.
        NewCourseTabFragment fragment = new NewCourseTabFragment();
        fragment.first = bean;
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_course_tab;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.course_tab_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.course_tab_empty);
        liveLin = view.findViewById(R.id.course_tab_live_lin);
        liveTitle = view.findViewById(R.id.course_tab_live_title);
        livePager = view.findViewById(R.id.course_tab_live_pager);
        view.findViewById(R.id.course_tab_live_back).setOnClickListener(v -> {
            liveLin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void initD() {
        // The presenter must exist before either branch, because getData and the retry row's
        // refreshData both call it.
        presenter = new NewAuditionPresenter(this);
        if (first != null) {
            // Clearing first after showing it means any later initD call loads fresh data instead
            // of showing the same saved answer again.
            onScuess(first);
            first = null;
        } else {
            getData();
        }
    }

    /** Loads the subjects of the current project. */
    public void getData() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        // currentProject reads and parses the preferences on each of its two calls. When there is
        // no project, "pid" is sent as an empty string rather than left out.
        params.put("pid", currentProject(getContext()) == null ? "" : currentProject(getContext()).getId());
        // The answer comes back through onScuess, or through onFaile if the request fails.
        presenter.getListClass(header, params);
    }

    /** Called by the adapter's retry row. */
    public void refreshData() {
        getData();
    }

    /** The chosen project (Constants.trial), else the first liked one; null when there is none. */
    public static NewLoginBean.DataBean.PListBean currentProject(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // isEmpty is called directly on what toList returns, so toList has to give a list, empty
        // when nothing is stored, and never null.
        List<NewLoginBean.DataBean.PListBean> list = GsonUtil.toList(sp.getSP(Constants.trial), NewLoginBean.DataBean.PListBean.class);
        if (list.isEmpty()) {
            list = GsonUtil.toList(sp.getSP("like_list"), NewLoginBean.DataBean.PListBean.class);
        }
        // Only the first entry counts. For example, a trial list [A, B] returns A, and like_list
        // is not read at all.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void onScuess(Object object) {
        // Answers of other types are ignored. recyclerView is null until initView has run, so an
        // answer that arrives earlier is dropped.
        if (!(object instanceof NewClassBean) || recyclerView == null) return;
        NewClassBean bean = (NewClassBean) object;
        // When err is nonzero or data is missing, the server's message is shown as a toast and the
        // list turns into the retry row.
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(getContext(), bean.getMsg());
            showRetry();
            return;
        }
        List<NewClassBean.DataBean.ListBean> list = bean.getData().getList();
        boolean empty = list == null || list.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // When the list is empty, only the empty view is shown, and whatever adapter the list held
        // before is left in place.
        if (empty) return;
        NewCourseCollQuesAdapter adapter = new NewCourseCollQuesAdapter(list, getContext(), bean.getData1());
        // position is used as an index into list, which the listener captures. The adapter's row
        // positions must therefore match list's indices.
        adapter.setOnItemClickListener((v, position) -> openSubject(list.get(position)));
        recyclerView.setAdapter(adapter);
    }

    /** A live subject (s_typ 2) opens the live panel, any other its lesson catalogue. */
    private void openSubject(NewClassBean.DataBean.ListBean item) {
        // The year is put before the name only when it is nonzero. For example, s_year 5 with
        // s_name "Math" gives "5Math", and s_year 0 gives "Math".
        String title = item.getS_year() != 0 ? item.getS_year() + item.getS_name() : item.getS_name();
        if (item.getS_typ() == 2) {
            liveTitle.setText(title);
            // Both pages get the same id string and title. A new pager adapter on the child
            // fragment manager replaces the pages of any subject opened before.
            List<Fragment> fragments = Arrays.asList(NewLiveLessonFragment.newInstance(item.getS_id() + "", title),
                    NewLiveStreamingFragment.newInstance(item.getS_id() + "", title));
            livePager.setAdapter(new NewLiveLessonPagerAdapter(getChildFragmentManager(), fragments,
                    new String[]{"直播回放", "直播课表"}));
            recyclerView.setVisibility(View.GONE);
            liveLin.setVisibility(View.VISIBLE);
            return;
        }
        // The catalogue gives its playlist entries the year saved here.
        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.DOWNYEAR, item.getS_year() + "");
        Intent intent = new Intent(getContext(), NewCopySowCatalogueActivity.class);
        // stype and years are sent as ints and s_id as a string. The catalogue has to read each
        // key with the matching type.
        intent.putExtra("stype", item.getS_typ());
        intent.putExtra("s_id", item.getS_id() + "");
        intent.putExtra("s_name", item.getS_name());
        intent.putExtra("years", item.getS_year());
        startActivity(intent);
    }

    /**
     * showRetry hides the empty view and puts the adapter in retry mode on the list. Passing this
     * lets the retry row call refreshData.
     */
    private void showRetry() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new NewCourseCollQuesAdapter(true, getContext(), this));
    }

    @Override
    public void onFaile(String object) {
        if (recyclerView == null) return;
        showRetry();
    }
}
