/*
 * All projects on the "全部项目" page, one row each, shown as NewInterestAdapter shows them.
 * Choosing a row marks it, enables the page's submit button and reports the project id and name;
 * submit stores the project as like_list and saves it on the server through NewAllDetailAdapter,
 * whose answer goes to the page.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.adapter.newmine.NewInterestAdapter;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class NewAllProAdapter extends NewInterestAdapter {
    private final TextView submit;
    private NewInterestBean.DataBean selected;

    public NewAllProAdapter(List<NewInterestBean.DataBean> list, Context context, int flag, TextView submit, NewAuditionAllProjectActivity activity) {
        super(list, context, flag);
        this.submit = submit;
        submit.setOnClickListener(v -> {
            if (selected == null) return;
            NewLoginBean.DataBean.PListBean pListBean = new NewLoginBean.DataBean.PListBean();
            pListBean.setId(selected.getId());
            pListBean.setName(selected.getName());
            List<NewLoginBean.DataBean.PListBean> liked = new ArrayList<>();
            liked.add(pListBean);
            SharedPreferencesUtil.getInstance(context).putSP("like_list", new Gson().toJson(liked));
            activity.showLoading();
            new NewAllDetailAdapter(activity).upLikePid(selected.getId());
        });
    }

    @Override
    protected void chosen(NewInterestBean.DataBean bean) {
        selected = bean;
        submit.setEnabled(true);
        submit.setText("选好了(1/1)");
        submit.setBackgroundResource(R.drawable.origin_submit);
    }
}
