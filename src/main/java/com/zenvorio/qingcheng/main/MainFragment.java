package com.zenvorio.qingcheng.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.follow.FollowFragment;
import com.zenvorio.qingcheng.main.hot.HotFragment;
import com.zenvorio.qingcheng.main.recommend.RecommendFragment;
import com.zenvorio.qingcheng.main.tt.TTMainFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import app.config.bean.SourceTypeItem;
import app.page.event.WhiteListEvent;
import app.follow.MainTabPresenter;

/**
 * The home tab: a title bar of sub-tabs (the presenter's tab items) over a pager holding one page
 * per tab, chosen by the item's source: 3 recent (follow list), 7 hot rank, 6 a partner-drama
 * category feed, 1 and 2 the recommend feed.
 */
public class MainFragment extends YLBaseFragment<MainTabPresenter> {

    public DefaultPageView defaultPageView;
    public ViewPager viewPager;
    public FragmentStatePagerAdapter pagerAdapter;
    public CommonNavigator navigator;
    public MagicIndicator indicator;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    public void initView(View root) {
        defaultPageView = root.findViewById(R.id.default_page_view);
        defaultPageView.setOnRefreshClick(v -> presenter.loadData());
        viewPager = root.findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is resumed; neighbours
        // stop at STARTED. As a state adapter, it may destroy far pages and rebuild them through
        // getItem.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // The pager and the title bar both count the presenter's tab items, so the two
                // stay the same length and order.
                return presenter.getTabItems().size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called when a page is (re)built, so it returns a new fragment each time.
                return createTabFragment(presenter.getTabItems().get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        indicator = root.findViewById(R.id.main_indicator);
        navigator = new CommonNavigator(getActivity());
        // tabAdapter is a field set when the fragment is constructed, so it already exists here.
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        // Pager scrolls drive the indicator. Title taps drive the pager through setCurrentItem.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change posts the state of the newly selected tab.
                EventBus.getDefault().post(new WhiteListEvent(hashCode(), isWhiteState()));
            }
        });
    }

    /** A player sub-tab (every one but the follow list) is dark, so the bottom bar goes dark with it. */
    public boolean isWhiteState() {
        // Before the view, presenter or any tab exists, the answer is white (true).
        if (viewPager == null || presenter == null || presenter.getTabItems().isEmpty()) {
            return true;
        }
        // The current pager index is read as an index into the tab items, so both must list the
        // same tabs. Only source 3 gives true.
        return presenter.getTabItems().get(viewPager.getCurrentItem()).getFrom() != 3;
    }

    private Fragment createTabFragment(SourceTypeItem item) {
        Bundle args = new Bundle();
        Fragment page;
        // Every page gets "from". Only source 6 also gets "category", taken from the tab title.
        // Any source not listed here, 1 and 2 included, opens the recommend feed.
        if (item.getFrom() == 3) {
            page = new FollowFragment();
        } else if (item.getFrom() == 7) {
            page = new HotFragment();
        } else if (item.getFrom() == 6) {
            page = new TTMainFragment();
            args.putString("category", item.getTitle());
        } else {
            page = new RecommendFragment();
        }
        args.putInt("from", item.getFrom());
        page.setArguments(args);
        return page;
    }

    /**
     * The presenter is read on every call, so it must be set before the navigator asks for titles.
     */
    public CommonNavigatorAdapter tabAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return presenter.getTabItems().size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // 8dp on each side of the title.
            int padding = Util.Screen.dp2px(8);
            title.setPadding(padding, 0, padding, 0);
            // The title color blends between grey and near-black as the pager scrolls.
            title.setNormalColor(0xFF999999);
            title.setSelectedColor(0xFF222222);
            title.setText(presenter.getTabItems().get(index).getTitle());
            title.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return title;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator line = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the fixed 22dp line, not the title's width.
            line.setMode(LinePagerIndicator.MODE_EXACTLY);
            line.setLineWidth(Util.Screen.dp2px(22));
            line.setLineHeight(Util.Screen.dp2px(2));
            line.setColors(0xFFFF865C);
            return line;
        }
    };
}
