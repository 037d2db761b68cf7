/*
 * The in-app player for CC VOD lessons. There is no player SDK, so a plain area stands for the
 * video: it names the lesson and where it plays from, and a clock counts the played position at the
 * chosen speed. The playlist ("videoDatas") switches lessons; collect / uncollect go through
 * AddLiCoursePresenter (co_add, co_del), and the listening position is recorded (new_record) when
 * the user leaves or switches lessons. "下载" adds the lesson to the CC download list and
 * "下载中心" shows that list (NewDownloadCenterFragment filled with NewDownloadCourseListAdapter),
 * whose rows start this screen again to play the local file ("isLocalPlay").
 */
package io.dcloud.qiexue.activity.video;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;
import com.bokecc.vod.utils.MultiUtils;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newcourse.NewDownloadCourseListAdapter;
import io.dcloud.qiexue.adapter.newcourse.NewDownloadCoursePagerAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.fragment.newcourse.NewDownloadCenterFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simulates playback with a clock built from startPos, startedAt and speed, from which position()
 * derives the current second. Every event that changes the speed or the lesson, or leaves the
 * screen, first saves the elapsed time into startPos and restarts startedAt, so no interval is
 * counted at the wrong speed. In online mode the lesson state comes from intent extras and the
 * videoDatas list, and record and collect send it through AddLiCoursePresenter. In local mode
 * (isLocalPlay) the position is written into DownloadController.downloadedList and nothing is
 * sent. onScuess uses the adding flag to tell the collect answer from record answers.
 */
public class NewSpeedPlayActivity extends BaseActivity implements Contract.BaseView {
    private TextView videoTitleText;
    private TextView videoStateText;
    private TextView collText;
    private LinearLayout playList;
    private View downloadPanel;
    private TextView downloadEdit;
    private TextView downloadAll;
    private TextView downloadDelete;
    private RelativeLayout downloadBar;
    private ViewPager downloadPager;
    private NewDownloadCenterFragment downloadFragment;
    private RecyclerView downloadRecycler;
    private NewDownloadCourseListAdapter downloadAdapter;

    private AddLiCoursePresenter presenter;
    /**
     * Null in local mode; in online mode initD replaces a missing extra with an empty list.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /** Index of the playing lesson in videoDatas, -1 when it is not in the list. */
    private int current = -1;
    private String videoId;
    private String videoTitle;
    private String cid;
    private String sid;
    private int type;
    private int isColl;
    /** Lesson length in seconds, 0 when unknown. */
    private int total;
    private boolean isLocalPlay;
    /**
     * path and format are set only in local mode, and only showState reads them, to name the file.
     */
    private String path;
    private String format;
    /** Played position in seconds when the clock was last (re)started, and when that was. */
    private int startPos;
    private long startedAt;
    /**
     * Multiplier applied to elapsed wall time in position(); it stays 1 until another speed button
     * is checked.
     */
    private float speed = 1f;
    /** True while a co_add answer is awaited; co_add and new_record both answer a RegistBean. */
    private boolean adding;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_speed_play;
    }

    @Override
    protected void initV() {
        videoTitleText = findViewById(R.id.speed_play_video_title);
        videoStateText = findViewById(R.id.speed_play_video_state);
        collText = findViewById(R.id.speed_play_coll);
        playList = findViewById(R.id.speed_play_list);
        downloadPanel = findViewById(R.id.speed_play_download_panel);
        downloadEdit = findViewById(R.id.speed_play_download_edit);
        downloadAll = findViewById(R.id.speed_play_download_all);
        downloadDelete = findViewById(R.id.speed_play_download_delete);
        downloadBar = findViewById(R.id.speed_play_download_bar);
        downloadPager = findViewById(R.id.speed_play_download_pager);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        ((RadioGroup) findViewById(R.id.speed_play_speed)).setOnCheckedChangeListener((group, id) -> {
            // The position at the old speed is saved before speed changes; computing it afterwards
            // would apply the new speed to the whole interval since startedAt.
            startPos = position();
            startedAt = SystemClock.elapsedRealtime();
            // Any id other than the three listed buttons, including the 1x button, gives 1.
            speed = id == R.id.speed_play_speed_125 ? 1.25f : id == R.id.speed_play_speed_15 ? 1.5f
                    : id == R.id.speed_play_speed_2 ? 2f : 1f;
            showState();
        });
        collText.setOnClickListener(v -> collect());
        findViewById(R.id.speed_play_download).setOnClickListener(v -> download());
        findViewById(R.id.speed_play_download_center).setOnClickListener(v -> openDownloads());
        findViewById(R.id.speed_play_download_close).setOnClickListener(v -> downloadPanel.setVisibility(View.GONE));
        downloadEdit.setOnClickListener(v -> {
            // The button text doubles as the mode flag: "编辑" means not editing, so a tap enters
            // edit mode, shows the bar and tells the adapter; leaving edit mode also clears the
            // selection.
            boolean edit = downloadEdit.getText().equals("编辑");
            downloadEdit.setText(edit ? "取消" : "编辑");
            downloadBar.setVisibility(edit ? View.VISIBLE : View.GONE);
            downloadAdapter.setGuan(edit);
            if (!edit) {
                downloadAdapter.unSelectAll();
            }
        });
        downloadAll.setOnClickListener(v -> {
            // The text, not a field, decides whether this tap selects all or clears all.
            if (downloadAll.getText().equals("全选")) {
                downloadAdapter.selectAll();
            } else {
                downloadAdapter.unSelectAll();
            }
        });
        downloadDelete.setOnClickListener(v -> downloadAdapter.deletingData());
    }

    @Override
    protected void initD() {
        presenter = new AddLiCoursePresenter(this);
        isLocalPlay = getIntent().getBooleanExtra("isLocalPlay", false);
        videoId = getIntent().getStringExtra("videoId");
        videoTitle = getIntent().getStringExtra("videoTitle");
        // time is the starting second; without the extra, playback starts at 0.
        startPos = getIntent().getIntExtra("time", 0);
        // A non-empty title extra wins over the lesson title for the toolbar.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.toolbar_title)).setText(TextUtils.isEmpty(title) ? videoTitle : title);
        if (isLocalPlay) {
            // A downloaded file: no lesson ids, so nothing to collect or record on the server.
            path = getIntent().getStringExtra("path");
            format = getIntent().getStringExtra("format");
            DownloadInfo info = (DownloadInfo) getIntent().getSerializableExtra("downloadInfo");
            // The local length is the DownloadInfo's video time, parsed as an int.
            total = Integer.parseInt(info.getVideoTime());
            collText.setVisibility(View.GONE);
            findViewById(R.id.speed_play_download).setVisibility(View.GONE);
        } else {
            cid = getIntent().getStringExtra("cid");
            sid = getIntent().getStringExtra("sid");
            // type defaults to 1 and is sent as "typ" by record and as "type" by collect.
            type = getIntent().getIntExtra("type", 1);
            // strTime is only a fallback length; a matching list entry replaces it below.
            total = getIntent().getIntExtra("strTime", 0);
            videoDatas = getIntent().getParcelableArrayListExtra("videoDatas");
            if (videoDatas == null) {
                videoDatas = new ArrayList<>();
            }
            // The loop does not stop at the first match, so with duplicate ids the last one
            // becomes current; with no match current stays -1 and no row is highlighted.
            for (int i = 0; i < videoDatas.size(); i++) {
                if (TextUtils.equals(videoDatas.get(i).getVideoId(), videoId)) {
                    current = i;
                }
            }
            HuodeVideoInfo info = current >= 0 ? videoDatas.get(current) : null;
            // An explicit is_coll extra wins; without it the matched entry's flag is used, or 0
            // when the lesson is not in the list.
            isColl = getIntent().getIntExtra("is_coll", info == null ? 0 : info.getIs_coll());
            if (info != null) {
                total = Integer.parseInt(info.getVideoTime());
            }
        }
        // The clock starts counting from startPos here.
        startedAt = SystemClock.elapsedRealtime();
        showLesson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause saved the position and restarted the clock, so restarting it again here keeps
        // the time spent away from counting as playback.
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses the clock and records where listening stopped.
        startPos = position();
        startedAt = SystemClock.elapsedRealtime();
        // record sends startPos instead of calling position(), so the position has to be saved
        // first, as the two lines above do.
        record();
        super.onPause();
    }

    /** The played position in seconds: the start plus the time since, at the chosen speed. */
    private int position() {
        // Example: startPos 30 with 10000 ms since startedAt at 1.5x gives 30 + 15 = 45; the int
        // cast drops fractions of a second.
        int pos = startPos + (int) ((SystemClock.elapsedRealtime() - startedAt) * speed / 1000);
        // With total 40 that 45 is capped to 40; when the length is unknown (0), no cap applies.
        return total > 0 ? Math.min(pos, total) : pos;
    }

    private void showLesson() {
        videoTitleText.setText(videoTitle);
        collText.setText(isColl == 1 ? "已收藏" : "收藏");
        collText.setTextColor(getResources().getColor(isColl == 1 ? R.color.datanumbe : R.color.dataApp));
        showState();
        // In local mode there is no playlist, so only the title, the collect label and the state
        // line are refreshed.
        if (videoDatas == null) {
            return;
        }
        // The rows are rebuilt from scratch on each call so that the highlight follows current.
        playList.removeAllViews();
        for (int i = 0; i < videoDatas.size(); i++) {
            HuodeVideoInfo info = videoDatas.get(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_new_speed_play, playList, false);
            String strTimes = info.getStrTimes();
            // strTimes is shown as a percentage, so "35" reads "已看35%"; an empty value or "0"
            // shows the title alone.
            row.setText(info.getVideoTitle() + (TextUtils.isEmpty(strTimes) || strTimes.equals("0") ? "" : "  已看" + strTimes + "%"));
            row.setTextColor(getResources().getColor(i == current ? R.color.dataApp : R.color.huisu));
            // The loop index is copied into an effectively final local so that the lambda can
            // capture it.
            int index = i;
            row.setOnClickListener(v -> switchTo(index));
            playList.addView(row);
        }
    }

    private void showState() {
        int pos = position();
        String where = isLocalPlay ? "本地文件 " + path + format : "视频 " + videoId;
        // Example: pos 125 shows 2:05; speed prints as a float, such as 1.0X or 1.5X. The text
        // changes only when showState runs.
        videoStateText.setText(where + "  " + pos / 60 + ":" + String.format("%02d", pos % 60) + "  " + speed + "X");
    }

    /** Records the lesson being left, then plays the chosen one from where it was left. */
    private void switchTo(int index) {
        // Tapping the lesson already playing does nothing, so its clock is not reset.
        if (index == current) {
            return;
        }
        // The lesson being left is saved and recorded while cid, sid and videoId still point at
        // it, so the assignments below must come after record.
        startPos = position();
        record();
        current = index;
        HuodeVideoInfo info = videoDatas.get(index);
        videoId = info.getVideoId();
        videoTitle = info.getVideoTitle();
        cid = info.getCid();
        sid = info.getSid();
        isColl = info.getIs_coll();
        total = Integer.parseInt(info.getVideoTime());
        // A lesson stored as 100 percent watched restarts from 0; otherwise it resumes at its
        // saved second.
        startPos = "100".equals(info.getStrTimes()) ? 0 : info.getStrTime();
        startedAt = SystemClock.elapsedRealtime();
        showLesson();
    }

    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    private void record() {
        // Both callers, onPause and switchTo, update startPos just before calling, so this value
        // already includes the time since the last clock restart.
        int pos = startPos;
        if (isLocalPlay) {
            // The download list keeps the position (ms) and the watched share of the local file.
            for (DownloadWrapper wrapper : DownloadController.downloadedList) {
                DownloadInfo info = wrapper.getDownloadInfo();
                if (TextUtils.equals(info.getVideoId(), videoId)) {
                    // DownloadInfo keeps milliseconds, hence the factor of 1000; every entry with
                    // this videoId is updated.
                    info.setCurrentTime(pos * 1000);
                    // Without a known length the share is stored as "0"; otherwise
                    // XMathUtil.pronum derives it from position and length.
                    info.setSchedule(total > 0 ? XMathUtil.pronum(pos, total) : "0");
                }
            }
            return;
        }
        // The list entry is updated in memory so its playlist label shows the new share the next
        // time showLesson runs.
        if (current >= 0) {
            HuodeVideoInfo info = videoDatas.get(current);
            info.setStrTime(pos);
            info.setStrTimes(total > 0 ? XMathUtil.pronum(pos, total) : "0");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("s_id", sid);
        params.put("cid", cid);
        // lecture_at and total_at are the position and the length in seconds.
        params.put("typ", type);
        params.put("lecture_at", pos);
        params.put("total_at", total);
        presenter.addlistenerCourse(params, header());
    }

    private void collect() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("coll_sid", cid);
        // isColl equal to 1 means collected; any other value takes the add path.
        if (isColl == 1) {
            // co_del reports no result: the lesson counts as uncollected at once.
            presenter.deleteColl(params, header());
            setColl(0);
            ToastUtil.showText(this, "已取消收藏");
        } else {
            params.put("kc_id", sid);
            params.put("coll_url", videoId);
            params.put("coll_name", videoTitle);
            // The add request includes the position computed at the moment of the tap.
            params.put("coll_lecture_at", position());
            // adding is set before the request so that onScuess can recognise the answer.
            adding = true;
            presenter.addColl(params, header());
        }
    }

    private void setColl(int coll) {
        isColl = coll;
        // The list entry is updated too, so switching back to this lesson shows the same collect
        // state.
        if (current >= 0) {
            videoDatas.get(current).setIs_coll(coll);
        }
        collText.setText(coll == 1 ? "已收藏" : "收藏");
        collText.setTextColor(getResources().getColor(coll == 1 ? R.color.datanumbe : R.color.dataApp));
    }

    /** Stands in for the SDK's download of the lesson: the lesson joins the CC download list. */
    private void download() {
        // A lesson whose videoId is already in the list is not added a second time.
        for (DownloadWrapper wrapper : DownloadController.downloadedList) {
            if (TextUtils.equals(wrapper.getDownloadInfo().getVideoId(), videoId)) {
                ToastUtil.showText(this, "已在下载列表中");
                return;
            }
        }
        // The new entry gets its path from MultiUtils.createDownloadPath, and the length is passed
        // as text.
        DownloadController.addDownloadedInfo(new DownloadInfo(videoId, videoTitle, ".mp4", sid,
                MultiUtils.createDownloadPath(), total + "", 0));
        ToastUtil.showText(this, "已加入下载");
    }

    /** Shows the download centre: the CC download list in the pager's NewDownloadCenterFragment page. */
    private void openDownloads() {
        // A fresh snapshot of the download list is taken on every open, so entries added by
        // download() since the last open appear.
        List<DownloadInfo> infos = new ArrayList<>();
        for (DownloadWrapper wrapper : DownloadController.downloadedList) {
            infos.add(wrapper.getDownloadInfo());
        }
        // The adapter, recycler, fragment and pager are built only on the first open; later opens
        // only hand the new snapshot to the adapter.
        if (downloadAdapter == null) {
            downloadAdapter = new NewDownloadCourseListAdapter(infos, this, downloadEdit, downloadAll, downloadDelete, downloadBar);
            downloadRecycler = new RecyclerView(this);
            downloadRecycler.setLayoutManager(new LinearLayoutManager(this));
            downloadRecycler.setAdapter(downloadAdapter);
            // The callback below is registered non-recursively, so only fragments of this
            // activity's own manager trigger it, and the identity check selects the download
            // fragment among them.
            downloadFragment = new NewDownloadCenterFragment();
            // The fragment's page is an empty frame; the list goes into it once its view exists.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                    if (f == downloadFragment) {
                        ((ViewGroup) v).addView(downloadRecycler);
                    }
                }
            }, false);
            // The pager has one page, titled "已下载", which holds that fragment.
            downloadPager.setAdapter(new NewDownloadCoursePagerAdapter(getSupportFragmentManager(),
                    Collections.singletonList(downloadFragment), new String[]{"已下载"}));
        } else {
            downloadAdapter.setData(infos);
        }
        // Each open starts outside edit mode, and the edit button is hidden when the list is
        // empty.
        downloadEdit.setText("编辑");
        downloadEdit.setVisibility(infos.isEmpty() ? View.GONE : View.VISIBLE);
        downloadBar.setVisibility(View.GONE);
        downloadAdapter.setGuan(false);
        downloadPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            // While adding is set, this RegistBean is taken as the co_add answer; otherwise it is
            // a record answer, which the user sees only on error.
            if (adding) {
                adding = false;
                if (bean.getErr() == 0) {
                    setColl(1);
                }
                ToastUtil.showText(this, bean.getMsg());
            } else if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String object) {
        // A failure also clears adding, so the next answer is not taken for a collect result.
        adding = false;
        // NetUtil decides the message: a failed request while a network is available, or no
        // network at all.
        ToastUtil.showText(this, NetUtil.isNetworkAvailable(this) ? "请求失败，请重试" : "网络不可用，请检查网络");
    }
}
