/*
 * Renders a lesson catalogue followed by one fixed footer row that reports there is nothing more
 * to load. Each lesson row shows several parts: the title, with a rounded badge when the replay is
 * still being generated; a watched-percentage label and icon taken from the first progress record;
 * a duration from the progress records or the lesson's play duration; and the instructor name,
 * with its last character as avatar text. Taps on ready lessons go to the OnItemClickListener with
 * the adapter position, while lessons in status 2 show a toast instead. getItemCount and
 * getItemViewType together reserve the final position for the footer.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCopySowCatalogueAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewCourseTabBean.DataBean.ListBean> list;
    private OnItemClickListener mListener;
    private Drawable d;
    /**
     * View type of the footer; lesson rows use the superclass default type 0.
     */
    private final static int FOOT_VIEW = 1;

    public NewCopySowCatalogueAdapter(List<NewCourseTabBean.DataBean.ListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and redraws everything, footer included, since the footer
     * position moves with the list size.
     */
    public void setData(List<NewCourseTabBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //进行判断显示类型，来创建返回不同的View
        if (viewType == FOOT_VIEW) {
            View v = View.inflate(mContext, R.layout.foot_item_layout, null);
            holder = new NewCourseCollQuesAdapter.FootHolder(v);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_copy_sow_catalogue, parent, false);
            holder = new NewCopySowCatalogueAdapter.HandViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer holder fails this check, so binding the footer position does nothing.
        if (holder instanceof NewCopySowCatalogueAdapter.HandViewHolder) {
            final NewCopySowCatalogueAdapter.HandViewHolder holder1 = (NewCopySowCatalogueAdapter.HandViewHolder) holder;
            String hands = list.get(position).getPlay_instructor();

            // Only the first progress record drives the watched label and the icon.
            List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = list.get(position).getRect();
            if (rect != null && rect.size() > 0) {
                int lecture_at = rect.get(0).getLecture_at();
                String total_at = rect.get(0).getTotal_at();
                if (!TextUtils.isEmpty(total_at)) {
                    if (OtherUtils.isNumeric(total_at)) {
                        int total_at2 = Integer.valueOf(total_at);
                        // The code treats this result as either the text "NaN" or "∞" or a
                        // whole-number string that is parsed as the percentage below.
                        String pronum = XMathUtil.pronum(lecture_at, total_at2);
                        // Computed in floating point so that tiny progress is not lost: 3 of 600
                        // gives 0.5, which lies strictly between 0 and 1 and is shown as 1% rather
                        // than hidden.
                        Double percent = Double.valueOf(lecture_at) / Double.valueOf(total_at2) * 100;

                        if (percent > 0 && percent < 1) {
                            holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
                            holder1.copy_sow_catalogue_ash_plan_text.setVisibility(View.VISIBLE);
                            holder1.copy_sow_catalogue_ash_plan_text.setText("已看1%");
                        } else {
                            if (!(pronum.equals("NaN") || pronum.contains("∞"))) {
                                Integer prog = Integer.valueOf(pronum);
                                // Above 85 percent the ash icon is used; exactly 85 still gets the
                                // bright one.
                                if (prog > 85) {
                                    holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_ash_img);

                                } else {
                                    holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
                                }
                                // A zero percentage hides the label instead of showing 0%.
                                if (prog == 0) {
                                    holder1.copy_sow_catalogue_ash_plan_text.setVisibility(View.GONE);
                                } else {
                                    holder1.copy_sow_catalogue_ash_plan_text.setVisibility(View.VISIBLE);
                                    holder1.copy_sow_catalogue_ash_plan_text.setText("已看" + prog + "%");

                                }
                            }
                        }
                    } else {
                        // A non-numeric total only resets the icon; the label keeps whatever state
                        // the row had before.
                        holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
                    }
                } else {
                    holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
                }

            } else {
                // Without progress records the label is hidden and the icon reset, so a recycled
                // row does not show another lesson's progress.
                holder1.copy_sow_catalogue_ash_plan_text.setVisibility(View.GONE);
                holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.sow_catalogue_bright_img);

            }

            // With no or an empty record list, the lesson's play_duration goes through
            // DateUtil.changeMinute. With records, every record overwrites the text so the last one
            // wins, and a non-numeric total shows 0 minutes.
            if (rect == null || rect.size() == 0) {
                int minute = DateUtil.changeMinute(list.get(position).getPlay_duration());
                holder1.copy_sow_catalogue_ash_time_text.setText("时长：" + minute + "分钟");
            } else if (rect != null && rect.size() > 0) {
                for (int i = 0; i < rect.size(); i++) {
                    String total_at = rect.get(i).getTotal_at();
                    if (OtherUtils.isNumeric(total_at)) {
                        int changeMinute = DateUtil.changeMinute(Integer.valueOf(total_at));
                        holder1.copy_sow_catalogue_ash_time_text.setText("时长：" + changeMinute + "分钟");
                    } else {
                        holder1.copy_sow_catalogue_ash_time_text.setText("时长:0分钟");
                    }
                }
            }

            holder1.copy_sow_catalogue_ash_hand_text.setText(hands);
            // The whole name fills the name text, and its last character becomes the avatar text;
            // e.g. a three-character name yields substring(2). A null or empty name hides the
            // avatar text.
            if (!TextUtils.isEmpty(hands)) {
                int i1 = hands.length();
                if (i1 > 0) {
                    String substring = hands.substring(i1 - 1);
                    holder1.copy_sow_catalogue_ash_hand_img_text.setVisibility(View.VISIBLE);
                    holder1.copy_sow_catalogue_ash_hand_img_text.setText(substring);
                }
            } else {
                holder1.copy_sow_catalogue_ash_hand_img_text.setVisibility(View.GONE);
            }
            int status = list.get(position).getLive_status();

            //状态 2：回放生成中
            String play_name = list.get(position).getPlay_name();
            // Status 2 prefixes the title with a gray rounded badge, hides the duration and swaps
            // in the replay icon. The badge string has seven characters, and the span over 0 to 6
            // covers the leading space and the five letters but not the trailing space.
            if (status == 2) {
                SpannableStringBuilder spannableStr = new SpannableStringBuilder();
                String str = " 回放生成中 ";
                spannableStr.append(str);
                RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mContext,
                        R.color.view_gray), ContextCompat.getColor(mContext, R.color.huisu));
                spannableStr.setSpan(roundedBackgroundSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Separates the badge from the title text that follows.
                spannableStr.append(" ");

                //标题
                spannableStr.append(play_name);
                holder1.copy_sow_catalogue_ash_title.setText(spannableStr);
                holder1.copy_sow_catalogue_ash_time_text.setVisibility(View.GONE);
                holder1.copy_sow_catalogue_bright_img.setImageResource(R.mipmap.huifang);
            } else {
                // Restores the duration text that a status 2 bind may have hidden on this recycled
                // row.
                holder1.copy_sow_catalogue_ash_time_text.setVisibility(View.VISIBLE);
                holder1.copy_sow_catalogue_ash_title.setText(play_name);

            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status is read again from the list at tap time, so the toast-or-open
                    // choice follows the current data at that position.
                    if (list.get(position).getLive_status() == 2) {
                        ToastUtil.showText(mContext, "回放生成中,请耐心等待");

                    } else {
                        // The listener is optional; taps on ready lessons are ignored when none is
                        // set.
                        if (mListener != null) {
                            mListener.OnItemClick(v, position);
                        }
                    }
                }
            });


        }
    }


    public void setOnItemClickListener(NewCopySowCatalogueAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still produces a single footer row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == list.size() + 1) {
            return FOOT_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Caches every view a lesson row updates, so binds avoid repeated findViewById calls.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        ImageView copy_sow_catalogue_ash_img, copy_sow_catalogue_bright_img, copy_sow_catalogue_ash_hand_img;
        TextView copy_sow_catalogue_ash_title, copy_sow_catalogue_ash_plan_text,
                copy_sow_catalogue_ash_time_text, copy_sow_catalogue_ash_hand_img_text, copy_sow_catalogue_ash_hand_text;

        public HandViewHolder(View convertView) {
            super(convertView);
            copy_sow_catalogue_ash_img = convertView.findViewById(R.id.copy_sow_catalogue_ash_img);
            copy_sow_catalogue_bright_img = convertView.findViewById(R.id.copy_sow_catalogue_bright_img);
            copy_sow_catalogue_ash_title = convertView.findViewById(R.id.copy_sow_catalogue_ash_title);
            copy_sow_catalogue_ash_plan_text = convertView.findViewById(R.id.copy_sow_catalogue_ash_plan_text);
            copy_sow_catalogue_ash_time_text = convertView.findViewById(R.id.copy_sow_catalogue_ash_time_text);
            copy_sow_catalogue_ash_hand_img = convertView.findViewById(R.id.copy_sow_catalogue_ash_hand_img);
            copy_sow_catalogue_ash_hand_img_text = convertView.findViewById(R.id.copy_sow_catalogue_ash_hand_img_text);
            copy_sow_catalogue_ash_hand_text = convertView.findViewById(R.id.copy_sow_catalogue_ash_hand_text);

        }

    }

    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text;
        private TextView load_complete;
        private RelativeLayout foot_lin;

        /**
         * Puts the footer into its finished state once at creation: the spinner and loading text
         * are hidden, and the completion text is shown.
         */
        public FootHolder(View view) {
            super(view);
            mTvFoot = view.findViewById(R.id.mtv_foot);
            load_text = view.findViewById(R.id.load_text);
            load_complete = view.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);

            foot_lin = view.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");
        }
    }
}
