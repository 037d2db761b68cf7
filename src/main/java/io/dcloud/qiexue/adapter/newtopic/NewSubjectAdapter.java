/*
 * Rows of the question-bank project lists (all / bought banks): the project name, whether it is
 * bought, and its subjects; the subject being practised (SharedPreferences "new_sid") is
 * highlighted, and a tap on a subject reports it to the screen.
 */
package io.dcloud.qiexue.adapter.newtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Subject rows are built in code inside each project row, so the number of subjects can vary from
 * project to project while every project shares one holder type.
 */
public class NewSubjectAdapter extends RecyclerView.Adapter<NewSubjectAdapter.SubjectViewHolder> {
    private List<NewProjectBean.DataBean.TprojListBean> list;
    private Context context;
    private OnSubjectClickListener listener;

    public NewSubjectAdapter(List<NewProjectBean.DataBean.TprojListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnSubjectClickListener {
        void OnSubjectClick(NewProjectBean.DataBean.TprojListBean project, NewProjectBean.DataBean.TprojListBean.SListBean subject);
    }

    public void setOnSubjectClickListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        NewProjectBean.DataBean.TprojListBean project = list.get(position);
        holder.name.setText(project.getName());
        // Only an is_buy of exactly 1 counts as bought. Any other value shows the not-bought label
        // and colour.
        boolean bought = project.getIs_buy() == 1;
        holder.buy.setText(bought ? "已购买" : "未购买");
        holder.buy.setTextColor(context.getResources().getColor(bought ? R.color.colorA : R.color.dataTextHint));
        // The stored subject id is read on every bind, so a new choice shows once the rows are
        // rebound through a notify call.
        String sid = SharedPreferencesUtil.getInstance(context).getSP("new_sid");
        // Holders are recycled, so the subject views from the project that was shown before must
        // be cleared, or they would pile up under this one.
        holder.subjects.removeAllViews();
        // A project with no subject list shows only its name and bought state.
        if (project.getS_list() == null) {
            return;
        }
        // Each subject gets a new TextView, 14 sp text with 24 px of top padding, added in list
        // order.
        for (NewProjectBean.DataBean.TprojListBean.SListBean subject : project.getS_list()) {
            TextView t = new TextView(context);
            t.setText(subject.getS_name());
            t.setTextSize(14);
            t.setPadding(0, 24, 0, 0);
            // The numeric sid is turned into a string before it is compared with the stored
            // string, so a sid of 12 is highlighted when "new_sid" holds "12".
            t.setTextColor(context.getResources().getColor(String.valueOf(subject.getSid()).equals(sid) ? R.color.dataApp : R.color.huisu));
            // The listener captures the project and the subject themselves rather than a position,
            // so a tap reports them directly.
            t.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnSubjectClick(project, subject);
                }
            });
            holder.subjects.addView(t);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView buy;
        final LinearLayout subjects;

        SubjectViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.subject_project);
            buy = itemView.findViewById(R.id.subject_buy);
            subjects = itemView.findViewById(R.id.subject_list);
        }
    }
}
