/*
 * Practice records of the subject being practised: a bar chart of the questions done per day,
 * week or month (/newtopic/t_examlog_ex, drawn by StripAdapter) and the list of practice sessions
 * (/newtopic/t_examlog).
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.StripAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.NewChartBean;
import io.dcloud.qiexue.bean.newtopic.NewChartWeekBean;
import io.dcloud.qiexue.bean.newtopic.NewRecodeBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewDoRecodePresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * load starts two independent requests: the session list and the chart of the current tab. They
 * share one loading indicator, and each answer is routed by its bean type in onScuess.
 */
public class NewDoRecodeActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Tab index i stands for chart type i + 1: day, week, month.
     */
    private TextView[] tabs;
    private LinearLayout recodeList;
    private TextView recodeEmpty;
    private LinearLayout netLin;
    private StripAdapter stripAdapter;
    /**
     * This is kept as a field so that bars can scroll to the newest column once the data arrive.
     */
    private LinearLayoutManager chartLayout;
    private NewDoRecodePresenter presenter;
    /** 1 day, 2 week, 3 month: the chart asked for last, which labels its bars. */
    private int chartType = 1;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_do_recode;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("做题记录");
        tabs = new TextView[]{findViewById(R.id.recode_day), findViewById(R.id.recode_week), findViewById(R.id.recode_month)};
        recodeList = findViewById(R.id.recode_list);
        recodeEmpty = findViewById(R.id.recode_empty);
        netLin = findViewById(R.id.net_lin);
        RecyclerView chart = findViewById(R.id.recode_chart);
        // the newest column (今日, 本周, 本月) stands at the right edge; older ones lie to its left
        chartLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chartLayout.setStackFromEnd(true);
        chart.setLayoutManager(chartLayout);
        stripAdapter = new StripAdapter(new ArrayList<>(), this);
        chart.setAdapter(stripAdapter);
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy is captured because the lambda cannot use the changing loop
            // variable. Each tab then sends its own type: 1, 2 or 3.
            int type = i + 1;
            tabs[i].setOnClickListener(v -> chart(type));
        }
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // A retry reloads both the session list and the chart of the tab chosen last.
        findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            load();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewDoRecodePresenter(this);
        load();
    }

    private void load() {
        showLoading();
        presenter.getData(header(), params());
        // This repeats the last chosen type, so after the month tab is picked, a retry reloads the
        // month chart; the first load uses 1.
        chart(chartType);
    }

    private void chart(int type) {
        // The type is recorded when the request is sent, and bars reads it when the answer
        // arrives.
        chartType = type;
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab with i == type - 1 gets dataApp. For example, type 2 colours the week
            // tab, and the day and month tabs get huisu.
            tabs[i].setTextColor(getResources().getColor(i == type - 1 ? R.color.dataApp : R.color.huisu));
        }
        Map<String, Object> params = params();
        // The chart request sends the same sid as the session list, plus the type.
        params.put("type", type);
        // The week chart has its own call and answers with a NewChartWeekBean; day and month share
        // getDatas and answer with a NewChartBean.
        if (type == 2) {
            presenter.getDatasWeek(header(), params);
        } else {
            presenter.getDatas(header(), params);
        }
    }

    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        return params;
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onScuess(Object object) {
        // Every answer dismisses the indicator, so the first of the two answers to arrive hides
        // it.
        dismissLoading();
        if (object instanceof NewRecodeBean) {
            NewRecodeBean bean = (NewRecodeBean) object;
            // On an error the earlier rows stay on screen.
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewRecodeBean.DataBean.ListBean> list = bean.getData().getList();
            // The old rows are removed first, so a reload replaces them instead of appending
            // duplicates.
            recodeList.removeAllViews();
            recodeEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            for (NewRecodeBean.DataBean.ListBean log : list) {
                // The row is inflated against the list so it gets the list's layout params, but it
                // is not attached until addView.
                View row = LayoutInflater.from(this).inflate(R.layout.item_new_do_coll, recodeList, false);
                ((TextView) row.findViewById(R.id.row_title)).setText(log.getN_name());
                ((TextView) row.findViewById(R.id.row_sub)).setText(DateUtil.getStringTime(log.getAdd_at())
                        + "  做题" + log.getDo_num() + "道  答对" + log.getRight_num() + "道  " + log.getScore() + "分");
                ((TextView) row.findViewById(R.id.row_right)).setText(log.getFinished() == 1 ? "已完成" : "未完成");
                // A finished log with do_num 20, right_num 15 and score 75 reads "做题20道  答对15道
                // 75分" after its date, and "已完成" at the right.
                recodeList.addView(row);
            }
        } else if (object instanceof NewChartBean) {
            NewChartBean bean = (NewChartBean) object;
            // Chart errors show no message and keep the bars already drawn.
            if (bean.getErr() == 0 && bean.getData() != null) {
                bars(bean.getData());
            }
        } else if (object instanceof NewChartWeekBean) {
            NewChartWeekBean bean = (NewChartWeekBean) object;
            if (bean.getErr() == 0 && bean.getData() != null) {
                // StripAdapter draws NewChartBean rows; the week rows carry the same two fields
                List<NewChartBean.DataBean> list = new ArrayList<>();
                for (NewChartWeekBean.DataBean week : bean.getData()) {
                    // Only the date and the count are copied, since those are the two fields the
                    // bars use.
                    NewChartBean.DataBean bar = new NewChartBean.DataBean();
                    bar.setUpdate_at(week.getUpdate_at());
                    bar.setNum(week.getNum());
                    list.add(bar);
                }
                bars(list);
            }
        }
    }

    /** Scales the bars against the largest count and labels them for the current chart type. */
    private void bars(List<NewChartBean.DataBean> list) {
        // Starting from 0, counts 3, 8 and 5 give a max of 8, so the 8 bar is the tallest. An
        // empty list or all-zero counts leave the max at 0.
        int max = 0;
        for (NewChartBean.DataBean bar : list) {
            max = Math.max(max, bar.getNum());
        }
        stripAdapter.setMaxCount(max);
        stripAdapter.setListChart(list, chartType);
        // This brings the newest bar into view at the right end after the list is replaced.
        chartLayout.scrollToPosition(list.size() - 1);
    }

    @Override
    public void onFaile(String object) {
        // A failure of either request shows the panel; its retry reloads both requests.
        dismissLoading();
        showLoadFail();
    }
}
