package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.evveza.common.YYLog;

import java.util.Date;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.mediation.core.AdRuntime;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.AdLoader;
import app.ad.sdk.core.content.RefreshConfig;

/**
 * The ad SDK: each network provider (ad.sdk.base.AbstractAdSdk) is an AdSdk, an AdLoader with an init;
 * the static members are the facade the ad layer reads its host state and services through.
 */
public interface AdSdk extends AdLoader {

    /**
     * Maps a placement config to its network provider (com.evveza.ad.partner.SDKController).
     */
    interface SdkController {
        /**
         * Returns the provider for this config; the default methods below are the same call under
         * other names.
         */
        AbstractAdSdk getOrCreateProvider(AdConfig2 adContent);

        void refreshAdContents(int siteId, RefreshConfig adContentList, boolean fromPool);

        default AbstractAdSdk createAdLoader(AdConfig2 adContent) {
            return getOrCreateProvider(adContent);
        }

        default AbstractAdSdk getAdSdk(AdConfig2 adContent) {
            return getOrCreateProvider(adContent);
        }

        default AbstractAdSdk createAdSdk(AdConfig2 adContent) {
            return getOrCreateProvider(adContent);
        }

        default AbstractAdSdk getAdController(AdConfig2 adContent) {
            return getOrCreateProvider(adContent);
        }

        /**
         * Same as refreshAdContents.
         */
        default void notifySite(int siteId, RefreshConfig adContentList, boolean fromPool) {
            refreshAdContents(siteId, adContentList, fromPool);
        }

        /** Hands out responses for a second display; a loaded response can't be cloned, so it is handed back as is. */
        default SdkController getFactory() {
            // The controller acts as its own factory.
            return this;
        }

        /**
         * No clone is made: the same instance is returned and shared by both displays.
         */
        default AdWrapper copy(AdWrapper response) {
            return response;
        }
    }

    /**
     * Follows the app's activities for the ad layer (app.ad.lifecycle.AdActivityLifecycle).
     */
    interface LifecycleTracker extends Application.ActivityLifecycleCallbacks {
        Activity getTopActivity();

        boolean isBackground();

        void setPendingResponse(AdWrapper response);

        void setBackButtonAd(AdWrapper adWrapper);

        void setAdSiteId(int adSiteId);

        void finishAdActivities();

        void finishOtherActivities();

        /**
         * The defaults below forward to the methods above under other names.
         */
        default Activity getResumedActivity() {
            return getTopActivity();
        }

        default void setCurrentAd(AdWrapper response) {
            setPendingResponse(response);
        }

        default void trackAd(AdWrapper adWrapper) {
            setBackButtonAd(adWrapper);
        }

        default void registerSlot(int siteId) {
            setAdSiteId(siteId);
        }

        /**
         * Finishes only the ad activities; other activities stay open.
         */
        default void flush() {
            finishAdActivities();
        }
    }

    /** Debug switches of the SDK. */
    final class Config {
        public boolean debug;
    }

    /**
     * An interface field, so this is one shared static instance; its debug flag can be changed.
     */
    Config config = new Config();

    /** The provider controller and activity tracker, made on first use. */
    final class Host {
        /**
         * Both fields are read and written only under the Host.class lock.
         */
        static SdkController controller;
        static LifecycleTracker tracker;

        private Host() {
        }
    }

    static Context getContext() {
        return AdRuntime.getContext();
    }

    static Application getApplicationInstance() {
        return AdRuntime.getApplication();
    }

    /**
     * The SDKController, created once on first use; null when the provider layer is not present.
     */
    static SdkController getSdkController() {
        synchronized (Host.class) {
            if (Host.controller == null) {
                // If the lookup fails, controller stays null, so the next call tries again and
                // logs again.
                try {
                    // Loaded by name so this module builds without the provider layer. The class
                    // needs a public no-argument constructor.
                    Host.controller = (SdkController) Class.forName("com.evveza.ad.partner.SDKController").newInstance();
                } catch (Exception e) {
                    reportError(e);
                }
            }
            return Host.controller;
        }
    }

    static SdkController getSiteNotifier() {
        return getSdkController();
    }

    /** Makes the activity tracker and registers it with the application; the app does so at its start (App). */
    static void startLifecycleTracker(Application app) {
        synchronized (Host.class) {
            // Each call makes a new tracker; a tracker registered earlier stays registered with
            // the application.
            Host.tracker = null;
            LifecycleTracker tracker = getLifecycleTracker();
            if (tracker != null) {
                app.registerActivityLifecycleCallbacks(tracker);
            }
        }
    }

    /**
     * The activity tracker the app started.
     */
    static LifecycleTracker getLifecycleTracker() {
        synchronized (Host.class) {
            // If startLifecycleTracker was never called, this creates a tracker that is not
            // registered with the application.
            if (Host.tracker == null) {
                try {
                    Host.tracker = (LifecycleTracker) Class.forName("app.ad.lifecycle.AdActivityLifecycle").newInstance();
                } catch (Exception e) {
                    reportError(e);
                }
            }
            return Host.tracker;
        }
    }

    static Activity getCurrentActivity() {
        LifecycleTracker tracker = getLifecycleTracker();
        // Null when no tracker could be made.
        return tracker == null ? null : tracker.getTopActivity();
    }

    static boolean isAppInBackground() {
        LifecycleTracker tracker = getLifecycleTracker();
        // Without a tracker the app counts as in the foreground.
        return tracker != null && tracker.isBackground();
    }

    static boolean isForeground() {
        return !isAppInBackground();
    }

    static void notifyAppBackground() {
        YYLog.logD("AdSdk", "app went to background");
    }

    static boolean isInitialized() {
        // Initialised only means a context is available, either from AdRuntime or from Util.
        return getContext() != null;
    }

    static boolean isAdMode() {
        return AdRuntime.adMode;
    }

    static boolean isAdSwitchOn() {
        return AdRuntime.adSwitchOn;
    }

    /** Whether the user's state is known (a user id is set). */
    static boolean isReady() {
        // A null or empty user id means not ready.
        return AdRuntime.userId != null && !AdRuntime.userId.isEmpty();
    }

    /**
     * Initialises the GroMore provider with the given app id (the mediation's own init waits for a
     * placement config; this starts it ahead of one).
     */
    static void initGromoreSdk(String appId) {
        SdkController controller = getSdkController();
        // Does nothing when the provider layer is absent.
        if (controller == null) {
            return;
        }
        AdConfig2 content = new AdConfig2();
        // cp selects the provider and appKey carries the app id.
        content.cp = "gromore";
        content.appKey = appId;
        AbstractAdSdk provider = controller.getOrCreateProvider(content);
        if (provider != null) {
            // Starts with empty extras and the shared debug flag.
            provider.init(getApplicationInstance(), getContext(), appId, new java.util.HashMap<>(), config.debug);
        }
    }

    static boolean isGdprEnabled() {
        return AdRuntime.gdprEnabled;
    }

    static boolean isPersonalizedAd() {
        return AdRuntime.personalizedAd;
    }

    static boolean isNightMode() {
        return AdRuntime.nightMode;
    }

    static String getOaidValue() {
        return AdRuntime.oaid;
    }

    static String getUserIdValue() {
        return AdRuntime.userId;
    }

    static String getDeviceIdValue() {
        return AdRuntime.deviceId;
    }

    static String getUdidValue() {
        return AdRuntime.udid;
    }

    static String getChannelCode() {
        return AdRuntime.channelCode;
    }

    /** The active tags sent with config requests. */
    static String getConfigUrl() {
        return AdRuntime.configUrl;
    }

    static String getMediaUid() {
        return AdRuntime.mediaUid;
    }

    static String getSpecialTag() {
        return AdRuntime.specialTag;
    }

    static String getSdkTraceId() {
        return AdRuntime.sdkTraceId;
    }

    /** Seconds read today; the reading-time rules compare it with minutes * 60. */
    static int getCoinBalance() {
        return AdRuntime.readSeconds;
    }

    static int getReadSeconds() {
        return AdRuntime.readSeconds;
    }

    static int getReadTime() {
        return AdRuntime.readSeconds;
    }

    static int getAdPosition() {
        return AdRuntime.adPosition;
    }

    static void setAdHeight(int height) {
        AdRuntime.adHeight = height;
    }

    static void setExpireTime(Date date) {
        AdRuntime.expireTime = date;
    }

    /** The app's install time in milliseconds (0 when unknown). */
    static long getLaunchTime() {
        PackageInfo info = packageInfo();
        // firstInstallTime is in milliseconds since the epoch.
        return info == null ? 0 : info.firstInstallTime;
    }

    static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        // Any failure, including a null context, gives null.
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    static void reportError(Throwable e) {
        // Only the string form is logged; the stack trace is not.
        YYLog.logE("AdSdk", String.valueOf(e));
    }

    static void reportException(Throwable e) {
        reportError(e);
    }

    static void reportEvent(String eventId, String type, int siteId, String extra, Map<String, String> params) {
        // A null extra or params map is printed as "null".
        YYLog.logD("AdSdk", "event " + eventId + " " + type + " site " + siteId + " " + extra + " " + params);
    }

    static void reportSimpleEvent(String eventId, String type) {
        YYLog.logD("AdSdk", "event " + eventId + " " + type);
    }

    static void trackEvent(String eventId, String type) {
        reportSimpleEvent(eventId, type);
    }

    static void reportEcpm(String trans, Integer ecpm) {
        YYLog.logD("AdSdk", "ecpm " + trans + " " + ecpm);
    }

    /** A failed request of site 14: the host shows no dialog of its own here, so it is logged. */
    static void showPrivacyDialog(Activity activity) {
        YYLog.logD("AdSdk", "privacy dialog " + activity);
    }

    static void logMessage(String message) {
        YYLog.logD("AdSdk", message);
    }

    /** Reward state changed: nothing is cached by the facade itself. */
    static void reload() {
        YYLog.logD("AdSdk", "reload");
    }

    static void resetState() {
        YYLog.logD("AdSdk", "resetState");
    }
}
