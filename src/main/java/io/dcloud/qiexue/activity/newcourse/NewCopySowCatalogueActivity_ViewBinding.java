/*
 * ButterKnife binding for NewCopySowCatalogueActivity: finds each annotated view by id, stores it in
 * the activity's field, and sends clicks on retry and net_lin to onViewClicked (the back icon gets its
 * listener in the activity). unbind reverses this and may run only once per binding.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.qiexue.R;

public class NewCopySowCatalogueActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind uses the null to refuse a second call.
     */
    private NewCopySowCatalogueActivity target;

    /**
     * The clickable views, kept so that unbind can remove their listeners.
     */
    private View retryView;

    private View netLinView;

    public NewCopySowCatalogueActivity_ViewBinding(NewCopySowCatalogueActivity target) {
        // Searches from the window's decor view, so it needs the content view set first, or a
        // required view is missing and the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each id must be present with the given type, or ButterKnife's Utils throws
     * IllegalStateException naming the field; target is final for the listeners below.
     */
    public NewCopySowCatalogueActivity_ViewBinding(final NewCopySowCatalogueActivity target, View source) {
        this.target = target;

        View view;
        // Header, refresh layout, list and footer of the catalogue are stored only; paging and
        // refresh are set up by the activity.
        target.copySowCatalogueImg = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_img, "field 'copySowCatalogueImg'", ImageView.class);
        target.copySowCatalogueTitle = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_title, "field 'copySowCatalogueTitle'", TextView.class);
        target.copySowCatalogueRefreshLayout = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_refreshLayout, "field 'copySowCatalogueRefreshLayout'", SmartRefreshLayout.class);
        target.copySowCatalogueRecyclerView = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_recycler_view, "field 'copySowCatalogueRecyclerView'", RecyclerView.class);
        target.copySowCatalogueFoot = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_foot, "field 'copySowCatalogueFoot'", ClassicsFooter.class);
        // courseAuditionNullImg, courseAuditionNullTexta and courseAuditionNullRl make up the
        // empty-list view.
        target.courseAuditionNullImg = Utils.findRequiredViewAsType(source, R.id.course_audition_null_img, "field 'courseAuditionNullImg'", ImageView.class);
        target.courseAuditionNullTexta = Utils.findRequiredViewAsType(source, R.id.course_audition_null_texta, "field 'courseAuditionNullTexta'", TextView.class);
        target.courseAuditionNullRl = Utils.findRequiredViewAsType(source, R.id.course_audition_null_rl, "field 'courseAuditionNullRl'", RelativeLayout.class);
        target.copySowCatalogueRl = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_rl, "field 'copySowCatalogueRl'", RelativeLayout.class);
        // imgNet, textOne and textTwo belong to the network-error panel; they take no clicks.
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
        target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
        retryView = view;
        // The debouncing listener drops clicks until the main thread runs its posted reset, so a
        // quick double tap on retry sends one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // netLin gets a listener too, so a tap on retry or on netLin both reach onViewClicked,
        // which receives the tapped view.
        view = Utils.findRequiredView(source, R.id.net_lin, "field 'netLin' and method 'onViewClicked'");
        target.netLin = Utils.castView(view, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        netLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll and rl are bound under the names their ids give them, with no listener.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NewCopySowCatalogueActivity target = this.target;
        // Nulling target first makes any second unbind throw before it can touch the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference the constructor stored in the activity.
        target.copySowCatalogueImg = null;
        target.copySowCatalogueTitle = null;
        target.copySowCatalogueRefreshLayout = null;
        target.copySowCatalogueRecyclerView = null;
        target.copySowCatalogueFoot = null;
        target.courseAuditionNullImg = null;
        target.courseAuditionNullTexta = null;
        target.courseAuditionNullRl = null;
        target.copySowCatalogueRl = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
        target.ll = null;
        target.rl = null;

        // Listeners are cleared through retryView and netLinView, since target's fields are
        // already null here.
        retryView.setOnClickListener(null);
        retryView = null;
        netLinView.setOnClickListener(null);
        netLinView = null;
    }
}
