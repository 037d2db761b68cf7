/*
 * The question-bank tab. It shows the project being practised (the one holding the subject stored
 * as "new_sid", else the first bought project, else the first) with its subjects to switch
 * between, the study statistics, where practice starts or continues, how many past papers there
 * are, the service phone, and entries to the all / bought banks, chapter practice, past and mock
 * papers, collected and wrong questions and the practice records. While /course/if_frame says a
 * teacher is still to be rated, a popup asks for a comment on that teacher.
 */
package io.dcloud.qiexue.fragment.newbank;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newdoexeces.ChapterPracticeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewAllProjectActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoRecodeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewHaveBuyActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewWrongActivity;
import io.dcloud.qiexue.activity.newdoexeces.PreviousPastActivity;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyTeacherBean;
import io.dcloud.qiexue.bean.newtopic.CountinueBean;
import io.dcloud.qiexue.bean.newtopic.FrameBean;
import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.bean.newtopic.NewTopicBean;
import io.dcloud.qiexue.bean.newtopic.StatisticsBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankQuestionPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every presenter answer arrives through onScuess and is told apart by its bean type. Showing a
 * project goes through onResume or onHiddenChanged, then getFirst, then showProjects, then
 * showSubject, and showSubject sends three more requests for the stored subject.
 */
public class TopicFragment extends BaseFragment implements Contract.BaseView {
    private TextView topicProject;
    private LinearLayout topicSubjects;
    private TextView topicDoNum;
    private TextView topicRightRate;
    private TextView topicDays;
    private TextView topicContinue;
    private TextView topicContinueText;
    private TextView topicPastNum;
    private TextView topicPhone;
    private LinearLayout netLin;
    private ImageView imgNet;
    private TextView textOne;
    private TextView textTwo;
    private NewBankQuestionPresenter presenter;
    /**
     * Set by showProjects before showSubject reads it, so a subject chip tap always works on the
     * project currently displayed.
     */
    private NewProjectBean.DataBean.TprojListBean project;
    /**
     * Kept so showComment does not stack a second popup, the success branch can close it, and
     * onDestroyView can dismiss it.
     */
    private Dialog commentDialog;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void initView(View view) {
        topicProject = view.findViewById(R.id.topic_project);
        topicSubjects = view.findViewById(R.id.topic_subjects);
        topicDoNum = view.findViewById(R.id.topic_do_num);
        topicRightRate = view.findViewById(R.id.topic_right_rate);
        topicDays = view.findViewById(R.id.topic_days);
        topicContinue = view.findViewById(R.id.topic_continue);
        topicContinueText = view.findViewById(R.id.topic_continue_text);
        topicPastNum = view.findViewById(R.id.topic_past_num);
        topicPhone = view.findViewById(R.id.topic_phone);
        netLin = view.findViewById(R.id.net_lin);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        view.findViewById(R.id.topic_all).setOnClickListener(v -> open(NewAllProjectActivity.class));
        view.findViewById(R.id.topic_buy).setOnClickListener(v -> open(NewHaveBuyActivity.class));
        view.findViewById(R.id.topic_chapter).setOnClickListener(v -> open(ChapterPracticeActivity.class));
        view.findViewById(R.id.topic_coll).setOnClickListener(v -> open(NewDoCollActivity.class));
        view.findViewById(R.id.topic_wrong).setOnClickListener(v -> open(NewWrongActivity.class));
        view.findViewById(R.id.topic_record).setOnClickListener(v -> open(NewDoRecodeActivity.class));
        // PreviousPastActivity reads "type" as a String: "1" past papers, else mock papers
        view.findViewById(R.id.topic_past).setOnClickListener(v -> startActivity(new Intent(getActivity(), PreviousPastActivity.class).putExtra("type", "1")));
        view.findViewById(R.id.topic_mock).setOnClickListener(v -> startActivity(new Intent(getActivity(), PreviousPastActivity.class).putExtra("type", "2")));
        // Asks again for the continue point of the stored subject; in onScuess that answer only
        // rewrites the two continue texts.
        topicContinue.setOnClickListener(v -> presenter.getcontinue(auth(), sid()));
        // Hides the notice and reloads only the projects. The statistics, continue point and paper
        // count follow from showProjects once a good answer comes back.
        view.findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            presenter.getFirst(auth());
        });
    }

    @Override
    protected void initD() {
        presenter = new NewBankQuestionPresenter(this);
        // Starts the rating chain: a FrameBean with frame 1 leads to postCode, whose MyTeacherBean
        // answer opens the popup for the first unrated teacher.
        presenter.getCheckPop(auth());
        presenter.getPhone();
        presenter.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the all / bought bank screens may have changed the subject being practised
        presenter.getFirst(auth());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switched with hide/show gets no onResume, so a tab coming back into view reloads
        // here as well.
        if (!hidden) {
            presenter.getFirst(auth());
        }
    }

    @Override
    public void onDestroyView() {
        presenter.stop();
        // Dismissed here so the popup does not outlive the fragment's views.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Built fresh for each request from the stored "token", so a token saved after login is used
     * by the next call.
     */
    private Map<String, Object> auth() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return map;
    }

    /**
     * Returns a new mutable map on each call, which showSubject extends with paging keys without
     * touching the maps of other requests.
     */
    private Map<String, Object> sid() {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid"));
        return map;
    }

    /** Picks the project to show from /newtopic/t_first and keeps "new_sid" inside it. */
    private void showProjects(List<NewProjectBean.DataBean.TprojListBean> list) {
        String sid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
        project = null;
        // Each project holding the stored subject replaces the choice, so it wins over an earlier
        // bought one. A bought project with subjects is taken only while nothing is chosen, so the
        // first such one counts. For example, with [A bought, subjects 1; B, subjects 5] and
        // new_sid "5", A is taken first and then B replaces it.
        for (NewProjectBean.DataBean.TprojListBean p : list) {
            if (hasSubject(p, sid)) {
                project = p;
            }
            if (project == null && p.getIs_buy() == 1 && !p.getS_list().isEmpty()) {
                project = p;
            }
        }
        // Reached when no project holds the subject and none is bought with subjects; onScuess
        // passes only a non-empty list, so get(0) exists.
        if (project == null) {
            project = list.get(0);
        }
        topicProject.setText(project.getName());
        // Moves the stored subject to the shown project's first subject, so the statistics and
        // lists requested next match the chips. With an empty s_list the stored value is left as
        // it was.
        if (!project.getS_list().isEmpty() && !hasSubject(project, sid)) {
            SharedPreferencesUtil.getInstance(getContext()).putSP("new_sid", String.valueOf(project.getS_list().get(0).getSid()));
        }
        showSubject();
    }

    /**
     * Compares the decimal text of each sid with the stored string, so a null stored value matches
     * no subject and the choice falls to a bought project or the first one.
     */
    private static boolean hasSubject(NewProjectBean.DataBean.TprojListBean p, String sid) {
        for (NewProjectBean.DataBean.TprojListBean.SListBean s : p.getS_list()) {
            if (String.valueOf(s.getSid()).equals(sid)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the current subject and loads its statistics, continue point and past papers. */
    private void showSubject() {
        String sid = SharedPreferencesUtil.getInstance(getContext()).getSP("new_sid");
        // Rebuilt on every call, so after a tap every chip is recoloured and only the newly stored
        // subject is highlighted.
        topicSubjects.removeAllViews();
        for (NewProjectBean.DataBean.TprojListBean.SListBean s : project.getS_list()) {
            TextView t = new TextView(getContext());
            t.setText(s.getS_name());
            t.setTextSize(14);
            t.setGravity(android.view.Gravity.CENTER);
            t.setPadding(30, 0, 30, 0);
            // When the stored sid is not in this project, no chip gets the highlight colour.
            t.setTextColor(getResources().getColor(String.valueOf(s.getSid()).equals(sid) ? R.color.dataApp : R.color.huisu));
            // A tap stores the subject and calls showSubject again, which redraws the chips and
            // repeats the three requests for it.
            t.setOnClickListener(v -> {
                SharedPreferencesUtil.getInstance(getContext()).putSP("new_sid", String.valueOf(s.getSid()));
                showSubject();
            });
            topicSubjects.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // All three requests read "new_sid" at call time, so they follow the subject just stored
        // by showProjects or by a tap.
        presenter.getStatistics(auth(), sid());
        presenter.getcontinue(auth(), sid());
        // Page 1 of 15 rows with type_id "1". Only total is used from the answer, as the
        // past-paper count.
        Map<String, Object> params = sid();
        params.put("pnum", "15");
        params.put("page", 1);
        params.put("order", 0);
        params.put("orule", 0);
        params.put("type_id", "1");
        presenter.getData(auth(), params);
    }

    /** The comment popup for one teacher; a successful comment asks /course/if_frame again. */
    private void showComment(MyTeacherBean.DataBean teacher) {
        // Returns while a popup is showing, so repeated teacher answers do not stack dialogs; a
        // dismissed popup is replaced by a new Dialog.
        if (commentDialog != null && commentDialog.isShowing()) {
            return;
        }
        commentDialog = new Dialog(getActivity());
        commentDialog.setContentView(R.layout.fragment_topic_comment);
        ((TextView) commentDialog.findViewById(R.id.comment_name)).setText(teacher.getT_name());
        ((TextView) commentDialog.findViewById(R.id.comment_intro)).setText(teacher.getT_intro());
        RatingBar star = commentDialog.findViewById(R.id.comment_star);
        EditText content = commentDialog.findViewById(R.id.comment_content);
        commentDialog.findViewById(R.id.comment_submit).setOnClickListener(v -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("t_id", teacher.getT_id());
            params.put("content", content.getText().toString());
            // The rating is truncated, so 3.5 stars is sent as 3. The answer comes back as a
            // RegistBean.
            params.put("star", (int) star.getRating());
            presenter.postComment(auth(), params);
        });
        commentDialog.show();
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // Answers that arrive before initView has found the views are dropped.
        if (topicProject == null) {
            return;
        }
        if (object instanceof NewProjectBean) {
            NewProjectBean bean = (NewProjectBean) object;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(getContext(), bean.getMsg());
            } else if (bean.getData().getTproj_list() == null || bean.getData().getTproj_list().isEmpty()) {
                imgNet.setBackgroundResource(R.mipmap.nodata_gray_wuti);
                textOne.setText("暂时没有题库");
                textTwo.setVisibility(View.GONE);
                netLin.findViewById(R.id.retry).setVisibility(View.GONE);
                netLin.setVisibility(View.VISIBLE);
            } else {
                netLin.setVisibility(View.GONE);
                showProjects(bean.getData().getTproj_list());
            }
        } else if (object instanceof StatisticsBean) {
            StatisticsBean.DataBean data = ((StatisticsBean) object).getData();
            if (data != null) {
                topicDoNum.setText(String.valueOf(data.getDo_num()));
                topicRightRate.setText(String.valueOf(data.getRight_rate()));
                topicDays.setText(String.valueOf(data.getDays()));
            }
        } else if (object instanceof CountinueBean) {
            CountinueBean.DataBean data = ((CountinueBean) object).getData();
            // n_id 0 counts as no unfinished practice. A null data leaves both texts as they were.
            if (data != null && data.getN_id() != 0) {
                topicContinue.setText("继续做题");
                topicContinueText.setText("上次做到：" + data.getN_name() + "（已做" + data.getDo_num() + "题）");
            } else if (data != null) {
                topicContinue.setText("开始做题");
                topicContinueText.setText("还没有未完成的练习");
            }
        } else if (object instanceof NewTopicBean) {
            NewTopicBean.DataBean data = ((NewTopicBean) object).getData();
            if (data != null) {
                topicPastNum.setText("共" + data.getTotal() + "套");
            }
        } else if (object instanceof String) {
            // /login/get: the service phone
            JSONObject data = JSONObject.parseObject((String) object).getJSONObject("data");
            // A missing data object leaves the phone text unchanged.
            if (data != null) {
                topicPhone.setText("客服电话：" + data.getString("phone"));
            }
        } else if (object instanceof FrameBean) {
            FrameBean.DataBean data = ((FrameBean) object).getData();
            // Only frame 1 goes on to ask for the teacher list.
            if (data != null && data.getFrame() == 1) {
                presenter.postCode(auth());
            }
        } else if (object instanceof MyTeacherBean) {
            List<MyTeacherBean.DataBean> teachers = ((MyTeacherBean) object).getData();
            if (teachers != null) {
                for (MyTeacherBean.DataBean t : teachers) {
                    // Only the first teacher with is_comment 0 gets a popup per answer. After a
                    // successful submission the check runs again and reaches the next one.
                    if (t.getIs_comment() == 0) {
                        showComment(t);
                        return;
                    }
                }
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(getContext(), bean.getMsg());
            // On success the popup closes and the whole check repeats. On failure the popup stays
            // open for another try, with msg shown either way.
            if (bean.getErr() == 0) {
                commentDialog.dismiss();
                presenter.getCheckPop(auth());
            }
        }
        // UpdateBean: the update prompt belongs to the app start (MainActivity); nothing to show here
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (netLin == null) {
            return;
        }
        // A missing connection is told apart from a failed request by the network state at the
        // moment of failure.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            imgNet.setBackgroundResource(R.mipmap.net_error);
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
        } else {
            imgNet.setBackgroundResource(R.mipmap.load_fail);
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        textTwo.setVisibility(View.VISIBLE);
        // Shown again because the no-bank branch of onScuess hides it.
        netLin.findViewById(R.id.retry).setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
    }
}
