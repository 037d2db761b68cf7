/*
 * Shows a paged list of course history records grouped under three headings, loading pages through
 * NewCourseHistoryPresenter and receiving the results through the Contract.BaseView callbacks
 * onScuess and onFaile. initView builds the three heading groups and wires pull-to-refresh and
 * load-more, then initD creates the record lists and requests page 1. Each successful page is
 * appended to endlist, sorted into the today, week and earlier lists, and rebuilt into a list of
 * non-empty groups for NewCourseHistroyAdapter. The page counter and the four record lists are
 * shared by every callback, so refresh must clear them before requesting page 1 again. Failures
 * swap the content area for the netLin error panel, whose retry button requests the current page
 * again.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCourseHistroyAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.qiexue.bean.newcourse.NewRecodeHistory;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseHistoryPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class  NewCourseHistoryFragment extends BaseFragment implements Contract.BaseView{

        /**
         * One-based page number sent with every request; load-more increments it and refresh
         * resets it to 1.
         */
        private   int  page= 1;

        @BindView(R.id.course_record_recycler_view)
        RecyclerView courseRecordRecyclerView;
        @BindView(R.id.course_record_foot)
        ClassicsFooter courseRecordFoot;
        @BindView(R.id.course_record_refreshLayout)
        SmartRefreshLayout courseRecordRefreshLayout;
        @BindView(R.id.course_record_framelayout)
        FrameLayout courseRecordFramelayout;
        @BindView(R.id.course_record_empty_img)
        ImageView courseRecordEmptyImg;
        @BindView(R.id.course_record_empty_text)
        TextView courseRecordEmptyText;
        @BindView(R.id.course_record_empty_btn)
        TextView courseRecordEmptyBtn;
        @BindView(R.id.course_record_empty_rl)
        RelativeLayout courseRecordEmptyRl;
        @BindView(R.id.rl)
        RelativeLayout rl;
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
        /**
         * beanList, weekList and longAgo hold the loaded records split by date and are attached to
         * the three heading entries of newRecodeHistories, so clearing them on refresh empties
         * those headings as well.
         */
        private List<NewCourseHistoryBean.DataBean.ListBean> beanList;
        private NewCourseHistroyAdapter newCourseHistroyAdapter;
        /**
         * Holds exactly three entries built in initView, at index 0 for today, 1 for within a week
         * and 2 for earlier; onScuess writes into them by these fixed indexes.
         */
        private List<NewRecodeHistory> newRecodeHistories;
        /**
         * Accumulates every record received since the last refresh; onScuess relies on the newest
         * page always being at its tail.
         */
        private List<NewCourseHistoryBean.DataBean.ListBean> endlist;
        private List<NewCourseHistoryBean.DataBean.ListBean> longAgo;
        private List<NewCourseHistoryBean.DataBean.ListBean> weekList;
        @Override
        public int getFragmentLayout() {
            return R.layout.fragment_new_course_history;
        }
        @Override
        protected void initView(View view) {
            // The error panel starts hidden and is shown only by onFaile or loadFail.
            netLin.setVisibility(View.GONE);
            newRecodeHistories = new ArrayList<>();
            NewRecodeHistory todatHistory = new NewRecodeHistory();
            todatHistory.setTitle("今天");
            newRecodeHistories.add(todatHistory);
            NewRecodeHistory weekHisotry = new NewRecodeHistory();
            weekHisotry.setTitle("一周内");
            newRecodeHistories.add(weekHisotry);
            NewRecodeHistory earlyHisotry = new NewRecodeHistory();
            earlyHisotry.setTitle("更早");
            newRecodeHistories.add(earlyHisotry);
            // Both listeners defer their work by 2000 ms through the RecyclerView's message queue;
            // the null check inside guards against unbind having cleared the view fields during
            // that delay.
            courseRecordRefreshLayout.setOnLoadMoreListener(refreshlayout -> courseRecordRecyclerView.postDelayed(() -> {
                if (courseRecordRefreshLayout == null) {
                    return;
                }
                // The page advances before the request, so the response is appended after the
                // records already held in endlist.
                page++;
                getData();
                courseRecordRefreshLayout.finishLoadMore();
            }, 2000));
            courseRecordRefreshLayout.setOnRefreshListener(refreshlayout -> courseRecordRecyclerView.postDelayed(() -> {
                if (courseRecordRefreshLayout == null) {
                    return;
                }
                // All four lists are cleared before page 1 is requested so the refreshed page is
                // not appended after old records, and the adapter is notified of the change.
                page = 1;
                if (endlist != null) {
                    endlist.clear();
                }
                if (beanList != null) {
                    beanList.clear();
                }
                if (longAgo != null) {
                    longAgo.clear();
                }
                if (weekList != null) {
                    weekList.clear();
                }
                if (newCourseHistroyAdapter != null) {
                    newCourseHistroyAdapter.notifyDataSetChanged();
                }
                getData();
                courseRecordRefreshLayout.finishRefresh();
            }, 2000));
        }
        @Override
        protected void initD() {
            // The lists must exist before getData runs, because onScuess appends into them without
            // null checks.
            endlist = new ArrayList<>();
            beanList = new ArrayList<>();
            longAgo = new ArrayList<>();
            weekList = new ArrayList<>();
            getData();
            retry.setOnClickListener(v -> {
                showLoading();
                getData();
            });
            retry.setOnClickListener(v -> {
                showLoading();
                getData();
            });
        }
            /**
             * Sends the current page and a count of 10, with the stored token as the Authorization
             * header; a new presenter is created on each call, and the result arrives in onScuess
             * or onFaile.
             */
            public void getData() {
                String token = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
                NewCourseHistoryPresenter newCourseHistoryPresenter = new NewCourseHistoryPresenter(this);
                Map<String, Object> headers = new HashMap<>();
                headers.put("Authorization", token);
                Map<String, Object> params = new HashMap();
                params.put("page", page);
                params.put("count", 10);
                newCourseHistoryPresenter.history(headers, params);
            }
                public void getDatas() {
                    String token = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
                    NewCourseHistoryPresenter newCourseHistoryPresenter = new NewCourseHistoryPresenter(this);
                    Map<String, Object> headers = new HashMap<>();
                    headers.put("Authorization", token);
                    Map<String, Object> params = new HashMap();
                    params.put("page", page);
                    newCourseHistoryPresenter.history(headers, params);
                }
        @Override
        public void onScuess(Object o) {
                // The loading indicator is dismissed first so it closes whichever branch follows;
                // results that are not a NewCourseHistoryBean are ignored, and a nonzero err shows
                // the load-failure panel.
                dismissLoading();
                if (o instanceof NewCourseHistoryBean) {
                    NewCourseHistoryBean bean = (NewCourseHistoryBean) o;
                    if (bean.getErr() == 0) {
                        if (bean.getData() != null) {
                            NewCourseHistoryBean.DataBean data = bean.getData();
                            List<NewCourseHistoryBean.DataBean.ListBean> list = data.getList();
                            int total = data.getTotal();
                            // Returns without touching any view when the bindings are already
                            // cleared, for example when the response arrives after the fragment's
                            // view is gone.
                            if (netLin == null) {
                                return;
                            }
                            netLin.setVisibility(View.GONE);
                            rl.setVisibility(View.VISIBLE);
                            if (list != null && list.size() > 0) {
                                courseRecordRecyclerView.setVisibility(View.VISIBLE);
                                courseRecordEmptyRl.setVisibility(View.GONE);
                                // A page below 10 records, less than a full page at count 10,
                                // tells the footer that no further pages exist.
                                if (list.size() < 10) {
                                    courseRecordRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                // Appending before sorting lets the loop visit only the new tail:
                                // with 20 records already held and 10 received, endlist grows to
                                // 30 and i runs from 20 to 29.
                                endlist.addAll(list);
                                // Sort the newly loaded records into today / within a week / earlier
                                for (int i = endlist.size() - list.size(); i < endlist.size(); i++) {
                                    NewCourseHistoryBean.DataBean.ListBean listBean = endlist.get(i);
                                    endlist.get(i).getCord_s_id();
                                    int cord_at = endlist.get(i).getCord_at();
                                    boolean istoday = DateUtil.isToday(cord_at);
                                    String stringTimesss = DateUtil.getStringDate(cord_at);
                                    // The record's formatted timestamp is compared with the dates
                                    // one and seven days back from getOldDate, and the codes
                                    // returned by timeCompares choose the bucket; a record that
                                    // matches none of the three branches stays in endlist but is
                                    // shown under no heading.
                                    String oldDate = DateUtil.getOldDate(-7);
                                    int bijiao = DateUtil.timeCompares(stringTimesss, DateUtil.getOldDate(-1));
                                    int bijiao1 = DateUtil.timeCompares(stringTimesss,oldDate);
                                    if(istoday){
                                        beanList.add(listBean);
                                        newRecodeHistories.get(0).setNewCourseHistoryBeans(beanList);
                                    }else if(bijiao1==3){
                                        longAgo.add(listBean);
                                        newRecodeHistories.get(2).setNewCourseHistoryBeans(longAgo);
                                    }else if(bijiao1 ==1 && bijiao ==3 || bijiao==2 || bijiao1==2){
                                        weekList.add(listBean);
                                        newRecodeHistories.get(1).setNewCourseHistoryBeans(weekList);
                                     }
                                }
                                // Fresh group entries are built only for non-empty buckets, so a
                                // heading with no records never reaches the adapter; if only
                                // earlier records exist, mlist has a single entry titled 更早.
                                List<NewRecodeHistory> mlist=new ArrayList<>();
                                for (int i = 0; i < newRecodeHistories.size(); i++) {
                                    String title = newRecodeHistories.get(i).getTitle();
                                    List<NewCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans = newRecodeHistories.get(i).getNewCourseHistoryBeans();
                                    if(newCourseHistoryBeans!=null && newCourseHistoryBeans.size()>0){
                                        NewRecodeHistory newRecodeHistory=new NewRecodeHistory();
                                        newRecodeHistory.setNewCourseHistoryBeans(newCourseHistoryBeans);
                                        newRecodeHistory.setTitle(title);
                                        mlist.add(newRecodeHistory);
                                    }
                                }
                                // The adapter and layout manager are created once, on the first
                                // non-empty page; later pages and refreshes replace its data
                                // through setData.
                                if (newCourseHistroyAdapter == null) {
                                    newCourseHistroyAdapter = new NewCourseHistroyAdapter(mlist, getContext());
                                    courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                    courseRecordRecyclerView.setAdapter(newCourseHistroyAdapter);
                                } else {
                                   newCourseHistroyAdapter.setData(mlist);
                                }
                                if (newCourseHistroyAdapter != null) {
                                    newCourseHistroyAdapter.setEvent((position, pos) -> {

                                    });
                                }
                            } else {
                                // An empty page with a total of 0 shows the empty state; an empty
                                // page with a nonzero total leaves the current list as it is.
                                if (total == 0) {
                                    courseRecordEmptyRl.setVisibility(View.VISIBLE);
                                    courseRecordRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A response with no data block shows the empty state without hiding
                            // the list.
                            courseRecordEmptyRl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadFail();
                    }
                }
        }
        @Override
        public void onFaile(String err) {
            Log.e("tag", "onFaile: "+err );
            dismissLoading();
            // The bindings may already be cleared when a late failure arrives; requireNonNull
            // below throws if the fragment is no longer attached to a context.
            if (textOne == null) {
                return;
            }
            // With a network available the failure is shown as a load error, and without one as a
            // connection problem; both cases show the retry button.
            if (NetUtil.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
                textOne.setText("数据加载失败");
                textTwo.setText("请点击重试");
                retry.setVisibility(View.VISIBLE);
            } else {
                textOne.setText("您的网络好像出现了点问题");
                textTwo.setText("点击按钮再试一下吧!");
                imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
                retry.setVisibility(View.VISIBLE);
            }

            // The error panel replaces the whole content area, including the empty state.
            netLin.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            courseRecordEmptyRl.setVisibility(View.GONE);

        }

        @OnClick({R.id.course_record_empty_text, R.id.course_record_empty_btn})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.course_record_empty_text:
                    break;
                case R.id.course_record_empty_btn:
                    // The empty-state button opens HomeActivity with the extra "tab" set to 2,
                    // while tapping the empty text does nothing.
                    Intent intent = new Intent(getContext(), HomeActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                    break;
            }
        }


            /**
             * Called when the server answers with a nonzero err; unlike onFaile, it does not check
             * network state or hide the empty-state view. Like onFaile, it returns when the views
             * are already unbound.
             */
            public void loadFail() {
                dismissLoading();
                if (textOne == null) {
                    return;
                }
                imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
                textOne.setText("数据加载失败");
                textTwo.setText("请点击重试");
                retry.setVisibility(View.VISIBLE);
                netLin.setVisibility(View.VISIBLE);
                rl.setVisibility(View.GONE);
            }
}
