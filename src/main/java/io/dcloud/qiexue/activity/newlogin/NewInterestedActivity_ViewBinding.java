/*
 * ButterKnife binding for NewInterestedActivity. The constructor finds fifteen views under the
 * root, casts them into the activity's fields, and gives im_back, net_lin and submit debouncing
 * listeners that forward to onViewClicked. unbind nulls every field, removes the three listeners
 * and can run only once. Between those two calls the activity may read its fields freely; after
 * unbind they are null, which NewInterestedActivity.onFaile checks for.
 */
package io.dcloud.qiexue.activity.newlogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.qiexue.R;

public class NewInterestedActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a repeated call is detected and rejected.
   */
  private NewInterestedActivity target;

  /**
   * The three clickable views are kept only so their listeners can be removed on unbind.
   */
  private View imBackView;

  private View netLinView;

  private View submitView;

  @UiThread
  public NewInterestedActivity_ViewBinding(NewInterestedActivity target) {
    // The decor view is the root, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewInterestedActivity_ViewBinding(final NewInterestedActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, with a message naming the field and method, if the layout lacks im_back
    // or it is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
    imBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no listener and are only found, checked for type and assigned.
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
    // net_lin gets a listener even though onViewClicked has no case for it, so taps on the panel
    // reach the switch and fall through.
    view = Utils.findRequiredView(source, R.id.net_lin, "field 'netLin' and method 'onViewClicked'");
    target.netLin = Utils.castView(view, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    netLinView = view;
    // Debouncing drops a click that comes right after another one, so one quick double tap on
    // submit uploads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit is bound after the error panel views; a missing id here throws before ll and rl are
    // assigned.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewInterestedActivity target = this.target;
    // A second unbind throws here instead of hitting the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that still runs (for example a late presenter callback) sees
    // null views.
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
    target.ll = null;
    target.rl = null;

    // Clearing each listener drops the anonymous classes that hold target, so the views stop
    // keeping the activity alive.
    imBackView.setOnClickListener(null);
    imBackView = null;
    netLinView.setOnClickListener(null);
    netLinView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
