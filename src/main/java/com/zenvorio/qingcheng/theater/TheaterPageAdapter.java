/*
 * Supplies one TheaterItemPageFragment per tab, built from the tab at that position. The page
 * count is the size of the list given to the constructor.
 */
package com.zenvorio.qingcheng.theater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.List;

public class TheaterPageAdapter extends FragmentStatePagerAdapter {

    private final List<TheaterTabInfoBean> tabs;


    public TheaterPageAdapter(@NonNull FragmentManager fm, List<TheaterTabInfoBean> tabList) {
        // Only the visible page's fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabList;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TheaterItemPageFragment.newInstance(tabs.get(position));
    }
}
