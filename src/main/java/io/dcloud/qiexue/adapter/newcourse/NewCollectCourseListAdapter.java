/*
 * Lessons of one collected course for NewCollectCourseListActivity. Out of edit mode a tap goes to
 * the OnItemClickListener (the activity opens the player); in edit mode (setGuan(true)) a tap checks
 * or unchecks the row. The adapter keeps the host's select-all and delete labels in step with the
 * checked count, and deletingData uncollects the checked lessons through AddLiCoursePresenter
 * (/person/co_del), drops them from the list and shows the activity's empty state once none is left.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.bean.newbean.NewCollListBean;
import io.dcloud.qiexue.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

public class NewCollectCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<NewCollListBean.DataBean> list;
    private final NewCollectCourseListActivity activity;
    private final TextView editText;
    private final TextView allText;
    private final TextView deleteText;
    private final RelativeLayout bottom;
    /** Checked flags, one per row at the same index as list. */
    private final List<Boolean> checked = new ArrayList<>();
    private boolean guan;
    private OnItemClickListener listener;

    public NewCollectCourseListAdapter(Context context, List<NewCollListBean.DataBean> list, NewCollectCourseListActivity activity,
                                       TextView editText, TextView allText, TextView deleteText, RelativeLayout bottom) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.editText = editText;
        this.allText = allText;
        this.deleteText = deleteText;
        this.bottom = bottom;
        for (int i = 0; i < list.size(); i++) {
            checked.add(false);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setGuan(boolean guan) {
        this.guan = guan;
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        setAll(false);
    }

    public void selectAll() {
        setAll(true);
    }

    private void setAll(boolean value) {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, value);
        }
        getchecked();
        notifyDataSetChanged();
    }

    /**
     * Counts the checked rows and shows the count on the delete label ("删除(2)", enabled) and
     * "取消全选" on the select-all label once every row is checked.
     */
    public int getchecked() {
        int count = 0;
        for (boolean b : checked) {
            if (b) {
                count++;
            }
        }
        if (count > 0) {
            deleteText.setText("删除(" + count + ")");
            deleteText.setEnabled(true);
            deleteText.setTextColor(context.getResources().getColor(R.color.datadeepprogressbar));
        } else {
            deleteText.setText("删除");
            deleteText.setEnabled(false);
            deleteText.setTextColor(context.getResources().getColor(R.color.datathinprogressbar));
        }
        allText.setText(count > 0 && count == list.size() ? "取消全选" : "全选");
        return count;
    }

    /**
     * Uncollects every checked lesson (co_del reads coll_sid and type) and removes it from the list.
     * co_del reports no result, so the rows go at once; with no network nothing is sent and the
     * activity shows its error panel.
     */
    public void deletingData() {
        if (!NetUtil.isNetworkAvailable(context)) {
            activity.errorData();
            return;
        }
        // AddLiCoursePresenter is the presenter that offers co_del; it reports to no view here.
        AddLiCoursePresenter presenter = new AddLiCoursePresenter(null);
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
        int count = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (checked.get(i)) {
                Map<String, Object> params = new HashMap<>();
                params.put("coll_sid", list.get(i).getColl_sid());
                params.put("type", list.get(i).getType());
                presenter.deleteColl(params, header);
                list.remove(i);
                checked.remove(i);
                count++;
            }
        }
        if (count == 0) {
            ToastUtil.showText(context, "没有选中的要删除的数据");
            return;
        }
        getchecked();
        notifyDataSetChanged();
        if (list.isEmpty()) {
            editText.setText("编辑");
            bottom.setVisibility(View.GONE);
            activity.noData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_collect_course_list, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HandViewHolder holder1 = (HandViewHolder) holder;
        NewCollListBean.DataBean bean = list.get(position);
        holder1.name.setText(bean.getColl_name());
        int at = bean.getColl_lecture_at();
        holder1.at.setText(at > 0 ? "听到" + at / 60 + "分" + at % 60 + "秒" : "未开始听课");
        holder1.check.setImageResource(checked.get(position) ? R.mipmap.collect_course_list_checked : R.mipmap.collect_course_list_unchecked);
        holder1.check.setVisibility(guan ? View.VISIBLE : View.GONE);
        holder1.play.setVisibility(guan ? View.GONE : View.VISIBLE);
        holder1.itemView.setOnClickListener(v -> {
            int pos = holder1.getAdapterPosition();
            if (guan) {
                checked.set(pos, !checked.get(pos));
                getchecked();
                notifyItemChanged(pos);
            } else {
                listener.OnItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        ImageView check;
        ImageView play;
        TextView name;
        TextView at;

        HandViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.collect_course_list_check);
            play = itemView.findViewById(R.id.collect_course_list_play);
            name = itemView.findViewById(R.id.collect_course_list_name);
            at = itemView.findViewById(R.id.collect_course_list_at);
        }
    }
}
