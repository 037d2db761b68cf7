/*
 * Lets the user pick one interest project from a server list, then either goes on to registration
 * or saves the choice. initD asks the presenter for the list, and results come back through
 * onScuess (a NewInterestBean for the list, a RegistBean for a later save), while failures arrive
 * through onFaile. A tap on an item records pid and p_name, and submit sends them either to
 * NewRegistActivity (type 2) or to storage and the server. The views rl and ll switch between the
 * content area and the error panel with retry.
 */
package io.dcloud.qiexue.activity.newlogin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.adapter.newmine.NewInterestAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInterestedActivity extends BaseActivity implements Contract.BaseView {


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
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Built with this activity as its view, so its results always land in onScuess or onFaile.
     */
    private NewLoginPresenter newLoginPresenter;
    /**
     * The last tapped item. They stay at null and 0 until OnItemClick runs.
     */
    private String p_name;
    private int pid;
    /**
     * Read from the "type" extra, default 0. The value 2 selects the registration path in both
     * initD and submit.
     */
    private int type;

    @Override
    protected void initV() {
        // The back control is hidden, so its onViewClicked case cannot be reached by a tap.
        imBack.setVisibility(View.GONE);
        toolbarTitle.setText("选择感兴趣项目");
        netLin.setVisibility(View.GONE);
    }

    @Override
    protected void initD() {
        // An Intent without "type" gives 0, which leads to the save-and-upload path.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            // The registration path calls clear on the preferences helper before anything else is
            // loaded.
            SharedPreferencesUtil.getInstance(this).clear();
        }
        newLoginPresenter = new NewLoginPresenter(this);
        newLoginPresenter.interestList();
        // Retry hides the error panel and shows the content area again. It also builds a new
        // presenter before asking for the list once more.
        retry.setOnClickListener(v -> {
            showLoading();
            netLin.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            newLoginPresenter = new NewLoginPresenter(this);
            newLoginPresenter.interestList();
        });
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_interested;
    }

    /**
     * net_lin is bound to this method but has no case below, so a tap on the panel does nothing;
     * only retry reloads.
     */
    @OnClick({R.id.im_back, R.id.net_lin, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.submit:
                // Hands the chosen pid and name on as extras; if no item was tapped these are 0
                // and null.
                if (type == 2) {
                    Intent intent = new Intent(this, NewRegistActivity.class);
                    intent.putExtra("pid", pid);
                    intent.putExtra("pname", p_name);
                    startActivity(intent);
                    finish();
                } else {
                    // Saves the choice as a one-element JSON list under like_list, for example id
                    // 3 and a name become an array holding one object with both values.
                    NewLoginBean.DataBean.PListBean pListBean = new NewLoginBean.DataBean.PListBean();
                    List<NewLoginBean.DataBean.PListBean> list = new ArrayList<>();
                    pListBean.setId(pid);
                    pListBean.setName(p_name);
                    list.add(pListBean);
                    Gson gson = new Gson();
                    String s = gson.toJson(list);
                    SharedPreferencesUtil.getInstance(this).
                            putSP("like_list", s);
                    String token = SharedPreferencesUtil.getInstance(this).getSP("token");
                    HashMap<String, Object> header = new HashMap<>();
                    // The stored token goes in the first map as Authorization, and the chosen pid
                    // goes in the second as like_pid.
                    header.put("Authorization", token);
                    Map<String, Object> pid_map = new HashMap<>();
                    pid_map.put("like_pid", pid);
                    if (newLoginPresenter != null) {
                        newLoginPresenter.up_like_pid(header, pid_map);
                    }
                }
                break;
        }
    }


    @Override
    public void onScuess(Object result) {
        dismissLoading();
        // Dispatches on the result type, since the list load and the interest upload share this
        // callback.
        if (result instanceof NewInterestBean) {
            // After unbind the bound fields are null, so a late list exits here, as in onFaile.
            if (recyclerView == null)
                return;
            NewInterestBean newInterestBean = (NewInterestBean) result;
            int flag = newInterestBean.getErr();
            String msg = newInterestBean.getMsg();
            // err 0 means success. Any other value only shows the server's msg in a toast and
            // leaves the screen unchanged.
            if (flag == 0) {
                List<NewInterestBean.DataBean> dataBeanList = newInterestBean.getData();
                if (dataBeanList != null) {
                    // Each successful load creates a new adapter and layout manager, so a retry
                    // replaces the old list completely.
                    NewInterestAdapter newInterestAdapter =
                            new NewInterestAdapter(dataBeanList, this, 0);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(newInterestAdapter);
                    newInterestAdapter.setOnItemClickListener(new NewInterestAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int pid, String p_names) {
                            // Qualified because the callback parameter named pid hides the field.
                            NewInterestedActivity.this.pid = pid;
                            p_name = p_names;
                            Log.e("tag", "OnItemClick: " + p_name);
                            // Submit is enabled only if the inte_pid preference is non-empty at
                            // the moment of the tap; otherwise the choice is recorded but submit
                            // keeps the state it had.
                            String inte_pid = SharedPreferencesUtil.getInstance(NewInterestedActivity.this).getSP("inte_pid");
                            if (!TextUtils.isEmpty(inte_pid)) {
                                submit.setText("选好了(1/1)");
                                submit.setBackground(getResources().getDrawable(R.drawable.origin_submit));
                                submit.setEnabled(true);
                            }
                        }

                        @Override
                        public void OnItemClicks(int label, View view) {
                        }
                    });

                } else {
                    // A success code with null data is shown as a load failure.
                    loadFail();
                }
            } else {
                ToastUtil.showText(this, msg);
            }
        }else if (result instanceof RegistBean){
            // On err 0 this opens HomeActivity without finishing this screen. A nonzero err is
            // ignored without any message.
            RegistBean regBean = (RegistBean) result;
            int flag = regBean.getErr();
            if (flag == 0) {
                Intent intent=new Intent(this, HomeActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onFaile(String message) {
        Log.e("tag", "onFaile: " + message);
        dismissLoading();
        // After unbind the bound fields are null, so a late failure callback exits here instead of
        // crashing.
        if (textOne == null)
            return;
        // Picks the message by connectivity: no network gives the network-error image and text,
        // otherwise the generic load-failure ones.
        boolean available = NetUtil.isNetworkAvailable(this);
        if (!available) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // Shows the error panel and hides the content area, the reverse of what retry does.
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }
    /**
     * Same display as the server-error branch of onFaile, without the connectivity check and
     * without the null guard; only onScuess calls it, while the views are still bound.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

}
