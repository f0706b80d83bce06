package com.zenvorio.qingcheng.user.recharge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages come from a caller-owned list that is used directly, not copied. After changing the list,
 * notifyDataSetChanged must be called.
 */
public class RechargePageAdapter extends FragmentStatePagerAdapter {
    private final List<RechargePageFragment> pages;
    public RechargePageAdapter(@NonNull FragmentManager fm,List<RechargePageFragment> pages) {
        // Only the visible page reaches RESUMED. Off-screen pages stay STARTED.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}
