/*
 * Lists finished downloads with an edit mode for bulk deletion, followed by one footer row saying
 * there is nothing more. The host passes in its toolbar action text, select-all text, delete
 * button and bottom bar, and the adapter updates them directly as selections change. Selection
 * lives in booleanlist, one flag per item at the same index as list. setData rebuilds it and
 * deletes removes from both lists together, so the two stay the same length. setGuan switches
 * every row between the play icon and the checkbox. A tap toggles the row when the toolbar text
 * reads 取消 and plays it otherwise. Deleting removes the matching DownloadController entry and the
 * file on disk.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;
import com.bokecc.vod.utils.MultiUtils;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewDownloadCourseListAdapter extends RecyclerView.Adapter {

    private List<DownloadInfo> list;
    /**
     * Selection flags parallel to list; index i is the checked state of list item i.
     */
    private List<Boolean> booleanlist = new ArrayList<>();

    private RoundedBackgroundSpan span;
    public Context mContext;
    private OnItemClickListener mListener;

    private Drawable drawable;
    private boolean isSelect;
    /**
     * Refers to the list DownloadController.downloadedList held when this class was initialised
     * and is shared by every instance. deletes searches it for entries with a matching video id.
     */
    public static List<DownloadWrapper> downloadedInfos = DownloadController.downloadedList;
    private final TextView toolbarRightTest;
    private final TextView all;
    private final TextView deletetext;
    private final RelativeLayout collectCourseListRl;
    /**
     * View type for the footer; ordinary rows use the default type 0 from super.getItemViewType.
     */
    private static final int FOOT_VIEW = 1;

    public NewDownloadCourseListAdapter(List<DownloadInfo> list, Context mContext, TextView toolbarRightTest, TextView all, TextView deletetext, RelativeLayout collectCourseListRl) {
        this.list = list;
        this.mContext = mContext;
        this.toolbarRightTest = toolbarRightTest;
        this.all = all;
        this.deletetext = deletetext;
        this.collectCourseListRl = collectCourseListRl;
        // Starts with every item unchecked; a null list leaves the flags empty.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(false);
            }
        }

    }

    /**
     * Clears all selections, because indexes from the old list no longer apply to the new one.
     */
    public void setData(List<DownloadInfo> list) {
        this.list = list;
        if (booleanlist != null) {
            booleanlist.clear(); // 清除原有数据
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * true shows the checkboxes and hides the play icons on every row; false restores the normal
     * layout.
     */
    public void setGuan(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer is inflated without a parent view.
        if (viewType == FOOT_VIEW) {
            View v = View.inflate(mContext, R.layout.foot_item_layout, null);
            return new FootHolder(v);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_download_course_list, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer holder fails this check, so the last position binds nothing.
        if (holder instanceof HandViewHolder) {

            HandViewHolder myViewHolder = (HandViewHolder) holder;

            String title = list.get(position).getTitle();
            DownloadInfo downloadInfo = list.get(position);
            myViewHolder.collect_course_list_text.setText(title);
            String schedule = list.get(position).getSchedule();

            // Progress is shown as 已看:n% unless it is empty or exactly "0", which both leave the
            // text blank.
            if (!TextUtils.isEmpty(schedule)) {
                if (schedule.equals("0")) {
                    myViewHolder.collect_course_list_look.setText("");
                } else {
                    myViewHolder.collect_course_list_look.setText("已看" + ":" + schedule + "%");
                }
            } else {
                myViewHolder.collect_course_list_look.setText("");
            }

            String videoTime = downloadInfo.getVideoTime();
            // videoTime must be a whole-number string; it is divided by 60 with floor division,
            // e.g. "125" shows 2分钟. When it is null the text is not set.
            if (videoTime != null) {
                Integer integer = Integer.valueOf(videoTime);
                myViewHolder.collect_course_list_time.setText("时长" + ":" + integer / 60 + "分钟");
            }

            long end = downloadInfo.getEnd();
            Log.e("tag", "refreshData:1111111 end1" + end + title + "====" + Formatter.formatFileSize(mContext, end));
            // The size is formatted by Formatter.formatFileSize for the current locale; zero or
            // negative shows nothing.
            if (end > 0) {
                myViewHolder.collect_course_list_internet_speed.setText(Formatter.formatFileSize(mContext, end));
            } else {
                myViewHolder.collect_course_list_internet_speed.setText("");
            }


            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edit mode is detected from the toolbar text rather than from isSelect, so
                    // the host must keep the two in step.
                    if (toolbarRightTest.getText().equals("取消")) {

                        // The new flag is the inverse of the row's flag. The background and
                        // setChecked then update the view to match, and getchecked refreshes the
                        // delete count and select-all label.
                        booleanlist.set(position, !booleanlist.get(position));

                        if (booleanlist.get(position)) {
                            myViewHolder.select.setBackground(mContext.getResources().getDrawable((R.mipmap.collect_course_list_checked)));
                        } else {
                            myViewHolder.select.setBackground(mContext.getResources().getDrawable((R.mipmap.collect_course_list_unchecked)));
                        }

                        myViewHolder.select.setChecked(booleanlist.get(position));
                        getchecked();

                    } else {

                        // 点击播放
                        DownloadInfo downloadInfo = list.get(position);
                        // Plays from local storage. The activity gets the video id, title, format,
                        // path, the whole DownloadInfo and the list position, plus the saved
                        // position divided by 1000, e.g. 95000 becomes 95.
                        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
                        intent.putExtra("videoId", downloadInfo.getVideoId());
                        intent.putExtra("isLocalPlay", true);
                        intent.putExtra("videoTitle", downloadInfo.getTitle());
                        intent.putExtra("format", downloadInfo.getFormat());
                        intent.putExtra("downloadInfo", downloadInfo);
                        intent.putExtra("downloadPosition", position);
                        intent.putExtra("time", downloadInfo.getCurrentTime() / 1000);

                        intent.putExtra("path", downloadInfo.getDownloadPath());
                        mContext.startActivity(intent);

                    }


                }
            });


            // Holders are recycled, so the checkbox background is set again from booleanlist on
            // every bind.
            if (booleanlist.get(position)) {
                myViewHolder.select.setBackground(mContext.getResources().getDrawable((R.mipmap.collect_course_list_checked)));
            } else {
                myViewHolder.select.setBackground(mContext.getResources().getDrawable((R.mipmap.collect_course_list_unchecked)));
            }

            if (isSelect) {

                myViewHolder.collect_course_list_play_img.setVisibility(View.GONE);
                myViewHolder.select.setVisibility(View.VISIBLE);

            } else {
                // 如果为false，就是默认的显示
                myViewHolder.collect_course_list_play_img.setVisibility(View.VISIBLE);
                myViewHolder.select.setVisibility(View.GONE);
            }

        }

    }

    /**
     * When the list has become empty, hides the bottom bar and the toolbar action and resets its
     * text to 编辑; a null list is left alone.
     */
    public void getDataSize() {
        if (list != null && list.size() == 0) {
            collectCourseListRl.setVisibility(View.GONE);
            toolbarRightTest.setText("编辑");
            toolbarRightTest.setVisibility(View.GONE);
        }
    }

    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }


    /**
     * Sets every flag to the same value, then getchecked updates the labels; callers redraw the
     * rows afterwards.
     */
    public void initCheck(boolean ischeck) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.set(i, ischeck);
        }
        getchecked();
    }

    /**
     * Counts checked flags and shows the count in the host views. One or more enables the delete
     * button as 删除(n) in the deep colour; none disables it in the thin colour. The select-all text
     * becomes 取消全选 when the count equals the list size, e.g. 3 of 3 checked, which also holds for
     * an empty list, and 全选 otherwise.
     */
    public int getchecked() {

        int count1 = 0;

        if (booleanlist != null) {

            for (int i = 0; i < booleanlist.size(); i++) {
                if (booleanlist.get(i)) {
                    count1++;
                }

            }

        }

        if (count1 > 0) {
            deletetext.setText("删除" + "(" + count1 + ")");
            deletetext.setEnabled(true);
            deletetext.setTextColor(mContext.getResources().getColor(R.color.datadeepprogressbar));

        } else {
            deletetext.setText("删除");
            deletetext.setEnabled(false);
            deletetext.setTextColor(mContext.getResources().getColor(R.color.datathinprogressbar));
        }


        if (list.size() == count1) {
            all.setText("取消全选");
        } else {
            all.setText("全选");
        }

        return count1;

    }

    /**
     * Order matters: deletes removes the checked items, getchecked then resets the labels for the
     * shorter list, and getDataSize hides the edit controls if nothing is left. Returns the
     * remaining item count.
     */
    public int deletingData() {

        deletes();
        getchecked();
        getDataSize();
        return list.size();
    }


    private void deletes() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            // A null flag counts as unchecked.
            if (booleanlist.get(i) == null) {
                continue; // 跳过当前循环
            }
            if (booleanlist.get(i)) {
                // For each checked item, every downloaded entry with the same video id is removed
                // from DownloadController. Its file, named subjectId + title + format under
                // createDownloadPath, is deleted if it exists.
                String vid = list.get(i).getVideoId();
                //移除downloadedInfos中的数据项
                for (int j = 0; j < downloadedInfos.size(); j++) {
                    DownloadInfo downloadInfo = downloadedInfos.get(j).getDownloadInfo();
                    if (vid.equals(downloadInfo.getVideoId())) {
                        DownloadController.deleteDownloadedInfo(j);
                        //移除下载的文件
                        String downloadpath = MultiUtils.createDownloadPath();
                        File file = new File(downloadpath, downloadInfo
                                .getSubjectId() + downloadInfo.getTitle() + downloadInfo.getFormat());
                        if (file.exists()) {
                            file.delete();
                        }
                        // the next entry moved into slot j
                        j--;
                    }
                }
                // Both lists lose index i together, and i-- makes the next pass read the item that
                // moved into slot i. Example: flags [true, false, true] remove item 0, check the
                // former item 1 at index 0, then remove the former item 2 at index 1.
                list.remove(i);// 删除list集合的数据
                booleanlist.remove(i);// 删除存储状态的数据集合的数据
                count++;
                i--;

            }
        }

        notifyDataSetChanged();

        // A toast tells the user when nothing was selected.
        if (count == 0) {
            Toast.makeText(mContext, "没有选中的要删除的数据", Toast.LENGTH_SHORT).show();
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return list.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer.
        if (position + 1 == getItemCount()) {
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }


    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

    }

    final class HandViewHolder extends RecyclerView.ViewHolder {

        TextView collect_course_list_text;
        TextView collect_course_list_look;
        TextView collect_course_list_time;
        TextView collect_course_list_internet_speed;
        ImageView collect_course_list_play_img;
        ImageView collect_course_list_checked_img;
        /**
         * Checkbox that marks the row in edit mode; its background image shows the checked state.
         */
        CheckBox select;


        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_list_text = itemView.findViewById(R.id.collect_course_list_text);
            collect_course_list_look = itemView.findViewById(R.id.collect_course_list_look);
            collect_course_list_time = itemView.findViewById(R.id.collect_course_list_time);
            collect_course_list_internet_speed = itemView.findViewById(R.id.collect_course_list_internet_speed);
            collect_course_list_play_img = itemView.findViewById(R.id.collect_course_list_play_img);
            collect_course_list_checked_img = itemView.findViewById(R.id.collect_course_list_checked_img);
            select = itemView.findViewById(R.id.collect_course_list_unchecked_img);

        }

    }

    // 列表底部显示“没有更多了”
    static class FootHolder extends RecyclerView.ViewHolder {

        private ProgressBar mTvFoot;
        private TextView load_text;
        private TextView load_complete;
        private RelativeLayout foot_lin;

        /**
         * The footer always shows the no-more text and hides the spinner and loading text, so it
         * needs no binding.
         */
        public FootHolder(@NonNull View itemView) {
            super(itemView);
            mTvFoot = itemView.findViewById(R.id.mtv_foot);
            load_text = itemView.findViewById(R.id.load_text);
            load_complete = itemView.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);
            foot_lin = itemView.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");

        }
    }


}
