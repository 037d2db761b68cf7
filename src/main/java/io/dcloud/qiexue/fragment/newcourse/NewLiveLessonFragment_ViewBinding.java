/*
 * Connects NewLiveLessonFragment's twelve annotated view fields to the inflated layout and clears
 * them again. The constructor looks up each id in the root view and casts it to the field's type;
 * unbind drops the fragment reference and nulls every field, which is what the fragment's null
 * checks rely on after its view is gone.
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
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;

public class NewLiveLessonFragment_ViewBinding implements Unbinder {
    private NewLiveLessonFragment target;

    /**
     * findRequiredViewAsType fails at once if an id is missing or has another type, naming the
     * field in its message, so the layout must contain all twelve views.
     */
    public NewLiveLessonFragment_ViewBinding(NewLiveLessonFragment target, View source) {
        this.target = target;

        target.courseLivelessonRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_livelesson_recycler_view, "field 'courseLivelessonRecyclerView'", RecyclerView.class);
        target.courseLivelessonFoot = Utils.findRequiredViewAsType(source, R.id.course_livelesson_foot, "field 'courseLivelessonFoot'", ClassicsFooter.class);
        target.courseLivelessonRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_livelesson_refreshLayout, "field 'courseLivelessonRefreshLayout'", SmartRefreshLayout.class);
        target.alreadyDownloadImg = Utils.findRequiredViewAsType(source, R.id.already_download_img, "field 'alreadyDownloadImg'", ImageView.class);
        target.alreadyDownloadEmptyText = Utils.findRequiredViewAsType(source, R.id.already_download_empty_text, "field 'alreadyDownloadEmptyText'", TextView.class);
        target.alreadyDownloadRl = Utils.findRequiredViewAsType(source, R.id.already_download_rl, "field 'alreadyDownloadRl'", RelativeLayout.class);
        target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
        target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NewLiveLessonFragment target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the fragment.
        this.target = null;

        // From here on the fragment's late callbacks see null views and return early.
        target.courseLivelessonRecyclerView = null;
        target.courseLivelessonFoot = null;
        target.courseLivelessonRefreshLayout = null;
        target.alreadyDownloadImg = null;
        target.alreadyDownloadEmptyText = null;
        target.alreadyDownloadRl = null;
        target.imgNet = null;
        target.textOne = null;
        target.textTwo = null;
        target.retry = null;
        target.netLin = null;
        target.fl = null;
    }
}
