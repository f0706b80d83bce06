/*
 * Hosts the app's bottom-tab shell: tabs are built from a list of page codes, and selecting one
 * swaps the matching page fragment in a shared container. The tab listener drives showPageFromTab,
 * the show*Tab helpers, updateTabStyle and resetTabIcons in that order, and all of them share
 * currentPage, the tab titles and menuConfig. EventBus subscriptions let other screens switch
 * tabs, recolour the bars, clear the continue-watching cover or close this activity. Back presses
 * are first offered to visible child pages, then handled as a double press to exit, with a 2000 ms
 * window.
 */
package com.zenvorio.qingcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseXFragment;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.dialog.NewUserResultDlg;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.personal.PersonalFragment;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.watched.WatchedFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import ad.core.AdHelper;
import app.common.util.ToastUtil;
import app.config2.AdManager2;
import app.exitpop.ExitAppPopAd;
import core.app.common.storage.KeyValueStore;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.AppInfoConfig;
import app.data.UserAmountStore;
import app.data.UserInfo2;
import app.config.bean.AppConfData;
import app.bi.BiReporter;
import app.notification.HistoryNotifier;
import app.benefit.model.BenefitTask;
import app.benefit.model.StyleItem;
import app.benefit.model.LevelListHolder;
import app.page.event.HashHolder;
import app.page.event.BlankEvent;
import app.page.event.IndexEvent;
import app.page.event.WhiteListEvent;
import app.page.event.AmountEvent;
import app.lib.cache.CacheManager;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends YLBaseActivity<MainPresenter> {

    /**
     * Each page fragment field stays null until its tab is first shown or until initView finds it
     * by tag after a restore.
     */
    private Fragment zenriNexFragment;
    private Fragment mainFragment;
    private Fragment personalFragment;
    private AdManager mAdManager;

    public ImageView acrossImage;
    public ImageView acrossCloseButton;
    public TextView acrossButton;
    public TextView acrossNameText;
    public TextView acrossNumberText;
    public FrameLayout verticalRoot;
    public ImageView verticalImage;
    public ImageView verticalCloseButton;
    private Fragment theaterFragment;
    private Fragment watchedFragment;
    /**
     * Set to the selected page's Chinese title by the show*Tab helpers; resetTabIcons and
     * showNewUserResult branch on it, so it must match those literals.
     */
    public String currentPage;
    /**
     * Shared scratch value for onTabChange and restoreSelectedTab; always clamped into
     * 0..tabCount-1 before use.
     */
    private int selectedTabIndex;

    /**
     * This instance's hashCode, captured in initView; onAdolescent compares incoming events
     * against it.
     */
    private int activityId = 0;

    // 菜单配置
    public ArrayList<Integer> menuConfig = new ArrayList<>();

    public FrameLayout overlayView;

    /** The view a drama opened from a launch link starts from. */
    public View dramaAnchorView;

    /**
     * Tab titles are read back later by updateTabStyle and resetTabIcons to choose icons, so a
     * title must be one of the literals those switches match.
     */
    public View createTabView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView titleText = view.findViewById(R.id.tab_tv);
        titleText.setText(title);
        return view;
    }

    @Override
    @SuppressLint("InflateParams")
    public View inflateContentView(LayoutInflater activeInflater) {
        return activeInflater.inflate(R.layout.activity_main, null);
    }

    @Override
    public void initView(View root) {
        // Captured before any event can arrive, so onAdolescent can tell events meant for this
        // instance from those meant for others.
        activityId = hashCode();
        dramaAnchorView = root;

        acrossRoot = findViewById(R.id.continue_across_root);
        acrossImage = findViewById(R.id.continue_across_image);
        acrossCloseButton = findViewById(R.id.continue_across_close);
        acrossButton = findViewById(R.id.continue_across_btn);
        acrossNameText = findViewById(R.id.continue_across_name);
        acrossNumberText = findViewById(R.id.continue_across_number);

        verticalRoot = findViewById(R.id.continue_vertical_root);
        verticalImage = findViewById(R.id.continue_vertical_img);
        verticalCloseButton = findViewById(R.id.continue_vertical_close);


        tabLayout = findViewById(R.id.main_tab);
        overlayView = AdHelper.createFrameLayoutFor(root.getContext());
        overlayView.setVisibility(View.GONE);
        // Requires the root of activity_main to be a ViewGroup, or the cast throws; the overlay is
        // added last, so it draws above every other child.
        ViewGroup rootViewGroup = (ViewGroup) root;
        rootViewGroup.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first addTab in addTabs auto-selects tab 0 and lands here with
                // initialTabSelection still true, so that first show skips the new-user dialog;
                // later selections pass false.
                showPageFromTab(tab.getPosition(), initialTabSelection);
                presenter.resetCoverOnMain(tab.getPosition());
                updateTabStyle(tab);

                // Cleared only after the page is shown, so the flag covers exactly the first
                // selection event.
                initialTabSelection = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.color_222222)
                .init();
        bindClickListeners();
        // Try to reuse existing fragments (e.g., restored after process death)
        if (mainFragment == null) {
            mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        }
        if (theaterFragment == null) {
            theaterFragment = getSupportFragmentManager().findFragmentByTag(TheaterFragment.class.getSimpleName());
        }
        if (watchedFragment == null) {
            watchedFragment = getSupportFragmentManager().findFragmentByTag(WatchedFragment.class.getSimpleName());
        }
        if (personalFragment == null) {
            personalFragment = getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName());
        }
        if (zenriNexFragment == null) {
            zenriNexFragment = getSupportFragmentManager().findFragmentByTag(ZenriNexFragment.class.getSimpleName());
        }
        // Rebuild tabs content before restoring selection
        addTabs();
        // Runs after addTabs because it needs the tab count and menuConfig that addTabs settles.
        restoreSelectedTab();
    }

    public AdManager getAdManager() {
        if (mAdManager == null) {
            // Created on first call and reused afterwards.
            mAdManager = AdManager.forActivity(this, 203);
        }
        return mAdManager;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescent(HashHolder bean) {
        // Only the instance whose hashCode matches the event closes, so other MainActivity
        // instances ignore it.
        if (bean.hash == activityId) {
            finish();
        }
    }

    public long lastBackPressTime = 0L;

    @Override
    public void onBackPressed() {
        // 首先检查是否有子Fragment可以处理返回事件
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            // 从后往前检查Fragment（返回最后添加的Fragment）
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseXFragment) {
                    BaseXFragment baseXfragment = (BaseXFragment) fragment;
                    // A shown page with an open child page consumes the press; the activity does
                    // nothing further.
                    if (baseXfragment.isShow() && baseXfragment.hasShowingChild()) {
                        //从页面返回
                        return;
                    }
                }
            }
        }
        // 然后检查当前可见的tab
        if (mainFragment != null && mainFragment.isVisible()) {
            // While the main fragment is visible, back selects tab position 1 instead of starting
            // the exit; requireNonNull throws if there are fewer than two tabs.
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            Objects.requireNonNull(tab).select();
            return;
        }
        long current = SystemClock.uptimeMillis();
        // Double-press exit. With a first press at uptime 10000, a second at 11500 (1500 ≤ 2000)
        // exits, while one at 12500 (2500 > 2000) is treated as a new first press and restarts the
        // window.
        if (lastBackPressTime == 0L || current - lastBackPressTime > 2000L) {
            lastBackPressTime = current;
            ToastUtil.showShort("再次点击，退出应用");
            // the exit-app pop ad shows over the main screen while the exit waits for the second press
            ExitAppPopAd.getInstance().attachActivity(this);
            return;
        }
        // Leaving the app posts the continue-watching notification of the latest history.
        HistoryNotifier.getInstance(getApplicationContext()).loadHistory(getApplicationContext());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinuePlay(BlankEvent bean) {
        presenter.clearCover();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the WeChat SDK handle and registers the app id with it before any WeChat feature
        // on this screen is used.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // the main screen's ad scene: asks for the enter-app pop once the pop config is loaded
        AdManager2.getInstance().getAdMain().onShow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the reporting state when the shell is destroyed.
        BiReporter.reset();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent for the running activity is handed to the presenter to inspect.
        presenter.checkLaunchIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From the first pause on, the cached config no longer reports a first start.
        CacheManager.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.checkResumeAd();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the current tab codes to the key-value store under "menu_conf".
        KeyValueStore.put("menu_conf", menuConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChange(IndexEvent indexEvent) {
        // Without tab codes, the event index is used as a tab position directly; an out-of-range
        // index is ignored.
        if (menuConfig == null || menuConfig.size() == 0) {
            if (indexEvent.index >= tabLayout.getTabCount()) {
                return;
            }
            tabLayout.getTabAt(indexEvent.index).select();
        } else {
            // With tab codes, the event index is a zero-based page code. For example, index 2 with
            // menuConfig [2,3,4] looks up code 3 and finds it at tab 1. A code with no tab yields
            // -1 and the event is dropped.
            selectedTabIndex = menuConfig.indexOf(indexEvent.index + 1);
            if (selectedTabIndex == -1) {
                return;
            }
            if (selectedTabIndex >= tabLayout.getTabCount()) {
                selectedTabIndex = tabLayout.getTabCount() - 1;
            }
            if (selectedTabIndex <= 0) {
                selectedTabIndex = 0;
            }
            tabLayout.getTabAt(selectedTabIndex).select();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChange(WhiteListEvent whiteListEvent) {
        // Only react while the first tab is selected
        if (tabLayout.getSelectedTabPosition() == 0) {
            applyStatusBarTheme(whiteListEvent.isWhite);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        // Any activity launched from here removes the continue-watching cover.
        presenter.clearCover();
    }

    /**
     * True until the first onTabSelected finishes; it is initialised at construction, so it is
     * already true when addTabs fires the first selection.
     */
    private boolean initialTabSelection = true;
    private TabLayout tabLayout;

    private void showPageFromTab(int index, boolean restoredFromState) {

        // A single transaction hides every page and shows the target one, so the switch appears as
        // one step.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);

        int targetIndex = index;
        // Maps a tab position to a zero-based page code. For example, tab 0 with menuConfig
        // [2,3,4] gives 2 - 1 = 1, the theater page. A position beyond the list is used unchanged.
        if (index < menuConfig.size()) {
            targetIndex = menuConfig.get(index) - 1;
        }

        int hash = 0;

        // Negative or zero codes all fall to the home page.
        if (targetIndex <= 0) {
            targetIndex = 0;
        }
        // Codes 1 to 5 are home, theater, watched, personal and benefit, as addTabs titles them;
        // any other targetIndex lands on the personal page.
        switch (targetIndex) {
            case 0:
                showHomeTab(ft);
                break;
            case 1:
                showTheaterTab(ft);
                // Only the theater page passes a non-zero hash to the new-user dialog; every other
                // page passes 0.
                hash = TheaterFragment.class.hashCode();
                break;
            case 2:
                showWatchedTab(ft);
                break;
            case 4:
                showCashTab(ft);
                break;
            default:
                showPersonalTab(ft);
                break;
        }

        // Allows committing after state save, so a tab switch fired by an event after
        // onSaveInstanceState does not throw, at the risk of the change being lost.
        ft.commitAllowingStateLoss();
        if (!restoredFromState) {
            presenter.showNewUserDialog(hash);
        }
        if (targetIndex == 1 || targetIndex == 0) {
            // The cash account request and the AmountEvent broadcast happen only for targetIndex 0
            // or 1, the home and theater pages.
            presenter.fetchCashAccount().onSuccess(balanceBean -> {
                // The balance posted comes from the per-user cached amount read in the success
                // callback, not from the callback's own argument.
                int balance = UserAmountStore.getUserAmount(CacheManager.INSTANCE.get(UserInfo2.class).getUserId());
                EventBus.getDefault().post(new AmountEvent(balance, 0));
            }).execute();
        }
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (mainFragment != null) {
            ft.hide(mainFragment);
        }
        if (theaterFragment != null) {
            ft.hide(theaterFragment);
        }
        if (watchedFragment != null) {
            ft.hide(watchedFragment);
        }
        if (personalFragment != null) {
            ft.hide(personalFragment);
        }
        if (zenriNexFragment != null) {
            ft.hide(zenriNexFragment);
        }
    }

    /**
     * Hides every added page whose class differs from keep; a fragment that is not yet added is
     * skipped because hiding it in the transaction would be meaningless.
     */
    private void hideOtherFragments(Class<? extends Fragment> keep, FragmentTransaction ft) {
        if (mainFragment != null && mainFragment.getClass() != keep) {
            if (mainFragment.isAdded()) {
                ft.hide(mainFragment);
            }
        }
        if (theaterFragment != null && theaterFragment.getClass() != keep) {
            if (theaterFragment.isAdded()) {
                ft.hide(theaterFragment);
            }
        }
        if (watchedFragment != null && watchedFragment.getClass() != keep) {
            if (watchedFragment.isAdded()) {
                ft.hide(watchedFragment);
            }
        }
        if (personalFragment != null && personalFragment.getClass() != keep) {
            if (personalFragment.isAdded()) {
                ft.hide(personalFragment);
            }
        }
        if (zenriNexFragment != null && zenriNexFragment.getClass() != keep) {
            if (zenriNexFragment.isAdded()) {
                ft.hide(zenriNexFragment);
            }
        }
    }

    private void showHomeTab(FragmentTransaction ft) {
        if (mainFragment == null) {
            // The first show adds the fragment under its class-name tag, the tag initView searches
            // for after a restore.
            ft.add(R.id.main_fragment_container, mainFragment = new MainFragment(), MainFragment.class.getSimpleName());
        } else {
            ft.show(mainFragment);
        }
        hideOtherFragments(MainFragment.class, ft);
        // The home page's bar colours follow the fragment's own white state; every other page
        // forces the light theme.
        applyStatusBarTheme(((MainFragment) mainFragment).isWhiteState());
        currentPage = "首页";
    }

    private void showCashTab(FragmentTransaction ft) {
        if (zenriNexFragment == null) {
            ft.add(R.id.main_fragment_container, zenriNexFragment = new ZenriNexFragment(), ZenriNexFragment.class.getSimpleName());
        } else {
            ft.show(zenriNexFragment);
        }
        hideOtherFragments(ZenriNexFragment.class, ft);
        applyStatusBarTheme(false);
        currentPage = "福利";
    }

    private void showTheaterTab(FragmentTransaction ft) {
        if (theaterFragment == null) {
            ft.add(R.id.main_fragment_container, theaterFragment = new TheaterFragment(), TheaterFragment.class.getSimpleName());
        } else {
            ft.show(theaterFragment);
        }
        hideOtherFragments(TheaterFragment.class, ft);
        applyStatusBarTheme(false);
        currentPage = "剧场";
    }

    private void showWatchedTab(FragmentTransaction ft) {
        if (watchedFragment == null) {
            ft.add(R.id.main_fragment_container, watchedFragment = new WatchedFragment(), WatchedFragment.class.getSimpleName());
        } else {
            ft.show(watchedFragment);
        }
        hideOtherFragments(WatchedFragment.class, ft);
        applyStatusBarTheme(false);
        currentPage = "看过";
    }

    private void showPersonalTab(FragmentTransaction ft) {
        if (personalFragment == null) {
            ft.add(R.id.main_fragment_container, personalFragment = new PersonalFragment(), PersonalFragment.class.getSimpleName());
        } else {
            ft.show(personalFragment);
        }
        hideOtherFragments(PersonalFragment.class, ft);
        applyStatusBarTheme(false);
        currentPage = "我的";
    }

    /**
     * 根据保存的默认tab配置恢复选中的tab
     */
    private void restoreSelectedTab() {
        int defaultTab = CacheManager.INSTANCE.get(AppConfData.class).getDefaultMenuCfg().getDefaultMenu();
        // The configured default is a page code. With tab codes it is looked up as a position
        // (missing → -1, then clamped to 0); without them, code - 1 is used as the position.
        if (menuConfig != null && menuConfig.size() != 0) {
            selectedTabIndex = menuConfig.indexOf(defaultTab);
        } else {
            selectedTabIndex = defaultTab - 1;
        }
        if (selectedTabIndex >= tabLayout.getTabCount()) {
            selectedTabIndex = tabLayout.getTabCount() - 1;
        }
        if (selectedTabIndex <= 0) {
            selectedTabIndex = 0;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(selectedTabIndex);
        if (tab != null) {
            // Selecting fires onTabSelected, which shows the page; updateTabStyle is then applied
            // again to this tab directly.
            tabLayout.selectTab(tab);
            updateTabStyle(tab);
        }
        // The presenter is told about the page only for positions above 0.
        if (selectedTabIndex > 0) {
            presenter.onPageSelected(selectedTabIndex);
        }
    }


    /**
     * 更新所有tab图标（根据当前选中的tab）
     *
     * @param selectedTab 当前选中的tab
     */
    private void updateTabStyle(TabLayout.Tab selectedTab) {
        View customView = selectedTab.getCustomView();
        if (customView == null) {
            return;
        }

        TextView selectedText = customView.findViewById(R.id.tab_tv);
        ImageView selectedImage = customView.findViewById(R.id.tab_img);
        // The tab's title, not its position, picks the selected icon, so tabs stay correct
        // whatever order menuConfig gives them.
        String selectedTitle = selectedText.getText().toString();

        // 清除所有选中状态，将所有item样式还原为未选中样式
        resetTabIcons();

        // 设置选中tab的图标
        switch (selectedTitle) {
            case "首页":
                selectedImage.setImageResource(R.drawable.vector_tab_main_selected);
                break;
            case "剧场":
                selectedImage.setImageResource(R.drawable.vector_tab_theater_selected);
                break;
            case "看过":
                selectedImage.setImageResource(R.drawable.vector_tab_history_selected);
                break;
            case "我的":
                selectedImage.setImageResource(R.drawable.vector_tab_mine_selected);
                break;
            case "福利":
                selectedImage.setImageResource(R.drawable.vector_tab_cash_selected);
                break;
        }
        // The "福利" tab gets its own selected text colour; all other tabs use the theme colour.
        if ("福利".equals(selectedTitle)) {
            selectedText.setTextColor(tabLayout.getResources().getColor(R.color.color_tab_cash_selected));
        } else {
            selectedText.setTextColor(tabLayout.getResources().getColor(R.color.color_theme));
        }
    }

    /**
     * 重置所有tab图标为未选中状态
     */
    private void resetTabIcons() {
        if (tabLayout == null) {
            return;
        }

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tab_tv);
                    ImageView imageView = customView.findViewById(R.id.tab_img);
                    String title = textView.getText().toString();


                    // 根据tab标题设置未选中状态的图标
                    switch (title) {
                        case "首页":
                            imageView.setImageResource(R.drawable.vector_tab_main_norm1);
                            textView.setTextColor(tabLayout.getResources().getColor(R.color.color_999999));
                            break;
                        case "剧场":
                            // Unselected icons take the norm2 variant while the home page is
                            // showing and norm1 on any other page; the home tab's own icon is
                            // always norm1.
                            if ("首页".equals(currentPage)) {
                                imageView.setImageResource(R.drawable.vector_tab_theater_norm2);
                            } else {
                                imageView.setImageResource(R.drawable.vector_tab_theater_norm1);
                            }
                            textView.setTextColor(tabLayout.getResources().getColor(R.color.color_999999));
                            break;
                        case "看过":
                            if ("首页".equals(currentPage)) {
                                imageView.setImageResource(R.drawable.vector_tab_history_norm2);
                            } else {
                                imageView.setImageResource(R.drawable.vector_tab_history_norm1);
                            }
                            textView.setTextColor(tabLayout.getResources().getColor(R.color.color_999999));
                            break;
                        case "我的":
                            if ("首页".equals(currentPage)) {
                                imageView.setImageResource(R.drawable.vector_tab_mine_norm2);
                            } else {
                                imageView.setImageResource(R.drawable.vector_tab_mine_norm1);
                            }
                            textView.setTextColor(tabLayout.getResources().getColor(R.color.color_999999));
                            break;
                        case "福利":
                            if ("首页".equals(currentPage)) {
                                imageView.setImageResource(R.drawable.vector_tab_cash_norm2);
                            } else {
                                imageView.setImageResource(R.drawable.vector_tab_cash_norm1);
                            }
                            textView.setTextColor(tabLayout.getResources().getColor(R.color.color_999999));
                            break;
                    }
                }
            }
        }
    }

    public ConstraintLayout acrossRoot;

    /**
     * 绑定视图点击监听器
     */
    private void bindClickListeners() {
        // The horizontal and vertical continue-watching views share handlers: tapping the body
        // plays, the close button clears the cover. Throttled listeners drop rapid repeat taps.
        acrossRoot.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.onPlayClick(v);
            }
        });
        acrossCloseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.clearCover();
            }
        });
        verticalRoot.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.onPlayClick(v);
            }
        });
        verticalCloseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.clearCover();
            }
        });
    }


    /**
     * 应用状态栏样式。
     *
     * @param useWhiteBackground true 时使用深色背景（color_222222）和浅色状态栏字体，否则使用浅色背景（color_fbfbfb）和深色状态栏字体。
     */
    private void applyStatusBarTheme(boolean useWhiteBackground) {
        if (useWhiteBackground) {
            tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_222222));
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarDarkIcon(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .navigationBarColor(R.color.color_222222)
                    .init();
        } else {
            tabLayout.setBackgroundColor(tabLayout.getResources().getColor(R.color.color_fbfbfb));
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarDarkIcon(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .navigationBarColor(R.color.color_fbfbfb)
                    .init();
        }
    }

    private void addTabs() {
        // Tab views live inside the TabLayout's first child; if it already holds any, tabs were
        // built before and are not added again.
        if (tabLayout.getChildCount() > 0 && tabLayout.getChildAt(0) instanceof ViewGroup && ((ViewGroup) tabLayout.getChildAt(0)).getChildCount() > 0) {
            return;
        }
        if (menuConfig == null) {
            menuConfig = new ArrayList<>();
        }
        if (!menuConfig.isEmpty()) {
            for (int i = 0; i < menuConfig.size(); i++) {
                // Codes 1–5 each add one tab; any other code adds none.
                if (menuConfig.get(i) == 1) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("首页")));
                } else if (menuConfig.get(i) == 2) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("剧场")));
                } else if (menuConfig.get(i) == 3) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("看过")));
                } else if (menuConfig.get(i) == 4) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("我的")));
                } else if (menuConfig.get(i) == 5) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("福利")));
                }
            }
        } else {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("剧场")));
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("看过")));
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("我的")));
            //初始化默认的配置
            menuConfig.add(2);
            menuConfig.add(3);
            menuConfig.add(4);
        }
    }

    public void requestAdForPage(int pageCode) {
        // Loads welfare data and, on success, may show the new-user result dialog for the current
        // page; pageCode is forwarded as the dialog's hash.
        presenter.loadWelfareData(true).onSuccess(bean -> showAdForPage(pageCode, bean));
    }

    private void showAdForPage(int pageCode, BenefitTask bean) {
        showNewUserResult(bean, pageCode);
    }

    private void showNewUserResult(BenefitTask task, int hash) {
        // Needs a task with a non-empty key and at least one style; anything else shows nothing.
        if (task != null && (!TextUtils.isEmpty(task.getKey())) && task.getStyleList() != null && task.getStyleList().size() > 0) {
            String levelListStr = "";
            for (StyleItem styleItem : task.getStyleList()) {
                // Each page title maps to a position code "1" to "5". The last style whose
                // position set contains the current page's code wins, and its extra text becomes
                // the JSON to parse.
                if (("首页".equals(currentPage) && styleItem != null && styleItem.getPosSet().contains("1")) ||
                        ("剧场".equals(currentPage) && styleItem != null && styleItem.getPosSet().contains("2")) ||
                        ("看过".equals(currentPage) && styleItem != null && styleItem.getPosSet().contains("3")) ||
                        ("我的".equals(currentPage) && styleItem != null && styleItem.getPosSet().contains("4")) ||
                        ("福利".equals(currentPage) && styleItem != null && styleItem.getPosSet().contains("5"))) {
                    levelListStr = styleItem.getExtra();
                }
            }
            if (TextUtils.isEmpty(levelListStr)) {
                return;
            }
            LevelListHolder levelListHolder = Util.Json.fromJson(levelListStr, LevelListHolder.class);
            // The level list must parse and hold exactly three entries, or no dialog is shown.
            if (levelListHolder == null || levelListHolder.getList() == null || levelListHolder.getList().size() != 3) {
                return;
            }
            // A reward status of 4 picks the third entry (index 2); any other status picks the
            // second (index 1). The first entry is never used here.
            LevelListBean levelListBean = levelListHolder.getList().get(task.getRewardStatus() == 4 ? 2 : 1);
            NewUserResultDlg.show(getSupportFragmentManager(), levelListBean, task.getKey(), hash, currentPage);
        }
    }
}
