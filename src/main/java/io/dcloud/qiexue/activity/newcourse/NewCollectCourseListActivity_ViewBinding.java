/*
 * ButterKnife binding for NewCollectCourseListActivity: finds each annotated view by id, stores it in
 * the activity's field, and sends clicks on im_back, toolbar_right_test, retry and the three views of
 * the edit bar to onViewClicked. unbind reverses this and may run only once per binding.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.View;
import android.widget.FrameLayout;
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

public class NewCollectCourseListActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null here is how unbind knows it
     * already ran, so a second call throws instead of touching the views again.
     */
    private NewCollectCourseListActivity target;

    /**
     * The clickable views, kept so that unbind can remove their listeners.
     */
    private View imBackView;

    /**
     * Same role as imBackView, for the toolbar's right-hand text; each of the next four fields
     * does the same for its own clickable view.
     */
    private View toolbarRightTestView;

    private View retryView;

    private View collectCourseListRlAlltextView;

    private View collectCourseListRlTextView;

    private View collectCourseListRlView;

    public NewCollectCourseListActivity_ViewBinding(NewCollectCourseListActivity target) {
        // Uses the window's decor view as the root to search. It must therefore run after the
        // activity's content view is set, or the required views are not found and the lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id must exist under source with the stated type, or ButterKnife's Utils throws
     * IllegalStateException naming the field. target is final so the anonymous listeners below can
     * capture it.
     */
    public NewCollectCourseListActivity_ViewBinding(final NewCollectCourseListActivity target, View source) {
        this.target = target;

        View view;
        // A view that both fills a field and takes clicks is found once as a plain View, then cast
        // for the field, then kept in a binding field so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        imBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any such listener
        // until the main thread runs its posted reset, so a fast double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views share this handler, which gets the clicked view p0 and
                // has to tell the views apart from it.
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitles = Utils.findRequiredViewAsType(source, R.id.toolbar_titles, "field 'toolbarTitles'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_right_test, "field 'toolbarRightTest' and method 'onViewClicked'");
        target.toolbarRightTest = Utils.castView(view, R.id.toolbar_right_test, "field 'toolbarRightTest'", TextView.class);
        toolbarRightTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list, its ClassicsFooter and the SmartRefreshLayout around them are bound as three
        // separate fields; the activity wires refresh and paging itself.
        target.collectCourseListRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_course_list_recycler_view, "field 'collectCourseListRecyclerView'", RecyclerView.class);
        target.collectCourseListFoot = Utils.findRequiredViewAsType(source, R.id.collect_course_list_foot, "field 'collectCourseListFoot'", ClassicsFooter.class);
        target.collectCourseListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.collect_course_list_refreshLayout, "field 'collectCourseListRefreshLayout'", SmartRefreshLayout.class);
        target.collectCourseListFragment = Utils.findRequiredViewAsType(source, R.id.collect_course_list_fragment, "field 'collectCourseListFragment'", FrameLayout.class);
        // imgNet, textOne, textTwo, retry and netLin are the network-error panel; only retry takes
        // a click here.
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
        target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.collect_course_list_rl_alltext, "field 'collectCourseListRlAlltext' and method 'onViewClicked'");
        target.collectCourseListRlAlltext = Utils.castView(view, R.id.collect_course_list_rl_alltext, "field 'collectCourseListRlAlltext'", TextView.class);
        collectCourseListRlAlltextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_course_list_rl_text, "field 'collectCourseListRlText' and method 'onViewClicked'");
        target.collectCourseListRlText = Utils.castView(view, R.id.collect_course_list_rl_text, "field 'collectCourseListRlText'", TextView.class);
        collectCourseListRlTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_course_list_rl, "field 'collectCourseListRl' and method 'onViewClicked'");
        target.collectCourseListRl = Utils.castView(view, R.id.collect_course_list_rl, "field 'collectCourseListRl'", RelativeLayout.class);
        collectCourseListRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // index has no listener and is only stored.
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local and nulls the field before anything else, so a later or
        // repeated call sees null and throws.
        NewCollectCourseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the activity no longer holds the views after
        // unbinding.
        target.imBack = null;
        target.toolbarTitles = null;
        target.toolbarTitle = null;
        target.toolbarRightTest = null;
        target.collectCourseListRecyclerView = null;
        target.collectCourseListFoot = null;
        target.collectCourseListRefreshLayout = null;
        target.collectCourseListFragment = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
        target.collectCourseListRlAlltext = null;
        target.collectCourseListRlText = null;
        target.collectCourseListRl = null;
        target.index = null;

        // Listeners are removed through the views kept in this binding, because target's fields
        // are already null at this point.
        imBackView.setOnClickListener(null);
        imBackView = null;
        toolbarRightTestView.setOnClickListener(null);
        toolbarRightTestView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        collectCourseListRlAlltextView.setOnClickListener(null);
        collectCourseListRlAlltextView = null;
        collectCourseListRlTextView.setOnClickListener(null);
        collectCourseListRlTextView = null;
        collectCourseListRlView.setOnClickListener(null);
        collectCourseListRlView = null;
    }
}
