/*
 * Binds NewChangeProjectActivity's annotated views by id, including the MultiLineChooseLayout.
 * Clicks on im_back and toolbar_right_test are routed to onViewClicked. unbind nulls every bound
 * field and detaches both listeners, and it throws if called a second time.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.view.MultiLineChooseLayout;

public class NewChangeProjectActivity_ViewBinding implements Unbinder {
    private NewChangeProjectActivity target;

    /**
     * This field and the next keep the two clickable views so that unbind can clear their
     * listeners.
     */
    private View view2131297067;

    private View view2131298277;

    public NewChangeProjectActivity_ViewBinding(NewChangeProjectActivity target) {
        // The decor view is the search root, so the activity's layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public NewChangeProjectActivity_ViewBinding(final NewChangeProjectActivity target, View source) {
        this.target = target;

        View view;
        // The activity later reassigns mDong with findViewById, using the same dong id.
        target.mDong = Utils.findRequiredViewAsType(source, R.id.dong, "field 'mDong'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        view2131297067 = view;
        // Debouncing drops rapid repeat taps, so back or the all-projects link fires once per
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_right_test, "field 'toolbarRightTest' and method 'onViewClicked'");
        target.toolbarRightTest = Utils.castView(view, R.id.toolbar_right_test, "field 'toolbarRightTest'", TextView.class);
        view2131298277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A missing floow view in the layout causes an exception here, naming the field.
        target.floow = Utils.findRequiredViewAsType(source, R.id.floow, "field 'floow'", MultiLineChooseLayout.class);
    }

    @Override
    public void unbind() {
        NewChangeProjectActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDong = null;
        target.mRecyclerView = null;
        target.imBack = null;
        target.toolbarTitle = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
        target.toolbarRightTest = null;
        target.floow = null;

        // Detaching the listeners ensures that clicks after unbinding no longer reach the released
        // activity.
        view2131297067.setOnClickListener(null);
        view2131297067 = null;
        view2131298277.setOnClickListener(null);
        view2131298277 = null;
    }
}
