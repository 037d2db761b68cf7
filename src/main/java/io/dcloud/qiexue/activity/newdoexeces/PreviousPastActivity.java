/*
 * Shows a paged list of exam papers fetched from the server, with the title and empty-state
 * wording chosen by the "type" extra ("1" versus anything else). initV sets that wording, and
 * initD creates the shared list and adapter, requests page 1 and wires the item-click, load-more
 * and pull-to-refresh handlers. getData builds an authorised request and hands it to a presenter,
 * which answers through onScuess or onFaile. onScuess appends the returned page to the shared list
 * and decides whether more pages may load, while onFaile shows an error panel with a retry button.
 * The page field is the shared cursor: load-more increments it, and refresh and retry reset it to
 * 1.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newtopic.PreviousPastAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.PreviousPastBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankPreviousPastPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年真题 / 模拟试题列表
 */
public class PreviousPastActivity extends BaseActivity implements Contract.BaseView {

    /**
     * One-based index of the most recently requested page; onScuess compares it with 1 to decide
     * whether to notify the adapter.
     */
    private int page = 1;


    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.data_question_bank)
    RecyclerView dataQuestionBank;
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
    @BindView(R.id.foot)
    ClassicsFooter foot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The single backing list given to the adapter; every page is appended to it, and refresh
     * clears it in place so the adapter keeps the same object.
     */
    private List<PreviousPastBean.DataBean.TpListBean> list;
    private PreviousPastAdapter previousPastAdapter;
    /**
     * While true, the list's touch listener swallows touches; onScuess sets it back to false.
     */
    private boolean mIsRefreshing;
    /**
     * Value of the "type" extra, also sent as type_id; "1" selects the past-paper wording and any
     * other value the mock-paper wording.
     */
    private String type;

    @Override
    protected void initV() {
        // equals is called directly on this value here and in onScuess, so the extra must be
        // present.
        type = getIntent().getStringExtra("type");
        imgNet.setBackgroundResource(R.mipmap.nodata_gray_wuti);
        textTwo.setVisibility(View.GONE);
        if(type.equals("1")){
            toolbarTitle.setText("历年真题");
            textOne.setText("暂时没有历年真题");
        }else {
            toolbarTitle.setText("模拟试题");
            textOne.setText("暂时没有模拟试题");
        }

    }

    @Override
    protected void initD() {
        list = new ArrayList<>();
        page = 1;
        getData(1);
        previousPastAdapter = new PreviousPastAdapter(list, this);
        dataQuestionBank.setLayoutManager(new LinearLayoutManager(this));
        dataQuestionBank.setAdapter(previousPastAdapter);
        previousPastAdapter.setOnItemClickListener(new PreviousPastAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // The detail screen opens only when OtherUtils.isFastClick returns true; otherwise
                // the tap is ignored.
                if (OtherUtils.isFastClick()) {
                    int n_id = list.get(position).getN_id();
                    int n_type = list.get(position).getN_type();
                    String n_name = list.get(position).getN_name();
                    // Passes the tapped paper's id, its own n_type as "type", the current toolbar
                    // title as "typename" and the paper name.
                    Intent intent = new Intent(PreviousPastActivity.this,PaperIntroduceActivity.class);
                    intent.putExtra("n_id",n_id);
                    intent.putExtra("type",n_type);
                    intent.putExtra("typename",toolbarTitle.getText().toString());
                    intent.putExtra("name",n_name);
                    startActivity(intent);
                }

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // After 2000 ms the next page is requested, and finishLoadMore is called at once
                // rather than when the response arrives, so the footer closes whatever the result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Views are nulled on unbind, so this check skips the request if the
                        // screen was torn down during the delay.
                        if (dataQuestionBank != null) {
                            page++;
                            getData(page);
                            refreshLayout.finishLoadMore(true);
                        }

                    }

                }, 2000);
            }
        });
        // This is a static field, so the no-more-data text changes for every ClassicsFooter, not
        // just this screen's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了～";
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After 2000 ms the list is emptied and the adapter notified so old rows vanish,
                // then page 1 is requested so onScuess appends into an empty list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            list.clear();
                            if (previousPastAdapter != null) {
                                previousPastAdapter.notifyDataSetChanged();
                            }
                        }
                        page = 1;
                        getData(page);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true);
                        }
                    }
                }, 2000);
            }
        });

        dataQuestionBank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while the flag is set.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_previous_past;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sends the stored token as Authorization, asks for 15 rows of page p with order and orule 0,
     * and passes type and the stored new_sid; a new presenter is built for each call.
     */
    public void getData(int p) {
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Authorization", token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pnum", "15");
        params.put("page", p);
        params.put("order", 0);
        params.put("orule", 0);
        params.put("type_id",type);
        params.put("sid",SharedPreferencesUtil.getInstance(this).getSP("new_sid"));

        NewBankPreviousPastPresenter previousPastPresenter = new NewBankPreviousPastPresenter(this);
        previousPastPresenter.getData(headers, params);
    }


    @OnClick({R.id.im_back, R.id.retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.retry:
                // Page 1 is requested again into an emptied list.
                page = 1;
                list.clear();
                getData(1);
                break;
        }
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        // Only a PreviousPastBean with err 0 is processed; any other result leaves the screen
        // unchanged apart from dismissing the loading indicator.
        if (data instanceof PreviousPastBean) {
            mIsRefreshing = false;
            PreviousPastBean bean = (PreviousPastBean) data;
            if (bean.getErr() == 0) {
                PreviousPastBean.DataBean dataBean = bean.getData();
                // A null netLin means the views were unbound, so the method returns before
                // touching any view.
                if (netLin == null) {
                    return;
                }
                if (dataBean != null) {
                    int total = dataBean.getTotal(); //数据的总条数
                    // With no data the panel shows the empty-state text and image.
                    if (total == 0) {   //无数据加载
                        dismissLoading();
                        netLin.setVisibility(View.VISIBLE);
                        if(type.equals("1")){
                            textOne.setText("暂时没有历年真题");
                        }else {
                            textOne.setText("暂时没有模拟试题");
                        }
                        imgNet.setBackgroundResource(R.mipmap.nodata_gray_wuti);
                        textTwo.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                    } else {
                        netLin.setVisibility(View.GONE);
                    }
                    // Rows are appended; after a refresh the list was emptied first, so it then
                    // holds just page 1.
                    list.addAll(dataBean.getTp_list());
                    if (list != null) {
                        previousPastAdapter.setData(list);
                        // For pages after the first, notifyDataSetChanged is called in addition to
                        // setData.
                        if (page != 1) {
                            previousPastAdapter.notifyDataSetChanged();
                        }
                        // Example with total 40 and 15 rows per page: page 1 gives size 15, so
                        // load-more stays enabled; page 3 gives 40, so the footer reports no more
                        // data. If total is 0 and the page is empty, the sizes match and the else
                        // branch runs, so load-more is disabled only when total is 0 but rows were
                        // returned.
                        if (total != list.size()) { //未到最大的数据条数
                            if (total == 0) { //自动关闭加载更多功能
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true); //自动开启加载更多功能
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData(); //完成刷新并提示全部加载完毕
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onFaile(String s) {
        dismissLoading();
        if (textOne == null) {
            return;
        }

        // The message and image depend on whether the device has a network at all or the request
        // failed for another reason.
        if (!NetUtil.isNetworkAvailable(this)) {  //先判断网络
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // Any failure shows the panel with its retry button, whichever page was being loaded.
        retry.setVisibility(View.VISIBLE);
        textTwo.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
    }

}
