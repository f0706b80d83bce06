package com.zenvorio.qingcheng.user.recharge;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Pages come from a caller-owned list that is used directly, not copied. After changing the list,
 * notifyDataSetChanged must be called.
 */
public class RechargePageAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fm;
    private final List<RechargePageFragment> pages;
    public RechargePageAdapter(@NonNull FragmentManager fm,List<RechargePageFragment> pages) {
        // Only the visible page reaches RESUMED. Off-screen pages stay STARTED.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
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

    /**
     * The pages saved before a recreation come back without the caller's listeners and pager, so
     * they are removed and the pager asks getItem for the caller's new pages.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment page : fm.getFragments()) {
            if (page instanceof RechargePageFragment && !pages.contains(page)) transaction.remove(page);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
