/*
 * Supplies only its layout to BaseFragment; both setup hooks are empty, so it binds no data and
 * loads nothing.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.view.View;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseFragment;

public class NewDownloadCenterFragment extends BaseFragment {
    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_download_center;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initD() {

    }
}
