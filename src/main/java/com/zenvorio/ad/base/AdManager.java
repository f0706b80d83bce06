/*
 * Creates one ad controller per ad site number (202 reward unlock, 204 full screen, 207 banner,
 * 205 popup, 201 splash, as the constructor's comments name them) and routes requests, shows and
 * state queries to it. Callers get an instance from forActivity or forFragment, which attach it as
 * an observer to a headless tagged Fragment's lifecycle, so ON_DESTROY releases whichever
 * controllers exist. Each request or show makes a fresh AdContent emitter and wraps it in a
 * tracked Task that logs errors on the main dispatcher. The emitter is then handed to the site's
 * controller, which emits AdResponse codes that complete that Task. The many short public methods
 * are aliases that forward to these request, show, state and price paths.
 */
package com.zenvorio.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.core2.AdController;
import ad.core.feed.FeedAdListener;
import ad.core.callback.AdEventCallback;
import ad.core.callback.AdRewardHelper;
import ad.core.callback.FullAdListener;
import ad.core.banner.BannerAdListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import ad.callback.AdWrapper;
import ad.request.AdRequest2;
import app.ad.view.AdViewHost;
import ad.reward.loader.RewardAdLoader;
import app.main.ad.module.splash.ui.SplashAdController;
import app.ad.banner.video.ScreenAdHandler;
import app.ad.banner.video.VideoScreenPopAdHandle;
import app.ad.sdk.scene.banner.video.VideoBannerAdManager;
import app.cache.ad.AdRewardController;
import ad.store.AdLocalStore;
import ad.core.render.AdRequester;
import ad.core.render.CloseableHolder;
import lib.app.ad.render.emit.AdContent;
import app.ad.banner.params.Params;
import app.data.UnlockData;
import app.data.UserSetting;
import app.task.chain.IntegerTask;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import app.coroutine.task.scheduler.TaskScheduler;

public class AdManager extends CloseableHolder implements LifecycleEventObserver {
    /**
     * Tag of the headless Fragment whose lifecycle drives the manager; looking it up first lets
     * several managers on one screen share a single Fragment instead of each adding its own.
     */
    public static final String FRAGMENT_TAG = "ad_fragment";

    /**
     * Log tag built from the site number, for example site 204 gives AD_MANAGER_204; both error
     * loggers use it.
     */
    private final String tag;
    private final int adSite;
    /**
     * Held weakly so a manager that outlives its screen does not keep the Activity alive; every
     * use calls get() and treats null as having no screen.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Set only by the popup listener's click callback, read through isClicked and needRefresh, and
     * cleared by reset.
     */
    private boolean clicked = false;
    /**
     * Assigned by the factory methods and used by onDestroy to unregister this observer; it stays
     * null when forActivity receives an Activity that is not an AppCompatActivity.
     */
    public Lifecycle lifecycle;
    /**
     * Receives onAdClose forwarded by the full-screen and banner listeners; it may be null, which
     * both listeners check before calling it.
     */
    private BannerAdListener screenListener;

    /**
     * 激励广告加载器
     */
    public RewardAdLoader rewardAd;

    /**
     * 全屏广告
     */
    public ScreenAdHandler fullScreenAd;

    /**
     * Banner广告
     */
    public VideoScreenPopAdHandle bannerAd;

    /**
     * 开屏
     */
    public SplashAdController splashAd;

    /**
     * 弹窗广告
     */
    public VideoBannerAdManager popupAd;

    /**
     * Only the controller field for the given site is created and the others stay null, so code
     * that uses a site's controller relies on this manager having been built for that site. A site
     * number outside the five cases creates no controller, and doRequestAd and doShowAd then
     * return their task without wiring anything.
     */
    public AdManager(int adSite, Activity activity) {
        this.adSite = adSite;
        activityRef = new WeakReference<>(activity);
        tag = "AD_MANAGER_" + adSite;
        // 不同的广告位初始化不同的广告控制器
        switch (adSite) {
            case 202:
                // 短剧解锁广告
                rewardAd = new RewardAdLoader(70, 0, 0, "");
                break;
            case 204:
                // 全屏广告
                initFullScreenAd();
                break;
            case 207:
                // Banner广告
                initBannerAd();
                break;
            case 205:
                // 弹窗广告
                initPopupAd();
                break;
            case 201:
                // 开屏广告
                initSplashAd(activity);
                break;
        }
    }

    /**
     * 生成方法
     *
     * @param activity 相关联的Activity
     * @param adSite   广告位
     */
    public static AdManager forActivity(Activity activity, int adSite) {
        // Only an AppCompatActivity gets lifecycle binding. For any other Activity, lifecycle
        // stays null and nothing releases the controllers unless the caller calls release or
        // onDestroy.
        AdManager manager = new AdManager(adSite, activity);
        if (activity instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            // Reuses an existing tagged Fragment so that every manager created for this Activity
            // observes the same lifecycle.
            Fragment existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (existingFragment == null) {
                // 创建新Fragment实例
                Fragment newFragment = new Fragment();
                fragmentManager.beginTransaction()
                        .add(newFragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
                existingFragment = newFragment;
            }
            // 获取Fragment的生命周期并注册监听器
            manager.lifecycle = existingFragment.getLifecycle();
            manager.lifecycle.addObserver(manager);
        }
        return manager;
    }

    /**
     * 生成方法
     *
     * @param parentFragment 父类Fragment
     * @param adSite         广告位
     */
    public static AdManager forFragment(Fragment parentFragment, int adSite) {
        // The parent's child FragmentManager nests the headless Fragment in the parent, so its
        // ON_DESTROY follows the parent's. If the parent is not attached, getActivity gives null;
        // the manager then holds no Activity and doRequestAd returns its task without wiring a
        // controller.
        AdManager manager = new AdManager(adSite, parentFragment.getActivity());
        //获取Fragment对应的Lifecycle,并为Lifecycle添加观察者
        FragmentManager relevantFragmentManager = parentFragment.getChildFragmentManager();
        Fragment existingFragment = relevantFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existingFragment == null) {
            // 创建新Fragment实例
            Fragment newFragment = new Fragment();
            relevantFragmentManager.beginTransaction()
                    .add(newFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            existingFragment = newFragment;
        }
        // 获取Fragment的生命周期并注册监听器
        manager.lifecycle = existingFragment.getLifecycle();
        manager.lifecycle.addObserver(manager);
        return manager;
    }


    /** Same as {@link #forFragment}. */
    public static AdManager create(Fragment parentFragment, int adSite) {
        return forFragment(parentFragment, adSite);
    }

    /**
     * The splash slot is 2 when the host Activity's simple class name is HotSplashActivity and 1
     * otherwise, including when the Activity is null. The listener's callbacks take no action, so
     * results reach callers only through the emitter that doRequestAd sets.
     */
    private void initSplashAd(Activity activity) {
        if (splashAd == null) {
            int slot = 1;
            if (activity != null && "HotSplashActivity".equals(activity.getClass().getSimpleName())) {
                slot = 2;
            }
            splashAd = new SplashAdController(slot);
            // 开屏广告监听
            splashAd.setListener(new FeedAdListener() {
                @Override
                public void onAdWillShow() {

                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onAdClick(AdWrapper response) {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public ViewGroup getAdContainer() {
                    return null;
                }
            });
        }
    }

    /**
     * The popup listener only records a click in clicked; needRefresh reports that flag so the
     * screen can refresh the popup when the user returns.
     */
    private void initPopupAd() {
        popupAd = new VideoBannerAdManager(0, 0);
        // 弹窗广告监听
        popupAd.setListener(new BannerAdListener() {
            @Override
            public void onAdWillShow() {

            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdClick(AdWrapper response) {
                //用户点击了弹窗广告
                clicked = true;
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public ViewGroup getAdContainer() {
                return null;
            }
        });
    }

    /**
     * A full-screen close is forwarded to screenListener. The field is read when the close
     * happens, so a listener set later with setScreenListener still receives it.
     */
    private void initFullScreenAd() {
        fullScreenAd = new ScreenAdHandler(0, 0);
        // 全屏广告监听
        fullScreenAd.setListener(new BannerAdListener() {
            @Override
            public void onAdWillShow() {

            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdClick(AdWrapper response) {

            }

            @Override
            public void onAdClose() {
                if (screenListener != null) {
                    screenListener.onAdClose();
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public ViewGroup getAdContainer() {
                return null;
            }
        });
    }

    /**
     * The banner uses the same close forwarding as the full-screen listener, so one screenListener
     * serves whichever of sites 204 and 207 this manager holds.
     */
    private void initBannerAd() {
        bannerAd = new VideoScreenPopAdHandle(0, 0);
        // Banner广告监听
        bannerAd.setListener(new BannerAdListener() {
            @Override
            public void onAdWillShow() {

            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdClick(AdWrapper response) {

            }

            @Override
            public void onAdClose() {
                if (screenListener != null) {
                    screenListener.onAdClose();
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public ViewGroup getAdContainer() {
                return null;
            }
        });
    }

    public boolean hasAd() {
        return false;
    }

    /**
     * 处理textview的点击事件
     */
    public void onTextViewClick(TextView textView) {
        // The TextView argument is not used; only a full-screen controller (site 204) is notified,
        // and on other sites the call has no effect.
        if (fullScreenAd != null) {
            fullScreenAd.onViewAppear();
        }
    }

    /**
     * 创建广告请求
     */
    public AdRequester createRequest(AdRequest request) {
        // Starts the request at once with no container and packs the resulting task, this manager
        // and the request into an AdRequester. For site 202 the null container is what makes the
        // reward loader load into its pool.
        return new AdRequester(this.requestAd(null, request), this, request);
    }

    public Task<AdResponse> requestAd(FrameLayout container, AdRequest request) {
        return doRequestAd(container, request, null);
    }

    private void logRequestError(Throwable e) {
        Logger.info(tag, e.getMessage(), e);
    }

    private void logShowError(Throwable e) {
        Logger.info(tag, e.getMessage(), e);
    }

    /**
     * 请求广告
     */
    public Task<AdResponse> doRequestAd(FrameLayout container, AdRequest request, Params params) {
        AdContent edit = new AdContent();
        // The task is built from the new emitter before any controller is wired, so even the early
        // return below hands back a task. In that case this call never emits into it.
        Task<AdResponse> task = track(edit)
                .observeOn(Dispatcher.MAIN)
                .onError(Dispatcher.MAIN, this::logRequestError);
        // The container is held weakly so that the popup and splash controllers do not keep a
        // detached layout alive.
        WeakReference<FrameLayout> layoutRef = new WeakReference<>(container);
        String msg = "request adSite: " + adSite + " layout: " + container + " activity: " + String.valueOf(activityRef.get());
        Activity activity = activityRef.get();
        if (activity == null) {
            return task;
        }
        if (adSite == 202) {
            if (rewardAd != null) {
                rewardAd.setListener(new FullAdListener() {
                    @Override
                    public void onRewardResult(boolean hasReward, boolean isInsert) {
                        // The threshold is read from the cached UnlockData each time the callback
                        // fires. When the pool's top eCPM is below it, the not-reached toast is
                        // skipped: a limit of 30.0 with a top eCPM of 25 returns early, while a
                        // top eCPM of 40 lets the toast helper run.
                        float cash = CacheManager.INSTANCE.get(UnlockData.class).getEcpmLimit();
                        if (!isPriceSatisfied(cash)) {
                            return;
                        }
                        AdRewardHelper.showNotReachedToast(this, hasReward, isInsert);
                    }

                    @Override
                    public void onAdWillShow() {
                        AdRewardHelper.onAdSettled(this);
                    }

                    @Override
                    public void onAdClick(AdWrapper response) {
                        AdRewardHelper.onAdMeta(this, response);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On this path only a load failure (6) and a loaded ad (1, below) emit
                        // into the request's task.
                        edit.emit(new AdResponse(6));
                    }

                    @Override
                    public void onErrorDetail(int code, String message) {

                    }

                    @Override
                    public void onAdExposed() {
                        AdRewardHelper.onAdStateChange(this);
                    }

                    @Override
                    public void openAdDetail(Context context, AdRequest2 slot) {

                    }
                });

                String editMsg = "request edit: " + edit;
                // The reward ad loads only when no container is given. Calling requestAd with a
                // container for site 202 sets the listener but starts no load. The request preloads
                // into the pool and answers 1 once an ad is there (6 when none came); showAd shows it.
                if (container == null) {
                    rewardAd.setLoadListener(new AdEventCallback() {
                        @Override
                        public void onShow() {
                            edit.emit(new AdResponse(1));
                        }

                        @Override
                        public void onHide() {
                        }
                    });
                    rewardAd.setActivity(activity);
                }
            }
        } else if (adSite == 204) {
            // For sites 204 and 207 the container and params are not passed on; the controller
            // gets only the emitter and the Activity, and the container reaches it later through
            // doShowAd.
            fullScreenAd.setEmitter(edit);
            fullScreenAd.attachActivity(activity);
        } else if (adSite == 207) {
            bannerAd.setEmitter(edit);
            bannerAd.attachActivity(activity);
        } else if (adSite == 205) {
            // Popup and splash also receive the weakly held container, so they can place the ad
            // during the request itself.
            popupAd.setEmitter(edit);
            popupAd.setAdParent(layoutRef);
            popupAd.attachActivity(activity);
        } else if (adSite == 201) {
            splashAd.setEmitter(edit);
            splashAd.setAdParent(layoutRef);
            splashAd.attachActivity(activity);
        }
        return task;
    }

    /**
     * 展示广告内容
     */
    public Task<AdResponse> showAd(FrameLayout adLayout) {
        return doShowAd(adLayout, null);
    }

    /**
     * 展示广告内容
     */
    public Task<AdResponse> doShowAd(FrameLayout adLayout, Params params) {
        String msg = "showAd this: " + this + " adSite: " + adSite;
        AdContent edit = new AdContent();
        // Unlike the request task, the show task is not moved to the main dispatcher; only its
        // error logging runs there.
        Task<AdResponse> task = track(edit).onError(Dispatcher.MAIN, this::logShowError);
        WeakReference<FrameLayout> layoutRef = new WeakReference<>(adLayout);
        if (adSite == 207) {
            Activity activity = activityRef.get();
            // inMain is true only when the Activity's fully qualified class name is the app's
            // MainActivity. An Activity that has already been collected counts as not main.
            boolean inMain = false;
            if (activity != null) {
                inMain = "com.zenvorio.qingcheng.MainActivity".equals(activity.getClass().getName());
            }
            // 展示广告
            bannerAd.showInPage(adLayout, edit, inMain);
        } else if (adSite == 204) {
            Activity activity = activityRef.get();
            boolean inMain = false;
            if (activity != null) {
                inMain = "com.zenvorio.qingcheng.MainActivity".equals(activity.getClass().getName());
            }
            fullScreenAd.showAdInContainer(adLayout, edit, inMain);
        } else if (adSite == 202) {
            // Unlike the request path, this listener shows the not-reached toast without checking
            // isPriceSatisfied. The show's result reaches the caller: 5 with the ad's price when the
            // reward was earned, 7 when the ad closed without it, 6 when no ad came.
            rewardAd.show(activityRef.get(), new FullAdListener() {
                @Override
                public void onRewardResult(boolean hasReward, boolean isInsert) {
                    AdRewardHelper.showNotReachedToast(this, hasReward, isInsert);
                    // rewardAd.ecpm is read when the result arrives; for example, an earned reward
                    // with ecpm 40 emits AdResponse(5, 40), and a missed one emits AdResponse(7).
                    edit.emit(hasReward ? new AdResponse(5, rewardAd.ecpm) : new AdResponse(7));
                }

                @Override
                public void onAdWillShow() {
                    AdRewardHelper.onAdSettled(this);
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    AdRewardHelper.onAdMeta(this, response);
                }

                @Override
                public void onError(int code, String message) {
                    edit.emit(new AdResponse(6));
                }

                @Override
                public void onErrorDetail(int code, String message) {

                }

                @Override
                public void onAdExposed() {
                    AdRewardHelper.onAdStateChange(this);
                }

                @Override
                public void openAdDetail(Context context, AdRequest2 slot) {

                }
            });

            String editMsg = "showAd edit: " + edit;
        }
        return task;
    }

    // The forms the screens call, each one of the requests, shows and states above.
    public AdRequester request(AdRequest request) {
        return createRequest(request);
    }

    /**
     * Routes any Task2 through the same track call that the ad requests and shows use.
     */
    public <T> Task<T> submit(Task2<T> action) {
        return track(action);
    }

    /**
     * The site's ad into the container. The reward loader (202) loads as it shows and its request
     * path starts nothing with a container, so for it this is the show, which answers 5/7/6.
     */
    public Task<AdResponse> requestInto(FrameLayout container, AdRequest request) {
        return adSite == 202 ? showAd(container) : requestAd(container, request);
    }

    public Task<AdResponse> requestAndShow(FrameLayout container, AdRequest request) {
        return requestInto(container, request);
    }

    public Task<AdResponse> load(FrameLayout container, AdRequest request) {
        return requestAd(container, request);
    }

    public Task<AdResponse> loadAd(FrameLayout container) {
        // Uses a default-constructed AdRequest, so no caller-supplied request fields apply.
        return requestAd(container, new AdRequest());
    }

    public Task<AdResponse> loadAd(FrameLayout container, AdRequest request) {
        return requestAd(container, request);
    }

    public Task<AdResponse> loadBanner(FrameLayout container, AdRequest request, Params params) {
        return doRequestAd(container, request, params);
    }

    /** Shows the ad already loaded (callers check {@link #isReady()} first). */
    public Task<AdResponse> preload(FrameLayout container) {
        return showAd(container);
    }

    public Task<AdResponse> show() {
        // Passes no container, which suits site 202, whose show uses only the Activity and the
        // listener.
        return showAd(null);
    }

    public Task<AdResponse> show(FrameLayout container) {
        return showAd(container);
    }

    public void bind(FrameLayout layout) {
        releaseAdLayout(layout);
    }

    public void detach(FrameLayout layout) {
        releaseAdLayout(layout);
    }

    /**
     * Performs the same cleanup as the lifecycle's ON_DESTROY; callers need it when forActivity
     * bound no lifecycle.
     */
    public void release() {
        onDestroy();
    }

    public boolean isReady() {
        return isLoaded();
    }

    public boolean hasEnoughAds() {
        return isLoaded();
    }

    public boolean isFull() {
        return isLoaded();
    }

    /** Whether the site's session is loading a round. */
    public boolean isLoading() {
        // Takes the first non-null controller in the order reward, full screen, banner, popup,
        // splash. Because the constructor creates at most one, that is the site's own controller.
        // The result is false when no controller, or no session, exists.
        AdController controller = rewardAd != null ? rewardAd : fullScreenAd != null ? fullScreenAd
                : bannerAd != null ? bannerAd : popupAd != null ? popupAd : splashAd;
        return controller != null && controller.session != null && controller.session.loadingAd;
    }

    /** After the user clicked the popup/card ad, it is refreshed on return. */
    public boolean needRefresh() {
        return isClicked();
    }

    /**
     * Returns the popup controller's refresh time through getPopupPrice, so it throws
     * NullPointerException unless this manager was built for site 205.
     */
    public int getIntervalSeconds() {
        return getPopupPrice();
    }

    /**
     * The price always comes from the full-screen controller, whatever adSite is passed; without
     * that controller the task yields defValue.
     */
    public Task<Integer> fetchInterval(int adSite, int defValue) {
        return getPriceForSite(adSite, defValue);
    }

    public Task<Integer> loadInterval(int adSite, int defValue) {
        return getPriceForSite(adSite, defValue);
    }

    public void setListener(BannerAdListener listener) {
        setScreenListener(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isShowing() {
        return false;
    }

    public boolean canDoAction(int action) {
        if (fullScreenAd == null) {
        }
        return false;
    }

    /**
     * 绑定广告监听
     */
    public void setScreenListener(BannerAdListener screenListener) {
        // Replaces any earlier listener; passing null stops the forwarding of close events.
        this.screenListener = screenListener;
    }

    public void releaseAdLayout(FrameLayout layout) {
        releaseLayout(layout, 2);
    }

    private void releaseLayout(FrameLayout layout, int releaseCode) {
    }

    /**
     * 重置点击状态
     */
    public void reset() {
        // Call this after acting on needRefresh, so that it stays false until the next popup
        // click.
        clicked = false;
    }

    /**
     * For site 204 this sends onViewAppear, as onTextViewClick does; for 207 it sends onShow;
     * other sites are left untouched.
     */
    public void closeAd() {
        if (adSite == 204) {
            if (fullScreenAd != null) {
                fullScreenAd.onViewAppear();
            }
        } else if (adSite == 207) {
            if (bannerAd != null) {
                bannerAd.onShow();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The superclass cleanup runs first. Removing the observer then keeps later lifecycle
        // events from reaching this manager, and each controller that exists is released.
        super.onDestroy();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }

        if (splashAd != null) {
            splashAd.release();
        }

        if (rewardAd != null) {
            rewardAd.release();
        }

        if (fullScreenAd != null) {
            fullScreenAd.release();
        }
        if (bannerAd != null) {
            bannerAd.release();
        }
        if (popupAd != null) {
            popupAd.release();
        }
    }

    /** The screen goes away with its ad visible or not: the state is reported, then the controllers are released. */
    public void onDestroy(boolean adVisible) {
        reportAdState(adVisible, 0, false);
        onDestroy();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Maps each Lifecycle event to the inherited hook of the same name; ON_ANY falls to the
        // default case and is ignored.
        switch (event) {
            case ON_PAUSE:
                onPause();
                break;
            case ON_CREATE:
                onCreate();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
            case ON_START:
                onStart();
                break;
            case ON_STOP:
                onStop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate() {

    }

    public void refresh() {
    }

    public void checkState() {

        int runMode = CacheManager.INSTANCE.get(UserSetting.class).getRunMode();
        if (runMode == 2) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
    }

    public void reportAdState(boolean isAd, int sourceType, boolean inMain) {
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isExpired() {
        // True while the current time is still before the stored reward-video timestamp; a stored
        // value of t + 60000 ms read at time t gives true.
        long date = AdLocalStore.getRewardVideoViewTime();
        boolean isExpired = System.currentTimeMillis() < date;
        return isExpired;
    }

    /**
     * Only a site-202 manager with a reward loader can pass. The pool's top eCPM from
     * AdRewardController is widened to float and compared inclusively with the configured price,
     * so a top of 30 against 30.0 passes and 29 fails.
     */
    public boolean isPriceSatisfied(float configPrice) {
        if (adSite != 202 || rewardAd == null) {
            return false;
        }
        // 获取当前的最大价格
        int maxPrice = AdRewardController.getInstance().getTopEcpm();
        if (hasAd()) {
            YYLog.logD("playlet_unlock", "广告池最高价格：" + maxPrice + " 后台配置价格：" + configPrice + (maxPrice >= configPrice ? " 满足" : " 不满足") + "配置价格");
        } else {
            YYLog.logD("playlet_unlock", "当前没有广告：");
        }
        return maxPrice >= configPrice;
    }

    public void trackAdClick(boolean isAd) {
        // 方法中没做任何处理
        if (isAd) {
            AdController controller = fullScreenAd;
            if (controller != null) {
                AdViewHost adView = controller.adView;
                if (adView != null && adView.renderResponse() != null) {
                    AdWrapper data = fullScreenAd.adView.renderResponse();
                    HashMap<String, Object> features = new HashMap<>();
                    features.put("requestId", data.commonParams().getRealRequestId());
                    features.put("clickMode", data.commonParams().getExtra().adState);
                }
            }
        }
    }

    /**
     * Reads adState from the full-screen controller's rendered response, and returns an empty
     * string when the controller, its view or the rendered response is missing.
     */
    public String getClickMode() {
        AdController controller = fullScreenAd;
        if (controller != null) {
            AdViewHost adView = controller.adView;
            if (adView != null && adView.renderResponse() != null) {
                return String.valueOf(fullScreenAd.adView.renderResponse().commonParams().getExtra().adState);
            }
        }
        return "";
    }

    public int getMaxPrice() {
        if (adSite == 202 && rewardAd != null) {
        }
        return 0;
    }

    /**
     * 获取请求ID
     */
    public String getRequestId() {
        // Performs the same lookup as getClickMode but returns the response's real request id, or
        // an empty string when any link is missing.
        AdController controller = fullScreenAd;
        if (controller != null) {
            AdViewHost adView = controller.adView;
            if (adView != null && adView.renderResponse() != null) {
                return fullScreenAd.adView.renderResponse().commonParams().getRealRequestId();
            }
        }
        return "";
    }

    public Task<Integer> getBannerPrice(int defValue) {
        // The waiter is submitted to the scheduler before either branch can complete it, and its
        // value is observed on the main dispatcher. Without a banner controller the task yields
        // defValue unchanged.
        IntegerTask waiter = new IntegerTask();
        Task<Integer> task = TaskScheduler.submit(waiter).observeOn(Dispatcher.MAIN);
        if (bannerAd != null) {
            bannerAd.fetchAd(defValue, waiter);
        } else {
            waiter.complete(defValue);
        }
        return task;
    }

    public Task<Integer> getPriceForSite(int adSite, int defValue) {
        // Follows the same waiter pattern with the full-screen controller's requestAdWithDefault;
        // the adSite argument does not select which controller answers.
        IntegerTask waiter = new IntegerTask();
        Task<Integer> task = TaskScheduler.submit(waiter).observeOn(Dispatcher.MAIN);
        if (fullScreenAd != null) {
            fullScreenAd.requestAdWithDefault(defValue, waiter);
        } else {
            waiter.complete(defValue);
        }
        return task;
    }

    public int getPopupPrice() {
        // Requires a popup controller, which exists only on a site-205 manager.
        return popupAd.getRefreshTime();
    }

    public int getFirstPrice() {
        // Looks up the loader with registry key 77 regardless of this manager's site; the result
        // is 0 when that loader is absent or has no valid config.
        BaseAdManager baseLoader = AdLoaderRegistry.getInstance().getLoader(77);
        if (baseLoader != null && baseLoader.hasAnyValidConfig()) {
            return baseLoader.getCurrentConfig().getPrice();
        }
        return 0;
    }

    public String getAdFilter(String filterAd) {
        if (rewardAd != null) {
        }
        return "";
    }

    public int getSplashPrice() {
        // Returns the splash controller's launchType, or 0 when this manager has no splash
        // controller.
        if (splashAd == null) {
            return 0;
        }
        return splashAd.launchType;
    }
}
