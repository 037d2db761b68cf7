/*
 * Playback by date ("按时间"): ended lives of the student's bought projects (/newclass/playback),
 * paged by 10, newest day first, in NewPlaybackTimeAdapter; a tap on "点击观看" is handled by
 * NewPlaybackTimeTwoAdapter (/newclass/new_class, then the player or the Polyv playback). A student
 * who has bought nothing ("is_stu" "2") gets the open-class look-backs (/newclass/review) of the
 * liked projects instead. Paging, panels and grouping come from NewLookBackFragment.
 */
package io.dcloud.qiexue.fragment.newlivestreaming;

import android.view.View;

import java.util.List;

import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackTimeAdapter;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamListBean;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.presenter.NewPresenter.NewLivePresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class NewPlaybackTimeFragment extends NewLookBackFragment {
    private NewPlaybackTimeAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        emptyText.setText("暂无直播回放哦～");
    }

    @Override
    public void getData() {
        newLivePresenter = new NewLivePresenter(this);
        headmap = auth(getContext());
        if ("2".equals(SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu"))) {
            newLivePresenter.LiveLookBack(headmap, body(pids(getContext())));
        } else {
            newLivePresenter.LivePlayBackTime(headmap, body(null));
        }
    }

    @Override
    protected void show(List<NewLiveStreamListBean> groups) {
        if (adapter == null) {
            adapter = new NewPlaybackTimeAdapter(groups, getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(groups);
        }
    }
}
