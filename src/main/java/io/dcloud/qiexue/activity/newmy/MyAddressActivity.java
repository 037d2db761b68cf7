/*
 * The user's postal addresses (/person/my_address). A row opens EditAddressActivity with that
 * address to edit or delete it; the bottom button opens it empty to add one. The list is fetched
 * again in onResume, so it is fresh on return from the form.
 */
package io.dcloud.qiexue.activity.newmy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newmine.NewAddressListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewAddressPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the signed-in user's addresses and shows them as rows in a RecyclerView. getData puts the
 * stored token under "Authorization" and hands it to NewAddressPresenter.getAddress. The presenter
 * answers through onScuess or onFaile, which this class implements as Contract.BaseView. initD
 * only creates the presenter, and every fetch after that starts from onResume or the retry button.
 * Each successful fetch builds a new AddressAdapter over the returned list, so nothing is merged
 * with an earlier load.
 */
public class MyAddressActivity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private NewAddressPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("收货地址");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getData shows no loading indicator itself, so retry raises it here; onScuess and onFaile
        // both dismiss it.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
        // Unlike the row click in onBindViewHolder, no "address" extra is passed, so the form
        // opens empty.
        findViewById(R.id.add_address).setOnClickListener(v -> goTo(EditAddressActivity.class));
    }

    @Override
    protected void initD() {
        presenter = new NewAddressPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The header map is rebuilt and the token re-read from preferences on every call, so a token
     * changed elsewhere is used on the next resume.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.getAddress(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // Answers of any other type are ignored; the loading indicator is still dismissed but the
        // view is left as it was.
        if (object instanceof NewAddressListBean) {
            NewAddressListBean bean = (NewAddressListBean) object;
            // A non-zero err toasts the server message and leaves any list already on screen in
            // place.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewAddressListBean.DataBean> data = bean.getData();
            // A null list and an empty one are handled alike: the empty panel is shown and the
            // list hidden.
            if (data == null || data.isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "还没有收货地址哦～", null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // net_lin is hidden only on this path; the empty and failure paths leave it as
            // showPanel and showLoadFail set it.
            findViewById(R.id.net_lin).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new AddressAdapter(data));
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        recyclerView.setVisibility(View.GONE);
    }

    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        private final List<NewAddressListBean.DataBean> list;

        AddressAdapter(List<NewAddressListBean.DataBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_address, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewAddressListBean.DataBean bean = list.get(position);
            holder.name.setText(bean.getName() + "  " + bean.getPhone());
            holder.detail.setText(bean.getArea() + " " + bean.getAddress());
            // Visibility is set in both branches because holders are recycled; only is_default
            // equal to 1 shows the marker, and any other value hides it.
            holder.isDefault.setVisibility(bean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MyAddressActivity.this, EditAddressActivity.class);
                // The whole bean is passed to the form, so EditAddressActivity gets this address's
                // fields without another fetch.
                intent.putExtra("address", bean);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView detail;
            TextView isDefault;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.address_name);
                detail = itemView.findViewById(R.id.address_detail);
                isDefault = itemView.findViewById(R.id.address_default);
            }
        }
    }
}
