/*
 * Hosts a ViewPager with two kinds of tab, a follow list and a watched-history list, whose count
 * and titles come from the presenter's SourceTypeItem list, and binds a MagicIndicator title strip
 * to that pager. It also runs an edit mode shared by both tabs. The edit, select-all and delete
 * buttons (the last two taken from the host activity) are routed to the tab that currentPage
 * points at. The tabs call back through the ShelfListener methods to update labels and to swap the
 * bottom bar against the main tab bar and indicator.
 */
package com.zenvorio.qingcheng.watched;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.history.fragment.HistoryFragment;
import com.zenvorio.qingcheng.main.follow.FollowFragment;
import com.zenvorio.qingcheng.trace.ReportEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.ui.recycle.event.ThrottledClickListener;
import app.data.AdPopConfig;
import app.config.bean.SourceTypeItem;
import app.bi.BiReporter;
import app.shelf.ShelfListener;
import app.shelf.ShelfPresenter;
import app.ui.widget.ScaleItemView;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class WatchedFragment extends YLBaseFragment<ShelfPresenter> implements ShelfListener {


    /**
     * Both references are set when createTabFragment builds a tab and again when the pager
     * instantiates or restores one, so the button handlers reach the live tab; each stays null
     * until then.
     */
    public HistoryFragment historyFragment;
    public FollowFragment followFragment;
    public ViewPager viewPager;
    public FragmentStatePagerAdapter pagerAdapter;
    public MagicIndicator indicator;

    /**
     * Set by the page change listener; the button handlers treat 0 as the follow tab and 1 as the
     * history tab.
     */
    public int currentPage;
    @Nullable
    public TextView editView;
    /**
     * This view, deleteView, bottomRoot and tabLayout come from the host activity's layout, not
     * this fragment's, and stay null if no activity is attached at initView time; every use checks
     * for null.
     */
    public TextView followSelectView;
    public TextView deleteView;

    public LinearLayout bottomRoot;
    public TabLayout tabLayout;
    public TextView followView;


    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_watched, null);
    }



    @Override
    public void initView(View root) {
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("87", false, false)), root);
        viewPager = root.findViewById(R.id.viewpager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed, and the others
        // stop at STARTED; the page count reads the presenter's list, so that list must be ready
        // before the pager asks.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return presenter.getItems().size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createTabFragment(presenter.getItems().get(position));
            }

            // After a configuration change or a process restore the adapter can return fragments
            // rebuilt from saved state without calling getItem, so the tab references and
            // listeners are captured again here; otherwise the buttons would reach null or stale
            // tabs.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof FollowFragment) {
                    followFragment = (FollowFragment) item;
                    followFragment.setListener(WatchedFragment.this);
                } else if (item instanceof HistoryFragment) {
                    historyFragment = (HistoryFragment) item;
                    historyFragment.setActivityListener(WatchedFragment.this);
                }
                return item;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // One page on each side stays alive, so with two tabs both fragments remain instantiated.
        viewPager.setOffscreenPageLimit(1);
        indicator = root.findViewById(R.id.watched_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // indicatorAdapter is a field initialiser and already exists here, even though it is
        // declared further down.
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setAdjustMode(false);
        indicator.setNavigator(commonNavigator);
        // Makes the indicator follow pager scrolling; title clicks move the pager through
        // selectPage.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        editView = root.findViewById(R.id.text_edit);
        followView = root.findViewById(R.id.text_follow);
        if (getActivity() != null) {
            followSelectView = getActivity().findViewById(R.id.follow_bottom_select);
            deleteView = getActivity().findViewById(R.id.follow_bottom_delete);
            bottomRoot = getActivity().findViewById(R.id.follow_bottom_root);
            tabLayout = getActivity().findViewById(R.id.main_tab);
        }

        if (editView != null) {
            editView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The edit button leaves selection: the follow tab clears its selection and
                    // the history tab exits selection. On page 0 with a live follow tab the
                    // handler returns; otherwise the page 1 branch acts only when currentPage is
                    // 1.
                    if (currentPage == 0) {
                        if (followFragment != null) {
                            followFragment.clearSelected();
                            return;
                        }

                    }
                    if (currentPage == 1) {
                        if (historyFragment != null) {
                            historyFragment.exitSelection();
                        }
                    }
                }
            });
        }

        if (followSelectView != null) {
            // Uses the same page routing as the edit button, here for select-all.
            followSelectView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (currentPage == 0) {
                        if (followFragment != null) {
                            followFragment.selectAll();
                            return;
                        }

                    }
                    if (currentPage == 1) {
                        if (historyFragment != null) {
                            historyFragment.selectAll();
                        }
                    }

                }
            });
        }

        if (deleteView != null) {
            // Uses the same page routing as the edit button, here for deleting the selection.
            deleteView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (currentPage == 0) {
                        if (followFragment != null) {
                            followFragment.delete();
                            return;
                        }

                    }
                    if (currentPage == 1) {
                        if (historyFragment != null) {
                            historyFragment.delete();
                        }
                    }

                }
            });
        }
    }


    /**
     * Called from the adapter's getItem; each call replaces the stored reference for its kind and
     * registers this fragment as listener, so the tab created last is the one the buttons act on.
     */
    private Fragment createTabFragment(SourceTypeItem conf) {
        // source type 4 is the follow tab, everything else shows the history list
        if (conf.getFrom() == 4) {
            followFragment = new FollowFragment();
            followFragment.setListener(this);
            return followFragment;
        }
        else {
            historyFragment = HistoryFragment.newInstance("watched");
            historyFragment.setActivityListener(this);
            return historyFragment;
        }

    }

    /**
     * Builds the titles from the same presenter list as the pager, so title index and page index
     * line up.
     */
    public CommonNavigatorAdapter indicatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return presenter.getItems().size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // Titles are bold 20 sp with 8 dp side padding, gray when idle and dark when selected.
            ScaleItemView pagerTitle = new ScaleItemView(context, 0.8f);
            int padding = UIUtil.dip2px(context, 8);
            pagerTitle.setPadding(padding, 0, padding, 0);
            pagerTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            pagerTitle.setGravity(Gravity.CENTER);
            pagerTitle.setText(presenter.getItems().get(index).getTitle());
            pagerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            pagerTitle.setNormalColor(0xFF999999);
            pagerTitle.setSelectedColor(0xFF222222);

            pagerTitle.setOnClickListener(v -> selectPage(index, v));

            return pagerTitle;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(Util.Screen.dp2px(2));
            indicator.setRoundRadius(Util.Screen.dp2px(2));
            indicator.setLineWidth(Util.Screen.dp2px(22));
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(getResources().getColor(R.color.color_theme));
            return indicator;
        }

        // The clicked view is unused; moving the pager fires onPageSelected, which then updates
        // currentPage.
        private void selectPage(int index, View v) {
            viewPager.setCurrentItem(index);
        }
    };

    @Override
    public void setSelectedIndex(int size) {
        if (deleteView != null) {
            deleteView.setText("删除（" + size + "）");
            if (size == 0) {
                deleteView.setTextColor(deleteView.getResources().getColor(R.color.color_999999));
            } else {
                deleteView.setTextColor(deleteView.getResources().getColor(R.color.color_222222));
            }
        }

    }



    @Override
    public void setEditable(boolean isHide) {
        if (bottomRoot != null) {
            bottomRoot.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
        if (followView != null) {
            followView.setVisibility(View.GONE);
        }
        if (editView != null) {
            editView.setText("编辑");
            if (isHide) {
                editView.setVisibility(View.GONE);
            } else {
                editView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showError(boolean isShow, String text) {
        if (editView != null) {
            editView.setText(isShow ? "完成" : "编辑");
        }
        if (bottomRoot != null) {
            bottomRoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (indicator != null) {
            indicator.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (followView != null) {
            followView.setText(text);
            followView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }


    @Override
    public void setSelectTitle(String title) {
        if (followSelectView != null) {
            followSelectView.setText(title);
        }
    }



    @Override
    public void onDestroy() {
        // BiReporter state is cleared after the base teardown each time this fragment is
        // destroyed.
        super.onDestroy();
        BiReporter.reset();
    }

    @Override
    public void reset() {
        // Restores the default select-all and delete labels and the gray delete colour, but only
        // when both views were found.
        if (followSelectView != null && deleteView != null) {
            followSelectView.setText(followSelectView.getResources().getString(R.string.follow_bottom_select));
            deleteView.setText(deleteView.getResources().getString(R.string.follow_bottom_delete));
            deleteView.setTextColor(deleteView.getResources().getColor(R.color.color_999999));
        }

    }

    @Override
    public void setEditButtonVisible(boolean editable) {
        if (editView != null) {
            editView.setVisibility(editable ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onVisibleChanged(boolean isShow) {
        super.onVisibleChanged(isShow);
        // Scene 1 is reported only when the fragment becomes visible and the AdPopConfig check
        // passes; hiding never reports.
        if (isShow && AdPopConfig.isBiSupplyLoginStale()) {
            BiReporter.reportSceneShow(1);
        }
    }
}
