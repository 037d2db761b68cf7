/*
 * Binds the views of NewCourseHistoryFragment's layout to its fields and routes clicks on the
 * empty-state text and button to onViewClicked, following ButterKnife's Unbinder contract. The
 * constructor performs every lookup once against the source view. unbind nulls the fields and
 * detaches the two click listeners, and it may run only once per binding.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;

public class NewCourseHistoryFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a second unbind call is detected.
     */
    private NewCourseHistoryFragment target;

    /**
     * These hold the two views that receive click listeners, so unbind can remove those listeners
     * after the target's fields have been nulled.
     */
    private View view7f0901cd;
    private View view7f0901ca;

    public NewCourseHistoryFragment_ViewBinding(final NewCourseHistoryFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing from source or has another type, so a
        // layout that drops one of these ids fails at bind time; the quoted string names the field
        // in that error.
        target.courseRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_record_recycler_view, "field 'courseRecordRecyclerView'", RecyclerView.class);
        target.courseRecordFoot = Utils.findRequiredViewAsType(source, R.id.course_record_foot, "field 'courseRecordFoot'", ClassicsFooter.class);
        target.courseRecordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_record_refreshLayout, "field 'courseRecordRefreshLayout'", SmartRefreshLayout.class);
        target.courseRecordFramelayout = Utils.findRequiredViewAsType(source, R.id.course_record_framelayout, "field 'courseRecordFramelayout'", FrameLayout.class);
        target.courseRecordEmptyImg = Utils.findRequiredViewAsType(source, R.id.course_record_empty_img, "field 'courseRecordEmptyImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.course_record_empty_text, "field 'courseRecordEmptyText' and method 'onViewClicked'");
        target.courseRecordEmptyText = Utils.castView(view, R.id.course_record_empty_text, "field 'courseRecordEmptyText'", TextView.class);
        view7f0901cd = view;
        // DebouncingOnClickListener filters rapid repeated taps before forwarding to
        // onViewClicked, which dispatches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_record_empty_btn, "field 'courseRecordEmptyBtn' and method 'onViewClicked'");
        target.courseRecordEmptyBtn = Utils.castView(view, R.id.course_record_empty_btn, "field 'courseRecordEmptyBtn'", TextView.class);
        view7f0901ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.courseRecordEmptyRl = Utils.findRequiredViewAsType(source, R.id.course_record_empty_rl, "field 'courseRecordEmptyRl'", RelativeLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewCourseHistoryFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the fragment's own null checks on courseRecordRefreshLayout,
        // netLin and textOne make delayed callbacks and late responses return early.
        target.courseRecordRecyclerView = null;
        target.courseRecordFoot = null;
        target.courseRecordRefreshLayout = null;
        target.courseRecordFramelayout = null;
        target.courseRecordEmptyImg = null;
        target.courseRecordEmptyText = null;
        target.courseRecordEmptyBtn = null;
        target.courseRecordEmptyRl = null;
        target.rl = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;

        // Removing the listeners drops their references to the fragment, so it is no longer
        // reachable through these views.
        view7f0901cd.setOnClickListener(null);
        view7f0901cd = null;
        view7f0901ca.setOnClickListener(null);
        view7f0901ca = null;
    }
}
