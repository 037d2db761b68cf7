/*
 * Chapter practice: the chapters of the subject being practised (SharedPreferences "new_sid") from
 * /newtopic/t_s_typeReList, each with its number of questions; the shared panel shows an error
 * with retry, or the empty state.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.NewChapterBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewChapterPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the chapters as rows only; none of them gets a click listener.
 */
public class ChapterPracticeActivity extends BaseActivity implements Contract.BaseView {
    private LinearLayout chapterList;
    private LinearLayout netLin;
    private NewChapterPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_chapter_practice;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("章节练习");
        chapterList = findViewById(R.id.chapter_list);
        netLin = findViewById(R.id.net_lin);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // The panel is hidden before the reload, and load() then shows the loader.
        findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            load();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewChapterPresenter(this);
        load();
    }

    private void load() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        // new_sid is the subject chosen in NewAllProjectActivity; the request goes out with
        // whatever string is saved there.
        params.put("sid", SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        showLoading();
        presenter.getData(header, params);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the activity is torn down so it can no longer deliver to
        // this screen.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // The loader is dismissed first, so a reply of another type still clears it and then
        // changes nothing.
        if (object instanceof NewChapterBean) {
            NewChapterBean bean = (NewChapterBean) object;
            // On a non-zero err only a toast is shown; rows from an earlier load stay.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            chapterList.removeAllViews();
            // A null or empty list gives the empty state with no second line.
            if (bean.getData() == null || bean.getData().isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "暂时没有章节练习", null);
                return;
            }
            // Hides a failure panel left from an earlier attempt once there is data to show.
            netLin.setVisibility(View.GONE);
            for (NewChapterBean.DataBean chapter : bean.getData()) {
                View row = LayoutInflater.from(this).inflate(R.layout.item_new_do_coll, chapterList, false);
                ((TextView) row.findViewById(R.id.row_title)).setText(chapter.getC_name());
                ((TextView) row.findViewById(R.id.row_right)).setText("共" + chapter.getNum() + "题");
                // Rows are added in the order the server returned them.
                chapterList.addView(row);
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // The shared failure panel offers the retry bound in initV.
        showLoadFail();
    }
}
