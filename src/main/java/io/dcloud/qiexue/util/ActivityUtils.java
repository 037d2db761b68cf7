/*
 * Fragment switching inside one container: the first call for a fragment adds it, later calls
 * show it; every other fragment in the same container is hidden, which fires onHiddenChanged.
 */
package io.dcloud.qiexue.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {

    public static void addOrShowFragmentToActivity(FragmentManager fm, Fragment fragment, int containerId) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
