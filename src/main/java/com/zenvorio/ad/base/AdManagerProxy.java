/*
 * Turns one AdManager show or request into a timed session of several reward ads, using the plan
 * from RewardCache. doShowAd and doRequestAd end any earlier session, reset the clock fields and
 * hand the caller a Task backed by a fresh AdResponseHolder. That task later completes through
 * showNext, superShowAd, onInnerResponse or onCancelEvent. EventBus events drive the clock: a
 * ViewHolderCompat start event starts ticking, a ViewHolder pause for the current view stops it,
 * and an EmptyAdHolder cancel ends the session. Each onTick may call showNext, which shows one
 * more ad through the base class and chains superShowAd to react to the result; the clock fields
 * are static, so every instance shares them.
 */
package com.zenvorio.ad.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.lrz.coroutine.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import coroutine.task.Logger;
import coroutine.task.flow.Task;

import app.ad.banner.params.NumberParams;
import app.ad.banner.params.Params;
import app.ad.holder.AdPlaceholder;
import app.ad.holder.AdResponseHolder;
import app.ad.holder.EmptyAdHolder;
import app.ad.holder.ProgressInfo;
import app.ad.holder.ViewHolder;
import app.ad.holder.ViewHolderCompat;
import app.cache.ad.RewardCache;
import app.config.model.AdConfig2;

import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

public class AdManagerProxy extends AdManager {

    /**
     * Seconds between timed shows; doShowAd and onInnerResponse overwrite it with the plan's timer
     * divided by the ad count.
     */
    public static int showIntervalSeconds = 5;
    /**
     * Session length from adConfig.timer; onTick stops the timer once elapsedSeconds reaches it.
     */
    public static int totalDurationSeconds;
    public static int cancelThresholdSeconds;//计时达到该秒数后，取消也按完成处理
    /**
     * Running uptime total; only time while the timer runs counts, because cancelTimer zeroes
     * lastTickMillis and startTimer re-bases it.
     */
    public static long elapsedMillis;
    public static int elapsedSeconds;
    public static long lastTickMillis;
    public static int shownCount;
    /**
     * Highest successPrice returned by any show in the session, reported with each code 5
     * completion.
     */
    public float maxSuccessPrice;
    /**
     * Set true when a session starts and cleared when showNext, superShowAd or onInnerResponse
     * completes it or a call falls back to the base class.
     */
    public static boolean showingAd;
    public AdConfig2.TimerConfig adConfig;
    /**
     * Holder of the running session: position is the target ad count and total the number of shows
     * started; null when no session runs, which stops onTick from showing more.
     */
    public AdResponseHolder responseEmitter;
    public FrameLayout adLayout;
    /**
     * elapsedSeconds at the last timed show; the next one comes when the gap equals
     * showIntervalSeconds.
     */
    public int lastShowSecond;
    public Params requestParams;
    /**
     * Non-null while ticking; onStartEvent uses it to avoid scheduling a second timer.
     */
    public ScheduledTask tickTimer;
    /**
     * Set by a cancel event; it stops startTimer and stops superShowAd and onInnerResponse from
     * chaining the next ad.
     */
    public boolean cancelled;
    /**
     * View from the latest start event; compared with paused views and used to reach the hosting
     * Activity in onTick.
     */
    public View currentView;

    /**
     * Reuses or adds a headless fragment tagged "ad_fragment" and makes the manager observe its
     * lifecycle; for an Activity that is not an AppCompatActivity no lifecycle is attached.
     */
    public static AdManager forActivity(Activity activity, int type) {
        AdManagerProxy manager = new AdManagerProxy(type, activity);
        if (activity instanceof AppCompatActivity) {
            FragmentManager manage = ((AppCompatActivity) activity).getSupportFragmentManager();
            String tag = "ad_fragment";
            Fragment fragment = manage.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Fragment();
                manage.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
            manager.lifecycle = fragment.getLifecycle();
            manager.lifecycle.addObserver(manager);

        }
        return manager;
    }


    /**
     * Same as forActivity, but the headless fragment lives in the host's child fragment manager,
     * tying the manager to the host fragment's lifecycle.
     */
    public static AdManager forFragment(Fragment host, int type) {
        AdManagerProxy manager = new AdManagerProxy(type, host.getActivity());
        FragmentManager manage = host.getChildFragmentManager();
        String tag = "ad_fragment";
        Fragment fragment = manage.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new Fragment();
            manage.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
        manager.lifecycle = fragment.getLifecycle();
        manager.lifecycle.addObserver(manager);
        return manager;
    }

    public AdManagerProxy(int type, Activity activity) {
        super(type, activity);
        // May be null; doShowAd and doRequestAd read the plan again before each session.
        adConfig = RewardCache.getInstance().getReadAdPlan();
        if (adConfig != null) {
            applyConfig();
        }
    }

    /**
     * Copies the plan into static fields, so the latest instance to apply a plan sets the values
     * for all instances.
     */
    public void applyConfig() {
        cancelThresholdSeconds = adConfig.rewardTime;
        totalDurationSeconds = adConfig.timer;
        Logger.debug("AdManagerProxy", "当前配置：" + adConfig.timer + "," + adConfig.rewardTime + "," + adConfig.exposureCount);
    }


    /**
     * Posting AdPlaceholder tells subscribers the session ended; clearing the emitter keeps onTick
     * from showing further ads.
     */
    public void releaseEmitter() {
        EventBus.getDefault().post(new AdPlaceholder());
        responseEmitter = null;
    }

    /**
     * Does nothing after a cancel or without a session. lastTickMillis is zero after cancelTimer,
     * so it is re-based here and time spent paused is not added to elapsedMillis.
     */
    public void startTimer() {
        if (cancelled || responseEmitter == null) {
            return;
        }

        if (lastTickMillis == 0) {
            lastTickMillis = SystemClock.uptimeMillis();
        }
        tickTimer = TaskScheduler.schedule(Dispatcher.MAIN, () -> onTick(), 250L);
    }

    /**
     * lastTickMillis is reset only when a timer was running, so a base set before the first start
     * is kept.
     */
    public void cancelTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
            lastTickMillis = 0;
        }
    }

    /**
     * Adds wall time since the last tick and acts only when the whole-second count changes. With
     * timer=30 and 3 exposures the interval is 10, so ads follow at seconds 10 and 20. Once the
     * session is completed (its emitter released) it shows nothing more and only counts on.
     */
    private void onTick() {
        // Stops for good once the session length is reached, even when no session holder is left.
        if (elapsedSeconds >= totalDurationSeconds) {
            cancelTimer();
            return;
        }

        // 更新经过的时间
        elapsedMillis = elapsedMillis + (SystemClock.uptimeMillis() - lastTickMillis);
        lastTickMillis = SystemClock.uptimeMillis();
        // Example: 10 250 ms accumulated gives 10 seconds; later ticks at 10 400 and 10 900 ms
        // still give 10 and do nothing.
        int seconds = (int) (elapsedMillis / 1000L);
        // 只有经过的秒数变化时才做后续逻辑
        if (seconds != elapsedSeconds) {
            elapsedSeconds = seconds;
            EventBus.getDefault().post(new ProgressInfo(totalDurationSeconds, elapsedSeconds));
            Logger.debug("AdManagerProxy", "time=" + elapsedSeconds + "," + lastShowSecond + "," + showIntervalSeconds);
            // A show fires only when the gap equals the interval exactly; with interval 7 and
            // lastShowSecond 7, the next show comes at 14.
            if (responseEmitter != null && elapsedSeconds - lastShowSecond == showIntervalSeconds) {
                // 当前时间刚好达到展示阈值，展示广告
                AdResponseHolder response = responseEmitter;
                // More ads remain to show, so the previous reward Activity may need handling
                // first.
                if (response.position > response.total) {
                    if (currentView != null && currentView.getContext() instanceof Activity) {
                        boolean remove = false;
                        if (currentView.getContext() instanceof MobRewardVideoActivity) {
                            // This text becomes NumberParams.label for the next show in showNext.
                            responseEmitter.text = "baidu";
                            // Removal happens only when getAdFilter("baidu") returns "baidu".
                            remove = "baidu".equals(getAdFilter("baidu"));
                        } else {
                            responseEmitter.text = null;
                        }
                        //百度移除上一个广告
                        if (remove) {
                            // The view is held in a local so the delayed finish still targets this
                            // Activity if currentView changes within the 100 ms.
                            View view = currentView;
                            currentView.postDelayed(() -> {
                                ((Activity) view.getContext()).finish();
                                Logger.debug("AdManagerProxy", "关闭上一个");
                            }, 100);
                        }
                    }
                }
                lastShowSecond = elapsedSeconds;
                // Each timed show raises the request number, e.g. 1 for the first show, then 2, 3
                // and so on.
                if (requestParams instanceof NumberParams) {
                    ((NumberParams) requestParams).number++;
                }
                showNext(responseEmitter, adLayout, requestParams);
            }
        }
    }

    /**
     * Starts a show session; a null container, an unusable plan or a zero ad count falls back to
     * the base show, otherwise the first ad shows at once and the rest follow on the timer.
     */
    @Override
    public Task<AdResponse> doShowAd(FrameLayout container, Params request) {
        if (adConfig == null) {
            adConfig = RewardCache.getInstance().getReadAdPlan();
            if (adConfig != null) {
                applyConfig();
            }
        }

        if (request == null) {
            request = new NumberParams(1);
        }

        if (container == null) {
            showingAd = false;
            return super.doShowAd(container, request);
        }


        // A plan with zero timer, zero reward time or no exposures goes to the base show with no
        // container.
        if (adConfig == null || adConfig.timer == 0 || adConfig.rewardTime == 0 || adConfig.exposureCount <= 0) {
            showingAd = false;
            return super.doShowAd(null, request);
        }
        // The target count is capped by getMaxPrice(), e.g. 3 configured with getMaxPrice()
        // returning 2 gives 2 ads.
        int exposureCount = Math.min(adConfig.exposureCount, getMaxPrice());
        if (exposureCount == 0) {
            return super.doShowAd(null, request);
        }

        // A running session is ended first: its subscriber is cancelled, its timer stopped and an
        // AdPlaceholder posted.
        if (responseEmitter != null) {
            if (responseEmitter.getSubscriber() != null) {
                responseEmitter.getSubscriber().cancel();
            }
            cancelTimer();
            releaseEmitter();
        }
        this.cancelled = false;
        this.adLayout = container;
        this.requestParams = request;
        AdResponseHolder response = new AdResponseHolder();
        responseEmitter = response;
        response.position = exposureCount;
        maxSuccessPrice = 0F;
        Task<AdResponse> task = TaskScheduler.create(response);

        // Integer division: timer 30 and 4 ads give 7, so after the first show, timed shows come
        // at 7, 14 and 21 and the session completes at 28; a code 7 result from a show moves on at
        // once instead.
        showIntervalSeconds = adConfig.timer / exposureCount;
        shownCount = 0;
        elapsedMillis = 0;
        elapsedSeconds = 0;
        lastTickMillis = 0;
        lastShowSecond = 0;
        // 立即展示第一条
        showingAd = true;
        // The clock starts only when a ViewHolderCompat start event arrives, not here.
        showNext(responseEmitter, container, request);
        return task;
    }

    /**
     * Like doShowAd, but the first ad comes from the base request; position is set later, when
     * onInnerResponse gets code 1.
     */
    @Override
    public Task<AdResponse> doRequestAd(FrameLayout container, AdRequest request,
                                        Params params) {
        if (adConfig == null) {
            adConfig = RewardCache.getInstance().getReadAdPlan();
            if (adConfig != null) {
                applyConfig();
            }
        }

        if (params == null) {
            params = new NumberParams(1);
        }

        if (container == null || adConfig == null || adConfig.timer == 0 || adConfig.rewardTime == 0
                || adConfig.exposureCount <= 0) {
            showingAd = false;
            return super.doRequestAd(container, request, params);
        }

        if (responseEmitter != null) {
            if (responseEmitter.getSubscriber() != null) {
                responseEmitter.getSubscriber().cancel();
            }
            cancelTimer();
            releaseEmitter();
        }
        this.cancelled = false;
        adLayout = container;
        requestParams = params;
        AdResponseHolder response = new AdResponseHolder();
        responseEmitter = response;
        Task<AdResponse> task = TaskScheduler.create(response);

        shownCount = 0;
        elapsedMillis = 0;
        elapsedSeconds = 0;
        lastTickMillis = 0;
        lastShowSecond = 0;
        maxSuccessPrice = 0F;
        showingAd = true;

        // 通过内部逻辑方法调用请求
        super.doRequestAd(container, request, params)
                .then(innerResponse -> onInnerResponse(container, innerResponse));
        // The task is returned before the base request answers; it completes later through
        // onInnerResponse, showNext, superShowAd or onCancelEvent.
        return task;
    }

    /**
     * Code 1 sets the target count and counts the requested ad as shown, code 7 shows the next ad
     * while fewer than two have started, and code 6 ends the session with that same response.
     */
    private void onInnerResponse(FrameLayout container, AdResponse res) {
        if (res.code == 1) {
            // 开始展示
            int exposureCount = Math.min(adConfig.exposureCount, getMaxPrice() + 1);
            if (exposureCount == 0) {
                responseEmitter.complete(new AdResponse(6));
                releaseEmitter();
                cancelTimer();
                return;
            } else {
                showIntervalSeconds = adConfig.timer / exposureCount;
                responseEmitter.position = exposureCount;
            }
            Logger.debug("AdManagerProxy", "即将展示，配置数量：" + adConfig.exposureCount + "  广告池：" + (getMaxPrice() + 1) + ","
                    + "最终数量：" + exposureCount);
            // The ad delivered by the base request counts as the first show.
            responseEmitter.total++;
        } else if (res.code == 7) {
            if (cancelled) {
                return;
            }
            // Once timed shows have started, a code 7 here must not start another one.
            if (responseEmitter.total > 1) {
                return;
            }

            showNext(responseEmitter, container, requestParams);
        } else if (res.code == 6) {
            responseEmitter.complete(res);
            releaseEmitter();
            showingAd = false;
            cancelTimer();
        }

        Logger.info("AdManagerProxy", "inner-request adCode=" + res.code);
    }

    /**
     * Once total reaches position it completes with code 5 and the best price, stopping the timer
     * only if the full duration has passed. Otherwise it counts one more show, passes the stored
     * text as the label and shows through the base class.
     */
    private void showNext(AdResponseHolder response, FrameLayout container, Params req) {
        Logger.debug("AdManagerProxy", "展示下一个，最大数量：" + response.position + "  当前" + response.total);
        if (response.position <= response.total) {
            // 已展示达到指定数量
            response.complete(new AdResponse(5, maxSuccessPrice));
            showingAd = false;
            releaseEmitter();
            if (elapsedSeconds >= totalDurationSeconds) {
                cancelTimer();
            }
            return;
        }
        response.total++;
        if (req instanceof NumberParams) {
            ((NumberParams) req).label = response.text;
        }
        Task<AdResponse> task = super.doShowAd(container, req);
        task.then(res -> superShowAd(response, container, req, res));
    }

    /**
     * Keeps the best price; code 7 moves straight on to the next ad unless cancelled, and code 6
     * ends the session, reporting code 5 with the best price when any ad was started.
     */
    private void superShowAd(AdResponseHolder response, FrameLayout container, Params req,
                             AdResponse res) {
        Logger.debug("AdManagerProxy", "inner-superShowAd adCode=" + res.code + "  count=" + getMaxPrice());
        maxSuccessPrice = Math.max(res.successPrice, maxSuccessPrice);
        if (res.code == 7) {
            if (!cancelled) {
                showNext(response, container, req);
            }
        } else if (res.code == 6) {
            if (response.total > 0) {
                response.complete(new AdResponse(5, maxSuccessPrice));
            } else {
                response.complete(new AdResponse(6));
                cancelTimer();
            }
            showingAd = false;
            releaseEmitter();
        }
    }

    /**
     * Stops the clock and blocks further chaining; leaving before cancelThresholdSeconds completes
     * with code 7, otherwise with code 5 and the best price, e.g. threshold 15 and leaving at 12
     * gives 7, at 15 gives 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelEvent(EmptyAdHolder onCancel) {
        currentView = null;
        cancelTimer();
        cancelled = true;
        if (elapsedSeconds < cancelThresholdSeconds) {
            // 未达到奖励时间就退出
            if (responseEmitter != null) {
                responseEmitter.complete(new AdResponse(7));
            }
        } else {
            // 已达到奖励时间，按已展示的最高价完成
            if (responseEmitter != null) {
                responseEmitter.complete(new AdResponse(5, maxSuccessPrice));
            }
        }
    }

    /**
     * Pauses only for the current view; elapsedMillis is kept and the paused interval is skipped
     * because cancelTimer zeroes lastTickMillis.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseEvent(ViewHolder view) {
        Logger.debug("AdManagerProxy", "上一个被暂停：" + view.view.hashCode());
        if (currentView == view.view) {
            currentView = null;
            cancelTimer();
        }
    }

    /**
     * Repeated start events do not reschedule while ticking; startTimer also ignores them after a
     * cancel or with no session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartEvent(ViewHolderCompat view) {
        currentView = view.view;
        Logger.debug("AdManagerProxy", "开始展示：" + getMaxPrice());
        // 激励视频开始展示，计时
        if (tickTimer == null) {
            startTimer();
        }
    }

    /**
     * Registration here pairs with unregistering in onDestroy, so the subscriber methods receive
     * events only between the two.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
