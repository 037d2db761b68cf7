/*
 * Collected questions by subject (/newtopic/t_subject_list): subject name and number of collected
 * questions; a row opens that subject's collected questions.
 */
package io.dcloud.qiexue.fragment.newmy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.newbean.NewTopicColl;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * Loads the collected subjects when the fragment is created, on retry and each time it is shown
 * again, and rebuilds a plain LinearLayout of inflated rows from every successful reply. One
 * status panel serves both the empty state and the failure state. Each path sets the image, texts
 * and retry button it needs, because the other path may have changed them.
 */
public class NewTopicCollFragment extends BaseFragment implements Contract.BaseView {
    private LinearLayout list;
    private LinearLayout netLin;
    private ImageView imgNet;
    private TextView textOne, textTwo, retry;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_topic_coll;
    }

    @Override
    protected void initView(View view) {
        list = view.findViewById(R.id.topic_coll_list);
        netLin = view.findViewById(R.id.net_lin);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner started here is closed by dismissLoading in either callback.
                showLoading();
                getData();
            }
        });
    }

    @Override
    protected void initD() {
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A reshown fragment reloads, so collections changed while it was hidden appear.
        if (!hidden) getData();
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        new NewTopicCollPresenter(this).colltopic(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // A null list means the views are not built yet; any reply that is not a NewTopicColl is
        // ignored.
        if (list == null || !(object instanceof NewTopicColl)) return;
        NewTopicColl bean = (NewTopicColl) object;
        if (bean.getErr() != 0) {
            ToastUtil.showText(getContext(), bean.getMsg());
            return;
        }
        List<NewTopicColl.DataBean> data = bean.getData();
        // Rows are cleared before the empty check, so an empty reply leaves none of the old rows
        // behind.
        list.removeAllViews();
        if (data == null || data.isEmpty()) {
            noData();
            return;
        }
        netLin.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        for (NewTopicColl.DataBean d : data) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_new_topic_coll, list, false);
            ((TextView) row.findViewById(R.id.topic_coll_name)).setText(d.getS_name());
            ((TextView) row.findViewById(R.id.topic_coll_num)).setText(d.getNum() + "题");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject id goes as a String extra "sid"; each row captures its own d.
                    startActivity(new Intent(getContext(), NewDoCollActivity.class).putExtra("sid", d.getSid() + ""));
                }
            });
            list.addView(row);
        }
    }

    public void noData() {
        list.setVisibility(View.GONE);
        netLin.setVisibility(View.VISIBLE);
        imgNet.setBackgroundResource(R.mipmap.nodata_gray_wuti);
        textOne.setText("还没有收藏题目哦～");
        textOne.setTextColor(getResources().getColor(R.color.dataTextHint));
        // The second line and the retry button are hidden because an empty list has nothing to
        // retry.
        textTwo.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (textOne == null) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // These are shown again because noData may have hidden them.
        textTwo.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }
}
