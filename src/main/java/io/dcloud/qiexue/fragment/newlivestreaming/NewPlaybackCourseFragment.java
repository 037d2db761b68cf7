/*
 * Playback by course ("按课程"): the bought projects with their live courses (/newclass/curr_back)
 * in NewPlaybackCourseAdapter. Tapping a course stores it (the adapters write "course", "courseId",
 * Constants.SUBJECT and the download ids) and opens NewPlaybackCourseListActivity, which reads them.
 * Pull-to-refresh and retry reload; err 1 or a failed request shows the error panel.
 */
package io.dcloud.qiexue.fragment.newlivestreaming;

import android.content.Intent;
import android.view.View;

import java.util.List;

import io.dcloud.qiexue.activity.newlivestreaming.NewPlaybackCourseListActivity;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackCourseAdapter;
import io.dcloud.qiexue.bean.newlive.NewPlaybackCourseBean;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.presenter.NewPresenter.NewLivePresenter;

public class NewPlaybackCourseFragment extends NewLookBackFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        emptyText.setText("暂无回放课程哦～");
    }

    @Override
    protected void initD() {
        super.initD();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void getData() {
        new NewLivePresenter(this).livePlayBackCourse(auth(getContext()));
    }

    @Override
    public void onScuess(Object msg) {
        dismissLoading();
        if (netLin == null || !(msg instanceof NewPlaybackCourseBean)) {
            return;
        }
        NewPlaybackCourseBean bean = (NewPlaybackCourseBean) msg;
        if (bean.getErr() != 0) {
            loadFail();
            return;
        }
        List<NewPlaybackCourseBean.DataBean> data = bean.getData();
        boolean empty = data == null || data.isEmpty();
        netLin.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
        emptyRl.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            recyclerView.setAdapter(new NewPlaybackCourseAdapter(data, getContext()).setEvent((item, cid) ->
                    startActivity(new Intent(getContext(), NewPlaybackCourseListActivity.class))));
        }
    }
}
