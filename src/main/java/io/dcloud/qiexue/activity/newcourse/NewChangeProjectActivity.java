/*
 * Lets the user switch the current project from the saved list of liked projects. On each resume
 * it reads the "like_list" preference, shows the project names as choices in a
 * MultiLineChooseLayout, and preselects the project saved under Constants.trial. Tapping a choice
 * saves the matching project as a JSON list under Constants.trial and closes the page. The
 * toolbar's right text opens NewAuditionAllProjectActivity.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newtopic.NewSubjectAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.view.MultiLineChooseLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换项目
 */
public class NewChangeProjectActivity extends BaseActivity {
    @BindView(R.id.dong)
    ImageView mDong;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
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
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    private NewSubjectAdapter newBuyAdapter;
    private List<NewProjectBean.DataBean.TprojListBean> datas;
    private HashMap<String, Object> tokenHead;
    private List<NewLoginBean.DataBean.PListBean> taglist;
    private List<NewProjectBean.DataBean.TprojListBean> tagBeans;
    @BindView(R.id.floow)
    MultiLineChooseLayout floow;
    /**
     * Read from the "size" intent extra, which defaults to 0.
     */
    private int size;
    private List<NewLoginBean.DataBean.PListBean> pListBeans;
    /**
     * Set in initV to the most recently created instance, so other code can reach this page
     * statically.
     */
    public static NewChangeProjectActivity instance;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_changepro;
    }

    @Override
    protected void initV() {
        instance = this;
        tagBeans=new ArrayList<>();
        toolbarTitle.setText("切换项目");
        toolbarRightTest.setVisibility(View.VISIBLE);
        toolbarRightTest.setText("全部项目");
        mDong = findViewById(R.id.dong);
        netLin.setVisibility(View.GONE);
    }

    @Override
    protected void initD() {
        // size is read here because initD runs after initV, which has already set up the views.
        size = getIntent().getIntExtra("size", 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so returning from the all-projects page shows the
        // stored preference as it is now.
        String list3 = SharedPreferencesUtil.getInstance(this).getSP("like_list");
        pListBeans = new GsonUtil().toList(list3, NewLoginBean.DataBean.PListBean.class);
        // list and ids run in parallel: index i in each comes from pListBeans.get(i), so a chip's
        // index maps back to its project id.
        List<String> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < pListBeans.size(); i++) {
            list.add(pListBeans.get(i).getName());
            ids.add(pListBeans.get(i).getId());
        }
        floow.setList(list);
        //设置选中一项
        String trial = SharedPreferencesUtil.getInstance(this).getSP(Constants.trial);
        List<NewLoginBean.DataBean.PListBean> parses = new GsonUtil().toList(trial, NewLoginBean.DataBean.PListBean.class);
        // Only the first saved project is matched. For example, with ids [3, 7, 9] and a saved id
        // of 7, chip index 1 is selected.
        if (parses!=null&&parses.size()>0){
            for (int j = 0; j <ids.size() ; j++) {
                if (parses.get(0).getId()==ids.get(j)){
                    floow.setIndexItemSelected(j);;
                }
            }
        }

        // The click listener is registered again on each resume; setSelects closes the page after
        // a choice.
        floow.setOnItemClickListener(new MultiLineChooseLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String items) {
                // items is the tapped chip's text, so projects are matched by name.
                taglist = setSelects(items);
            }
        });

    }

    /**
     * 保存所选名称对应的项目并关闭页面
     * @return 所选项目
     */
    public List<NewLoginBean.DataBean.PListBean> setSelects(String name) {
        // The match is by name, not id, and every project with that name is collected, so
        // duplicate names are all saved. The saved list replaces any earlier value under
        // Constants.trial. If pListBeans is null, nothing is saved, the page stays open, and an
        // empty list is returned.
        taglist = new ArrayList<>();
        if (pListBeans != null) {
            for (int i = 0; i < pListBeans.size(); i++) {
                if (name.equals(pListBeans.get(i).getName())){
                    taglist.add(pListBeans.get(i));
                }
            }
            String s = new GsonUtil().toJsonStr(taglist);
            SharedPreferencesUtil.getInstance(this).putSP(Constants.trial, s);
            finish();
        }
        return taglist;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick({R.id.im_back, R.id.toolbar_right_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.toolbar_right_test:
                // This page stays on the stack, so onResume rebuilds the choices when the user
                // comes back.
                goTo(NewAuditionAllProjectActivity.class);
                break;
        }
    }
}
