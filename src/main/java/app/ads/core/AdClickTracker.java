/*
 * Keeps the details of the latest ad click in one shared instance and reports them through
 * AdSdk.reportEvent as three events: a click, a jump to an intercepted activity and an exit.
 * resetIfNewRequest clears every field when an ad's request id differs from the last one seen.
 * recordClick fills the ad fields and sends the click, reportJump stores the target activity and
 * URL and sends the jump, and reportExit sends whatever is stored. Each event carries the values
 * earlier calls left in the public fields, and every timestamp is in whole seconds.
 */
package app.ads.core;

import android.text.TextUtils;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.HashMap;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import ad.store.AdLocalStore;

public class AdClickTracker {
    /**
     * Created when the class loads and returned by getInstance, so every caller reads and writes
     * the same click fields.
     */
    public static volatile AdClickTracker INSTANCE = new AdClickTracker();

    private AdClickTracker() {
    }

    /**
     * Integer division truncates milliseconds to whole seconds, e.g. 1700000000999 ms becomes
     * 1700000000.
     */
    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static AdClickTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Copied from the ad by recordClick and set to "" by resetIfNewRequest; until either runs they
     * are null, and HashMap stores those nulls in the event as they are.
     */
    public String cp, configPlaceId, requestId;
    public int layout;
    public int siteId;
    /**
     * Set by recordClick and by resetIfNewRequest; the jump and exit events send it, while the
     * click event sends the current time instead.
     */
    public long clickTime;

    public String title, desc;
    public String appName, authorName;

    public String jumpUrl;//广告中跳转的Url
    public String targetActivity;//拦截到跳转的activity
    public long hookStartTime;//拦截到打开时间戳，秒

    /**
     * True for push, payment, login and vendor bridge activities, and for any name starting with
     * com.evveza or com.zenvorio; a null name matches none of these.
     */
    public boolean isSystemActivity(String name) {
        // The constant strings call equals, so a null name returns false there; the two prefix
        // checks need their own null guard because startsWith would throw on null.
        return "com.xiaomi.mipush.sdk.NotificationClickedActivity".equals(name)
                || "com.alipay.sdk.app.H5PayActivity".equals(name)
                || "com.alipay.sdk.app.H5AuthActivity".equals(name)
                || "com.alipay.sdk.app.PayResultActivity".equals(name)
                || "com.alipay.sdk.app.AlipayResultActivity".equals(name)
                || "com.alipay.sdk.app.H5OpenAuthActivity".equals(name)
                || "com.alipay.sdk.app.APayEntranceActivity".equals(name)
                || "com.bytedance.ads.convert.BDBridgeActivity".equals(name)
                || "com.bytedance.applog.migrate.MigrateDetectorActivity".equals(name)
                || "com.huawei.hms.support.api.push.TransActivity".equals(name)
                || "com.huawei.hms.activity.BridgeActivity".equals(name)
                || "com.huawei.hms.activity.EnableServiceActivity".equals(name)
                || "com.umeng.message.component.UmengNotificationClickActivity".equals(name)
                || "com.umeng.message.notify.UPushMessageNotifyActivity".equals(name)
                || "com.umeng.message.UMessageNotifyActivity".equals(name)
                || "com.tencent.tauth.AuthActivity".equals(name)
                || "com.tencent.connect.common.AssistActivity".equals(name)
                || "com.mobile.auth.gatewayauth.LoginAuthActivity".equals(name)
                || "com.mobile.auth.gatewayauth.PrivacyDialogActivity".equals(name)
                || "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity".equals(name)
                || (name != null && name.startsWith("com.evveza"))
                || (name != null && name.startsWith("com.zenvorio"));
    }

    /**
     * Fills the ad fields and sends the click event. The event also takes jumpUrl, targetActivity
     * and hookStartTime, which only reportJump or resetIfNewRequest set.
     */
    public void recordClick(AdWrapper response) {
        //记录cp reqid信息
        cp = response.commonParams().getCp();
        configPlaceId = response.commonParams().getConfigPlaceId();
        requestId = response.commonParams().getRequestId();
        // Only template ads carry a layout; any other ad reports 0.
        if (response instanceof TemplateAdContract) {
            layout = ((TemplateAdContract) response).getLayout();
        } else {
            layout = 0;
        }
        siteId = response.commonParams().getExtra().siteId;
        clickTime = now();
        //统计广告内容
        if (response instanceof NativeAd2) {
            title = ((NativeAd2) response).getTitle();
            // Nulls become "" so these four fields never reach the event as null once set here.
            if (title == null) {
                title = "";
            }
            desc = ((NativeAd2) response).getDesc();
            if (desc == null) {
                desc = "";
            }
            YYAdAppInfo appInfo = ((NativeAd2) response).getAppInfo();
            // With no app info, appName and authorName keep their earlier values rather than being
            // cleared.
            if (appInfo != null) {
                appName = appInfo.appName;
                if (appName == null) {
                    appName = "";
                }
                authorName = appInfo.authorName;
                if (authorName == null) {
                    authorName = "";
                }
            }
        }
        //记录唯一的点击事件
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("jumpUrl", jumpUrl);
        eventMap.put("targetActivity", targetActivity);
        eventMap.put("cp", cp);
        eventMap.put("placeId", configPlaceId);
        eventMap.put("reqId", requestId);
        eventMap.put("layout", String.valueOf(layout));
        eventMap.put("siteId", String.valueOf(siteId));
        eventMap.put("time", String.valueOf(now()));
        eventMap.put("hookStartTime", String.valueOf(hookStartTime));

        eventMap.put("title", title);
        eventMap.put("desc", desc);
        eventMap.put("appName", appName);
        eventMap.put("authorName", authorName);
        AdSdk.reportEvent("66-1-4", "click", 0, "", eventMap);
    }

    /**
     * Starts as "", so the first call with any non-empty request id triggers a reset.
     */
    public String lastRequestId = "";

    public void resetIfNewRequest(AdWrapper response) {
        // Prefers the real request id and falls back to the plain one when it is null or "".
        String reqId = response.commonParams().getRealRequestId();
        if (TextUtils.isEmpty(reqId)) {
            reqId = response.commonParams().getRequestId();
        }
        // The same id changes nothing, so repeated calls for one ad keep what recordClick and
        // reportJump stored.
        if (!lastRequestId.equals(reqId)) {
            lastRequestId = reqId;
            cp = "";
            configPlaceId = "";
            requestId = "";
            layout = 0;
            title = "";
            desc = "";
            appName = "";
            authorName = "";

            siteId = 0;
            // Both times restart at the current second rather than 0, so a later event never
            // reports a zero time for this request.
            clickTime = now();

            hookStartTime = now();
            targetActivity = "";
            jumpUrl = "";
        }
    }

    /**
     * Sends the stored state with the current time and clickTime, but no hookStartTime.
     */
    public void reportExit() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("jumpUrl", jumpUrl);
        eventMap.put("targetActivity", targetActivity);
        eventMap.put("cp", cp);
        eventMap.put("placeId", configPlaceId);
        eventMap.put("reqId", requestId);
        eventMap.put("layout", String.valueOf(layout));
        eventMap.put("siteId", String.valueOf(siteId));
        eventMap.put("time", String.valueOf(now()));
        eventMap.put("clickTime", String.valueOf(clickTime));

        eventMap.put("title", title);
        eventMap.put("desc", desc);
        eventMap.put("appName", appName);
        eventMap.put("authorName", authorName);
        AdSdk.reportEvent("66-1-5", "click", 0, "", eventMap);
    }

    /**
     * Stores the target activity and URL so later click and exit events carry them, restarts
     * hookStartTime, and adds the fast-filter flag as "1" or "0" and the app version.
     */
    public void reportJump(String targetActivity, String jumpUrl) {
        this.targetActivity = targetActivity;
        this.jumpUrl = jumpUrl;
        hookStartTime = now();
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("jumpUrl", jumpUrl);
        eventMap.put("filterFast", AdLocalStore.isFilterFast() ? "1" : "0");
        eventMap.put("targetActivity", targetActivity);
        eventMap.put("cp", cp);
        eventMap.put("placeId", configPlaceId);
        eventMap.put("reqId", requestId);
        eventMap.put("layout", String.valueOf(layout));
        eventMap.put("siteId", String.valueOf(siteId));
        eventMap.put("time", String.valueOf(now()));
        eventMap.put("clickTime", String.valueOf(clickTime));

        eventMap.put("title", title);
        eventMap.put("desc", desc);
        eventMap.put("appName", appName);
        eventMap.put("authorName", authorName);
        eventMap.put("ver", AdSdk.getAppVersionName());
        AdSdk.reportEvent("66-1-3", "click", 0, "", eventMap);
    }
}
