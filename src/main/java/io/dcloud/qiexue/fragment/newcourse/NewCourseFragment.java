/*
 * The course home tab. It shows the current project (Constants.trial, else the first liked one)
 * with entries to change project, all projects, bought projects and the study record, and the
 * study time from /newclass/analyse. When /newclass/c_course finds subjects for the project it
 * hosts the "my courses" list (NewCourseTabFragment), else the trial lessons of
 * /newclass/audition_sid; tapping a trial lesson records the trial (/newclass/est_add) and plays
 * it. It also shows the first-use guide, refreshes the stored profile and bought projects, and
 * checks that a student's ID card is on file.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewChangeProjectActivity;
import io.dcloud.qiexue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.qiexue.activity.newcourse.NewStuHaveBuyActivity;
import io.dcloud.qiexue.activity.newcourse.NewStudentAllProjectActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCourseAuditionAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.EstAddBean;
import io.dcloud.qiexue.bean.newcourse.NewAuditionBean;
import io.dcloud.qiexue.bean.newcourse.NewClassBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.bean.newcourse.NewguidanceBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from both presenters arrive through one onScuess and are dispatched by bean type.
 * loadCourse handles the project-dependent part, and onResume repeats it when the current project
 * has changed.
 */
public class NewCourseFragment extends BaseFragment implements Contract.BaseView {
    private TextView project;
    private TextView buy;
    private TextView duration;
    private TextView guide;
    private View content;
    private View tabContainer;
    private View auditionLin;
    private RecyclerView auditionRecycler;
    private TextView auditionEmpty;
    private View netLin;
    private ImageView imgNet;
    private TextView textOne;
    private TextView textTwo;
    private NewAuditionPresenter auditionPresenter;
    private NewLoginPresenter loginPresenter;
    private NewCourseTabFragment tabFragment;
    /** Project whose courses are shown, to reload when another one was chosen. */
    private String shownPid;
    /** The trial lesson tapped last and its subject, played once est_add answers. */
    private NewAuditionBean.DataBean.PlayClBean trialLesson;
    /**
     * Set together with trialLesson on a tap; playTrial uses its playCl list as the playlist.
     */
    private NewAuditionBean.DataBean trialSubject;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_course;
    }

    @Override
    protected void initView(View view) {
        project = view.findViewById(R.id.course_project);
        buy = view.findViewById(R.id.course_buy);
        duration = view.findViewById(R.id.course_duration);
        guide = view.findViewById(R.id.course_guide);
        content = view.findViewById(R.id.course_content);
        tabContainer = view.findViewById(R.id.course_tab_container);
        auditionLin = view.findViewById(R.id.course_audition_lin);
        auditionRecycler = view.findViewById(R.id.course_audition_recycler_view);
        auditionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        auditionEmpty = view.findViewById(R.id.course_audition_empty);
        netLin = view.findViewById(R.id.net_lin);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        // Hidden only on this view; it shows again when a later initD gets a guide answer with
        // show 1.
        guide.setOnClickListener(v -> guide.setVisibility(View.GONE));
        view.findViewById(R.id.course_change).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), NewChangeProjectActivity.class);
            // Sends the count of liked projects that the NewLoginBean answer stored as
            // "like_list", not the list itself.
            intent.putExtra("size", GsonUtil.toList(SharedPreferencesUtil.getInstance(getContext()).getSP("like_list"),
                    NewLoginBean.DataBean.PListBean.class).size());
            startActivity(intent);
        });
        view.findViewById(R.id.course_all).setOnClickListener(v -> startActivity(new Intent(getContext(), NewStudentAllProjectActivity.class)));
        buy.setOnClickListener(v -> startActivity(new Intent(getContext(), NewStuHaveBuyActivity.class)));
        view.findViewById(R.id.course_record).setOnClickListener(v -> startActivity(new Intent(getContext(), NewCourseRecordActivity.class)));
        // Runs initD again, which makes new presenters and repeats every start-up request, not
        // only the one that failed.
        view.findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            netLin.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            initD();
        });
    }

    @Override
    protected void initD() {
        auditionPresenter = new NewAuditionPresenter(this);
        loginPresenter = new NewLoginPresenter(this);
        auditionPresenter.yindao(header());
        // The answer rewrites like_list, is_stu and new_sid in preferences.
        loginPresenter.stuInfo(header(), student());
        auditionPresenter.inprojList(header());
        // Reads is_stu as stored before stuInfo's answer arrives, so the card check follows the
        // value kept from an earlier answer.
        if ("1".equals(SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu"))) {
            auditionPresenter.checkCard(header(), student());
        }
        loadCourse();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from changing project: show the courses of the new one.
        NewLoginBean.DataBean.PListBean p = NewCourseTabFragment.currentProject(getContext());
        // The presenter check skips this until initD has run. Both sides use "" when there is no
        // project, so staying without one does not reload.
        if (auditionPresenter != null && !(p == null ? "" : p.getId() + "").equals(shownPid)) {
            loadCourse();
        }
    }

    private void loadCourse() {
        NewLoginBean.DataBean.PListBean p = NewCourseTabFragment.currentProject(getContext());
        // Recorded before the requests, so pid() sends it and onResume can tell whether the
        // project has changed since.
        shownPid = p == null ? "" : p.getId() + "";
        project.setText(p == null ? "选择项目" : p.getName());
        // Study time is asked with the token only, yet refreshed on every project load.
        auditionPresenter.analyse(header());
        // The NewClassBean answer decides between the course list and the trial lessons.
        auditionPresenter.getListClass(header(), pid());
    }

    private Map<String, Object> header() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return map;
    }

    /**
     * Uses shownPid, so requests follow the project that loadCourse last recorded, even if
     * preferences changed after it.
     */
    private Map<String, Object> pid() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", shownPid);
        return map;
    }

    private Map<String, Object> student() {
        Map<String, Object> map = new HashMap<>();
        map.put("stu_id", SharedPreferencesUtil.getInstance(getContext()).getSP("stu_id"));
        return map;
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // Answers that arrive before initView are dropped.
        if (project == null) return;
        if (object instanceof NewguidanceBean) {
            NewguidanceBean bean = (NewguidanceBean) object;
            // Only err 0 with show 1 reveals the guide; any other answer leaves it as it is.
            if (bean.getErr() == 0 && bean.getData() != null && bean.getData().getShow() == 1) {
                guide.setVisibility(View.VISIBLE);
            }
        } else if (object instanceof NewLoginBean) {
            NewLoginBean.DataBean data = ((NewLoginBean) object).getData();
            if (((NewLoginBean) object).getErr() == 0 && data != null) {
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getContext());
                // The shown project is not reloaded here; a changed current project takes effect
                // at the next onResume comparison.
                sp.putSP("like_list", GsonUtil.toJsonStr(data.getP_list()));
                sp.putSP("is_stu", data.getIs_stu());
                sp.putSP("new_sid", data.getNew_sid());
            }
        } else if (object instanceof NewCourseProlistBean) {
            NewCourseProlistBean bean = (NewCourseProlistBean) object;
            if (bean.getErr() == 0 && bean.getData() != null) {
                // Cached under Constants.PROJECTLIST, with its size on the button. An error or
                // missing data leaves both unchanged.
                SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.PROJECTLIST, GsonUtil.toJsonStr(bean.getData()));
                buy.setText("已购项目(" + bean.getData().size() + ")");
            }
        } else if (object instanceof NewCourseDurationBean) {
            NewCourseDurationBean.DataBean d = ((NewCourseDurationBean) object).getData();
            if (d != null) {
                // Integer division drops partial minutes, so 150 becomes 2.
                duration.setText("今日学习" + d.getToday_dur() / 60 + "分钟    累计学习" + d.getTotal_dur() / 60
                        + "分钟    学习" + d.getStudy_days() + "天");
            }
        } else if (object instanceof NewClassBean) {
            NewClassBean bean = (NewClassBean) object;
            // An error, missing data or empty list all count as no courses: the tab area hides and
            // the trial lessons are requested for the same pid.
            boolean has = bean.getErr() == 0 && bean.getData() != null && bean.getData().getList() != null
                    && bean.getData().getList().size() > 0;
            tabContainer.setVisibility(has ? View.VISIBLE : View.GONE);
            auditionLin.setVisibility(has ? View.GONE : View.VISIBLE);
            if (!has) {
                auditionPresenter.starts(header(), pid());
            } else if (tabFragment == null) {
                tabFragment = NewCourseTabFragment.newInstance(bean);
                getChildFragmentManager().beginTransaction().add(R.id.course_tab_container, tabFragment).commit();
            } else {
                tabFragment.onScuess(bean);
            }
        } else if (object instanceof NewAuditionBean) {
            showAudition((NewAuditionBean) object);
        } else if (object instanceof EstAddBean) {
            // Plays only after est_add succeeds while a lesson is pending. Because playTrial
            // clears trialLesson, a repeated answer does not open the player twice.
            if (((EstAddBean) object).getErr() == 0 && trialLesson != null) {
                playTrial();
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            // Only failures are shown; a successful RegistBean passes silently.
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        }
    }

    private void showAudition(NewAuditionBean bean) {
        List<NewAuditionBean.DataBean> list = bean.getData();
        // An error or null list shows msg in a toast and keeps the previous trial list on screen.
        if (bean.getErr() != 0 || list == null) {
            ToastUtil.showText(getContext(), bean.getMsg());
            return;
        }
        auditionEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        auditionRecycler.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter for each answer. A tap gives the lesson and its group index, which picks
        // the subject from this answer's list; the player opens only after est_add answers.
        auditionRecycler.setAdapter(new NewCourseAuditionAdapter(list, getContext()).setEvent((lesson, group) -> {
            trialLesson = lesson;
            trialSubject = list.get(group);
            auditionPresenter.estAdd(header());
        }));
    }

    /** Opens the player on the tapped trial lesson, with its subject's trial lessons as playlist. */
    private void playTrial() {
        ArrayList<HuodeVideoInfo> videoDatas = new ArrayList<>();
        // Every trial lesson of the subject becomes a HuodeVideoInfo, in list order. Both cid and
        // colId carry play_id, and the start time is "0".
        for (NewAuditionBean.DataBean.PlayClBean p : trialSubject.getPlayCl()) {
            HuodeVideoInfo info = new HuodeVideoInfo(p.getPlay_name(), p.getPlay_replay_id(), p.getPlay_duration() + "", "", p.getPlay_instructor());
            info.setNickname(p.getPlay_instructor());
            info.setVideoTitle(p.getPlay_name());
            info.setVideoId(p.getPlay_replay_id());
            info.setSid(trialSubject.getS_id() + "");
            info.setCid(p.getPlay_id() + "");
            info.setColId(p.getPlay_id() + "");
            info.setStrTimes("0");
            videoDatas.add(info);
        }
        // The subject is stored under Constants.SUBJECT before the player starts.
        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT, trialSubject.getS_id() + "");
        Intent intent = new Intent(getContext(), NewSpeedPlayActivity.class);
        intent.putExtra("videoId", trialLesson.getPlay_replay_id());
        intent.putExtra("videoTitle", trialLesson.getPlay_name());
        intent.putExtra("tag", "1");
        intent.putExtra("title", trialSubject.getS_name());
        intent.putExtra("cid", trialLesson.getPlay_id() + "");
        intent.putExtra("sid", trialSubject.getS_id() + "");
        intent.putExtra("type", 1);
        intent.putExtra("time", 0);
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
        // Cleared before starting, so a late or repeated EstAddBean finds nothing to play.
        trialLesson = null;
        startActivity(intent);
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // Failures that arrive before the views exist are ignored.
        if (textOne == null) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // Any failed request, including a side one such as the guide or the profile, replaces the
        // whole content with the retry notice.
        netLin.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }
}
