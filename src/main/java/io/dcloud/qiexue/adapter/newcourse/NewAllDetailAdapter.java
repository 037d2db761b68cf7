/*
 * Saves the project chosen on the all-projects page as the liked one (/person/up_like_pid) and
 * hands the answer, or the failure, to that page.
 */
package io.dcloud.qiexue.adapter.newcourse;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class NewAllDetailAdapter implements Contract.BaseView {
    private final NewAuditionAllProjectActivity activity;

    public NewAllDetailAdapter(NewAuditionAllProjectActivity activity) {
        this.activity = activity;
    }

    public void upLikePid(int pid) {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(activity).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        params.put("like_pid", pid);
        new NewLoginPresenter(this).up_like_pid(header, params);
    }

    @Override
    public void onScuess(Object object) {
        activity.onScuess(object);
    }

    @Override
    public void onFaile(String object) {
        activity.onFaile(object);
    }
}
