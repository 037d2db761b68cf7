/*
 * Connects NewCollClassFragment's annotated fields to views found by id in the inflated layout and
 * routes clicks on text_two and retry to onViewClicked. Each lookup fails with the quoted field
 * description if the id is missing or the view has the wrong type. unbind reverses all of this,
 * and the nulls it leaves behind are what the fragment's null checks on retry and textOne guard
 * against.
 */
package io.dcloud.qiexue.fragment.newmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;

public class NewCollClassFragment_ViewBinding implements Unbinder {
  private NewCollClassFragment target;

  /**
   * Kept so unbind can remove the text_two click listener; view7f09069a does the same for retry.
   */
  private View view7f0907c0;

  private View view7f09069a;

  public NewCollClassFragment_ViewBinding(final NewCollClassFragment target, View source) {
    this.target = target;

    View view;
    target.courseRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_record_recycler_view, "field 'courseRecordRecyclerView'", RecyclerView.class);
    target.courseRecordFoot = Utils.findRequiredViewAsType(source, R.id.course_record_foot, "field 'courseRecordFoot'", ClassicsFooter.class);
    target.courseRecordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_record_refreshLayout, "field 'courseRecordRefreshLayout'", SmartRefreshLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    // text_two is first fetched as a plain View because the same reference fills the typed field
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.text_two, "field 'textTwo' and method 'onViewClicked'");
    target.textTwo = Utils.castView(view, R.id.text_two, "field 'textTwo'", TextView.class);
    view7f0907c0 = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap on
    // retry does not start two fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    view7f09069a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewCollClassFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseRecordRecyclerView = null;
    target.courseRecordFoot = null;
    target.courseRecordRefreshLayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    view7f0907c0.setOnClickListener(null);
    view7f0907c0 = null;
    view7f09069a.setOnClickListener(null);
    view7f09069a = null;
  }
}
