/*
 * Process-wide holder for the ad scenes. The main, movie, reader, splash, hot splash and welfare
 * objects are each created on first access and then reused. Shared state sits beside them: the
 * platform config with its debug flag, the reader ad height, an enabled flag and a few one-off
 * flags. Entry methods such as initRead, reinitAds and setHotSplashConfig forward app events to
 * those scene objects and to other managers.
 */
package app.config2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evveza.common.YYLog;
import com.zenvorio.common.Util;
import com.evveza.scene.main.YYAdMain;
import com.evveza.scene.movie.YYAdMovie;
import com.evveza.scene.reader.YYAdRead;
import com.evveza.scene.splash.YYAdSplash;
import com.evveza.scene.splash.hot.YYAdHotSplash;
import com.evveza.scene.welfare.YYAdWelfare;

import app.user.AppUserLevel;
import app.ad.reader.callback.ConfigCallback;
import app.config.state.AdDialogConfig;
import app.ad.fullinsert.FullInsertAdManager;
import app.ad.request.bid.AppInfo;
import app.ad.log.AdLogManager;
import ad.store.AdLocalStore;

public class AdManager2 {

    /**
     * Built when the class loads; getInstance, getSdkConfig and instance() all return this same
     * object.
     */
    public static AdManager2 instance = new AdManager2();

    // 平台配置
    private PlatformConfig platformConfig;

    public final String TAG = "YYAdL";

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        return instance;
    }


    /**
     * Goes through getAdSplash, so the splash object is created if needed before its local config
     * loads.
     */
    public void releaseSplash() {
        // 主动加载本地配置
        getAdSplash().loadLocalConfig();
    }

    /**
     * 功能: 福利中心
     */
    public YYAdWelfare welfare;
    // 是否开启广告
    public boolean enabled = true;

    /**
     * 初始化阅读广告
     */
    public void initRead(Activity activity, int bookId, @NonNull ConfigCallback configCallback) {
        getAdRead().setBookId(bookId);
        getAdRead().setConfigCallback(configCallback);
        getAdRead().onShow(activity);
    }

    public void showMovie(Activity activity) {
        getAdMovie().onShow(activity);
    }

    public YYAdMain adMain;
    /**
     * Created on the first call; the null check is repeated inside a lock on the class literal, so
     * threads that pass the first check together do not build two objects. The other scene getters
     * follow the same pattern.
     */
    public YYAdMain getAdMain() {
        if (adMain == null) {
            synchronized (YYAdMain.class) {
                if (adMain == null) {
                    adMain = new YYAdMain();
                }
            }
        }
        return adMain;
    }
    /**
     * 影视广告
     */
    private YYAdMovie movie;
    public YYAdMovie getAdMovie() {
        if (movie == null) {
            synchronized (YYAdMovie.class) {
                if (movie == null) {
                    movie = new YYAdMovie();
                }
            }
        }
        return movie;
    }


    /**
     * 阅读页广告
     */
    private YYAdRead read;
    public YYAdRead getAdRead() {
        if (read == null) {
            synchronized (YYAdRead.class) {
                if (read == null) {
                    read = new YYAdRead();
                }
            }
        }
        return read;
    }
    /**
     * 开屏广告
     */
    private YYAdSplash splash;
    public YYAdSplash getAdSplash() {
        if (splash == null) {
            synchronized (YYAdSplash.class) {
                if (splash == null) {
                    splash = new YYAdSplash();
                }
            }
        }
        return splash;
    }
    private int readAdHeight = 0;
    public int getReadAdHeight() {
        // A value of 0 means no width has been set, so the default of 120dp converted to pixels is
        // returned.
        if (readAdHeight == 0) return Util.Size.dp2px(120f);
        return readAdHeight;
    }
    // 当前的平台配置
    public PlatformConfig getPlatformConfig() {
        // Created lazily without a lock; getSettings, getConfig and getAppConfig all return this
        // same object.
        if (platformConfig == null) {
            platformConfig = new PlatformConfig();
        }
        return platformConfig;
    }

    // The platform config as the ad code reads it under its other names.
    public PlatformConfig getSettings() {
        return getPlatformConfig();
    }

    public PlatformConfig getConfig() {
        return getPlatformConfig();
    }

    public PlatformConfig getAppConfig() {
        return getPlatformConfig();
    }

    /** The quick-app jump filter the activity hook consults. */
    private final FastAppFilter fastAppFilter = new FastAppFilter();

    public FastAppFilter getFastAppFilter() {
        return fastAppFilter;
    }

    /** Ad networks whose interstitials may not stand in for a splash (none are configured). */
    private final java.util.Set<String> excludedCps = new java.util.HashSet<>();

    /**
     * A null network name is never excluded.
     */
    public boolean isExcludedCp(String cp) {
        return cp != null && excludedCps.contains(cp);
    }

    public static AdManager2 getSdkConfig() {
        return instance;
    }

    public static AdManager2 instance() {
        return instance;
    }

    private YYAdHotSplash hotSplash;
    public YYAdHotSplash getHotSplash() {
        if (hotSplash == null) {
            synchronized (YYAdHotSplash.class) {
                if (hotSplash == null) {
                    hotSplash = new YYAdHotSplash();
                }
            }
        }
        return hotSplash;
    }



    private final AppInfo appInfo = new AppInfo();
    public AppInfo getAppInfo() {
        return appInfo;
    }


    private AppUserLevel appUserLevel;

    /**
     * Lazily creates and returns the AppUserLevel object, using the same pattern as the scene
     * getters.
     */
    public AppUserLevel getAdConfig() {
        if (appUserLevel == null) {
            synchronized (AppUserLevel.class) {
                if (appUserLevel == null) {
                    appUserLevel = new AppUserLevel();
                }
            }
        }
        return appUserLevel;
    }

    public YYAdWelfare getWelfare() {
        if (welfare == null) {
            synchronized (YYAdWelfare.class) {
                if (welfare == null) {
                    welfare = new YYAdWelfare();
                }
            }
        }
        return welfare;
    }

    /**
     * The debug flag stored here gates debug logging; for example, setHotSplashConfig logs only
     * when it is on.
     */
    public void setPlatform(int platform, boolean debug) {
        getPlatformConfig().setPlatform(platform, debug);
    }

    /**
     * Readiness is read from AdDialogConfig, not from the platform config.
     */
    public boolean isPlatformReady() {
        return AdDialogConfig.isEnabled();
    }

    private boolean clickListenAndRead = false;

    public boolean isClickListenAndRead() {
        return clickListenAndRead;
    }

    /**
     * enabled starts true and, in this class, changes only through these two methods.
     */
    public void disableEnabled() {
        enabled = false;
    }

    public void enableEnabled() {
        enabled = true;
    }

    public void finishTrans(String trans) {
        AdLogManager.getInstance().removeEcpmTrans(trans);
    }


    public void setReadAdHeight(int widthPixels, int heightPixels) {
        // For example, with widthPixels 1080 and dp2px(40f) at 120, (1080 − 120) × 0.7463768 =
        // 716.52, which the cast truncates to 716. A result of 0 later reads back as the 120dp
        // default.
        readAdHeight = (int) ((widthPixels - Util.Size.dp2px(40f))*0.7463768f);
    }

    /**
     * Re-registers the config callback, resumes the reader, re-shows the splash, then reloads the
     * welfare, full-insert and pop configs in that order; getInstance() at the end is this same
     * object.
     */
    public void reinitAds(@NonNull ConfigCallback configCallback) {
        getAdRead().setConfigCallback(configCallback);
        getAdRead().onResume();
        getAdSplash().onShow();
        getWelfare().reload();
        FullInsertAdManager.getInstance().loadConfig();
        getInstance().getAdConfig().reloadPopConfigs();
    }

    public void setWelfareShop(boolean showWelfareShop) {
        getWelfare().setShow(showWelfareShop);
    }

    /**
     * A plain flag, false until set here.
     */
    public void setClickListenAndRead(boolean clickListenAndRead) {
        this.clickListenAndRead = clickListenAndRead;
    }

    /**
     * The interval is persisted through AdLocalStore, while the request switch only goes to the
     * hot splash object, which is created here if needed.
     */
    public void setHotSplashConfig(int hotSplashTime, int hotAdReq) {
        if (getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "服务器配置热启开屏间隔时间: " + hotSplashTime + " 热启是否请求广告: " + hotAdReq);
        }
        AdLocalStore.saveHotStartSplashTime(hotSplashTime);
        getHotSplash().setHotStartReqSwitch(hotAdReq);
    }

    public void refreshSplash() {
        // Calls the splash object's onShow without an activity, creating the splash first if
        // needed.
        getAdSplash().onShow();
    }

    /** The next reader close shows no exit pop (cleared once used). */
    public boolean skipReadExitPop;

    public boolean isSkipReadExitPop() {
        return skipReadExitPop;
    }

    public void setSkipReadExitPop(boolean skipReadExitPop) {
        this.skipReadExitPop = skipReadExitPop;
    }
}
