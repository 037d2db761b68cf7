/*
 * Feeds a ViewPager with fixed fragments and tab titles taken from parallel collections. The page
 * count comes from the titles array, so fragmentList needs at least that many entries.
 */
package io.dcloud.qiexue.adapter.newcourse;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class NewDownloadCoursePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] mList;

    public NewDownloadCoursePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] list) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList[position];
    }

    /**
     * FragmentPagerAdapter tags cached fragments by this id. Using the fragment's hash means a
     * replaced fragment at the same position is added, instead of the old one being reused.
     */
    @Override
    public long getItemId(int position) {
        return fragmentList.get(position).hashCode();
    }

    /**
     * POSITION_NONE makes every page count as changed on notifyDataSetChanged, so all pages are
     * rebuilt.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
