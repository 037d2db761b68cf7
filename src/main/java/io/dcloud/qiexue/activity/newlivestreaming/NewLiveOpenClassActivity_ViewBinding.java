/*
 * ButterKnife binding for NewLiveOpenClassActivity. The constructor finds each view by id under a
 * root view, casts it into the activity's field and, for the three clickable ids, attaches a
 * listener that forwards to onViewClicked. unbind reverses all of this and may run only once per
 * binding.
 */
package io.dcloud.qiexue.activity.newlivestreaming;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.qiexue.R;

public class NewLiveOpenClassActivity_ViewBinding implements Unbinder {
  private NewLiveOpenClassActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View ivBackView;

  private View tvZhaoshengView;

  private View tvXiaozuView;

  @UiThread
  public NewLiveOpenClassActivity_ViewBinding(NewLiveOpenClassActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLiveOpenClassActivity_ViewBinding(final NewLiveOpenClassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhaosheng, "field 'tv_zhaosheng' and method 'onViewClicked'");
    target.tv_zhaosheng = Utils.castView(view, R.id.tv_zhaosheng, "field 'tv_zhaosheng'", TextView.class);
    tvZhaoshengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiaozu, "field 'tv_xiaozu' and method 'onViewClicked'");
    target.tv_xiaozu = Utils.castView(view, R.id.tv_xiaozu, "field 'tv_xiaozu'", TextView.class);
    tvXiaozuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reTab = Utils.findRequiredViewAsType(source, R.id.re_tab, "field 'reTab'", RelativeLayout.class);
    target.rankMain = Utils.findRequiredViewAsType(source, R.id.rank_main, "field 'rankMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLiveOpenClassActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tv_zhaosheng = null;
    target.tv_xiaozu = null;
    target.reTab = null;
    target.rankMain = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvZhaoshengView.setOnClickListener(null);
    tvZhaoshengView = null;
    tvXiaozuView.setOnClickListener(null);
    tvXiaozuView = null;
  }
}
