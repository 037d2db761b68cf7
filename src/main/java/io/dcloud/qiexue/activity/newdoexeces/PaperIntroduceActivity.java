/*
 * Introduction of one paper, opened from PreviousPastActivity with the extras n_id, type, typename
 * (the list's title) and name: /newtopic/t_type_num gives its question count, total score, time
 * allowed and description.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.IntroduceBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankIntrucesPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The name from the intent shows at once; the rest of the fields fill in when the one request
 * answers.
 */
public class PaperIntroduceActivity extends BaseActivity implements Contract.BaseView {
    private TextView introName;
    private TextView introNum;
    private TextView introScore;
    private TextView introTime;
    private TextView introIntro;
    private LinearLayout netLin;
    private NewBankIntrucesPresenter presenter;
    private int nId;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_paper_introduce;
    }

    @Override
    protected void initV() {
        introName = findViewById(R.id.intro_name);
        introNum = findViewById(R.id.intro_num);
        introScore = findViewById(R.id.intro_score);
        introTime = findViewById(R.id.intro_time);
        introIntro = findViewById(R.id.intro_intro);
        netLin = findViewById(R.id.net_lin);
        // A missing extra gives 0, and 0 is then sent as n_id.
        nId = getIntent().getIntExtra("n_id", 0);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("typename"));
        // This is a placeholder until the answer arrives; n_name from the server replaces it.
        introName.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // The panel is hidden before the retry so that a new failure can show it again.
        findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            load();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewBankIntrucesPresenter(this);
        load();
    }

    private void load() {
        // The header is built for each request, so it carries the token stored at that moment.
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        params.put("n_id", nId);
        // The indicator is dismissed in both onScuess and onFaile.
        showLoading();
        presenter.getData(header, params);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof IntroduceBean) {
            IntroduceBean bean = (IntroduceBean) object;
            // On an error the fields keep whatever they showed before: only the name, or earlier
            // values.
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            IntroduceBean.DataBean data = bean.getData();
            introName.setText(data.getN_name());
            // For example, num 50, score 100 and time 90 read "题目数量：50题", "试卷总分：100分" and
            // "考试时长：90分钟".
            introNum.setText("题目数量：" + data.getNum() + "题");
            introScore.setText("试卷总分：" + data.getScore() + "分");
            introTime.setText("考试时长：" + data.getTime() + "分钟");
            introIntro.setText(data.getIntro());
        }
    }

    @Override
    public void onFaile(String object) {
        // The panel's retry button calls load again with the same n_id.
        dismissLoading();
        showLoadFail();
    }
}
