/*
 * Hosts two recharge-history tabs, a reading-points record and a VIP record, in a view pager with
 * a tab strip above it. The navigator adapter supplies a title view for each tab, which jumps the
 * pager when tapped, plus a short rounded line indicator. The pager adapter returns one of two
 * fragments it creates once. The bind call at the end keeps the strip in step with swipes, so
 * tapping a title and swiping both land on the same page. The title array and the pager's count
 * are kept separately and must both stay at two.
 */
package com.zenvorio.qingcheng.personal.record;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.ui.widget.ScaleItemView;
import app.personal.record.RechargeRecordPresenter;
import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Description的中文说明: 充值记录
 *
 */
public class RechargeRecordActivity extends YLBaseActivity<RechargeRecordPresenter> {
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public FragmentPagerAdapter pagerAdapter;
    private TextView titleView;

    /**
     * Built as a field initializer, before initView runs. Its click handler reads viewPager only
     * when a title is tapped, so initView must already have assigned the pager.
     */
    public CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        // Index 0 must match the reading-points fragment and index 1 the VIP fragment returned by
        // the pager adapter in initView.
        private String[] titles = new String[]{"阅点记录","VIP记录"};
        private void selectPage(int position,View selectedView){
            viewPager.setCurrentItem(position);
        }
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleItemView scaleItemView = new ScaleItemView(context,0.8f);
            scaleItemView.setText(titles[index]);
            scaleItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            scaleItemView.setNormalColor(0xFF999999);
            scaleItemView.setSelectedColor(0XFF222222);
            scaleItemView.setGravity(Gravity.CENTER);
            // Each tap passes the index captured for this title, so tapping "VIP记录" moves the
            // pager to page 1.
            scaleItemView.setOnClickListener(v->{
                selectPage(index,v);
            });
            return scaleItemView;
        }
        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
            lineIndicator.setLineHeight(Util.Screen.dp2px(2f));
            lineIndicator.setRoundRadius(Util.Screen.dp2px(2f));
            lineIndicator.setLineWidth(Util.Screen.dp2px(16f));
            lineIndicator.setMode(2);
            lineIndicator.setColors(0xFF000000);
            return lineIndicator;
        }
    };


    private void onBackClick(View view){
        finish();
    }

    /**
     * 启动
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeRecordActivity.class));
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_recharge_record,null);
    }

    @Override
    public void initView(View root) {
        // Unlike the two list screens, the status bar here is made transparent rather than white,
        // and the setup runs in initView after the layout exists.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true).navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();

        View backView = root.findViewById(R.id.title_back);
        backView.setOnClickListener(v->{
            onBackClick(v);
        });
        titleView = root.findViewById(R.id.title_name);
        titleView.setText(getString(R.string.account_recharge_record));

        viewPager = root.findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state, and the others stop at started.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Both fragments are created once with the adapter and returned on every getItem call.
            // Position 0 gives the reading-points page, and any other position gives the VIP page.
            public final Fragment yueDianFragment = new YueDianRecordFragment();
            public final Fragment vipFragment = new VipRecordFragment();

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if(position == 0){
                    return  yueDianFragment;
                }
                return  vipFragment;
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match the two titles in the navigator adapter.
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        magicIndicator = root.findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lets the two titles share the full width of the strip instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager, so page scrolls and selections move the highlighted
        // title and the line.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
