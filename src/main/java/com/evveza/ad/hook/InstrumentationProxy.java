/*
 * Wraps an existing Instrumentation so that activity launches passing through execStartActivity
 * can be inspected before they are forwarded. For each launch it reads the intent's URI, type and
 * target class, and strips CLEAR_TASK from launches that leave the app's own packages. It may
 * refuse quick-app deep links or held external launches by returning null, then reports the jump.
 * Finally it calls the wrapped instance's hidden execStartActivity by reflection. It writes
 * AdBehaviorHelper.hookMode on each call and reads flags from AdLocalStore and AdBehaviorHelper,
 * so their state decides the outcome; newActivity delegates unchanged.
 */
package com.evveza.ad.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.sdk.AdSdk;
import ad.store.AdLocalStore;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ads.core.AdClickTracker;
import app.config2.AdManager2;
import app.coroutine.task.scheduler.TaskScheduler;

@Keep
public class InstrumentationProxy extends Instrumentation {

    public static final String TAG = "InstrumentationProxy";

    public static final String EXEC_START_ACTIVITY = "execStartActivity";

    /**
     * The Instrumentation that does the real work: launches that are not refused, and activity
     * creation through newActivity, go to it.
     */
    public Instrumentation oldInstrumentation;

    public InstrumentationProxy(Instrumentation mInstrumentation) {
        this.oldInstrumentation = mInstrumentation;
    }

    /**
     * Matches the signature of the framework's hidden Instrumentation.execStartActivity, which the
     * SDK stubs do not expose, so it carries no Override. Returns null when the launch is refused,
     * or when forwarding fails with no jump URL. Any error in the inspection block is printed and
     * the launch is still forwarded.
     */
    @Keep
    public ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        String jumpUrl = "";
        try {
            String tempUrl = "";

            String mimeType = "";
            String targetActivityName = "";
            if (intent != null) {
                Uri data = intent.getData();
                tempUrl = data != null ? data.toString() : "";
                jumpUrl = tempUrl;
                mimeType = intent.getType();
                if (intent.getComponent() != null) {
                    // flattenToString yields package/class. A class stored in relative form is
                    // skipped, so com.evveza.x/.Splash leaves the target empty, while
                    // com.other/com.other.Main gives com.other.Main.
                    String[] names = intent.getComponent().flattenToString().split("/");
                    if (names.length >= 2) {
                        String className = names[1];
                        //过滤掉这种".SplashActivity"
                        if (!className.startsWith(".")) {
                            targetActivityName = className;
                        }
                    }
                }

                // 跳转到外部页面时去掉 CLEAR_TASK 标识位
                try {
                    // An empty or implicit target also counts as external, because an empty string
                    // has no com.evveza or com.zenvorio prefix.
                    if (!targetActivityName.startsWith("com.evveza") && !targetActivityName.startsWith("com.zenvorio")) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            int flags = intent.getFlags();
                            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                                String ss = "发现直接覆盖到应用的行为，跳转地址是: " + tempUrl + " flags: " + flags;
                            } else if (flags == Intent.FLAG_ACTIVITY_CLEAR_TASK) {
                                String ss = "发现只有CLEAR的行为，跳转地址是: " + tempUrl + " flags: " + flags;
                            }
                        }

                        // Intent.removeFlags exists only from API 26, so on older versions the
                        // flag is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    } else {
                        // A launch into the app's own packages resets the fast-app filter state.
                        AdManager2.getInstance().getFastAppFilter().reset();
                    }
                } catch (Throwable ignored) {
                }

                // 没有 data 时取 EXTRA_INTENT 中目标 Intent 的 data
                try {
                    // Runs only when the intent has no data URI. A wrapper intent carries the real
                    // target in EXTRA_INTENT, and that inner intent's data becomes the jump URL.
                    // On error the URL falls back to the outer one.
                    if (TextUtils.isEmpty(tempUrl)) {
                        Bundle extras = intent.getExtras();
                        Object extraIntent = extras != null ? extras.get("android.intent.extra.INTENT") : null;
                        if (extraIntent instanceof Intent) {
                            Uri extraData = ((Intent) extraIntent).getData();
                            if (extraData != null) {
                                jumpUrl = extraData.toString();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jumpUrl = tempUrl;
                }
            }

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String ss = "是否屏蔽快应用：" + AdLocalStore.isFilterFast() + " 跳转链接: " + jumpUrl + " 目标Activity: " + targetActivityName;
            }

            // Quick-app filtering runs only when the URL is non-empty and the stored switch is on.
            // A URL starting with one of the three schemes is refused and passed to the filter's
            // intercept callback.
            if (!TextUtils.isEmpty(jumpUrl) && AdLocalStore.isFilterFast()) {
                if (jumpUrl.startsWith("hap://app") || (jumpUrl.startsWith("hwfastapp://") || jumpUrl.startsWith("hnquickapp://"))) {
                    YYLog.logD("FilterFastTest", "拦截快应用跳转，DeepLink协议在最开始：");
                    AdManager2.getInstance().getFastAppFilter().onFastAppIntercepted(jumpUrl);
                    return null;
                }

                // 解码后判断是否包含快应用协议
                try {
                    String decodeUrl = URLDecoder.decode(jumpUrl, "UTF-8");
                    YYLog.logD("FilterFastTest", "解码后跳转地址: " + decodeUrl);
                    if (decodeUrl.contains("hap://app") || (decodeUrl.contains("hwfastapp://") || decodeUrl.contains("hnquickapp://") || decodeUrl.contains("QUICK_APP_ST_CHANNEL=") || decodeUrl.contains("QUICK_APP_ST_CHANNEL%3D"))) {
                        YYLog.logD("FilterFastTest", "拦截快应用跳转，这是一个二跳：");
                        return null;
                    } else {
                        // 命中快应用包名拦截则屏蔽
                        boolean isFilter = AdManager2.getInstance().getFastAppFilter().isFiltered(jumpUrl);
                        if (isFilter) {
                            YYLog.logD("FilterFastTest", "经过快应用包名拦截，屏蔽二跳：" + AdManager2.getInstance().getFastAppFilter().getMatchedPackage());
                            return null;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Reports jumps to non-system targets with the URL encoded. An encoding error skips
            // the rest of the inspection block, but the launch is still forwarded.
            if (!AdClickTracker.getInstance().isSystemActivity(targetActivityName)) {
                AdClickTracker.getInstance().reportJump(targetActivityName, URLEncoder.encode(jumpUrl, "utf-8"));
            }

            // The stored mode decides the handling: 0 skips it, any other value logs held
            // launches, and only 2 also refuses them.
            AdBehaviorHelper.hookMode = AdLocalStore.getHookAutoStart();
            if (AdBehaviorHelper.hookMode != 0) {
                // Applies to external targets that are not APK installs. An empty target counts as
                // external here too.
                if (!targetActivityName.startsWith("com.evveza") && !targetActivityName.startsWith("com.zenvorio") && !"application/vnd.android.package-archive".equals(mimeType)) {
                    boolean isHold;
                    // Whether to hold depends on the current screen. On the splash screen its own
                    // hold flag decides. On the reading screen, a launch made before the hold is
                    // set goes through and schedules the hold one second later on the IO
                    // dispatcher. On any other screen nothing is held.
                    if (AdBehaviorHelper.currActivityIsSplashActivity()) {
                        isHold = AdBehaviorHelper.isSplashActivityEvokeHold();
                    } else if (!AdBehaviorHelper.currActivityIsReadActivity()) {
                        isHold = false;
                    } else if (!AdBehaviorHelper.isReadActivityEvokeHold()) {
                        // 阅读页尚未拦截时，延迟 1 秒后置为拦截
                        TaskScheduler.postDelayed(Dispatcher.IO, () -> AdBehaviorHelper.setReadActivityEvokeHold(true), 1000L);
                        isHold = false;
                    } else {
                        isHold = true;
                    }
                    if (isHold) {
                        // The exception is never thrown; it only captures the calling stack for
                        // the log.
                        Throwable tr = new NullPointerException(InstrumentationProxy.TAG);
                        AdSdk.logMessage("\nhook start------------->" +
                                "\n打印调用startActivity相关参数: " +
                                "\nwho = [" + who + "], " +
                                "\ncontextThread = [" + contextThread + "], " +
                                "\ntoken = [" + token + "], " +
                                "\ntarget = [" + target + "], " +
                                "\nintent = [" + intent + "], " +
                                "\nrequestCode = [" + requestCode + "], " +
                                "\noptions = [" + options + "] " +
                                "\n\n" +
                                "targetActivityName: " + targetActivityName + " isReadActivityEvokeHold: " + AdBehaviorHelper.isReadActivityEvokeHold() + " isSplashActivityEvokeHold: " + AdBehaviorHelper.isSplashActivityEvokeHold() + " " +
                                "currActivityIsSplashActivity: " + AdBehaviorHelper.currActivityIsSplashActivity() + " " +
                                "currActivityIsReadActivity: " + AdBehaviorHelper.currActivityIsReadActivity() + " " +
                                "\nscreenAdInfo: " + AdSdk.getScreenAdInfo(AdSdk.getInstance().getCurrentAdData()) +
                                " bannerAdInfo: " + AdSdk.getBannerAdInfo(AdSdk.getInstance().getCurrentAdData()) + "\n" +
                                Log.getStackTraceString(tr) +
                                "------------hook  success------------->" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())));
                        if (AdBehaviorHelper.hookMode == 2) {
                            return null;
                        }
                    }
                } else {
                    // 跳转到应用内页面时，阅读页尚未拦截则置为拦截
                    if (AdBehaviorHelper.currActivityIsReadActivity() && !AdBehaviorHelper.isReadActivityEvokeHold()) {
                        AdBehaviorHelper.setReadActivityEvokeHold(true);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // getDeclaredMethod on Instrumentation finds the hidden method, and setAccessible allows
        // the call. The call runs on the wrapped instance, so the real start happens there.
        try {
            Method execStartActivity = Instrumentation.class.getDeclaredMethod(
                    EXEC_START_ACTIVITY,
                    Context.class,
                    IBinder.class,
                    IBinder.class,
                    Activity.class,
                    Intent.class,
                    int.class,
                    Bundle.class);
            execStartActivity.setAccessible(true);
            return (ActivityResult) execStartActivity.invoke(
                    oldInstrumentation,
                    who,
                    contextThread,
                    token,
                    target,
                    intent,
                    requestCode,
                    options);
        } catch (Throwable e) {
            // Failures are rethrown only when a jump URL exists. An InvocationTargetException is
            // unwrapped, a RuntimeException cause is thrown as is, and anything else is wrapped.
            // With no URL the failure is dropped and null is returned.
            if (!TextUtils.isEmpty(jumpUrl)) {
                Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Failure from system", cause);
            }
        }
        return null;
    }

    /**
     * Delegates, so activity creation keeps the wrapped instance's behaviour.
     */
    @Override
    @Keep
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return oldInstrumentation.newActivity(cl, className, intent);
    }
}
