/*
 * One question of "my questions" as a thread of floors: the question, each earlier answer with the
 * follow-up asked after it, and the current answer. An answered question offers "ask again"
 * (NewAskQuestionPresenter.quest_again); once sent, the thread shows it waiting for an answer.
 */
package io.dcloud.qiexue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.QuestListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.NewAskQuestionPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * Implements BaseView so that NewAskQuestionPresenter reports the follow-up result back to this
 * view.
 */
public class FloorView extends LinearLayout implements Contract.BaseView {
    /**
     * Holds the question being shown. setData replaces it, and onScuess edits it in place before
     * redrawing.
     */
    private QuestListBean.DataBean.ListBean question;
    private String asked;

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects the child views to be inflated already, since every field is found by id. Calling it
     * again redraws from q and binds the click again.
     */
    public void setData(QuestListBean.DataBean.ListBean q) {
        question = q;
        ((TextView) findViewById(R.id.floor_project)).setText(q.getP_name() + "  " + DateUtil.getStringDate(q.getAdd_at()));
        // A question with one earlier round reads "问：Q\n答：A1\n追问：F1"; the current answer goes in
        // floor_answer below it.
        StringBuilder thread = new StringBuilder("问：" + q.getContent());
        if (q.getAgain() != null) {
            for (QuestListBean.DataBean.ListBean.AgainBean a : q.getAgain()) {
                thread.append("\n答：").append(a.getAnswer()).append("\n追问：").append(a.getContent());
            }
        }
        ((TextView) findViewById(R.id.floor_content)).setText(thread);
        TextView answer = findViewById(R.id.floor_answer);
        // An empty answer means no reply yet, so the waiting hint is shown in the hint color
        // instead of an answer.
        answer.setText(TextUtils.isEmpty(q.getAnswer()) ? "等待老师回答…" : "答：" + q.getAnswer());
        answer.setTextColor(getResources().getColor(TextUtils.isEmpty(q.getAnswer()) ? R.color.dataTextHint : R.color.colorA));
        ImageView img = findViewById(R.id.floor_img);
        img.setVisibility(TextUtils.isEmpty(q.getImgs()) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(q.getImgs())) {
            // imgs holds comma-separated addresses, and only the first one is shown.
            Glide.with(getContext()).load(q.getImgs().split(",")[0]).into(img);
        }
        // The ask-again row shows only for state 1. onScuess sets state back to 0 after a
        // follow-up, which hides the row.
        findViewById(R.id.floor_again_lin).setVisibility(q.getState() == 1 ? VISIBLE : GONE);
        findViewById(R.id.floor_again_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                askAgain();
            }
        });
    }

    private void askAgain() {
        asked = ((EditText) findViewById(R.id.floor_again_edit)).getText().toString().trim();
        Map<String, Object> header = new HashMap<>();
        // The token saved in preferences is sent as the Authorization header; an absent token
        // gives an empty header.
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("q_id", question.getQ_id());
        body.put("content", asked);
        // A follow-up sent from this view carries no pictures.
        body.put("imgs", "");
        // A new presenter is made for each request, and its answer comes back through onScuess or
        // onFaile on this view.
        new NewAskQuestionPresenter(this).quest_again(header, body);
    }

    @Override
    public void onScuess(Object object) {
        if (!(object instanceof RegistBean)) return;
        RegistBean bean = (RegistBean) object;
        ToastUtil.showText(getContext(), bean.getMsg());
        // err 0 means the follow-up was accepted. Any other code only shows the server message and
        // leaves the thread unchanged.
        if (bean.getErr() != 0) return;
        // As on the server: the answer moves into the follow-up floor and the question is open again.
        QuestListBean.DataBean.ListBean.AgainBean again = new QuestListBean.DataBean.ListBean.AgainBean();
        again.setContent(asked);
        again.setAnswer(question.getAnswer());
        if (question.getAgain() == null) question.setAgain(new ArrayList<>());
        question.getAgain().add(again);
        question.setAnswer("");
        question.setState(0);
        ((EditText) findViewById(R.id.floor_again_edit)).setText("");
        setData(question);
    }

    @Override
    public void onFaile(String object) {
        // The thread and the typed text stay as they were, so the user can send again.
        ToastUtil.showText(getContext(), "提交失败，请重试");
    }
}
