/*
 * Shows the full list of projects that a presenter fetches, and swaps to an error panel with a
 * retry button when loading fails. initD starts the request through NewLoginPresenter.interestList() and
 * hands the presenter this activity as its Contract.BaseView. onScuess and onFaile handle the
 * outcome. A NewInterestBean fills the RecyclerView, and a successful RegistBean opens
 * HomeActivity. The error panel (netLin plus ll) and the content area (rl) are shown in turn by
 * flipping their visibility, and the retry listener flips them back.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.adapter.newcourse.NewAllProAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.List;

public class NewAuditionAllProjectActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    @BindView(R.id.dong)
    ImageView dong;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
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
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Holds the position and name from the adapter's last OnItemClick callback.
     */
    private int pid;
    private String p_name;
    private NewLoginPresenter newLoginPresenter;
    /**
     * Read from the "type" intent extra in initD; it is 0 when the caller sent no extra.
     */
    private int type;
    @Override
    protected void initV() {
        toolbarTitle.setText("全部项目");
        // The error panel starts hidden and appears only through onFaile or loadFail.
        netLin.setVisibility(View.GONE);

    }

    @Override
    protected void initD() {
        type=getIntent().getIntExtra("type",0);
         newLoginPresenter = new NewLoginPresenter(this);
         // The activity is handed to the presenter as its view, so the result of this request is
         // handled in onScuess or onFaile below.
         newLoginPresenter.interestList();
        // Retry shows the loading indicator and repeats the request with a new presenter. It then
        // hides netLin and ll and shows rl, which undoes the visibility changes that onFaile and
        // loadFail make.
        retry.setOnClickListener(v -> {
            showLoading();
            newLoginPresenter = new NewLoginPresenter(this);
            newLoginPresenter.interestList();
            netLin.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        });
        Log.e("tag", "initData: ssss" );
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_interested;
    }

    @OnClick({R.id.im_back, R.id.net_lin, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                //返回
                finish();
                break;

        }
    }

    @Override
    public void onScuess(Object msg) {
        // Loading is dismissed first, whichever bean type arrived.
        dismissLoading();
        if (msg instanceof NewInterestBean) {
            NewInterestBean interestBean = (NewInterestBean) msg;
            int err = interestBean.getErr();
            String msgs = interestBean.getMsg();
            // An err of 0 counts as success; any other value only shows the server's msg as a
            // toast.
            if (err == 0) {
                List<NewInterestBean.DataBean> projectBeans = interestBean.getData();
                // A null data list goes to loadFail, while an empty list still builds an adapter
                // with no rows.
                if (projectBeans!=null){
                    // The binding's unbind sets these view fields to null, so a reply that arrives
                    // after unbinding stops here.
                    if (submit == null) return;
                    submit.setVisibility(View.VISIBLE);
                    if (recyclerView == null) return;
                    rl.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter gets the submit view and this activity along with the list and a
                    // literal 0.
                    NewAllProAdapter projectAdapter = new NewAllProAdapter(projectBeans, NewAuditionAllProjectActivity.this,0,submit,this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(projectAdapter);
                    // Only the last clicked row's position and name are kept; OnItemClicks is
                    // ignored.
                    projectAdapter.setOnItemClickListener(new NewAllProAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int position, String name) {
                            pid = position;
                            p_name = name;
                        }

                        @Override
                        public void OnItemClicks(int size, View v) {

                        }
                    });
                }else {
                    loadFail();
                }

            } else {
                ToastUtil.showText(NewAuditionAllProjectActivity.this, msgs);
            }
        } else if (msg instanceof RegistBean) {
            RegistBean registBean = (RegistBean) msg;
            int err = registBean.getErr();
            // A RegistBean with a nonzero err is dropped without any message.
            if (err == 0) {
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        Log.e("tag", "onFaile: "+msg);
        dismissLoading();
        if (textOne == null) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        }else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }
    /**
     * Shows the same panel as onFaile's network-available branch and is used when a successful
     * reply carries null data. Like onFaile, it returns when the views are already unbound.
     */
    public void loadFail(){
        dismissLoading();
        if (textOne == null) return;
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }
}
