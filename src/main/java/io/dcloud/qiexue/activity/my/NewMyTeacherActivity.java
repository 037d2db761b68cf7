/*
 * My teachers (/blem/t_list). A teacher not yet rated has a "评价" button that opens the comment
 * form below the list; the form posts t_id, content and star to /course/comment, then the list
 * is fetched again.
 */
package io.dcloud.qiexue.activity.my;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.MyTeacherBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.MyTeacherPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment form lives in the same layout as the list. commentLin is shown or hidden around it,
 * and tId carries the chosen teacher from a row tap to the submit button.
 */
public class NewMyTeacherActivity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private View commentLin;
    private TextView commentTeacher;
    private RatingBar commentStar;
    private EditText commentContent;
    private MyTeacherPresenter presenter;
    /**
     * The teacher the comment form is for.
     */
    private int tId;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_my_teacher;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的老师");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Retry fetches the teacher list again, and the spinner is cleared by whichever callback
        // answers.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
        commentLin = findViewById(R.id.comment_lin);
        commentTeacher = findViewById(R.id.comment_teacher);
        commentStar = findViewById(R.id.comment_star);
        commentContent = findViewById(R.id.comment_content);
    }

    @Override
    protected void initD() {
        presenter = new MyTeacherPresenter(this);
        getData();
        // The submit button sends whatever the form holds. The content is trimmed, and nothing
        // here checks that it is non-empty.
        findViewById(R.id.comment_submit).setOnClickListener(v -> {
            HashMap<String, Object> data = new HashMap<>();
            data.put("t_id", tId);
            data.put("content", commentContent.getText().toString().trim());
            // The cast drops the fraction, so a rating of 3.5 is sent as 3.
            data.put("star", (int) commentStar.getRating());
            showLoading();
            // The header map goes first and the form data second, matching postComment's
            // parameters.
            presenter.postComment(header(), data);
        });
    }

    private Map<String, Object> header() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return map;
    }

    private void getData() {
        // postCode is the list request, and its reply arrives in onScuess as a MyTeacherBean.
        presenter.postCode(header());
    }

    @Override
    public void onScuess(Object object) {
        // This single dismissLoading covers both spinners, the one from retry and the one from
        // submit.
        dismissLoading();
        if (object instanceof MyTeacherBean) {
            MyTeacherBean bean = (MyTeacherBean) object;
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<MyTeacherBean.DataBean> data = bean.getData();
            // A null or empty list shows the no-teacher panel with no button text and hides the
            // list.
            if (data == null || data.isEmpty()) {
                showPanel(R.mipmap.nodata_teacher, "暂时还没有老师哦～", null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            findViewById(R.id.net_lin).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is set on each reply, so after a comment the re-fetched list rebuilds
            // every row and the rated teacher shows 已评价.
            recyclerView.setAdapter(new TeacherAdapter(data));
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            // On success the form is hidden, its text is cleared and the list is fetched again;
            // the star value is kept. On an error reply the form stays open with the input intact.
            if (bean.getErr() == 0) {
                commentLin.setVisibility(View.GONE);
                commentContent.setText("");
                getData();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        // Any failure, including a failed comment post, hides the list and shows the load-fail
        // panel.
        recyclerView.setVisibility(View.GONE);
    }

    private class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
        private final List<MyTeacherBean.DataBean> list;

        TeacherAdapter(List<MyTeacherBean.DataBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_my_teacher, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MyTeacherBean.DataBean bean = list.get(position);
            holder.name.setText(bean.getT_name());
            holder.intro.setText(bean.getT_intro());
            // An image is requested only when t_file is non-empty; a failed load shows
            // nodata_teacher.
            if (!TextUtils.isEmpty(bean.getT_file())) {
                Glide.with(NewMyTeacherActivity.this).load(bean.getT_file()).error(R.mipmap.nodata_teacher).into(holder.img);
            }
            // Both branches set the text, color, background and listener because holders are
            // recycled. Clearing the listener keeps a rated row from keeping a reused 评价 action.
            if (bean.getIs_comment() == 1) {
                holder.comment.setText("已评价");
                holder.comment.setTextColor(getResources().getColor(R.color.dataTextHint));
                holder.comment.setBackgroundColor(Color.TRANSPARENT);
                holder.comment.setOnClickListener(null);
            } else {
                holder.comment.setText("评价");
                holder.comment.setTextColor(getResources().getColor(R.color.white));
                holder.comment.setBackgroundColor(getResources().getColor(R.color.dataApp));
                // The tap only records the teacher and opens the form. The star and content keep
                // whatever they last held.
                holder.comment.setOnClickListener(v -> {
                    tId = bean.getT_id();
                    commentTeacher.setText("评价" + bean.getT_name());
                    commentLin.setVisibility(View.VISIBLE);
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The holder looks up the four child views once, so binding does not search the row again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name;
            TextView intro;
            TextView comment;

            ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.teacher_img);
                name = itemView.findViewById(R.id.teacher_name);
                intro = itemView.findViewById(R.id.teacher_intro);
                comment = itemView.findViewById(R.id.teacher_comment);
            }
        }
    }
}
