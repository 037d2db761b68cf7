/*
 * The "mine" tab: the profile row (/blem/u_list) with a red dot for unread answers
 * (/blem/qstatus), and the entries of the "mine" pages. Screens open as activities; the orders
 * (one NewOrderFragment per state in the pager kept in Constants.ORDERPAGER), asking, my
 * questions and the collections open as child fragments in the panel over the tab.
 */
package io.dcloud.qiexue.fragment.newmy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.NewAboutActivity;
import io.dcloud.qiexue.activity.my.NewMyTeacherActivity;
import io.dcloud.qiexue.activity.my.UpdateInfoActivity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseActiity;
import io.dcloud.qiexue.activity.newmy.MyAddressActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationActivity;
import io.dcloud.qiexue.activity.newmy.NewUpdatePwsActivity;
import io.dcloud.qiexue.activity.zxing.activity.CaptureActivity;
import io.dcloud.qiexue.adapter.newcourse.NewLiveLessonPagerAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.bean.newmine.RedStatusBean;
import io.dcloud.qiexue.fragment.question.NewAskQuesFragment;
import io.dcloud.qiexue.fragment.question.NewQuesListFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.NewAskQuestionPresenter;
import io.dcloud.qiexue.util.ActivityUtils;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * Fills the "mine" tab and reloads the profile and the unread-answer count on each resume and each
 * time the tab is shown again. Every entry and every panel control goes to one click handler,
 * which either starts an activity or fills the single panel laid over the tab. The panel has two
 * modes that hide each other: the orders mode shows the tab strip and the pager, and any other
 * entry shows the container with one child fragment. Child fragments are made on first use, kept
 * in fields and only hidden on close, so reopening an entry shows the same instance. Both replies
 * arrive in onScuess and are told apart by their bean type.
 */
public class NewMineFragment extends BaseFragment implements Contract.BaseView, View.OnClickListener {
    private NewAskQuestionPresenter presenter;
    private ImageView head;
    private TextView phone;
    /**
     * Red dot on the "my questions" entry, shown while the unread count is above zero.
     */
    private View red;
    /**
     * The panel holds either the order tabs and pager or the fragment container, never both at
     * once.
     */
    private View panel, orderTabs, container;
    private TextView title, tabUnpaid, tabPaid;
    private ViewPager orderPager;
    /**
     * Each child fragment field stays null until its entry is first tapped and is reused from then
     * on.
     */
    private NewAskQuesFragment askFragment;
    private NewQuesListFragment quesFragment;
    private NewCollClassFragment collClassFragment;
    private NewTopicCollFragment topicCollFragment;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_mine;
    }

    @Override
    protected void initView(View view) {
        head = view.findViewById(R.id.mine_head);
        phone = view.findViewById(R.id.mine_phone);
        red = view.findViewById(R.id.mine_red);
        panel = view.findViewById(R.id.mine_panel);
        orderTabs = view.findViewById(R.id.mine_order_tabs);
        orderPager = view.findViewById(R.id.mine_order_pager);
        container = view.findViewById(R.id.mine_container);
        title = view.findViewById(R.id.toolbar_title);
        tabUnpaid = view.findViewById(R.id.mine_tab_unpaid);
        tabPaid = view.findViewById(R.id.mine_tab_paid);
        // One switch handles the entries, the back button and both order tabs. Every id here must
        // exist in the layout, because the findViewById result is used without a null check.
        int[] ids = {R.id.mine_info, R.id.mine_order, R.id.mine_ask, R.id.mine_question, R.id.mine_coll_class,
                R.id.mine_coll_course, R.id.mine_coll_topic, R.id.mine_address, R.id.mine_msg, R.id.mine_teacher,
                R.id.mine_feed, R.id.mine_scan, R.id.mine_pws, R.id.mine_about, R.id.im_back,
                R.id.mine_tab_unpaid, R.id.mine_tab_paid};
        for (int id : ids) view.findViewById(id).setOnClickListener(this);
        // Keeps the tab colours in step when the user swipes the pager instead of tapping a tab.
        orderPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
    }

    @Override
    protected void initD() {
        // getData uses this presenter, so it must be set before the first resume or reshow asks
        // for data.
        presenter = new NewAskQuestionPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including on return from any activity opened
        // here.
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so a reshown tab reloads here.
        if (!hidden) getData();
    }

    public void getData() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        // The two requests are answered independently; onScuess tells the replies apart by type,
        // so their order does not matter.
        presenter.postCode(header);
        presenter.getRed(header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_info:
                open(UpdateInfoActivity.class);
                break;
            case R.id.mine_order:
                showOrders();
                break;
            case R.id.mine_ask:
                if (askFragment == null) askFragment = new NewAskQuesFragment();
                showFragment(askFragment, "我要提问");
                break;
            case R.id.mine_question:
                if (quesFragment == null) quesFragment = new NewQuesListFragment();
                showFragment(quesFragment, "我的提问");
                // Opening the list counts as reading, so the dot is hidden at once; the next
                // getData shows it again if the server still reports unread answers.
                red.setVisibility(View.GONE);
                break;
            case R.id.mine_coll_class:
                if (collClassFragment == null) collClassFragment = NewCollClassFragment.newInstance("", "");
                showFragment(collClassFragment, "收藏课程");
                break;
            case R.id.mine_coll_course:
                open(NewCollectCourseActiity.class);
                break;
            case R.id.mine_coll_topic:
                if (topicCollFragment == null) topicCollFragment = new NewTopicCollFragment();
                showFragment(topicCollFragment, "收藏题目");
                break;
            case R.id.mine_address:
                open(MyAddressActivity.class);
                break;
            case R.id.mine_msg:
                open(NewInformationActivity.class);
                break;
            case R.id.mine_teacher:
                open(NewMyTeacherActivity.class);
                break;
            case R.id.mine_feed:
                open(NewFeedActivity.class);
                break;
            case R.id.mine_scan:
                open(CaptureActivity.class);
                break;
            case R.id.mine_pws:
                open(NewUpdatePwsActivity.class);
                break;
            case R.id.mine_about:
                open(NewAboutActivity.class);
                break;
            case R.id.im_back:
                closePanel();
                break;
            case R.id.mine_tab_unpaid:
                // Changing the page fires onPageSelected, which recolours the tabs.
                orderPager.setCurrentItem(0);
                break;
            case R.id.mine_tab_paid:
                orderPager.setCurrentItem(1);
                break;
        }
    }

    private void open(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /** Unpaid orders first, paid second: a payment switches the pager to page 1. */
    private void showOrders() {
        // The pager is built once; later opens only show it again, on the page last selected.
        if (orderPager.getAdapter() == null) {
            List<Fragment> pages = new ArrayList<>();
            // Page order must match the titles array and the indexes the tab clicks use: 0 is
            // unpaid ("1"), 1 is paid ("2").
            pages.add(NewOrderFragment.newInstance("1", ""));
            pages.add(NewOrderFragment.newInstance("2", ""));
            orderPager.setAdapter(new NewLiveLessonPagerAdapter(getChildFragmentManager(), pages, new String[]{"待付款", "已付款"}));
            // Shared through Constants so that code outside this fragment can switch the order
            // page.
            Constants.ORDERPAGER = orderPager;
            // Setting the adapter does not report page 0 as selected, so the starting colours are
            // set here.
            markTab(0);
        }
        title.setText("我的订单");
        orderTabs.setVisibility(View.VISIBLE);
        orderPager.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    private void markTab(int position) {
        // For example, position 1 greys the unpaid tab and colours the paid tab with dataApp.
        tabUnpaid.setTextColor(getResources().getColor(position == 0 ? R.color.dataApp : R.color.use_gray));
        tabPaid.setTextColor(getResources().getColor(position == 1 ? R.color.dataApp : R.color.use_gray));
    }

    private void showFragment(Fragment fragment, String name) {
        title.setText(name);
        orderTabs.setVisibility(View.GONE);
        orderPager.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        ActivityUtils.addOrShowFragmentToActivity(getChildFragmentManager(), fragment, R.id.mine_container);
    }

    /** Hides the panel and its fragment (shown again, it reloads) and refreshes the tab. */
    private void closePanel() {
        panel.setVisibility(View.GONE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only fragments placed in the container are hidden. The order pages are added with the
        // pager's id, so they stay in the pager untouched.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f.getId() == R.id.mine_container) ft.hide(f);
        }
        // Allowing state loss keeps a close that comes after the state was saved from throwing.
        ft.commitAllowingStateLoss();
        // Reloads because what was done in the panel, such as reading answers, can change the red
        // dot.
        getData();
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // A null phone view means the views are not built, so a late reply is dropped.
        if (phone == null) return;
        if (object instanceof MyPersonalBean) {
            MyPersonalBean bean = (MyPersonalBean) object;
            if (bean.getErr() != 0 || bean.getList() == null) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // The last row wins.
            for (MyPersonalBean.ListBean row : bean.getList()) {
                phone.setText(row.getStu_phone());
                if (!TextUtils.isEmpty(row.getStu_file())) {
                    Glide.with(this).load("http://" + row.getStu_file()).into(head);
                }
            }
        } else if (object instanceof RedStatusBean) {
            RedStatusBean bean = (RedStatusBean) object;
            // For example, a count of 3 shows the dot and 0 hides it.
            red.setVisibility(bean.getData().getRed() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (getContext() == null) return;
        // The network check chooses between a load-failure message and a no-network message.
        ToastUtil.showText(getContext(), NetUtil.isNetworkAvailable(getContext()) ? "数据加载失败" : "您的网络好像出现了点问题");
    }
}
