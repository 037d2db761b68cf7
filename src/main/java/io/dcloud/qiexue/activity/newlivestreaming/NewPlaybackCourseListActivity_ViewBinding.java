/*
 * ButterKnife binding for NewPlaybackCourseListActivity. It only fills fields and attaches no
 * click listeners. The constructor looks up eleven views under the root and casts each one into
 * the activity, and unbind nulls them all. One binding serves exactly one bind and one unbind.
 */
package io.dcloud.qiexue.activity.newlivestreaming;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;

public class NewPlaybackCourseListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  private NewPlaybackCourseListActivity target;

  @UiThread
  public NewPlaybackCourseListActivity_ViewBinding(NewPlaybackCourseListActivity target) {
    // The decor view is the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPlaybackCourseListActivity_ViewBinding(NewPlaybackCourseListActivity target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view is not the
    // requested class. A layout change that drops or retypes one of these views therefore fails at
    // bind time, not later at first use.
    target.copySowCatalogueImg = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_img, "field 'copySowCatalogueImg'", ImageView.class);
    target.copySowCatalogueTitle = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_title, "field 'copySowCatalogueTitle'", TextView.class);
    target.copySowCatalogueRl = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_rl, "field 'copySowCatalogueRl'", RelativeLayout.class);
    target.copySowCatalogueRecyclerView = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_recycler_view, "field 'copySowCatalogueRecyclerView'", RecyclerView.class);
    target.copySowCatalogueFoot = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_foot, "field 'copySowCatalogueFoot'", ClassicsFooter.class);
    target.copySowCatalogueRefreshLayout = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_refreshLayout, "field 'copySowCatalogueRefreshLayout'", SmartRefreshLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPlaybackCourseListActivity target = this.target;
    // Throws on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any code that runs after unbind
    // must check them before use.
    target.copySowCatalogueImg = null;
    target.copySowCatalogueTitle = null;
    target.copySowCatalogueRl = null;
    target.copySowCatalogueRecyclerView = null;
    target.copySowCatalogueFoot = null;
    target.copySowCatalogueRefreshLayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;
  }
}
