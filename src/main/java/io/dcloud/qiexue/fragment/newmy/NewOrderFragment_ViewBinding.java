/*
 * Connects NewOrderFragment's annotated fields and its click method to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id and casts it to the
 * field's type. It routes the retry and net_lin clicks to onViewClicked.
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

public class NewOrderFragment_ViewBinding implements Unbinder {
  private NewOrderFragment target;

  /**
   * Keeps the retry view so unbind can remove its click listener.
   */
  private View view7f09069a;

  /**
   * Keeps the net_lin view for the same reason.
   */
  private View view7f0904f9;

  public NewOrderFragment_ViewBinding(final NewOrderFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails with an exception that names the field,
    // rather than leaving the field null.
    target.dataQuestionBank = Utils.findRequiredViewAsType(source, R.id.data_question_bank, "field 'dataQuestionBank'", RecyclerView.class);
    target.foot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'foot'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    view7f09069a = view;
    // The debouncing listener drops taps that come in quick succession; both views call the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.net_lin, "field 'netLin' and method 'onViewClicked'");
    target.netLin = Utils.castView(view, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    view7f0904f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewOrderFragment target = this.target;
    // A second unbind throws. Once the fields are nulled, the null checks in onScuess and
    // errorData make late replies return early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataQuestionBank = null;
    target.foot = null;
    target.refreshLayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;

    view7f09069a.setOnClickListener(null);
    view7f09069a = null;
    view7f0904f9.setOnClickListener(null);
    view7f0904f9 = null;
  }
}
