/*
 * "Bought projects": the projects of /person/c_list, or an empty state when the student has bought
 * none. The same page as "all projects", without choosing one.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;

public class NewStuHaveBuyActivity extends NewStudentAllProjectActivity {
    @Override
    protected void initD() {
        presenter = new NewAuditionPresenter(this);
        getData();
    }

    @Override
    protected String[] texts() {
        return new String[]{"已购项目", "暂无已购项目", "购买的课程项目会显示在这里"};
    }

    @Override
    protected void bindRow(View row, NewCourseProlistBean.DataBean p, NewLoginBean.DataBean.PListBean current) {
        ((TextView) row.findViewById(R.id.item_project_state)).setText("已购买");
    }
}
