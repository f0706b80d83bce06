/*
 * Presents the main screen. It queues the launch-time dialogs through DialogManagerCompat: app
 * update, the first-start or continue-watching movie, launch and notification intents, pop ads and
 * the new-user tips. It also drives the continue-watching card and the vertical cover that
 * replaces it, and opens movies or drama episodes in MultiVideoActivity. Pop ads pass through
 * canShowPop, and when an ad shows, its time and daily count are recorded in AdPopConfig, which
 * later canShowPop checks read back. currentMovie and pendingTask are the shared state:
 * showContinueCard sets currentMovie before the cover and play paths read it, and resetCover or
 * clearCover cancel pendingTask.
 */
package com.zenvorio.qingcheng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.manager.DialogManagerCompat;
import com.zenvorio.data.conf.AppPopAdConf;
import com.zenvorio.qingcheng.bean.ObjBox;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.dialog.NewUserTipsDlg;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.recommend.RecommendFragment;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.update.AppUpdateDialog;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdInitManager;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import core.app.common.cache.KeyValueCache;
import app.common.util.mvp.base.BaseModel2;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.fragment.launch.FragmentLauncher;
import app.data.AdPopConfig;
import app.data.AppInfoConfig;
import app.data.UserInfo2;
import app.data.WatchTimeHelper;
import app.config.bean.AdsCfgBean;
import app.config.bean.AppConfData;
import app.core.GlobalState;
import app.benefit.api.CashRepository;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.NewerPopApi;
import app.benefit.api.NewerPopLoader;
import app.benefit.api.WelfareApi;
import app.benefit.api.WelfareLoader;
import app.benefit.model.BenefitTask;
import app.benefit.model.LevelListHolder;
import app.benefit.model.StyleItem;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import app.movie.MovieApi;
import app.movie.MovieSource;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

public class MainPresenter extends BasePresenter<MainActivity, MainModel>
        implements MovieSource, NewerPopApi, ZenriNexApi, WelfareApi {

    /**
     * Set by showContinueCard and read by showCover, onPlayClick and playMovieWithDramas;
     * showCover and playMovieWithDramas dereference it without a null check, so the card must have
     * been shown first.
     */
    public MovieItem currentMovie;
    /**
     * Cancelled and cleared by both resetCover and clearCover, so at most one scheduled cover task
     * stays live at a time.
     */
    public ScheduledTask pendingTask;

    /**
     * Applies the launch rules (isForLaunch true) to the pop config, giving null when the entity
     * or its data is missing or a rule blocks the pop; onPopConf then ignores the null.
     */
    private AppPopAdConf pickPopConf(AdPopEntity entity) {
        if (entity == null || entity.getData() == null) {
            return null;
        }
        return canShowPop(entity.getData(), true) ? entity.getData() : null;
    }

    /**
     * Handles a notification launch: it returns false when there is no intent or no positive movie
     * id, and true once it has started opening, even though the drama lookup finishes later.
     */
    private boolean handleNotificationIntent() {
        Intent launchIntent = view.getIntent();
        if (launchIntent == null) return false;
        int movieId = launchIntent.getIntExtra("hn_movie_id", 0);
        if (movieId <= 0) return false;

        final int episodeId = launchIntent.getIntExtra("hn_episode_id", 0);
        final int thirdId = launchIntent.getIntExtra("hn_third_id", 0);
        // Passing 0, 0 removes the transition animation, so the jump into the player does not show
        // the main screen animating.
        view.overridePendingTransition(0, 0);

        int cp = launchIntent.getIntExtra("hn_cp", 0);
        // A cp of 2 looks the drama up by its third-party id and opens the first match; every
        // other value opens the movie directly by its own id.
        if (cp == 2) {
            Task<List<DPDrama>> task = model.loadDramasByIds(new ArrayList<Long>() {{
                add((long) thirdId);
            }});
            // A failed lookup is only logged, so nothing opens and the user gets no message.
            task.onSuccess(result -> openDramaFromList(episodeId, movieId, result))
                    .onError(e -> Logger.info("notification", "穿山甲查找失败 ：" + e.getMessage()));
        } else {
            MultiVideoActivity.startMovieFrom(getContext(), movieId, 2);
        }
        return true;
    }

    private void postShowCover(int delay) {
        runOnMain(() -> showCover(delay));
    }

    /**
     * The episode offset is the episode id minus the movie id; for example movie 1000 at episode
     * 1003 opens at index 3.
     */
    private void playMovieWithDramas(View source, List results) {
        playDramaSet(source, results, currentMovie.getMovieId(),
                currentMovie.getEpisodeId() - currentMovie.getMovieId());
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so it does not flash at full opacity
     * before the 700 ms ramp starts.
     */
    private void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(700);
        anim.addUpdateListener(animation ->
                view.setAlpha((Float) animation.getAnimatedValue()));
        anim.start();
    }

    private void showNetworkError(Throwable e) {
        runOnMain(() -> ToastUtil.showShort("网络异常，请检查网络"));
    }

    /**
     * Hides both the horizontal continue card and the vertical cover at once.
     */
    private void hideOverlays() {
        view.acrossRoot.setVisibility(View.GONE);
        view.verticalRoot.setVisibility(View.GONE);
    }

    /**
     * Builds the tip for the new-user dialog. It returns null when the task has no key, has no
     * styles, or has reward status 4, when no style targets the current page, or when the style's
     * extra JSON does not hold exactly three levels.
     */
    private ObjBox parseTabBox(BenefitTask benefitTask) {
        if (benefitTask == null || TextUtils.isEmpty(benefitTask.getKey())) return null;
        if (benefitTask.getStyleList() == null || benefitTask.getStyleList().size() <= 0) return null;
        if (benefitTask.getRewardStatus() == 4) return null;

        String rawJson = "";
        // Each of the five page names maps to one position code, "1" to "5", in the style's
        // position set; when several styles match, the last one's extra wins.
        for (StyleItem styleItem : benefitTask.getStyleList()) {
            if (("首页".equals(view.currentPage) && styleItem != null && styleItem.getPosSet().contains("1")) ||
                    ("剧场".equals(view.currentPage) && styleItem != null && styleItem.getPosSet().contains("2")) ||
                    ("看过".equals(view.currentPage) && styleItem != null && styleItem.getPosSet().contains("3")) ||
                    ("我的".equals(view.currentPage) && styleItem != null && styleItem.getPosSet().contains("4")) ||
                    ("福利".equals(view.currentPage) && styleItem != null && styleItem.getPosSet().contains("5"))) {
                rawJson = styleItem.getExtra();
            }
        }
        if (TextUtils.isEmpty(rawJson)) return null;
        LevelListHolder holder = Util.JsonHelper.json(rawJson, LevelListHolder.class);
        if (holder == null || holder.getList() == null || holder.getList().size() != 3) return null;
        // The box pairs the current page name with the first of the three parsed levels.
        return new ObjBox<>(view.currentPage, holder.getList().get(0));
    }

    private void selectTab(int tabId) {
        view.requestAdForPage(tabId);
    }

    /**
     * The benefit task is not read; both this and selectTabDirect end in view.requestAdForPage on
     * the main thread.
     */
    private void selectTabFromConfig(int tabId, BenefitTask benefitTask) {
        runOnMain(() -> selectTab(tabId));
    }

    /**
     * Pipeline: fetch the pop config, filter it through pickPopConf, then hand the result to
     * onPopConf on the main dispatcher. The whole task is enqueued with the dialog manager so it
     * runs in turn with the other launch dialogs.
     */
    private void showPopAds() {
        Task task = ((Task<AdPopEntity>) AdInitManager.getInstance()
                .getPopConfig())
                .map(this::pickPopConf)
                .observe(Dispatcher.MAIN, conf -> onPopConf(conf));
        DialogManagerCompat.ofActivity(view)
                .enqueue(FragmentLauncher.of(task, 2));
    }

    private void selectTabDirect(int tabId) {
        view.requestAdForPage(tabId);
    }

    /**
     * Setting the view GONE only when the 500 ms fade ends keeps it visible during the fade, then
     * removes it from layout and touch handling.
     */
    private void fadeOut(View view) {
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
        anim.setDuration(500);
        anim.addUpdateListener(animation ->
                view.setAlpha((Float) animation.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Result 2 first loads the cached newer-pop task and then selects the tab; result 1 selects it
     * at once; null or any other value does nothing.
     */
    private void handleDialogResult(int tabId, Integer result) {
        if (result == null) return;
        if (result == 2) {
            Task<BenefitTask> taskObs = getCachedNewerPop();
            taskObs.onSuccess(task -> selectTabFromConfig(tabId, task));
        } else if (result == 1) {
            runOnMain(() -> selectTabDirect(tabId));
        }
    }

    /**
     * Setting the flag makes later showNewUserDialog calls return at once while it stays set, so
     * the tips dialog is not queued again.
     */
    private void handleTipsResult(int tabId, CancelRegistrable reg) {
        GlobalState.isDebugOverride = true;
        reg.setDismissCallback((DismissCallback<Integer>) result -> handleDialogResult(tabId, result));
    }

    /**
     * Only the first result is used; its index is the episode id minus the movie id, so episode
     * 2005 of movie 2000 opens at index 5.
     */
    private void openDramaFromList(int episodeId, int movieId, List results) {
        if (results == null || results.size() <= 0) return;
        ((DPDrama) results.get(0)).index = episodeId - movieId;
        MultiVideoActivity.startDramaFrom(getContext(), (DPDrama) results.get(0), 2, movieId, "");
    }

    /**
     * Always fades the horizontal card out, but loads the cover and fades the vertical view in
     * only for a positive delay. A negative delay therefore just hides the card.
     */
    private void showCover(int delay) {
        fadeOut(view.acrossRoot);
        if (delay > 0) {
            if (TextUtils.isEmpty(currentMovie.getImgUrl())) {
                view.verticalImage.setImageResource(R.mipmap.icon_movie_cover_default);
            } else {
                ImageLoader.loadCenterCropRounded(view.verticalImage, currentMovie.getImgUrl(), 2);
            }
            fadeIn(view.verticalRoot);
        }
    }

    /**
     * A delay of 0 hides both overlays immediately. A non-zero delay swaps to the vertical cover
     * only when the horizontal card is currently visible, so an already hidden card stays hidden.
     */
    private void resetCover(int delay) {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        if (delay == 0) {
            view.verticalRoot.setVisibility(View.GONE);
            view.acrossRoot.setVisibility(View.GONE);
        } else if (view.acrossRoot.getVisibility() == View.VISIBLE) {
            postShowCover(delay);
        }
    }

    public static boolean canHandleNotification(MainPresenter presenter) {
        return presenter.handleNotificationIntent();
    }

    /**
     * An episode id of 0 or below starts at index 1. The movie id for the player comes from a
     * second request on the third-party id, and nothing opens if that request yields null.
     */
    private void openDramaWithRecord(List results, int episodeId, int thirdId, View view) {
        if (results != null && results.size() > 0) {
            if (episodeId <= 0) {
                ((DPDrama) results.get(0)).index = 1;
            } else {
                ((DPDrama) results.get(0)).index = episodeId;
            }
            model.fetchDramaInfo(thirdId).onSuccess(baseData -> {
                if (baseData != null) {
                    MultiVideoActivity.startDramaFromView(view, (DPDrama) results.get(0), baseData.getMovieId());
                }
            });
        }
    }

    private void openDramaLater(int episodeId, int thirdId, View view, List results) {
        runOnMain(() -> openDramaWithRecord(results, episodeId, thirdId, view));
    }

    /**
     * When o2 is TRUE, a webDownload of 1 hands the URL to a VIEW intent (typically the browser),
     * and any other value downloads the APK in DownLoadApkService. Otherwise, a forced update
     * closes the activity.
     */
    private void handleUpdateBox(ObjBox box) {
        if (box == null) return;
        if (view == null) return;
        if (Boolean.TRUE.equals(box.o2)) {
            if (((AppUpdateInfo.Data) box.o1).getWebDownload() == 1) {
                Uri url = Uri.parse(((AppUpdateInfo.Data) box.o1).getUrl());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(url);
                view.startActivity(intent);
            } else {
                DownLoadApkService.start(view, ((AppUpdateInfo.Data) box.o1).getUrl());
            }
        } else if (((AppUpdateInfo.Data) box.o1).isForce()) {
            view.finish();
        }
    }

    private void showUpdateDialog(CancelRegistrable reg) {
        if (reg == null) return;
        reg.setDismissCallback((DismissCallback<ObjBox>) result -> handleUpdateBox(result));
    }

    /**
     * These static accessors expose the view and model to the anonymous Task2 in
     * checkLaunchIntent.
     */
    public static Showable getHostOf(MainPresenter presenter) {
        return presenter.view;
    }

    private void openMovie(MovieItem item) {
        MultiVideoActivity.startMovieItem(view, item, 1);
    }

    private void openDrama(DPDrama item, int dramaId) {
        MultiVideoActivity.startDramaFrom(view, item, 1, dramaId, "");
    }

    public static Showable getHostForRoute(MainPresenter presenter) {
        return presenter.view;
    }

    public static Showable getHostForDrama(MainPresenter presenter) {
        return presenter.view;
    }

    /**
     * On a shown ad (code 1) it counts an exit-video pop and stamps the show time. Both values
     * feed the interval and daily-count checks in canShowPop with isForLaunch false.
     */
    private void refreshAdRecord() {
        Task<AdResponse> task = view.getAdManager().loadAd(view.overlayView, new AdRequest(0, 0));
        task.onSuccess(response -> {
            if (response.code == 1) {
                AdPopConfig.recordExitVideo();
                CacheManager.INSTANCE.get(AdPopConfig.class)
                        .setLastInsertAdShowTime(System.currentTimeMillis());
            }
        });
    }

    public static BaseModel2 getModelOf(MainPresenter presenter) {
        return presenter.model;
    }

    /**
     * Same as refreshAdRecord but counts an app-enter pop, which canShowPop reads when isForLaunch
     * is true.
     */
    private void loadAdRecord() {
        Task<AdResponse> task = view.getAdManager().loadAd(view.overlayView, new AdRequest(0, 0));
        task.onSuccess(response -> {
            if (response.code == 1) {
                AdPopConfig.recordAppEnter();
                CacheManager.INSTANCE.get(AdPopConfig.class)
                        .setLastInsertAdShowTime(System.currentTimeMillis());
            }
        });
    }

    public static Showable getHostForPush(MainPresenter presenter) {
        return presenter.view;
    }

    private void onPopConf(AppPopAdConf conf) {
        if (conf == null) return;
        runOnMain(this::loadAdRecord);
    }

    /**
     * The tips dialog gets the parsed tab box as its data; when it succeeds, handleTipsResult sets
     * the debug flag and waits for the dismiss result to pick the tab.
     */
    public void showNewUserDialog(int tabId) {
        if (GlobalState.isDebugOverride) return;
        Task<ObjBox> taskObs = observeNewerPop(true)
                .map(this::parseTabBox);
        DialogManagerCompat.ofActivity(view).enqueue(
                FragmentLauncher.create(NewUserTipsDlg.class, taskObs, 32)
                        .setSuccessListener(reg -> handleTipsResult(tabId, reg))
        );
    }

    /**
     * Routes a launch intent: a non-zero "c" category is reported and opened, and otherwise the
     * notification extras are tried. The task returns true when something was handled and null
     * when nothing was. It is scheduled on the MAIN dispatcher and enqueued so it takes its turn
     * with the other dialogs.
     */
    public void checkLaunchIntent(Intent launchIntent) {
        Task<Boolean> task = TaskScheduler.schedule(new Task2<Boolean>() {
            private void openThirdDrama(int thirdId, int episodeId) {
                MainPresenter presenter = MainPresenter.this;
                presenter.queryThirdMovie(((MainActivity) MainPresenter.getHostForPush(presenter)).dramaAnchorView,
                        thirdId, episodeId);
            }

            @Override
            public Boolean call() {
                if (launchIntent != null) {
                    int category = launchIntent.getIntExtra("c", 0);
                    if (category != 0) {
                        final int movieId = launchIntent.getIntExtra("m", 0);
                        final int episodeId = launchIntent.getIntExtra("e", 0);
                        final int thirdId = launchIntent.getIntExtra("t", 0);
                        BiManager.report(new TrackEvent("76-1-1") {{
                            putData("m", movieId + "");
                            putData("t", thirdId + "");
                            putData("e", episodeId + "");
                            putData("c", category + "");
                        }});
                        if (category == 2) {
                            if (thirdId != 0) {
                                ((MainActivity) MainPresenter.getHostOf(MainPresenter.this)).overridePendingTransition(0, 0);
                                // Episode ids above 10000 are replaced by 1; for example 10001
                                // opens the first episode, while 7 stays 7.
                                final int episode = episodeId > 10000 ? 1 : episodeId;
                                runOnMain(() -> openThirdDrama(thirdId, episode));
                            }
                        } else if (movieId != 0) {
                            // Episode ids encode the movie id, so one at or below it is moved to
                            // the first episode; for movie 500 with episode 0 this opens 501.
                            final int episode = episodeId <= movieId ? movieId + 1 : episodeId;
                            ((MainActivity) MainPresenter.getHostForRoute(MainPresenter.this)).overridePendingTransition(0, 0);
                            MultiVideoActivity.startMovieById(((MainActivity) MainPresenter.getHostForDrama(MainPresenter.this)).getContext(), movieId, episode, "");
                        }
                        ((MainModel) MainPresenter.getModelOf(MainPresenter.this)).loading = true;
                        return true;
                    }
                }
                if (MainPresenter.canHandleNotification(MainPresenter.this)) {
                    return true;
                }
                return null;
            }
        }).subscribeOn(Dispatcher.MAIN);
        DialogManagerCompat.ofActivity(view)
                .enqueue(FragmentLauncher.of(task, 128));
    }

    public void resetCoverOnMain(int delay) {
        runOnMain(() -> resetCover(delay));
    }

    public void queryThirdMovie(View source, int thirdId, int episodeId) {
        Task<List<DPDrama>> task = model.loadDramasByIds(new ArrayList<Long>() {{
            add((long) thirdId);
        }});
        task.onSuccess(results -> openDramaLater(episodeId, thirdId, source, results))
                .onError(e -> Logger.info("push", "穿山甲查找失败 ：" + e.getMessage()));
    }

    // Pop ads are off for VIP users or when the insert switch is 2; otherwise interval, daily count,
    // watch time and the first-start rule decide.
    public boolean canShowPop(AppPopAdConf appPopAdConf, boolean isForLaunch) {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()
                || CacheManager.INSTANCE.get(AdsCfgBean.class).getInsertSwitch() == 2) {
            return false;
        }
        if (appPopAdConf == null) return false;
        long lastShowTime = CacheManager.INSTANCE.get(AdPopConfig.class).getLastInsertAdShowTime();
        if (appPopAdConf.getPopInterval() != 0 && lastShowTime != 0L &&
                System.currentTimeMillis() - lastShowTime < appPopAdConf.getPopInterval() * 1000L) {
            return false;
        }
        // Launch pops count app-enter records and resume pops count exit-video records, matching
        // what loadAdRecord and refreshAdRecord store.
        int counted = isForLaunch ? AdPopConfig.todayEnterCount() : AdPopConfig.todayExitVideoCount();
        if (counted >= appPopAdConf.getPopCount()) return false;
        long todayWatch = WatchTimeHelper.getTodayUserWatchTime();
        // Watch time is floored to whole minutes, so 179999 ms counts as 2 and fails a read time
        // of 3.
        if (appPopAdConf.getReadTime() > 0 && todayWatch / 60000L < appPopAdConf.getReadTime()) return false;
        if (appPopAdConf.getPopTime() == 1) {
            return CacheManager.INSTANCE.get(AppInfoConfig.class).isFirstStart();
        }
        return true;
    }

    /**
     * The episode offset is written onto the first drama before launch; an empty or null list
     * opens nothing.
     */
    public void playDramaSet(View source, List<? extends DPDrama> results, int movieId, int episodeOffset) {
        runOnMain(() -> {
            if (results == null || results.size() <= 0) return;
            results.get(0).index = episodeOffset;
            MultiVideoActivity.startDramaFromView(source, results.get(0), movieId);
        });
    }

    public void openDramaPage(DPDrama item, int dramaId) {
        runOnMain(() -> openDrama(item, dramaId));
    }

    public void openMovieItem(MovieItem item) {
        runOnMain(() -> openMovie(item));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs at most one resume pop check per resume. A pending launch-intent jump consumes the
     * loading flag instead, and the check gives up once 1000 ms or more have passed since the last
     * resume.
     */
    public void checkResumeAd() {
        if (model.loading) {
            model.loading = false;
            return;
        }
        long timeSinceResume = SystemClock.uptimeMillis() - GlobalState.lastResumeTimeMillis;
        if (timeSinceResume >= 1000L) return;
        AppPopAdConf conf = CacheManager.INSTANCE.get(AppPopAdConf.class);
        if (canShowPop(conf, false)) {
            runOnMain(this::refreshAdRecord);
        }
    }

    /**
     * The card is cleared before the null check, so a tap always hides the overlays. A resId of 1
     * plays the movie by id; any other value first fetches the dramas by the third-party id and
     * shows a network toast on failure.
     */
    public void onPlayClick(View source) {
        clearCover();
        if (currentMovie == null) return;
        if (currentMovie.getResId() == 1) {
            MultiVideoActivity.startMovieById(getContext(), currentMovie.getMovieId(), currentMovie.getEpisodeId(), "");
        } else {
            Task<List<DPDrama>> task = model.fetchDramasById(currentMovie.getThirdMovieId());
            task.onSuccess(results -> playMovieWithDramas(source, results))
                    .onError(e -> showNetworkError(e));
        }
    }

    @Override
    public void onStart() {
        // Launch order matters for the queue: the update dialog comes first, then either the
        // first-start default movie or the intent check with the continue movie, then pop ads, the
        // new-user tips and the benefit load.
        DialogManagerCompat.ofActivity(view)
                .enqueue(FragmentLauncher
                        .create(AppUpdateDialog.class, model.getUpdateData(), 64)
                        .setSuccessListener(reg -> showUpdateDialog(reg)));

        if (CacheManager.INSTANCE.get(AppInfoConfig.class).isFirstStart()) {
            DialogManagerCompat.ofActivity(view)
                    .enqueue(FragmentLauncher.of(model.fetchDefaultMovie(), 128));
        } else {
            checkLaunchIntent(view.getIntent());
            DialogManagerCompat.ofActivity(view)
                    .enqueue(FragmentLauncher.of(model.fetchContinueMovie(), 96));
        }
        showPopAds();
        // The tab id is the hash of the fragment class for the two known pages and 0 for any other
        // page.
        int currentTabId = 0;
        if ("首页".equals(view.currentPage)) {
            currentTabId = RecommendFragment.class.hashCode();
        } else if ("剧场".equals(view.currentPage)) {
            currentTabId = TheaterFragment.class.hashCode();
        }
        showNewUserDialog(currentTabId);
        loadBenefit();
    }

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // The cached menu is read only on a fresh create, and the key is removed every time, so a
        // stored menu is used once. When neither source gives a menu, the default menu list from
        // AppConfData is copied.
        if (savedInstanceState == null) {
            view.menuConfig = (ArrayList) KeyValueCache.get("menu_conf");
        }
        if (view.menuConfig == null) {
            view.menuConfig = new ArrayList<>(
                    CacheManager.INSTANCE.get(AppConfData.class).getDefaultMenuCfg().getMenuList());
        }
        KeyValueCache.remove("menu_conf");
    }

    /**
     * The continue-watching card over the tabs: cover, name and the episode reached; tapping it
     * plays on (onPlayClick), its close button clears it.
     */
    public void showContinueCard(MovieItem item) {
        // The label shows the episode number as episode id minus movie id, at least 1; for example
        // movie 300 at episode 300 shows 1.
        if (item == null || view == null) return;
        currentMovie = item;
        MainActivity page = view;
        page.acrossNameText.setText(item.getName());
        page.acrossNumberText.setText(page.getString(R.string.bs_his_last_watch_tip,
                Math.max(1, item.getEpisodeId() - item.getMovieId())));
        if (TextUtils.isEmpty(item.getImgUrl())) {
            page.acrossImage.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.loadCenterCropRounded(page.acrossImage, item.getImgUrl(), 2);
        }
        fadeIn(page.acrossRoot);
    }

    /**
     * The pending task is cancelled on the calling thread, while the overlays are hidden on the
     * main thread.
     */
    public void clearCover() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        runOnMain(this::hideOverlays);
    }

    /**
     * Each interface method from here on forwards to a static helper from the movie, shelf, cash,
     * welfare or newer-pop API classes, passing this presenter as the first argument.
     */
    @Override
    public Task fetchCoverUrl() {
        return MovieApi.fetchCoverUrl(this);
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public ApiCallback fetchMovieInfo(int movieId) {
        return MovieApi.fetchEpilogueInfo(this, movieId);
    }

    @Override
    public Task fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int size) {
        return ShelfRequests.fetchRecommend(this, page, size);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny data, int ecpm) {
        return CashRepository.confirmWithdraw(this, data, ecpm);
    }

    @Override
    public ApiCallback fetchMovieItems(int movieId) {
        return MovieApi.fetchMovieInfoList(this, movieId);
    }

    @Override
    public ApiCallback fetchMovieList(int page, int size) {
        return MovieApi.fetchShelfRecommend(this, page, size);
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public ApiCallback fetchRecommend(int movieId, int currSeq) {
        return MovieApi.fetchPopRecommend(this, movieId, currSeq);
    }

    @Override
    public ApiCallback fetchMovieEndInfo(int movieId) {
        return MovieApi.fetchMovieEnd(this, movieId);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    @Override
    public Task removeShelfIds(int... shelfIds) {
        return ShelfRequests.removeFromShelfIds(this, shelfIds);
    }

    /**
     * observeNewerPop loads once through loadNewerPopOnce, while loadNewerPop and
     * getCachedNewerPop further down call the other loader entry points; showNewUserDialog and
     * handleDialogResult use the first and last.
     */
    @Override
    public Task<BenefitTask> observeNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPopOnce(this, useCache);
    }

    @Override
    public void onFollowChanged2(List movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public ApiCallback fetchHotRecommend() {
        return MovieApi.fetchHotRecommend(this);
    }

    @Override
    public Task<BenefitTask> loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public void fetchFirstItem(ResultTask task) {
        MovieApi.fetchFirstMovie(this, task);
    }

    @Override
    public Task fetchLatestMovie() {
        return MovieApi.fetchHistoryMovie(this);
    }

    @Override
    public Task loadNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPop(this, useCache);
    }

    @Override
    public ApiCallback fetchSimpleInfo(int... movieIds) {
        return MovieApi.fetchSimpleInfo(this, movieIds);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public void onMoviesLoaded(ArrayList movieList) {
        FollowCache.cacheMovieIds(this, movieList);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public void updateShelfState(List movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    @Override
    public Task getCachedNewerPop() {
        return NewerPopLoader.getNewerPop(this);
    }

    @Override
    public Task removeShelfItems(List shelfList) {
        return ShelfRequests.removeFromShelf(this, shelfList);
    }

    @Override
    public Task addItemToShelf(MovieItem movieItem) {
        return ShelfRequests.addItemToShelf(this, movieItem);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }

    public void onPageSelected(int pos) {}
}
