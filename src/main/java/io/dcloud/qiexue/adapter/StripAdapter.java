/*
 * Feeds a RecyclerView of bar rows from a list of NewChartBean.DataBean. Each row gets a StripView
 * whose fill is the entry's num scaled against a shared maximum, plus a date label whose form
 * depends on the chart type. The list, type and maximum are static fields so the static
 * StripViewHolder can read them. Callers set them through the constructor, setListChart,
 * setMaxCount and setWeekChart, and each setter triggers a full rebind of every row.
 */
package io.dcloud.qiexue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newtopic.NewChartBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.view.StripView;

import java.util.List;

public class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DATE = 1;
    private static final int TYPE_STRIP = 2;
    private static List<NewChartBean.DataBean> weekChart;
    private Context context;
    /**
     * Static, like the fields around it, so every StripAdapter instance shares one chart list.
     * Setting it on one adapter changes what all others bind on their next pass.
     */
    private static List<NewChartBean.DataBean> listChart;
    /**
     * maxCount is the base of the fill denominator, and type picks the label format. Both start at
     * 0 until setMaxCount and setListChart are called.
     */
    private static int maxCount, type;
    private NewChartBean.DataBean topicBean;

    public List<NewChartBean.DataBean> getListChart() {
        return listChart;
    }

    /**
     * Only the list and context are set here. The type and maximum keep their current static
     * values, so labels and scaling stay unset until the setters run.
     */
    public StripAdapter(List<NewChartBean.DataBean> listChart, Context context) {
        this.listChart = listChart;
        this.context = context;
    }



    /**
     * Replaces the list and label mode together, then redraws every row. Type 1 gives day labels
     * ending in 今日, 2 gives week ranges ending in 本周, and 3 gives month labels ending in 本月.
     */
    public void setListChart(List<NewChartBean.DataBean> listChart, int type) {
        this.listChart = listChart;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setWeekChart(List<NewChartBean.DataBean> weekChart) {
        this.weekChart = weekChart;
        notifyDataSetChanged();
    }

    /**
     * Sets the count that every bar is scaled against. It is usually the largest num in the
     * current list, so the tallest bar stays below full height.
     */
    public void setMaxCount(int num) {
        this.maxCount = num;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type, TYPE_DATE included, inflates layout_strip into a StripViewHolder.
        // Position 0 is therefore drawn as an ordinary bar.
        if (viewType == TYPE_DATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);
            return new StripViewHolder(view);

        } else if (viewType == TYPE_STRIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);
            return new StripViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);
            return new StripViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StripViewHolder) {
            StripViewHolder stripViewHolder = (StripViewHolder) holder;
            stripViewHolder.bindData(position);
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.bindData(6, listChart);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the static list, so listChart must be non-null before the
        // RecyclerView asks for it.
        return listChart.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports TYPE_DATE; every later position reports TYPE_STRIP.
        if (position==0) {
            return TYPE_DATE;
        }else {
            return TYPE_STRIP;
        }


    }

    public static class StripViewHolder extends RecyclerView.ViewHolder {

        private final StripView stripView;
        private final TextView text;

        public StripViewHolder(View itemView) {
            super(itemView);
            stripView = itemView.findViewById(R.id.strip);
            text = itemView.findViewById(R.id.text);
        }

        /**
         * Reads the shared static list at position i. When the list is null nothing is set, and a
         * recycled row keeps its previous label and fill.
         */
        void bindData(int i) {
            if (listChart!=null) {
                if (listChart.get(i).equals("0")) {
                    text.setText("  0  ");

                } else {
                    // In week mode, each bar except the last gets its own update_at, a slash, and
                    // the next entry's update_at passed through DateUtil.datePlus with -1. For any
                    // type other than 1, 2 or 3 no label is written, so a recycled row shows its
                    // old text.
                    if (type == 2) {//周
                        if (i < listChart.size() - 1) {
                            String dateBean = listChart.get(i + 1).getUpdate_at();
                            String s = DateUtil.datePlus(dateBean, -1);
                            text.setText(listChart.get(i).getUpdate_at() + "/" + s);

                        } else if (i == listChart.size() - 1) {
                            text.setText("本周");

                        }
                    } else if (type == 3) {
                        if (i == listChart.size() - 1) {
                            text.setText(" 本月 ");
                        } else {
                            text.setText("    " + listChart.get(i).getUpdate_at() + "   ");
                        }
                    } else if (type == 1) {
                        if (i == listChart.size() - 1) {
                            text.setText("今日");
                        } else {
                            text.setText((listChart.get(i).getUpdate_at()));
                        }
                    }
                }
                // scale against the maximum plus a quarter of headroom
                stripView.setContentPercent((float) listChart.get(i).getNum() / (maxCount + maxCount / 4));
                // The fill set above divides a float by an int. Integer division floors the
                // quarter: maxCount 10 gives 10 + 2 = 12, so num 6 fills 0.5. With maxCount 0 the
                // float division yields infinity or NaN rather than throwing.
                Log.i("TAG", "bindData: " + listChart.get(i).getNum());
            }

        }

    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dates;
        private int maxValue;

        /**
         * Inflates layout_date without attaching it to the parent, then wraps it in a new holder.
         */
        public static DateViewHolder newInstance(ViewGroup parent) {
            return new DateViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_date, parent, false));
        }

        public DateViewHolder(View itemView) {
            super(itemView);
            dates = itemView.findViewById(R.id.dates);
        }

        public void bindData(int maxValue, List<NewChartBean.DataBean> listChart) {
        }
    }

}
