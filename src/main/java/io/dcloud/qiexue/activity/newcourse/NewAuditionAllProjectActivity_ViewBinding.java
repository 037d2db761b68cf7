/*
 * Looks up each annotated view of NewAuditionAllProjectActivity by id, stores it in the activity's
 * fields, and sends clicks on im_back, net_lin and submit to onViewClicked. unbind reverses this
 * work. It nulls every field and detaches the three listeners, and it can run only once per
 * binding.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.qiexue.R;

public class NewAuditionAllProjectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the binding has already been released.
     */
    private NewAuditionAllProjectActivity target;

    /**
     * Together with the next two fields, this keeps the clickable views so that unbind can remove
     * their listeners.
     */
    private View view2131297067;

    private View view2131297529;

    private View view2131298176;

    public NewAuditionAllProjectActivity_ViewBinding(NewAuditionAllProjectActivity target) {
        // The window's decor view is used as the search root, so the activity's layout must
        // already be set, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public NewAuditionAllProjectActivity_ViewBinding(final NewAuditionAllProjectActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception that is thrown when no view with this id
        // exists in the layout.
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        // castView checks that the found view really is a RelativeLayout before it is assigned.
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        view2131297067 = view;
        // The debouncing listener ignores repeated clicks that come in quick succession, so a
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
        target.toolbarTitles = Utils.findRequiredViewAsType(source, R.id.toolbar_titles, "field 'toolbarTitles'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightTest = Utils.findRequiredViewAsType(source, R.id.toolbar_right_test, "field 'toolbarRightTest'", TextView.class);
        target.dong = Utils.findRequiredViewAsType(source, R.id.dong, "field 'dong'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
        // net_lin is bound both as a field and as a click source routed to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.net_lin, "field 'netLin' and method 'onViewClicked'");
        target.netLin = Utils.castView(view, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        view2131297529 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        view2131298176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NewAuditionAllProjectActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting these fields to null is the reason the activity's callbacks check submit,
        // recyclerView and textOne for null before using them.
        target.imBack = null;
        target.index = null;
        target.toolbarTitles = null;
        target.toolbarTitle = null;
        target.toolbarRightTest = null;
        target.dong = null;
        target.recyclerView = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
        target.submit = null;
        target.scroll = null;
        target.ll = null;
        target.rl = null;

        // Removing the listeners stops these views from calling back into the released activity.
        view2131297067.setOnClickListener(null);
        view2131297067 = null;
        view2131297529.setOnClickListener(null);
        view2131297529 = null;
        view2131298176.setOnClickListener(null);
        view2131298176 = null;
    }
}
