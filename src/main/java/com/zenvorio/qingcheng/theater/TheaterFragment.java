/*
 * Builds a tabbed theater page: a MagicIndicator title strip and a ViewPager share the presenter's
 * tab list, wired together in initNavigator, which initView calls once every view has been found.
 * initView also sets up the balance, search, upload and error views, then reads the newest
 * watch-history row on the IO dispatcher and shows it as a card on the main thread for seven
 * seconds. EventBus handlers refresh the balance and the task view, and the lifecycle callbacks
 * start and stop the marquee with the page's visibility. resetNavigator uses both adapters made by
 * initNavigator, so it must run after initView.
 */
package com.zenvorio.qingcheng.theater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.ZenriNexView;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.search.SearchActivity;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.MoneyPackageView;
import com.zenvorio.qingcheng.widget.VerticalMarqueeView;

import java.lang.reflect.Field;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.util.ImageLoader;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserAmountStore;
import app.data.UserInfo2;
import app.config.bean.WzCfgBean;
import app.config.AppConfig;
import app.page.event.AmountEvent;
import app.page.event.ExitEvent;
import app.page.event.RefreshEvent;
import app.theater.TheaterPresenter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import app.ui.widget.ScaleItemView;
import app.lib.cache.CacheManager;
import app.coroutine.task.scheduler.TaskScheduler;
import coroutine.task.flow.Task2;

public class TheaterFragment extends YLBaseFragment<TheaterPresenter>{

    /**
     * Set in initView; showWatchHistory looks up the history stub and its children through it.
     */
    public View rootView;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    public MoneyPackageView moneyPackageView;
    private ImageView shadowView;

    /**
     * Stays null until initNavigator runs, and resetNavigator dereferences it.
     */
    private CommonNavigatorAdapter navigatorAdapter = null;
    public CommonNavigator navigator;
    private TheaterPageAdapter pageAdapter;
    public DefaultPageView errorPageView;
    public View uploadContainer;
    public View uploadButton;
    public View uploadProgress;
    public TextView uploadTextView;
    public View uploadCancelButton;
    public View uploadTextContainer;

    /**
     * Stays null until the history stub is inflated, which is why hideWatchHistory checks it.
     */
    public View watchHistoryView;

    public VerticalMarqueeView marqueeView;
    public LoadingView loadingView;

    public ZenriNexView zenriNexView;


    /**
     * Needs viewPager, indicator and shadowView already found, so it runs near the end of
     * initView. getCount reads presenter.getTabList() on every call, so the strip's size follows
     * the current list.
     */
    private void initNavigator() {
        navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(false);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return presenter.getTabList().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleItemView scaleItemView = new ScaleItemView(context, 0.8f);
                scaleItemView.setNormalColor(getResources().getColor(R.color.color_999999));
                scaleItemView.setSelectedColor(getResources().getColor(R.color.color_222222));
                scaleItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                // 8dp on each side, converted to pixels for this context, so neighbouring titles
                // are 16dp apart.
                int padding = UIUtil.dip2px(context, 8.0);
                scaleItemView.setPadding(padding, 0, padding, 0);
                scaleItemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                scaleItemView.setGravity(Gravity.CENTER);
                scaleItemView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index, false);
                });
                scaleItemView.setText(presenter.getTabList().get(index).getDisplayName());
                // setCurrentItem with false switches pages without the scroll animation.
                scaleItemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return scaleItemView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // On each draw this reads LinePagerIndicator's private fields e, as a RectF, and
                // y1, as a Paint. When both are present, it gives the paint a new horizontal
                // gradient sized to the rect and draws a rounded bar. Reflection failures are only
                // printed.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        try {
                            // 通过反射取得指示条的绘制区域与画笔，改为渐变色绘制
                            Field e = LinePagerIndicator.class.getDeclaredField("e");
                            e.setAccessible(true);

                            Field paint = LinePagerIndicator.class.getDeclaredField("y1");
                            paint.setAccessible(true);

                            RectF rectF = (RectF) e.get(this);
                            Paint p = (Paint) paint.get(this);
                            if (rectF != null && p != null) {
                                // The first array entry is painted at rectF.left and the second at
                                // rectF.right; with null positions the two colours are spread
                                // evenly across the rect.
                                int rightColor = ContextCompat.getColor(context, R.color.color_indicator_line_start);
                                int leftColor = ContextCompat.getColor(context, R.color.color_indicator_line_end);
                                int[] colors = new int[]{rightColor, leftColor};
                                // CLAMP repeats the edge colours outside the rect, but the bar is
                                // drawn exactly over the rect, so only the gradient itself shows.
                                LinearGradient linearGradient = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom, colors, null, Shader.TileMode.CLAMP);
                                p.setShader(linearGradient);
                                canvas.drawRoundRect(rectF, getRoundRadius(), getRoundRadius(), p);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        super.onDraw(canvas);
                    }
                };
                // MODE_EXACTLY keeps the bar at lineWidth (36dp) whatever the title width. A 3dp
                // radius on a 6dp-tall bar makes both ends full semicircles.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Util.Size.dp2px(11.0F));
                indicator.setLineWidth(Util.Size.dp2px(36.0F));
                indicator.setLineHeight(Util.Size.dp2px(6.0F));
                indicator.setRoundRadius(Util.Size.dp2px(3.0F));
                // The bar's two edges follow different curves during a swipe, so it stretches and
                // then settles instead of sliding rigidly.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        // Built from the presenter's tab list at this point; resetNavigator calls
        // notifyDataSetChanged on both adapters so they re-read the count.
        pageAdapter = new TheaterPageAdapter(getChildFragmentManager(), presenter.getTabList());
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the position of the page at the left edge. With 5 tabs,
                // the shadow shows for positions 0 to 2 and hides at 3 and 4; with 1 or 2 tabs it
                // never shows.
                shadowView.setVisibility(i < presenter.getTabList().size() - 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Forwards the pager's scroll and selection callbacks to the indicator, so the titles and
        // the bar follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void hideUploadTextContainer(View view) {
        uploadTextContainer.setVisibility(View.GONE);
    }

    /**
     * Looks up the stored amount for the cached user id and passes it to addMoney; onCashChanged
     * runs it as the callback of presenter.checkCash.
     */
    private void refreshMoney() {
        String userId = CacheManager.INSTANCE.get(UserInfo2.class).getUserId();
        int userAmount = UserAmountStore.getUserAmount(userId);
        moneyPackageView.addMoney(userAmount);
    }

    /**
     * 更新观看历史浮层视图
     */
    private void onHistoryLoaded(HistoryBean history) {
        // A null result leaves the stub uninflated, so no card appears.
        if (history == null) return;
        showWatchHistory(history);
    }

    private void openWatchHistory(Activity activity, HistoryBean history, View v) {
        // Reopens the movie at its saved current position, then hides the card.
        MultiVideoActivity.startMovieById(activity, history.getMovieId(), history.getCurrent(), "");
        watchHistoryView.setVisibility(View.GONE);
    }

    private void dismissWatchHistory(View v) {
        watchHistoryView.setVisibility(View.GONE);
    }

    /**
     * Posted by showWatchHistory; if the card was already closed, this just sets GONE again.
     */
    private void hideWatchHistory() {
        if (watchHistoryView != null) {
            watchHistoryView.setVisibility(View.GONE);
        }
    }

    /**
     * The DAO query runs on Dispatcher.IO and the result is delivered on Dispatcher.MAIN, so all
     * view work happens on the main thread. initView calls it once.
     */
    private void loadWatchHistory() {
        TaskScheduler.<HistoryBean>create(new Task2<HistoryBean>() {

            @Override
            public HistoryBean call() {
                return AppDatabase.getInstance().getHistoryDao().getLastHistory();
            }
        }).subscribe(Dispatcher.MAIN, history -> {
            onHistoryLoaded(history);
        }).executeOn(Dispatcher.IO);
    }

    private void showWatchHistory(HistoryBean history) {
        Activity activity = getActivity();
        // The result can arrive after the fragment has left its activity; in that case nothing is
        // shown.
        if (activity == null) return;
        ViewStub stub = rootView.findViewById(R.id.watch_history_video);
        // ViewStub.inflate works only once, because the stub then replaces itself in the
        // hierarchy. This depends on the single call made from initView for each inflated layout.
        watchHistoryView = stub.inflate();
        ImageView cover = rootView.findViewById(R.id.video_history_watch_icon);
        TextView title = rootView.findViewById(R.id.video_history_watch_title);
        TextView watch = rootView.findViewById(R.id.video_history_watch_btn);
        TextView progress = rootView.findViewById(R.id.video_history_watch_progress);
        ImageLoader.loadWithDefaultPlaceholder(cover, history.image, R.mipmap.icon_movie_cover_default);
        title.setText(history.movieName);
        progress.setText(getResources().getString(R.string.bs_his_last_watch_tip, history.current - history.movieId));
        watch.setText(getResources().getString(R.string.bk_continue_watch));
        watchHistoryView.setOnClickListener(v -> openWatchHistory(activity, history, v));
        rootView.findViewById(R.id.video_history_watch_close).setOnClickListener(v -> dismissWatchHistory(v));
        // Hides the card after 7 * 1000 = 7000 ms, whether or not the user has touched it.
        TaskScheduler.postDelayed(Dispatcher.MAIN, () -> hideWatchHistory(), 7 * 1000L);
    }

    /**
     * Notifies both adapters first, then reads CommonNavigator's private field y0 as a
     * HorizontalScrollView to turn on 30dp horizontal fading edges. A null field returns early,
     * and any exception, including a failed cast, is only printed.
     */
    public void resetNavigator() {
        navigatorAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        // 通过反射取得导航栏内部的HorizontalScrollView并开启横向渐隐边缘
        try {
            Field horizontalScrollViewField = CommonNavigator.class.getDeclaredField("y0");
            horizontalScrollViewField.setAccessible(true);
            HorizontalScrollView mScrollView = (HorizontalScrollView) horizontalScrollViewField.get(navigator);
            if (mScrollView == null) return;
            mScrollView.setFadingEdgeLength(Util.Size.dp2px(30.0F));
            mScrollView.setHorizontalFadingEdgeEnabled(true);
            mScrollView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against a
        // container here; the matching lint warning is suppressed.
        return inflater.inflate(R.layout.fragment_theater, null);
    }

    @Override
    public void initView(View view) {
        rootView = view;

        // Attaches report event "85" to the whole page view through TraceUtils.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("85", false, false)), view);

        moneyPackageView = view.findViewById(R.id.view_money);
        moneyPackageView.setGravity(Gravity.END);
        // The first balance is set directly with setMoney; later updates go through onCashChanged.
        moneyPackageView.setMoney(UserAmountStore.getUserAmount(CacheManager.INSTANCE.get(UserInfo2.class).getUserId()));

        indicator = view.findViewById(R.id.indicator);

        viewPager = view.findViewById(R.id.theater_viewpager);
        shadowView = view.findViewById(R.id.view_shadow);

        loadingView = view.findViewById(R.id.view_loading);

        errorPageView = view.findViewById(R.id.view_error);
        // The retry button on the error page simply asks the presenter to load again.
        errorPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.loadData();
            }
        });

        uploadContainer = view.findViewById(R.id.fl_upload);
        uploadButton = view.findViewById(R.id.image_upload);
        uploadButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.startUploadTask();
            }
        });
        uploadProgress = view.findViewById(R.id.progress_upload);
        uploadCancelButton = view.findViewById(R.id.image_upload_cancel);
        // Cancelling only hides the text area and makes no presenter call.
        uploadCancelButton.setOnClickListener(v -> hideUploadTextContainer(v));
        uploadTextContainer = view.findViewById(R.id.fl_text_upload);
        uploadTextView = view.findViewById(R.id.tv_upload);

        marqueeView = view.findViewById(R.id.textSwitcher);

        boolean isRelease = !AppConfig.DEBUG;

        View slSearch = view.findViewById(R.id.fl_search_container);
        // The search bar and the search button report the same event, told apart by type "1" and
        // "2". The double-brace HashMap is an anonymous subclass filled in its initializer.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("85-1-1", false, true), new ReportParams(new HashMap<String, String>() {
            {
                put("type", "1");
            }
        })), slSearch);
        slSearch.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens search with the word the marquee currently shows. This entry passes false
                // and the button below passes true.
                SearchActivity.start(getActivity(), marqueeView.getSearchWord(), false, TraceUtils.getTraceFromView(v));
            }
        });

        View ivSearch = view.findViewById(R.id.iv_search_btn);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("85-1-1", false, true), new ReportParams(new HashMap<String, String>() {
            {
                put("type", "2");
            }
        })), ivSearch);
        ivSearch.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                SearchActivity.start(getActivity(), marqueeView.getSearchWord(), true, TraceUtils.getTraceFromView(v));
            }
        });

        zenriNexView = view.findViewById(R.id.view_cash_task);
        // The code is this class's hashCode, the same value onCashChanged compares against
        // event.pageHash.
        zenriNexView.setPageCode(getClass().hashCode());
        // A switch value of 1 shows both the task view and the balance; any other value hides
        // both.
        zenriNexView.setVisibility(CacheManager.INSTANCE.get(WzCfgBean.class).getWzSwitch() == 1 ? View.VISIBLE : View.GONE);
        moneyPackageView.setVisibility(CacheManager.INSTANCE.get(WzCfgBean.class).getWzSwitch() == 1 ? View.VISIBLE : View.GONE);

        initNavigator();

        // Runs last, after rootView is set, because showWatchHistory finds its stub through it.
        loadWatchHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashChanged(AmountEvent event) {
        // Events tagged with this page's code go through presenter.checkCash and then refreshMoney
        // (addMoney). Any other page's event just re-reads the stored amount into setMoney.
        if (event.pageHash == TheaterFragment.this.getClass().hashCode()) {
            presenter.checkCash(()->refreshMoney());
        } else {
            moneyPackageView.setMoney(UserAmountStore.getUserAmount(CacheManager.INSTANCE.get(UserInfo2.class).getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBenefitInfo(RefreshEvent event) {
        // Skips the reload if initView has not yet assigned the view.
        if (zenriNexView == null) return;
        zenriNexView.loadLevelConfig();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // The marquee scrolls only while this fragment is shown. onResume also checks isHidden, so
        // resuming while hidden leaves it stopped.
        if (hidden) {
            marqueeView.stopScroll();
        } else {
            marqueeView.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (marqueeView != null) {
            marqueeView.stopScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayCountChanged(ExitEvent event) {
        // Refreshes the task view's shake state on each ExitEvent, once the view exists.
        if (zenriNexView != null) {
            zenriNexView.refreshShake();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && marqueeView != null) {
            marqueeView.startScroll();
        }
    }
}
