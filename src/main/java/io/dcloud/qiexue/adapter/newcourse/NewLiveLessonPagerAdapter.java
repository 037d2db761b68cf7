/*
 * Serves a fixed list of fragments to a ViewPager, with tab titles taken from a parallel string
 * array.
 */
package io.dcloud.qiexue.adapter.newcourse;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NewLiveLessonPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] mList;

    public NewLiveLessonPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] mList) {
        super(fm);
        this.fragmentList = fragments;
        this.mList = mList;
    }

    /**
     * 得到每个Item
     *
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * 指定多少个Item
     *
     * @return
     */
    @Override
    public int getCount() {
        // The count follows the title array, so fragmentList must hold at least as many fragments
        // as there are titles.
        return mList.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mList[position];
    }


    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each stored fragment with this id.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        // POSITION_NONE makes the ViewPager treat every page as changed after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
