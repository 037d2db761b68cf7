/*
 * "My questions": the student's avatar and phone (/blem/u_list) over the asked questions
 * (/blem/qlist, 15 a page; pull to reload, load more at the end), one FloorView a question.
 */
package io.dcloud.qiexue.fragment.question;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.bean.newmine.QuestListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.NewAskQuestionPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.view.FloorView;

/**
 * Keeps the shown question rows in the LinearLayout itself and tracks two page numbers: requested,
 * the page of the last list request, and page, the last page whose reply was applied. A refresh, a
 * retry or a reshow asks again for the profile and for page 1, while load more asks for page + 1.
 * The reply replaces the rows or appends to them depending on requested. The end of the list is
 * found by comparing the row count with the server's total.
 */
public class NewQuesListFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Rows asked for per request, sent as "count".
     */
    private static final int COUNT = 15;
    private NewAskQuestionPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout quesList;
    private ImageView head;
    private TextView phone;
    private LinearLayout netLin;
    private ImageView imgNet;
    private TextView textOne, textTwo, retry;
    /**
     * Last page applied from a successful reply; load more builds on it.
     */
    private int page = 1;
    /**
     * Page of the latest list request; onScuess reads it to choose between replacing and
     * appending.
     */
    private int requested = 1;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_ques_list;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.ques_refreshLayout);
        quesList = view.findViewById(R.id.ques_list);
        head = view.findViewById(R.id.ques_head);
        phone = view.findViewById(R.id.ques_phone);
        netLin = view.findViewById(R.id.net_lin);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pulling down reloads both the profile and the first page.
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // page only advances on a successful reply, so a failed load more asks for the
                // same page next time.
                getList(page + 1);
            }
        });
    }

    @Override
    protected void initD() {
        presenter = new NewAskQuestionPresenter(this);
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A reshown fragment reloads from page 1.
        if (!hidden) getData();
    }

    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return header;
    }

    public void getData() {
        presenter.postCode(header());
        getList(1);
    }

    private void getList(int p) {
        requested = p;
        Map<String, Object> map = new HashMap<>();
        map.put("page", p);
        map.put("count", COUNT);
        presenter.getquesList(header(), map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (quesList == null) return;
        if (object instanceof MyPersonalBean) {
            List<MyPersonalBean.ListBean> list = ((MyPersonalBean) object).getList();
            if (list == null) return;
            for (MyPersonalBean.ListBean bean : list) {
                phone.setText(bean.getStu_phone());
                if (!TextUtils.isEmpty(bean.getStu_file())) {
                    Glide.with(this).load("http://" + bean.getStu_file()).into(head);
                }
            }
        } else if (object instanceof QuestListBean) {
            QuestListBean bean = (QuestListBean) object;
            // Both indicators are stopped, because the reply may answer either a refresh or a load
            // more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            List<QuestListBean.DataBean.ListBean> list = bean.getData() == null ? null : bean.getData().getList();
            // A first page replaces the rows, a further page is appended.
            if (requested == 1) quesList.removeAllViews();
            // page follows requested only once a reply without an error arrives.
            page = requested;
            if (list != null) {
                for (QuestListBean.DataBean.ListBean q : list) {
                    FloorView floor = (FloorView) LayoutInflater.from(getContext()).inflate(R.layout.item_floor_view, quesList, false);
                    floor.setData(q);
                    quesList.addView(floor);
                }
            }
            // The count is taken after the update, so an empty later page keeps the earlier rows
            // and shows no empty panel.
            if (quesList.getChildCount() == 0) {
                noData();
            } else {
                netLin.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // For example, with a total of 32 and 15 rows a page, 30 rows after page 2 still
            // allows more; page 3 adds 2, and 32 ≥ 32 stops loading.
            refreshLayout.setNoMoreData(bean.getData() != null && quesList.getChildCount() >= bean.getData().getTotal());
        }
    }

    public void noData() {
        // Hiding the refresh layout also removes pull-to-refresh; reshowing the fragment reloads.
        refreshLayout.setVisibility(View.GONE);
        netLin.setVisibility(View.VISIBLE);
        imgNet.setBackgroundResource(R.mipmap.nodata_gray_wuti);
        textOne.setText("还没有提过问题哦～");
        textOne.setTextColor(getResources().getColor(R.color.dataTextHint));
        textTwo.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (textOne == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!NetUtil.isNetworkAvailable(getContext())) {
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
        // A failure hides the list even when rows were loaded before, as after a failed load more.
        refreshLayout.setVisibility(View.GONE);
    }
}
