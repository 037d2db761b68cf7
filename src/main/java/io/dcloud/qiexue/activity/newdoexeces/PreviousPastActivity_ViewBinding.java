/*
 * Binds PreviousPastActivity's view fields by looking up each id under a root view, and sends
 * clicks on the back and retry views to onViewClicked. It has to run after the activity's layout
 * is in place, because each lookup is required and fails if the id is absent. unbind reverses the
 * binding by nulling every field and detaching both click listeners; a second call throws.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.View;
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

public class PreviousPastActivity_ViewBinding implements Unbinder {
  private PreviousPastActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view7f09032b;

  private View view7f09069a;

  public PreviousPastActivity_ViewBinding(PreviousPastActivity target) {
    // Uses the window's decor view as the root in which ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public PreviousPastActivity_ViewBinding(final PreviousPastActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail, with a message naming the field and the click method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
    view7f09032b = view;
    // Butterknife's debouncing listener drops a click that arrives too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dataQuestionBank = Utils.findRequiredViewAsType(source, R.id.data_question_bank, "field 'dataQuestionBank'", RecyclerView.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    view7f09069a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    target.foot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'foot'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PreviousPastActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the activity's null checks on netLin, textOne and
    // dataQuestionBank detect that its views are gone.
    target.imBack = null;
    target.toolbarTitle = null;
    target.dataQuestionBank = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;
    target.foot = null;
    target.refreshLayout = null;

    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    view7f09069a.setOnClickListener(null);
    view7f09069a = null;
  }
}
