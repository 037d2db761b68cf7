/*
 * ButterKnife binding for NewCourseTrackFragment. The constructor finds each view by id in source,
 * casts it to the field's type and assigns it to the fragment. The two empty-state views also get
 * debounced click listeners that forward to onViewClicked. unbind undoes all of this once, nulling
 * the fragment's view fields and removing the listeners.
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

public class NewCourseTrackFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private NewCourseTrackFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View courseRecordEmptyTextView;

  private View courseRecordEmptyBtnView;

  public NewCourseTrackFragment_ViewBinding(final NewCourseTrackFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has another type. The quoted string
    // names the field in that error.
    target.courseRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_record_recycler_view, "field 'courseRecordRecyclerView'", RecyclerView.class);
    target.courseRecordFoot = Utils.findRequiredViewAsType(source, R.id.course_record_foot, "field 'courseRecordFoot'", ClassicsFooter.class);
    target.courseRecordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_record_refreshLayout, "field 'courseRecordRefreshLayout'", SmartRefreshLayout.class);
    target.courseRecordFramelayout = Utils.findRequiredViewAsType(source, R.id.course_record_framelayout, "field 'courseRecordFramelayout'", FrameLayout.class);
    target.courseRecordEmptyImg = Utils.findRequiredViewAsType(source, R.id.course_record_empty_img, "field 'courseRecordEmptyImg'", ImageView.class);
    // The text and the button both route to the same onViewClicked, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.course_record_empty_text, "field 'courseRecordEmptyText' and method 'onViewClicked'");
    target.courseRecordEmptyText = Utils.castView(view, R.id.course_record_empty_text, "field 'courseRecordEmptyText'", TextView.class);
    courseRecordEmptyTextView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so a double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_record_empty_btn, "field 'courseRecordEmptyBtn' and method 'onViewClicked'");
    target.courseRecordEmptyBtn = Utils.castView(view, R.id.course_record_empty_btn, "field 'courseRecordEmptyBtn'", TextView.class);
    courseRecordEmptyBtnView = view;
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
    NewCourseTrackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    courseRecordEmptyTextView.setOnClickListener(null);
    courseRecordEmptyTextView = null;
    courseRecordEmptyBtnView.setOnClickListener(null);
    courseRecordEmptyBtnView = null;
  }
}
