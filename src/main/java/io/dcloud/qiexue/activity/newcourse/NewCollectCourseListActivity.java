/*
 * Shows the lessons collected under one course and opens the player for a tapped lesson. The
 * course id and title arrive in the launching Intent, and getData asks NewTopicCollPresenter for
 * the list, authorised by the stored token. The tapped item is kept in dataBean, and a second
 * request goes through NewCourseTabPresenter for either the recorded or the live playlist. All
 * responses come back through onScuess, where the type of the result object picks the branch. The
 * playlist branches turn each lesson into a HuodeVideoInfo, then setData uses dataBean to start
 * NewSpeedPlayActivity, so a lesson must have been tapped before any playlist result arrives.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCollectCourseListAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewCollListBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCollectCourseListActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    @BindView(R.id.collect_course_list_recycler_view)
    RecyclerView collectCourseListRecyclerView;
    @BindView(R.id.collect_course_list_foot)
    ClassicsFooter collectCourseListFoot;
    @BindView(R.id.collect_course_list_refreshLayout)
    SmartRefreshLayout collectCourseListRefreshLayout;
    @BindView(R.id.collect_course_list_fragment)
    FrameLayout collectCourseListFragment;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;
    @BindView(R.id.collect_course_list_rl_alltext)
    TextView collectCourseListRlAlltext;
    @BindView(R.id.collect_course_list_rl_text)
    TextView collectCourseListRlText;
    @BindView(R.id.collect_course_list_rl)
    RelativeLayout collectCourseListRl;
    @BindView(R.id.index)
    TextView index;
    /**
     * Course id from the launching Intent, sent as course_id by every getData call.
     */
    private String coll_id;
    private NewCollectCourseListAdapter newCollectCourseListAdapter;
    /**
     * Course title from the Intent, shown in the toolbar and passed to the player as "title".
     */
    private String name;
    /**
     * Scratch value for the recorded-playlist loop, reset or overwritten for every lesson before
     * it is stored on that lesson's HuodeVideoInfo.
     */
    private int lecture_at;
    /**
     * Playlist built fresh by each recorded or live playlist response and handed whole to the
     * player by setData.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Progress text for the recorded-playlist loop: "0" when nothing is known, "1" for a started
     * lesson under one percent, otherwise XMathUtil.pronum's result.
     */
    private String strTimes;
    /**
     * Scratch value for the live-playlist loop, counterpart of lecture_at.
     */
    private int lecture_at1;
    /**
     * The item last tapped in the list, set in the click listener and read by setData, which
     * throws if no item has been tapped yet.
     */
    private NewCollListBean.DataBean dataBean;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_collect_course_list;
    }


    @Override
    protected void initV() {
        // The right-hand toolbar text works as the edit toggle, and its label is the mode that
        // onViewClicked reads back.
        toolbarRightTest.setVisibility(View.VISIBLE);
        toolbarRightTest.setText("编辑");
    }

    @Override
    protected void onResume() {
        // The list is reloaded each time the screen returns to the foreground, so deletions or
        // progress changed elsewhere show up. On first launch this follows the getData call in
        // initD, so two requests go out.
        super.onResume();
        getData();
    }

    @Override
    protected void initD() {
        Intent intent = getIntent();
        coll_id = intent.getStringExtra("coll_id");
        name = intent.getStringExtra("name");
        // The title must be read before getData, because the response handlers pass it on to the
        // player.
        toolbarTitle.setText(name);
        getData();
        collectCourseListRefreshLayout.setEnableLoadMore(true);
        // Marking the footer as having no more data at once means load-more never triggers paging;
        // the whole list comes in one response.
        collectCourseListRefreshLayout.finishLoadMoreWithNoMoreData();
        // This is a static field of the footer class, so blanking its no-more-data text affects
        // every ClassicsFooter in the app.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
        collectCourseListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isFinishing()) {
                    return;
                }
                // The reload and finishRefresh run 2000 ms later, so the spinner shows for at
                // least two seconds whatever the network speed.
                collectCourseListRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        // The layout field is checked again because the delayed runnable can run
                        // after the screen has been torn down.
                        if (collectCourseListRefreshLayout == null) {
                            return;
                        }
                        collectCourseListRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
    }



    /**
     * Builds an Authorization header from the stored token and a body holding only course_id, then
     * fires the collected-list request. The result arrives through onScuess or onFaile and is
     * never returned here.
     */
    public void getData() {
        String sp = SharedPreferencesUtil.getInstance(this).getSP("token");
        //实例化Presenter
        NewTopicCollPresenter listPresenter = new NewTopicCollPresenter(this);
        //执行请求
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", sp);
        Map<String, Object> body = new HashMap<>();
        body.put("course_id", coll_id);
        listPresenter.co_list(header, body);
    }

    /**
     * Swaps the list for the empty-state panel. The icon and first line are reused from the error
     * layout, and the second line is hidden.
     */
    public void noData() {
        netLin.setVisibility(View.VISIBLE);
        imgNet.setBackgroundResource(R.mipmap.wushou);
        textOne.setText("还没有收藏课程哦～");
        textTwo.setVisibility(View.GONE);
        collectCourseListRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        if (data instanceof NewCollListBean) {
            NewCollListBean collListBean = (NewCollListBean) data;
            int err = collListBean.getErr();
            String msg = collListBean.getMsg();
            if (err == 0) {
                List<NewCollListBean.DataBean> dataBeanList = collListBean.getData();
                if (dataBeanList != null) {
                    if (dataBeanList.size() > 0) {
                        // The view fields are checked because a response can arrive after the
                        // screen is gone.
                        if (netLin == null) {
                            return;
                        }
                        netLin.setVisibility(View.GONE);
                        if (collectCourseListRecyclerView == null) {
                            return;
                        }
                        collectCourseListRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every successful load, so its selection and
                        // edit state start over after each reload. It is handed the toolbar text
                        // and bottom-bar views so it can work with the edit controls.
                        newCollectCourseListAdapter = new NewCollectCourseListAdapter(NewCollectCourseListActivity.this, dataBeanList, NewCollectCourseListActivity.this, toolbarRightTest, collectCourseListRlText, collectCourseListRlAlltext, collectCourseListRl);
                        collectCourseListRecyclerView.setLayoutManager(new LinearLayoutManager(NewCollectCourseListActivity.this));
                        collectCourseListRecyclerView.setAdapter(newCollectCourseListAdapter);
                        // On a tap, the lesson's kc_id and type become s_id and typ, with rule
                        // fixed at "1". Type 1 asks for the recorded playlist and any other type
                        // asks for the live one. Both answer back into onScuess.
                        newCollectCourseListAdapter.setOnItemClickListener((view, position) -> {
                            dataBean = dataBeanList.get(position);
                            int type = dataBeanList.get(position).getType();
                            int kc_id = dataBeanList.get(position).getKc_id();
                            String sp = SharedPreferencesUtil.getInstance(NewCollectCourseListActivity.this).getSP("token");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Authorization",sp);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("s_id",kc_id);
                            hashMap.put("typ",type);
                            hashMap.put("rule","1");
                            Log.e("tag", "OnItemClick: "+type );
                            if (NetUtil.isNetworkAvailable(NewCollectCourseListActivity.this)) {
                                if (type==1){
                                    new NewCourseTabPresenter(NewCollectCourseListActivity.this).starts(map, hashMap);
                                }else {
                                    new NewCourseTabPresenter(NewCollectCourseListActivity.this).startsLive(map, hashMap);
                                }
                            } else {
                                ToastUtil.showText(NewCollectCourseListActivity.this, "网络不可用，请检查网络");
                            }
                        });
                    } else {
                        // A null list and an empty list both show the empty state, and err != 0
                        // only shows the server message.
                        noData();
                    }
                } else {
                    noData();
                }
            } else {
                ToastUtil.showText(NewCollectCourseListActivity.this, msg);
            }
        }
        // This check is not chained with else to the first branch, but a result can only match one
        // type, so one branch runs per callback.
        if (data instanceof NewCourseTabBean) {
            NewCourseTabBean newCourseTabBean = (NewCourseTabBean) data;
            int err = newCourseTabBean.getErr();
            String msg = newCourseTabBean.getMsg();
            if (err == 0) {
                NewCourseTabBean.DataBean data1 = newCourseTabBean.getData();
                List<NewCourseTabBean.DataBean.ListBean> list = data1.getList();
                if (list != null && list.size() > 0) {
                    videoDatas = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NewCourseTabBean.DataBean.ListBean listBean = list.get(i);
                        List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = listBean.getRect();
                        int total_at = 0;
                        // The lesson's own play_duration is the fallback length, used when no
                        // progress record exists.
                        total_at = listBean.getPlay_duration();
                        if (rect!=null&&rect.size()>0) {
                            // Each progress record overwrites lecture_at, strTimes and total_at,
                            // so only the last record in rect counts for this lesson.
                            for (int j = 0;j<rect.size();j++) {
                                lecture_at = rect.get(j).getLecture_at();
                                String total_at1 = rect.get(j).getTotal_at();
                                if (OtherUtils.isNumeric(total_at1)) {
                                    total_at = Integer.valueOf(total_at1);
                                    // Percentage watched. Values above 0 and under 1 are shown as
                                    // "1", so a started lesson never reads as zero. For example,
                                    // 30 s watched of 6000 gives 0.5, shown as "1". Zero, and
                                    // anything from 1 up, go to XMathUtil.pronum.
                                    Double b = Double.valueOf(lecture_at) / Double.valueOf(total_at1)*100;
                                    if (b > 0 && b < 1) {
                                        this.strTimes = "1";
                                    } else {
                                        this.strTimes = XMathUtil.pronum(lecture_at, total_at);
                                    }
                                    total_at = Integer.valueOf(total_at1);
                                } else {
                                    // A non-numeric total_at counts as no progress, and the length
                                    // becomes 0, replacing the play_duration fallback.
                                    this.strTimes = "0";
                                    total_at = 0;
                                }

                            }

                        } else {
                            // With no progress records, the lesson starts at position 0 with "0"
                            // progress and keeps play_duration as its length.
                            lecture_at = 0;
                            this.strTimes = "0";
                        }
                        String play_name = listBean.getPlay_name();
                        String play_instructor = listBean.getPlay_instructor();
                        String play_replay_id = listBean.getPlay_replay_id();
                        int is_coll = listBean.getIs_coll();
                        int play_id = listBean.getPlay_id();
                        int play_sid = listBean.getPlay_sid();

                        // The same values go through both the constructor and the setters. colId
                        // and cid both take play_id, and sid takes play_sid.
                        HuodeVideoInfo videoInfo = new HuodeVideoInfo(play_name, play_replay_id, total_at + "", "", play_instructor);
                        videoInfo.setNickname(play_instructor);
                        videoInfo.setVideoTime(total_at + "");
                        videoInfo.setVideoTitle(play_name);
                        videoInfo.setVideoId(play_replay_id);
                        videoInfo.setStrTimes(strTimes);
                        videoInfo.setStrTime(lecture_at);
                        videoInfo.setIs_coll(is_coll);
                        videoInfo.setColId(play_id + "");
                        videoInfo.setSid(play_sid + "");
                        videoInfo.setCid(play_id + "");
                        videoDatas.add(videoInfo);
                    }
                    // The player starts only if the list came back non-empty. An empty or null
                    // list ends here with no feedback.
                    setData();
                }
            }else {
                ToastUtil.showText(NewCollectCourseListActivity.this, msg);
            }
        } else if (data instanceof LiveCourseBean) {
            LiveCourseBean liveCourseBean = (LiveCourseBean) data;
            int err = liveCourseBean.getErr();
            if (err == 0) {
                LiveCourseBean.DataBean data1 = liveCourseBean.getData();
                if (data1 != null) {
                    List<LiveCourseBean.DataBean.ListBean> list = data1.getList();
                    if (list != null && list.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LiveCourseBean.DataBean.ListBean listBean = list.get(i);
                            String live_courseware = listBean.getLive_courseware();
                            int total_at = listBean.getLive_duration();
                            String live_revideo_id = listBean.getLive_revideo_id();
                            String live_instructor = listBean.getLive_instructor();
                            int is_coll = listBean.getIs_coll();
                            int live_id = listBean.getLive_id();
                            int live_s_id = listBean.getLive_s_id();
                            int live_states = listBean.getLive_states();
                            // Only lessons with live_states == 3 join the playlist; all others are
                            // skipped. If none qualify, videoDatas stays empty and setData starts
                            // nothing.
                            if (live_states == 3) {
                                HuodeVideoInfo videoInfo = new HuodeVideoInfo(live_courseware, live_revideo_id, total_at + "", "", "");
                                videoInfo.setNickname(live_instructor);
                                videoInfo.setVideoTitle(live_courseware);
                                videoInfo.setVideoId(live_revideo_id);
                                videoInfo.setIs_coll(is_coll);
                                // The live fields are mapped the same way as recorded ones:
                                // live_id becomes colId and cid, and live_s_id becomes sid.
                                videoInfo.setColId(live_id + "");
                                videoInfo.setSid(live_s_id + "");
                                videoInfo.setCid(live_id + "");
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean.getRect();
                                lecture_at1 = 0;
                                if (rect != null && rect.size() > 0) {
                                    for (int j = 0; j < rect.size(); j++) {
                                        // As in the recorded branch, each record overwrites
                                        // the last, so the final record's position and length
                                        // win. The same under-one-percent rule shows a small
                                        // non-zero share as "1".
                                        lecture_at1 = rect.get(j).getLecture_at();
                                        String total_at1 = rect.get(j).getTotal_at();
                                        videoInfo.setStrTime(lecture_at1);
                                        if (OtherUtils.isNumeric(total_at1)) {
                                            Double b = Double.valueOf(lecture_at1) / Double.valueOf(total_at1)*100;
                                            if (b > 0 && b < 1) {
                                                videoInfo.setStrTimes("1");
                                            } else {
                                                videoInfo.setStrTimes(XMathUtil.pronum(lecture_at1, Integer.valueOf(total_at1)));
                                            }
                                            total_at = Integer.valueOf(total_at1);
                                        } else {
                                            // A non-numeric total sets the progress to "0" and
                                            // the length to 0, replacing live_duration.
                                            videoInfo.setStrTimes("0");
                                            total_at = 0;
                                        }
                                    }
                                } else {
                                    // A null or empty record list means no progress: position 0
                                    // and progress "0", while the length stays live_duration.
                                    lecture_at1 = 0;
                                    videoInfo.setStrTimes("0");
                                }
                                // Position and length are written after the loop, so the values
                                // left by the last record, or the defaults, are what the player
                                // gets.
                                videoInfo.setStrTime(lecture_at1);
                                videoInfo.setVideoTime(total_at + "");
                                videoDatas.add(videoInfo);
                            }
                        }
                        setData();

                    }
                }
            }
        }
    }

    /**
     * Launches the player for the tapped item using the playlist just built. The video id, title
     * and type come from dataBean, not from videoDatas. The course id is also saved under
     * Constants.SUBJECT in shared preferences, even when the launch is skipped.
     */
    public void setData() {
        String coll_url = dataBean.getColl_url();
        int kc_id = dataBean.getKc_id();
        String coll_name = dataBean.getColl_name();
        dataBean.getColl_lecture_at();
        int coll_sid = dataBean.getColl_sid();
        int type = dataBean.getType();
        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, "" + kc_id);
        Intent lookOrder = new Intent(NewCollectCourseListActivity.this, NewSpeedPlayActivity.class);
        lookOrder.putExtra("videoId", coll_url);
        lookOrder.putExtra("videoTitle", coll_name);
        lookOrder.putExtra("tag", "1");
        lookOrder.putExtra("title", name);
        // cid carries the tapped item's coll_sid, and sid carries its kc_id.
        lookOrder.putExtra("cid", coll_sid + "");
        //课程id
        lookOrder.putExtra("sid", kc_id + "");
        lookOrder.putParcelableArrayListExtra("videoDatas", videoDatas);
        lookOrder.putExtra("type", type);
        // An empty or missing playlist means the player is never opened.
        if (videoDatas != null && videoDatas.size() > 0) {
            startActivity(lookOrder);
        }
    }

    @Override
    public void onFaile(String erro) {
        dismissLoading();
        errorData();
    }

    public void errorData() {
        // textOne is checked as the sign that the views still exist, for a failure that arrives
        // after teardown.
        if (textOne == null) {
            return;
        }
        // The message depends on the network state: no connectivity gets a connection prompt,
        // otherwise the load itself is reported as failed. Both show the retry button.
        if (!NetUtil.isNetworkAvailable(this)) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        textTwo.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        collectCourseListRecyclerView.setVisibility(View.GONE);
    }

    @OnClick({R.id.im_back, R.id.toolbar_right_test, R.id.retry, R.id.collect_course_list_rl_alltext, R.id.collect_course_list_rl_text, R.id.collect_course_list_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.toolbar_right_test:
                // The label text is the only edit-mode flag: "编辑" enters edit mode and anything
                // else leaves it.
                if (toolbarRightTest.getText().equals("编辑")) {
                    toolbarRightTest.setText("取消");
                    collectCourseListRl.setVisibility(View.VISIBLE);
                    if (newCollectCourseListAdapter != null) {
                        newCollectCourseListAdapter.setGuan(true);
                    }
                } else {
                    // Leaving edit mode clears every selection and resets the delete label. The
                    // bar is hidden only when an adapter exists, so before any list has loaded it
                    // can stay visible.
                    toolbarRightTest.setText("编辑");
                    if (newCollectCourseListAdapter != null) {
                        newCollectCourseListAdapter.setGuan(false);
                        collectCourseListRlAlltext.setText("删除");
                        newCollectCourseListAdapter.unSelectAll();
                        collectCourseListRl.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.retry:
                showLoading();
                // Retry shows the loading indicator, which either onScuess or onFaile dismisses.
                getData();
                break;
            case R.id.collect_course_list_rl_text:
                // Select-all also toggles on its own label. It enables the delete button and shows
                // the selected count from the adapter, for example "删除(3)" after all three items
                // are checked. Clearing turns the button grey and disables it.
                if (collectCourseListRlText.getText().equals("全选")) {
                    if (newCollectCourseListAdapter != null) {
                        newCollectCourseListAdapter.selectAll();
                        int getchecked = newCollectCourseListAdapter.getchecked();
                        collectCourseListRlAlltext.setTextColor(getResources().getColor(R.color.datadeepprogressbar));
                        collectCourseListRlAlltext.setText("删除(" + getchecked + ")");
                        collectCourseListRlAlltext.setEnabled(true);
                    }
                    collectCourseListRlText.setText("取消全选");
                } else {
                    collectCourseListRlText.setText("全选");
                    if (newCollectCourseListAdapter != null) {
                        newCollectCourseListAdapter.unSelectAll();
                        collectCourseListRlAlltext.setTextColor(getResources().getColor(R.color.datathinprogressbar));
                        collectCourseListRlAlltext.setText("删除");
                        collectCourseListRlAlltext.setEnabled(false);
                    }
                }
                break;
            case R.id.collect_course_list_rl_alltext:
                if (newCollectCourseListAdapter != null) {
                    // Deletion is left entirely to the adapter, which works on its own selection
                    // state.
                    newCollectCourseListAdapter.deletingData();
                }
                break;
            default:
                break;
        }
    }
}
