/*
 * Holds one ad's creative, app and tracking fields, and turns a user click into click reporting
 * plus navigation. onClicked records and calibrates the click. It then reports the click
 * immediately, queues a delayed report on the main-thread handler, or files it as a click on a
 * non-exposed ad, and afterwards calls clickToDownload. clickToDownload tries the deep link first,
 * then by interact_type opens a quick app or market, downloads through handleDstLink, or shows the
 * landing page. handleDstLink names the APK, launches the app if it is already installed, or
 * passes a DownloadTask to download. The shared mHandler checks deep link outcomes five seconds
 * later and delivers pending click reports; destroy flushes them before it drops the listener and
 * context.
 */
package com.galtedor.adsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import com.galtedor.adsdk.DownloadDialogActivity;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.MhTransparentActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.WebViewActivity;
import com.galtedor.adsdk.bean.AdInfo;
import com.galtedor.adsdk.bean.ClickTaskData;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.bean.ShakeParams;
import com.galtedor.adsdk.comm.ActivityResolver;
import com.galtedor.adsdk.comm.AdDataParams;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AdLogoResources;
import com.galtedor.adsdk.comm.AdTrackReporter;
import com.galtedor.adsdk.comm.ApkInstaller;
import com.galtedor.adsdk.comm.AppStoreOpener;
import com.galtedor.adsdk.comm.ClickDelayConfig;
import com.galtedor.adsdk.comm.ClickInfoRecorder;
import com.galtedor.adsdk.comm.ClickReporter;
import com.galtedor.adsdk.comm.ContextUnwrapper;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.comm.DeepLinkIntentFactory;
import com.galtedor.adsdk.comm.EventDispatcher;
import com.galtedor.adsdk.comm.NetworkUtil;
import com.galtedor.adsdk.comm.PixelReporter;
import com.galtedor.adsdk.comm.ShakeUtil;
import com.galtedor.adsdk.comm.ViewContextUtil;
import com.galtedor.adsdk.download.DownloadListenerManager;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.download.DownloadStatusManager;
import com.galtedor.adsdk.download.MhDownloadListener;
import com.galtedor.adsdk.view.ext.MhDownloadCancelDialog;
import com.galtedor.adsdk.view.popup.CustomDialog;
import com.galtedor.okdownload.StatusUtil;

import java.util.List;

public class BaseAdData {
    /**
     * Message code for the click report that onClicked queues when isUseHttp is set. hasMessages
     * and refreshClRun find the pending report by this code, so it must differ from the other
     * three message codes.
     */
    private static final int MSG_DELAY_CLICK = 3002;
    /**
     * Message code posted by postClickTask. The handler replays it as an onClicked call that
     * ignores exposure and never navigates.
     */
    private static final int MSG_REPORT_CLICK = 301;
    /**
     * Message code sent five seconds after a deep link, quick app or market launch. The handler
     * then reports either success or failure code "3".
     */
    private static final int MSG_TRACK_DEEP = 1;
    private static final String TAG = GaltedorSDK.TAG + "BaseAdData";
    /**
     * Values stored in mADType. Only VIDEO is tested, by isVideo, so any other value makes
     * getWidth and getHeight use the image dimensions.
     */
    public static final int VIDEO = 1;
    public static final int IMAGE = 0;
    public static final int EXPRESS = 2;

    /**
     * Starting value of mDownloadConfirmConfig. The checks below only react to 1, so this behaves
     * the same as 0.
     */
    public static final int DOWNLOAD_CONFIRM_NULL = -1;

    public static final int DOWNLOAD_CONFIRM_0 = 0;
    public static final int DOWNLOAD_CONFIRM_1 = 1;

    /**
     * The handler forwards msg.obj of this code as an AdEvent to EventDispatcher; this class never
     * sends it itself.
     */
    private static final int MSG_TRACK_DEEP_INTERCEPT = 77;
    public int logo_style;
    public String req_width;
    public String req_height;
    private int extsdk_interaction_type;
    public int imageWidth;
    public int imageHeight;
    public String video_length;
    public int duration;
    public int intervalTime;
    public String cover_url;
    public String img_url;
    public String video_url;
    public int video_width;
    public int video_height;
    public int package_size;
    public String description;
    public String preload_ttl;
    public String mime_type;
    public String video_type;
    public int tacking_type;
    public String download_url;
    /**
     * Starts at 1, so isTracking is true unless this field is changed.
     */
    private int download_reason = 1;
    public String win_notice_url;
    public String loss_notice_url;
    public String deep_link;
    public String landpage_url;
    public String app_name;
    public String app_version;
    public String package_name;
    public String appstore_package_name;
    public String privacy_url = "";
    public String permission = "";
    public String permission_url = "";
    public String publisher = "";
    public String appinfo = "";
    public String appinfo_url = "";
    public String icon_url;
    public String title;
    public boolean is_full_screen_interstitial;
    public int exit_confirm;
    // 服务器下发渠道广告id
    public String demand_app_id;
    public String demand_pos_id;
    public int demand_ecpm;
    //替换广告id中的替换关键字模拟xy的默认值
    public String replace_adid_sim_xy_default_value = "-999";
    //点击最大上报次数
    public int click_max_limit = 1;
    //曝光最大上报的次数
    public int exp_max_limit = 1;
    public boolean is_mute = false;
    public boolean is_mute_visible = true;
    public int skip_min_time;
    public String skip;
    public List<String> install_package_name;
    //api下发的填充包名过滤
    public List<String> filter_package_name;
    /**
     * Set through setEcpm and read by getEcpm; it is kept separate from serverPrice.
     */
    private int mEcpm;
    private int serverPrice;
    public int market_dp;
    public String market_url;
    public String quickapp_store_pkg;
    public String quick_app_link;
    private InteractConfig mAdEffectInfo;
    /**
     * Compared with 1 by isDownloadConfirmOpen and isShowDownloadConfirm;
     * closeDownloadConfirmConfig resets it to 0.
     */
    private int mDownloadConfirmConfig = DOWNLOAD_CONFIRM_NULL;
    private int mDownloadConfirmNormalConfig = -1;

    public int direction;
    public String interactionStyleUrl;
    /**
     * isAutoPlayVideo autoplays only when this is 1; the default -1 and any other value fall back
     * to the Wi-Fi check.
     */
    private int mAdAutoPlayType = -1;
    private int adExtType;
    //是否点击下载确认
    private boolean isClickDownloadConfirm = false;

    public int mADType = IMAGE;
    public String ua;
    public int isMagic = 0;
    public int magicType = 0;
    public int magicRegion;
    public int isMagicCloseReplaceClick;
    public int mgad_event;
    public boolean isShowDownloadNotify = true;
    public int dp_h5_cfg_value;
    public int interact_type;
    public int mhAdType;
    public int is_logic_pixel;
    public String action;
    public String endcard_html;
    public String endcard_url;
    public int endcard_range;
    public int crt_type;

    /**
     * The last click data queued under MSG_DELAY_CLICK, kept so refreshClRun can deliver it at
     * once on destroy. It is only resent while that message is still pending.
     */
    private ClickReportInfo mClickReportInfo;

    private boolean isHasDelayRunnable;

    /**
     * The deep link always comes first. It returns on a successful start. On failure it reports a
     * deep-link failure and falls through to the interact_type routing with isExistDeepLink true,
     * which skips the quick app and market attempts.
     */
    private void clickToDownload(boolean isInnerDownloadButton, boolean downloadSkipNetwork, boolean isDownloadConfirmAble) {
        boolean isExistDeepLink;
        boolean isDpH5;

        String tag = TAG;
        DebugLogger.debug(tag, "deep link: " + this.deep_link);
        // isDpH5 ends up true only when dp_h5_cfg_value is 1 and interact_type is not 1. For
        // example, dp_h5_cfg_value 1 with interact_type 0 opens the transparent deep-link page and
        // returns; with interact_type 1 the intent is started directly.
        if (dp_h5_cfg_value == 1) {
            isDpH5 = true;
        } else {
            isDpH5 = false;
        }
        if (interact_type == 1) {
            isDpH5 = false;
        }
        if (this.deep_link != null && this.deep_link.length() > 0) {
            isExistDeepLink = true;
            if (isDpH5) {
                AdLog.warn(tag, "deep link and isDpH5 return");
                toH5(true);
                AdLog.info(tag, "dp + h5");
                return;
            }
            try {
                AdLog.info(tag, "dp isDph5=" + isDpH5);
                Intent intent;
                boolean isTrackDeep;

                // With renderType 1 the factory builds the intent and decides whether start
                // tracking is sent. Other render types use a plain VIEW intent with NEW_TASK, so
                // the start also works from a non-Activity context.
                if (extObj.renderType == 1) {
                    final DeepLinkIntentFactory.DeepLinkResult result = DeepLinkIntentFactory.create(deep_link, this.mContext);
                    intent = result.intent;
                    isTrackDeep = result.trackDp;
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deep_link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    isTrackDeep = false;
                }
                // The direct-track event goes out before startActivity. The start-success event
                // goes out only if startActivity returned without throwing.
                if (isTrackDeep) {
                    extObj.trackDpDirect(mContext, ua);
                }
                mContext.startActivity(intent);
                if (isTrackDeep) {
                    extObj.trackDpStartSuccess(mContext, ua);
                }
                // 5秒后检查深链跳转结果
                mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5 * 1000);
                AdLog.info(tag, "dp success");
                return;
            } catch (Throwable t) {
                try {
                    AdLog.error(TAG, "startActivity Throwable", t);
                    onTrackDeepLinkFailed("2");
                } catch (Throwable e) {
                    AdLog.error(TAG, "deep link Throwable", e);
                    onTrackDeepLinkFailed("3");
                }
            }
        } else {
            isExistDeepLink = false;
        }
        // Only interact_type 0 and 1 do anything. Any other value leaves the click with no
        // navigation.
        try {
            AdLog.info(tag, "int type=" + this.interact_type);
            switch (this.interact_type) {
                case 0:
                    DebugLogger.debug(tag, "quick_app_link=" + quick_app_link + " isExistDeepLink=" + isExistDeepLink + " quickapp_store_pkg=" + quickapp_store_pkg);
                    // A quick app is tried only when no deep link was present. Success schedules
                    // the same five-second check as a deep link; failure or an empty link falls
                    // back to the landing page.
                    if (!isExistDeepLink && !TextUtils.isEmpty(quick_app_link)) {
                        boolean flag = AppStoreOpener.openQuickApp(mContext, quick_app_link, quickapp_store_pkg);
                        if (flag) {
                            AdLog.info(tag, "quick_app_link success");
                            mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5 * 1000);
                            break;
                        }
                        AdLog.info(tag, "quick_app_link fail");
                    }
                    toH5(false);
                    break;
                case 1:
                    DebugLogger.debug(tag, "market_url=" + market_url + " isExistDeepLink=" + isExistDeepLink + " appstore_package_name=" + appstore_package_name);
                    // Fallback order is market, then download URL, then landing page. If all three
                    // are empty nothing opens. A deep link that failed skips straight to the
                    // download step.
                    if (!isExistDeepLink && !TextUtils.isEmpty(market_url)) {
                        boolean flag = AppStoreOpener.openMarket(mContext, market_url, appstore_package_name);
                        if (flag) {
                            AdLog.info(tag, "market_url success");
                            mHandler.sendEmptyMessageDelayed(MSG_TRACK_DEEP, 5 * 1000);
                            break;
                        }
                        AdLog.info(tag, "market_url fail");
                    }
                    if (!TextUtils.isEmpty(getDownloadUrl())) {
                        AdLog.info(tag, "to download: " + getDownloadUrl());
                        handleDstLink(getDownloadUrl(), isInnerDownloadButton, downloadSkipNetwork, isDownloadConfirmAble);
                        break;
                    }
                    if (!TextUtils.isEmpty(getLandPageUrl())) {
                        AdLog.info(tag, "toH5: " + getLandPageUrl());
                        toH5(false);
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every mhAdType other than 2. For 2 it is true only when either confirm
     * config is 1. For example, mhAdType 2 with configs -1 and 0 gives false.
     */
    private boolean isDownloadConfirmOpen() {
        boolean ret;
        if (this.mhAdType != 2) {
            ret = true;
        } else {
            if (this.mDownloadConfirmConfig == 1 || this.mDownloadConfirmNormalConfig == 1) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    private MhDownloadListener mhDownloadListener;

    /**
     * Only stored and returned through setDownloadState and getDownloadState.
     */
    private int downloadState = 0;

    /**
     * Opens the landing page instead of downloading when all of these hold: the ad is tracking,
     * the caller allows no confirm, confirm is closed, a task exists, and no download for this URL
     * is running, idle or installing. Otherwise it registers the inner listener under the download
     * URL and picks the manager call.
     */
    private void download(DownloadTask task, boolean isInnerDownloadButton, boolean downloadSkipNetwork, boolean isDownloadConfirmAble) {
        if (isTracking()
                && !isDownloadConfirmAble
                && !isDownloadConfirmOpen()
                && task != null && !isFilterTacking(mContext, task)) {
            AdLog.info(TAG, "track h5:");
            toH5(false);
            return;
        }
        if (mhDownloadListener != null) {
            DownloadListenerManager.getInstance().addListener(getDownloadUrl(), mhDownloadListener);
        }

        if (isDownloadConfirmAble) {
            // An inner download button toggles the task between running and paused; any other
            // click area starts it.
            if (isInnerDownloadButton) {
                AdLog.info(TAG, "downloadOrPause isClickArea=" + isDownloadConfirmAble);
                DownloadManager.getInstance().toggle(task, downloadSkipNetwork);
            } else {
                DownloadManager.getInstance().start(task, downloadSkipNetwork);
                AdLog.info(TAG, "download isClickArea=" + isDownloadConfirmAble);
            }
        } else {

            AdLog.info(TAG, "download 2 isClickArea=" + isDownloadConfirmAble);

            // Clicks that cannot be confirmed use the five-argument start with three false flags,
            // whose meaning lives in DownloadManager.
            DownloadManager.getInstance().start(task, downloadSkipNetwork, false, false, false);
        }
    }

    public boolean isTracking() {
        return this.download_reason == 1;
    }

    /**
     * True when the URL's status is RUNNING or IDLE, or when ApkInstaller reports an install in
     * progress. A true result keeps download() from switching to the landing page.
     */
    private boolean isFilterTacking(Context context, DownloadTask task) {
        boolean isDownloading = false;
        StatusUtil.Status status = DownloadStatusManager.getInstance().getStatus(getDownloadUrl());
        if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.IDLE) {
            isDownloading = true;
        }
        if (isDownloading) {
            return true;
        }
        //是否正在安装
        return ApkInstaller.isInstalling(context, task);
    }

    /**
     * Holds the tracking side of the ad: click trackers, conversion events, renderType, coupon
     * info and the ad URL returned by getAdid.
     */
    public BaseAdData2 extObj = new BaseAdData2();

    public String getAdid() {
        return this.extObj.getAdUrl();
    }

    /**
     * Decodes the URL, cuts it at the first '?' found after position 0, and returns the text after
     * the last '/'. For example "a/b/app.apk?x=1" gives "app.apk". A trailing '/' or no '/' gives
     * null, and an exception gives "".
     */
    public static String guessFileNameFromUrl(String url) {
        String fileName = null;
        try {
            String filePath = url;
            filePath = Uri.decode(filePath);
            if (filePath != null) {
                int index = filePath.indexOf('?');
                if (index > 0) {
                    filePath = filePath.substring(0, index);
                }
                if (!filePath.endsWith("/")) {
                    index = filePath.lastIndexOf('/') + 1;
                    if (index > 0) {
                        fileName = filePath.substring(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return fileName;
    }

    /**
     * Shortcut with no inner button, no network skip and confirm allowed, the same flags
     * downloadApp passes.
     */
    private void handleDstLink(String downloadUrl) {
        handleDstLink(downloadUrl, false, false, true);
    }

    /**
     * Marks the confirm as clicked first, so isShowDownloadConfirm returns false from then on. It
     * then derives the package and file name, launches the app if it is already installed, or
     * starts the download.
     */
    private void handleDstLink(String downloadUrl, boolean isInnerDownloadButton, boolean downloadSkipNetwork, boolean isDownloadConfirmAble) {
        try {
            String tag = TAG;
            AdLog.info(tag, "handle des:");
            setIsClickDownloadConfirm();

            String fsname = Uri.parse(downloadUrl).getQueryParameter("fsname");
            String fsName2 = guessFileNameFromUrl(downloadUrl);
            String appPackage = null;
            // package_name wins; otherwise the fsname query value up to its first '_' is used. For
            // example fsname "com.foo_3" gives package "com.foo".
            if (!TextUtils.isEmpty(this.package_name)) {
                appPackage = this.package_name;
            } else if (!TextUtils.isEmpty(fsname)) {
                appPackage = fsname.split("_")[0];
            }
            String fileName = null;
            // File name order is fsname, then package plus ".apk", then the URL's last segment,
            // then "dl.apk". ".apk" is appended when missing, so fsname "com.foo_3" becomes
            // "com.foo_3.apk".
            if (TextUtils.isEmpty(fsname)) {
                if (!TextUtils.isEmpty(appPackage)) {
                    fileName = appPackage + APK_SUFFIX;
                } else if (!TextUtils.isEmpty(fsName2)) {
                    fileName = fsName2;
                }
            } else {
                fileName = fsname;
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = "dl.apk";
            }
            if (!fileName.endsWith(APK_SUFFIX)) {
                fileName += APK_SUFFIX;
            }
            AdLog.info(tag, "fsname:" + appPackage + ",fileName = " + fileName);
            // The confirm listener carries the same file name as the task, so both refer to one
            // APK.
            DownloadConfirmListener downloadListener = new DownloadConfirmListener(this);
            downloadListener.setFileName(fileName);

            //构造下载请求
            final DownloadTask task = new DownloadTask.DownloadTaskBuilder().setFileName(fileName)
                    .setIconUrl(this.icon_url)
                    .setUrl(downloadUrl)
                    .setAppName(this.app_name)
                    .setPackageName(appPackage)
                    .setShowNotify(isShowDownloadNotify)
                    .setListener(downloadListener).build();

            String appTag = null;
            if (!TextUtils.isEmpty(appPackage)) {
                // An installed package is opened through its launch intent and the method returns
                // without downloading. A null intent opens nothing.
                if (ActivityResolver.isPackageInstalled(mContext, appPackage)) {
                    AdLog.info(tag, "isInstalled:" + appPackage);
                    try {
                        final Intent intent =
                                ActivityResolver.getLaunchIntent(mContext, appPackage);
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AdLog.error(TAG, "startActivity:", e);
                    }
                    return;
                }
                appTag = "not isInstalled:" + appPackage;
            } else {
                appTag = "download:" + appPackage;
            }

            AdLog.info(tag, appTag);
            download(task, isInnerDownloadButton, downloadSkipNetwork, isDownloadConfirmAble);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String APK_SUFFIX = ".apk";

    /**
     * Bound to the main looper, so every message and posted runnable runs on the UI thread
     * whichever thread sent it. Exceptions inside handleMessage are swallowed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_TRACK_DEEP:
                        // After five seconds ActivityResolver.canOpenDeepLink decides between a
                        // success report and failure code "3".
                        if (ActivityResolver.canOpenDeepLink(mContext)) {
                            extObj.trackDplinkSuccess(mContext, ua);
                        } else {
                            onTrackDeepLinkFailed("3");
                        }
                        break;
                    case MSG_TRACK_DEEP_INTERCEPT:
                        EventDispatcher.getInstance().dispatch((AdEvent) msg.obj);
                        break;
                    case MSG_REPORT_CLICK:
                        if (msg.obj != null) {
                            ClickTaskData report = (ClickTaskData) msg.obj;
                            // Replays the click with the ad's own width and height as coordinates
                            // and a default AdInfo. ignoreExpose is true, so the report is not
                            // blocked; allowDownload and isUseHttp are false, so it reports at
                            // once and does not navigate.
                            onClicked(getWidth(), getHeight(), AdInfo.createDefault(), report.ss, report.ts, false, false, false, false, false, true);
                        }
                        break;
                    case MSG_DELAY_CLICK:
                        if (msg.obj != null) {
                            ClickReportInfo data = (ClickReportInfo) msg.obj;
                            DebugLogger.debug(TAG, "click delay report");
                            // Sends the coordinates saved when the click was queued, with the
                            // unwrapped context and whatever clickTrackers extObj holds at
                            // delivery time.
                            AdTrackReporter.trackClick(ContextUnwrapper.unwrap(mContext), BaseAdData.this, data.x, data.y, data.clickInfo, extObj.clickTrackers, data.ss, data.ts);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Falls back to the AdDataParams default whenever action is null or empty.
     */
    public String getActionDescription() {
        if (TextUtils.isEmpty(action)) {
            return AdDataParams.getDefaultAction(this);
        }
        return action;
    }

    /**
     * The report is delayed by ClickDelayConfig.getDelayMillis and then runs as the
     * MSG_REPORT_CLICK replay. Send failures are ignored.
     */
    public void postClickTask(String ss, String ts) {
        try {
            Message msg = new Message();
            msg.what = MSG_REPORT_CLICK;
            msg.obj = new ClickTaskData(ss, ts);
            mHandler.sendMessageDelayed(msg, ClickDelayConfig.getDelayMillis());
        } catch (Exception e) {}
    }

    public Context mContext;

    /**
     * Runs on the main thread through mHandler. destroy does not remove these runnables.
     */
    public void postDelayed(Runnable runnable, long delayTime) {
        try {
            mHandler.postDelayed(runnable, delayTime);
        } catch (Exception e) {

        }
    }

    public BaseAdData(Context c) {
        this.mContext = c;
    }

    /**
     * Ordinary click: navigation allowed, confirm allowed, and the report delayed by intervalTime
     * through the handler.
     */
    public void onClicked(int x, int y, AdInfo scrInfo, String ss, String ts) {
        onClicked(x, y, scrInfo, ss, ts, false, false, true, true, true, false);
    }

    /**
     * Same as the short form but lets the caller set the inner-button, network-skip and confirm
     * flags.
     */
    public void onClicked(int x, int y, AdInfo scrInfo, String ss, String ts, boolean isInnerDownloadButton, boolean downloadSkipNetwork, boolean isDownloadConfirmAble) {
        onClicked(x, y, scrInfo, ss, ts, isInnerDownloadButton, downloadSkipNetwork, true, isDownloadConfirmAble, true, false);
    }

    /**
     * Reports a click without any navigation. isUseHttp chooses between the delayed and the
     * immediate report.
     */
    public void innerReportClick(int x, int y, AdInfo scrInfo, String ss, String ts, boolean isUseHttp) {
        onClicked(x, y, scrInfo, ss, ts, false, false, false, true, isUseHttp, false);
    }

    /**
     * @param ignoreExpose 是否绕过曝光控制
     */
    public void onClicked(int x, int y, AdInfo scrInfo, String ss, String ts, boolean isInnerDownloadButton, boolean downloadSkipNetwork, boolean allowDownload, boolean isDownloadConfirmAble, boolean isUseHttp, boolean ignoreExpose) {
        // Order matters. It first records the click and pixel calibration, then sends the report,
        // then navigates when allowDownload is set. Any exception stops the remaining steps
        // silently.
        String tag = TAG;
        AdLog.info(tag, "onClicked report");
        try {
            AdInfo clickInfo = null;
            if (scrInfo != null) {
                clickInfo = scrInfo.toClickInfo();
            } else {
                AdLog.warn(tag, "click info is null");
            }

            // PixelReporter receives screenSize and may change it. The delayed report uses the
            // values read afterwards, while the immediate report passes the raw x and y.
            ScreenSize screenSize = new ScreenSize(x, y);
            ClickInfoRecorder.record(mContext, this, clickInfo);//保存点击信息
            PixelReporter.report(mContext, screenSize, clickInfo, is_logic_pixel);//点击校准
            int clickX = screenSize.width;
            int clickY = screenSize.height;

            // For interact_type values other than 0 and 1 the click is only recorded and
            // calibrated.
            if (this.interact_type == 0 || this.interact_type == 1) {
                // While the ad is not skippable and exposure is not ignored, the click goes to
                // ClickReporter instead of the trackers. Navigation below still happens.
                if (!ignoreExpose && !extObj.isSkippable()) {
                    AdLog.warn(tag, "ad no expose ignore click rep");
                    ClickReporter.reportClick(getAdid(), 0, extObj.clickReportFlag, mContext, extObj.description, extObj.adId,
                            2, extObj.imageUrl, extObj.iconUrl, extObj.videoUrl, extObj.title);
                } else {
                    AdLog.info(tag, "ad expose click exe");
                    if (isUseHttp) {
                        // Only one delayed report can be pending. A second click inside
                        // intervalTime is not reported, but it still navigates.
                        if (!mHandler.hasMessages(MSG_DELAY_CLICK)) {
                            DebugLogger.debug(tag, "click delay after=" + intervalTime);
                            ClickReportInfo data = new ClickReportInfo(clickX, clickY, clickInfo, ss, ts);
                            Message msg = new Message();
                            msg.what = MSG_DELAY_CLICK;
                            msg.obj = data;
                            this.mClickReportInfo = data;
                            mHandler.sendMessageDelayed(msg, intervalTime);
                        } else {
                            DebugLogger.warn(tag, "click delay has ignore");
                        }
                    } else {
                        AdTrackReporter.trackClick(mContext, this, x, y, clickInfo, this.extObj.clickTrackers, ss, ts);
                    }
                }

                if (allowDownload) {
                    clickToDownload(isInnerDownloadButton, downloadSkipNetwork, isDownloadConfirmAble);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendWinNotification(int price) {

    }

    public void sendLossNotification(int winEcpm, int lossReason) {

    }

    public void setEcpm(int ecpm) {
        this.mEcpm = ecpm;
    }

    public void setImageUrl(String url) {
        this.img_url = url;
    }

    public void setAutoPlay() {
        mAdAutoPlayType = 1;
    }

    public void setMobileNetworkAutoPlay(int autoPlayType) {
        this.mAdAutoPlayType = autoPlayType;
    }

    /**
     * Autoplay when forced with type 1; otherwise only on Wi-Fi.
     */
    public boolean isAutoPlayVideo() {
        if (this.mAdAutoPlayType == 1) {
            return true;
        }
        return NetworkUtil.isWifi(mContext);
    }

    public void setDownloadConfirmConfig(int config) {
        mDownloadConfirmConfig = config;
    }

    public void closeDownloadConfirmConfig() {
        mDownloadConfirmConfig = 0;
    }

    public void setDownloadConfirmNormalConfig(int config) {
        mDownloadConfirmNormalConfig = config;
    }

    /**
     * Uses the effect's own thresholds only for type 3; every other case returns fixed parameters
     * with threshold 0 and count 0.
     */
    public ShakeParams getShakeInfo() {
        if (mAdEffectInfo != null && mAdEffectInfo.type == 3) {
            return new ShakeParams(mAdEffectInfo.threshold, mAdEffectInfo.count, mAdEffectInfo.minInterval, mAdEffectInfo.maxInterval, ShakeUtil.getSensitivity(this));
        }
        return new ShakeParams(0.0F, 0, 1, 1);
    }

    /**
     * This and the similar getters below return "" for null or empty fields, so callers never
     * receive null.
     */
    public String getImgUrl() {
        if (!TextUtils.isEmpty(img_url)) {
            return img_url;
        }

        return "";
    }

    public String getVideoUrl() {
        if (!TextUtils.isEmpty(video_url)) {
            return video_url;
        }

        return "";
    }

    public String getIconUrl() {
        if (!TextUtils.isEmpty(icon_url)) {
            return icon_url;
        }

        return "";
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        return "";
    }

    public String getDesc() {
        if (!TextUtils.isEmpty(description)) {
            return description;
        }

        return "";
    }

    public String getAppName() {
        if (!TextUtils.isEmpty(app_name)) {
            return app_name;
        }

        return "";
    }

    public String getPrivacyUrl() {
        if (!TextUtils.isEmpty(privacy_url)) {
            return privacy_url;
        }

        return "";
    }

    public String getPermission() {
        if (!TextUtils.isEmpty(permission)) {
            return permission;
        }

        return "";
    }

    public String getPermissionUrl() {
        if (!TextUtils.isEmpty(permission_url)) {
            return permission_url;
        }

        return "";
    }

    public String getPublisher() {
        if (!TextUtils.isEmpty(publisher)) {
            return publisher;
        }

        return "";
    }

    public String getAppInfo() {
        if (!TextUtils.isEmpty(appinfo)) {
            return appinfo;
        }

        return "";
    }

    public String getAppInfoUrl() {
        if (!TextUtils.isEmpty(appinfo_url)) {
            return appinfo_url;
        }

        return "";
    }

    public String getPackage() {
        if (!TextUtils.isEmpty(package_name)) {
            return package_name;
        }

        return "";
    }

    public String getLandPageUrl() {
        if (!TextUtils.isEmpty(landpage_url)) {
            return landpage_url;
        }

        return "";
    }
    public String getAppVersion() {
        if (!TextUtils.isEmpty(app_version)) {
            return app_version;
        }

        return "";
    }

    public int getAppPackSize() {
        return package_size;
    }

    @Keep
    public int getImageHeight() {
        return imageHeight;
    }

    @Keep
    public int getImageWidth() {
        return imageWidth;
    }

    @Keep
    public int getVideoHeight() {
        return video_height;
    }

    @Keep
    public int getVideoWidth() {
        return video_width;
    }

    /**
     * Chooses the video or image height through isVideo; getWidth below follows the same rule.
     */
    @Keep
    public int getHeight() {
        if (isVideo()) {
            return getVideoHeight();
        } else {
            return getImageHeight();
        }
    }

    @Keep
    public int getWidth() {
        if (isVideo()) {
            return getVideoWidth();
        } else {
            return getImageWidth();
        }
    }

    public boolean isVideo() {
        return mADType == VIDEO;
    }

    public void setInteractionEffect(InteractConfig interactionEffect) {
        mAdEffectInfo = interactionEffect;
        if (mAdEffectInfo != null) {
            DebugLogger.debug(TAG, "setInteractionEffect interactionType=" + interactionEffect.type);
        }
    }

    public InteractConfig getInterfaceEffect() {
        return mAdEffectInfo;
    }

    @Keep
    public boolean isClickShakeInterfaceEffect() {
        // True only for effect type 4; isShakeInterfaceEffect below matches 3, and
        // isWiggleInterfaceEffect matches 5 or 6.
        return mAdEffectInfo != null && mAdEffectInfo.type == 4;
    }

    @Keep
    public boolean isShakeInterfaceEffect() {
        if (mAdEffectInfo != null) {
            DebugLogger.debug(TAG, "type=" + mAdEffectInfo.type);
        }
        return mAdEffectInfo != null && mAdEffectInfo.type == 3;
    }

    @Keep
    public boolean isWiggleInterfaceEffect() {
        if (mAdEffectInfo != null) {
            DebugLogger.debug(TAG, "type=" + mAdEffectInfo.type);
        }
        if (mAdEffectInfo != null) {
            return mAdEffectInfo.type == 6 || mAdEffectInfo.type == 5;
        }
        return false;
    }

    public boolean isDownloadType() {
        return interact_type == 1;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setBaseAdDataContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Once set, isShowDownloadConfirm and isShowNormalDownloadConfirm return false until
     * cancelClickDownloadConfirm clears the flag.
     */
    public void setIsClickDownloadConfirm() {
        isClickDownloadConfirm = true;
    }

    public void setServerPrice(int price) {
        serverPrice = price;
    }

    public int getServerPrice() {
        return serverPrice;
    }

    public int getAdType() {
        return mADType;
    }

    public void setAdType(int type) {
        mADType = type;
    }

    public void setExtShakeCfg(int cfg) {
        extsdk_interaction_type = cfg;
    }

    public int getExtInterationType() {
        return extsdk_interaction_type;
    }

    public void setAdExtType(int exttype) {
        adExtType = exttype;
    }

    public int getAdExtType() {
        return adExtType;
    }

    public void setMute(boolean mute) {
        this.is_mute = mute;
    }

    public void setMuteVisible(boolean muteVisible) {
        this.is_mute_visible = muteVisible;
        DebugLogger.debug(TAG, "setMuteVisible==" + this.is_mute_visible);
    }

    @DrawableRes
    public int getAdLogoDrawableRes() {
        return AdLogoResources.getLogoDrawable(logo_style);
    }

    public int getAdLogoImageDrawableRes() {
        return AdLogoResources.getLogoImageDrawable(logo_style);
    }

    public String getAdLogoName() {
        return AdLogoResources.getLogoName(logo_style);
    }

    @Keep
    public MhCouponInfo getCouponInfo() {
        return extObj.couponInfo;
    }

    /**
     * Before a confirm click it returns true when the config is 1 and the package is missing. It
     * also returns true on a mobile network while the download is not RUNNING and the package is
     * missing.
     */
    public boolean isShowDownloadConfirm() {
        if (!isClickDownloadConfirm) {
            if (mDownloadConfirmConfig == 1 && !isPkgInstall()) {
                DebugLogger.debug("MhDownload", "---pkg----" + package_name + " not install");
                return true;
            } else if (NetworkUtil.isMobileNetwork(mContext)
                    && !isDownloading() && !isPkgInstall()) {
                DebugLogger.debug("MhDownload", "-mobile net --pkg----" + package_name + " not install");
                return true;
            }
        }
        return false;
    }

    /**
     * @return false 不符合条件  true 符合条件 需要展示弹窗
     */
    public boolean isShowNormalDownloadConfirm() {
        if (!isClickDownloadConfirm) {
            if (mDownloadConfirmNormalConfig == 1 && !isPkgInstall()) {
                DebugLogger.debug("MhDownload", "---pkg----" + package_name + " not install");
                return true;
            } else if (NetworkUtil.isMobileNetwork(mContext)
                    && !isDownloading() && !isPkgInstall()) {
                DebugLogger.debug("MhDownload", "-mobile net --pkg----" + package_name + " not install");
                return true;
            }
        }
        return false;
    }

    public void cancelClickDownloadConfirm() {
        this.isClickDownloadConfirm = false;
    }

    /**
     * Opens the confirm activity with a fresh confirm listener. The inner listener is registered
     * under the current download URL as download() does.
     */
    public void showDownloadConfirm() {
        AdLog.info(TAG, "activity dialog show");
        DownloadDialogActivity.skipDownloadDialogActivity(mContext,
                new DownloadConfirmListener(this));
        if (mhDownloadListener != null) {
            DownloadListenerManager.getInstance().addListener(getDownloadUrl(), mhDownloadListener);
        }
    }

    /**
     * Uses mContext when it is an Activity, else the activity found from the view. With neither,
     * no dialog is shown.
     */
    public void showDownloadCancel(View view, MhDownloadCancelDialog.Listener listener) {
        Context context = this.mContext;
        if (!(context instanceof Activity)) {
            context = null;
        }
        if (context == null) {
            context = ViewContextUtil.getActivityContext(view);
        }
        if (context != null) {
            try {
                View contentView = LayoutInflater.from(this.mContext)
                        .inflate(R.layout.mh_download_cancel_confirm_layout, null);
                // Width is 84% of the screen width, height is passed as -1, and the dialog is
                // anchored 20 px below the view.
                final CustomDialog dialog = new CustomDialog.Builder(context).setView(contentView).setFocusable(true)
                        .setBgDarkAlpha(0.6F).size((int) (ActivityResolver.getScreenWidth(this.mContext) * 0.84F), -1)
                        .enableBackgroundDark(true).create().showAsDropDown(view, 0, 20);
                // The mh_cancel view calls listener.onOk and the mh_ok view calls
                // listener.onCancel, each after dismissing the dialog.
                contentView.findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.onOk(v);
                        }
                    }
                });
                contentView.findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.onCancel(v);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts only RUNNING. isFilterTacking also treats IDLE as downloading.
     */
    @Keep
    public boolean isDownloading() {
        return DownloadStatusManager.getInstance().getStatus(getDownloadUrl()) == StatusUtil.Status.RUNNING;
    }

    @Keep
    public String getDownloadUrl() {
        if(!TextUtils.isEmpty(download_url)) {
            return download_url;
        }

        return "";
    }

    @Keep
    public StatusUtil.Status getDownloadTaskState() {
        return DownloadStatusManager.getInstance().getStatus(getDownloadUrl());
    }

    /**
     * The three entry points differ only in flags: plain (no inner button, no skip), skip-Wi-Fi
     * (inner button and network skip), and auto (inner button without skip). All three allow
     * confirm.
     */
    public void downloadApp() {
        handleDstLink(getDownloadUrl(), false, false, true);
    }

    public void downloadAppSkipWifi() {
        handleDstLink(getDownloadUrl(), true, true, true);
    }

    public void downloadAppAuto() {
        handleDstLink(getDownloadUrl(), true, false, true);
    }

    /**
     * Does nothing when no download URL is set.
     */
    @Keep
    public void cancelDownload() {
        if(!TextUtils.isEmpty(getDownloadUrl())) {
            DownloadManager.getInstance().cancel(getDownloadUrl());
        }
    }

    /**
     * 是否已安装
     *
     * @return true：已安装，false：未安装
     */
    public boolean isPkgInstall() {
        return ActivityResolver.isPackageInstalled(mContext, package_name);
    }

    /**
     * Only stores the listener. It is added to DownloadListenerManager under the download URL when
     * download() or showDownloadConfirm runs. Unregistering looks it up by the current URL, so
     * download_url must not change in between.
     */
    public void registerInnerDownloadListener(MhDownloadListener listener) {
        this.mhDownloadListener = listener;
    }

    public void unregisterInnerDownloadListener() {
        if (mhDownloadListener != null) {
            DownloadListenerManager.getInstance().removeListener(getDownloadUrl(), mhDownloadListener);
            mhDownloadListener = null;
        }
    }

    /**
     * The pending click is flushed before mContext is cleared, because the flush reads mContext.
     */
    public void destroy() {
        refreshClRun();
        unregisterInnerDownloadListener();
        mContext = null;
    }

    /**
     * dispatchMessage runs the handler synchronously on the calling thread, so the queued report
     * is sent now instead of after intervalTime.
     */
    private void refreshClRun() {
        try {
            if (mClickReportInfo != null && mHandler.hasMessages(MSG_DELAY_CLICK)) {
                DebugLogger.debug(TAG, "click delay exe now");
                mHandler.removeMessages(MSG_DELAY_CLICK);

                Message msg = new Message();
                msg.what = MSG_DELAY_CLICK;
                msg.obj = mClickReportInfo;
                mHandler.dispatchMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The dp-H5 route opens the transparent activity with the deep link and its signing and deep
     * URLs; otherwise the landing page opens in the web view. A null context only logs.
     */
    private void toH5(boolean bUseDpH5) {
        try {
            if (mContext != null) {
                AdLog.info(TAG, "toH5: " + this.getLandPageUrl() + " isDpH5=" + bUseDpH5);
                if (bUseDpH5) {
                    MhTransparentActivity.skipTransparentActivity(mContext, getLandPageUrl(), this.deep_link,
                            AdDataParams.getSignUrls(this), AdDataParams.getSignStartUrls(this),
                            AdDataParams.getDeepUrls(this), this.ua, this.extObj.renderType == 1);
                } else {
                    WebViewActivity.skipWebViewActivity(mContext, getLandPageUrl());
                }
            } else {
                AdLog.warn(TAG, "toH5: mContext is null");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports every URL of each conversion event whose type matches DPLINK_FAIL, using the ad's
     * ua. Errors are caught and printed.
     */
    public void onTrackDeepLinkFailed(String code) {
        try {
            int size = extObj.convEvents.size();
            for (int i = 0; i < size; i++) {
                BaseAdConvData convEvent = extObj.convEvents.get(i);
                if (convEvent.eventType == AdEventType.DPLINK_FAIL.getValue()) {
                    for (int j = 0; j < convEvent.urls.size(); j++) {
                        String url = convEvent.urls.get(j);
                        DebugLogger.debug(TAG, "dp failed url: " + url);
                        AdTrackReporter.trackDeepLinkFailed(mContext, url, ua);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUserCancelJdJump() {

    }

    public int getEcpm() {
        return mEcpm;
    }

    public String getVideoCoverUrl() {
        if (!TextUtils.isEmpty(cover_url)) {
            return cover_url;
        }

        return "";
    }

    /**
     * Returns this object's hashCode, which is Object's identity hash unless a subclass overrides
     * it.
     */
    public int getIdentity() {
        return hashCode();
    }

}
