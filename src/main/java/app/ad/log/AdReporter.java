/*
 * Turns ad lifecycle moments (session start, load, display, errors, exposure, clicks, rewards,
 * pool moves) into telemetry events and hands each one to a queue on the AdLogManager singleton.
 * Most methods read identifiers off a loaded AdWrapper or, for errors, off the AdRequest2 slot.
 * They fill one event object, wrap it in a one-element list and append it to the queue for that
 * event kind. buildReportParams builds the shared extras map. fillExtraInfo stores the material
 * key and hashes on the response's extra, and reportAdDisplay runs it before anything reads them;
 * the other reporters read whatever key that extra already holds. The class keeps no state of its
 * own: shared state lives on the response's extra, the slot and the singleton managers.
 */
package app.ad.log;

import android.text.TextUtils;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.state.AdDialogConfig;
import app.ads.core.AdClickTracker;
import app.ads.core.AdResponseTimeStore;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.fullscreen.CpcAdManager;
import app.fullscreen.FullScreenAdManager;
import app.ad.event.AdBase;
import app.ad.event.AdClickEvent;
import app.ad.event.AdCompleteEvent;
import app.ad.event.AdMaterial;
import app.ad.event.AdResultEvent;
import app.ad.event.AdShowEvent;
import app.ad.event.IntPair;
import ad.sdk.config.AdConfig2;
import ad.constant.AdLayoutUtils;
import ad.request.AdRequest2;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.track.AdUtils;

/**
 * Static-only helper; every method builds a new event and list per call, so calls do not share
 * mutable data here.
 */
public class AdReporter {

    /** The slot was requested for another site than the one it is reported under. */
    private static boolean hasOrigSite(AdRequest2 slot) {
        // An originId of zero means no origin, so it never counts. Example: originId 7 with siteId
        // 3 gives true; originId 3 with siteId 3, or originId 0, gives false.
        return slot.originId != 0 && slot.originId != slot.siteId;
    }

    public static void reportSessionStart(String sessionId, int siteId) {
        // Delegates with a freshly built pair; reportSessionEvent adds popAdPos or relatedSiteId
        // only for pair fields that are non-zero.
        reportSessionEvent(sessionId, siteId, new IntPair());
    }

    /**
     * Derives the material identity of a response and writes materialKey, fullMd5, cat and
     * titleMd5 onto its extra. Those fields are later read as mediaId, as materialId in
     * reportAdMaterial and as the cat extra on exposure. Text fields stay empty unless the
     * response is a NativeAd2. A response that never passed through here reports whatever
     * materialKey its extra already held.
     */
    public static void fillExtraInfo(AdWrapper response) {
        String title = "";
        String description = "";
        String appName = "";
        String url = "";
        if (response instanceof NativeAd2) {
            title = ((NativeAd2) response).getTitle();
            description = ((NativeAd2) response).getDesc();
            appName = ((NativeAd2) response).getAppInfo() == null ? "" : ((NativeAd2) response).getAppInfo().appName;
            // Uses only the first image URL; a null or empty list leaves the URL as the empty
            // string rather than failing.
            url = ((NativeAd2) response).getImageUrls() == null || ((NativeAd2) response).getImageUrls().size() <= 0 ? "" : ((NativeAd2) response).getImageUrls().get(0);
        }
        // Vertical ads get size 2, all others 1; reportAdMaterial applies the same mapping to
        // AdMaterial.size.
        int mediaSize = response.isVerticalAd() ? 2 : 1;
        // Nested ternary: materialType 2 on siteId 28 gives 2, materialType 2 on any other site
        // gives 1, and any other material type gives 0. Example: materialType 2 and siteId 5 gives
        // mediaType 1.
        int mediaType = response.commonParams().getMaterialType() == 2 ? response.commonParams().getSlot().adContentItem.config.siteId == 28 ? 2 : 1 : 0;
        response.commonParams().getExtra().materialKey = AdUtils.buildMaterialKey(response.commonParams().getCp(), title, description, appName, url,
                response.commonParams().getMaterialType(), mediaSize, mediaType, response.commonParams().isDownload());
        // Fields are concatenated with no separator before hashing, so a different split of the
        // same characters between cp, place id, title and description produces the same hash. A
        // null title or description would be concatenated as the text null.
        response.commonParams().getExtra().fullMd5 = YYUtils.md5(response.commonParams().getCp() + response.commonParams().getConfigPlaceId() + title + description);
        // cat hashes only cp plus title, so ads from one cp with the same title share a cat value
        // whatever their description.
        response.commonParams().getExtra().cat = YYUtils.md5(response.commonParams().getCp() + title);
        response.commonParams().getExtra().titleMd5 = YYUtils.md5(title);
    }

    /**
     * Sends a session-level marker that has no ad behind it. Every ad field is blanked or zeroed
     * and only the session, site, timestamp and optional pair extras carry data. It goes to the
     * need-show queue, not to the click queue.
     */
    public static void reportSessionEvent(String sessionId, int siteId, IntPair bean) {
        List<AdBase> adBaseList = new ArrayList<>();
        // The variable name aside, the object is an AdClickEvent; the event type and the target
        // queue, not the name, decide how it is logged.
        AdClickEvent adShowEvent = new AdClickEvent();
        adShowEvent.sessionId = sessionId;
        adShowEvent.requestId = "";
        adShowEvent.siteId = siteId;
        adShowEvent.cpName = "";
        adShowEvent.placeId = "";
        adShowEvent.ecpmLevel = 0;
        adShowEvent.resId = "";
        adShowEvent.adType = 0;
        adShowEvent.love = 0;
        adShowEvent.trueLove = 0;
        adShowEvent.priority = 0;
        adShowEvent.policyId = 0;
        // Timestamps across this class are epoch seconds, while the duration fields elsewhere are
        // milliseconds.
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.extras = new HashMap<>();

        // Zero in either pair field means absent, so the key is omitted rather than sent as 0.
        if (bean.first != 0) {
            adShowEvent.extras.put("popAdPos", String.valueOf(bean.first));
        }
        if (bean.second != 0) {
            adShowEvent.extras.put("relatedSiteId", String.valueOf(bean.second));
        }

        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendNeedShow(adBaseList);
    }

    /**
     * Logs an exposure (clicked false) or a click (clicked true) for one response. Exposure first
     * sets the exposed flag and feeds the real ecpm to AdLogManager. Both paths then update
     * AdClickTracker before building an AdShowEvent with the full extras set. The event goes to
     * the click queue or the show queue depending on the flag.
     */
    public static void reportExposure(AdWrapper response, boolean clicked) {
        if (!clicked) {
            // The exposed flag makes the ecpm accumulation happen at most once per response, even
            // if exposure is reported again. The show event itself is still queued on every call.
            if (!response.commonParams().getExtra().exposed) {
                response.commonParams().getExtra().exposed = true;
                // The ecpm is added only while AdDialogConfig reports being inside its configured
                // interval; outside it the flag is still set, so a later call within the interval
                // will not add it either.
                if (AdDialogConfig.isWithinConfigInterval()) {
                    AdLogManager.getInstance().addEcpm(response.commonParams().getRealEcpm());
                }
            }
        }

        // A click records against the tracker; a plain exposure instead gives the tracker the
        // chance to reset its state when the response belongs to a new request.
        if (clicked) {
            AdClickTracker.getInstance().recordClick(response);
        } else {
            AdClickTracker.getInstance().resetIfNewRequest(response);
        }

        List<AdBase> adBaseList = new ArrayList<>();
        AdShowEvent adShowEvent = new AdShowEvent();
        adShowEvent.sessionId = response.commonParams().getSlot().sessionId;
        adShowEvent.requestId = response.commonParams().getRealRequestId();
        // Site id comes from the response's extra here, whereas reportAdDisplay and reportBidPool
        // take it from the slot config; the two can differ.
        adShowEvent.siteId = response.commonParams().getExtra().siteId;

        adShowEvent.cpName = response.commonParams().getReportCp();
        adShowEvent.placeId = response.commonParams().getRequestPlaceId();
        adShowEvent.ecpmLevel = response.commonParams().getRealEcpm();
        adShowEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adShowEvent.adType = response.commonParams().getAdType();
        adShowEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adShowEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adShowEvent.priority = response.commonParams().getSlot().adContentItem.config.priority;
        adShowEvent.policyId = response.commonParams().getExtra().policyId;
        adShowEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = response.commonParams().getExtra().materialKey;
        // Duration is milliseconds since the slot was created. Example: a slot created 1500 ms
        // earlier reports 1500.
        adShowEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        adShowEvent.displayEnd = false;
        // isClicked is forwarded so the click coordinates enter the extras only on the click path,
        // and only when clickMode is positive.
        adShowEvent.extras = buildReportParams(response, false, clicked);
        // These keys are written after buildReportParams, so any same-named key from it would be
        // overwritten.
        adShowEvent.extras.put("scene", String.valueOf(response.commonParams().getSlot().scene));
        adShowEvent.extras.put("fromPool", String.valueOf(response.commonParams().getSlot().fromPool));
        adShowEvent.extras.put("sensitivity", String.valueOf(response.commonParams().getAdSensitivity()));
        // The content hash from fillExtraInfo is attached to exposures only, not to clicks.
        if (!clicked) {
            adShowEvent.extras.put("cat", response.commonParams().getExtra().cat);
        }
        if (response.commonParams().getExtra().hasReward()) {
            adShowEvent.extras.put("reward", String.valueOf(response.commonParams().getExtra().rewardValue));
        }
        // Assigns the slot's own map instance rather than a copy, so the event shares whatever
        // that map holds; a null or empty map leaves secondaryExtras unset.
        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adShowEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }
        adBaseList.add(adShowEvent);
        if (clicked) {
            AdLogManager.getInstance().appendClick(adBaseList);
        } else {
            if (response instanceof NativeAd2) {
                if (AdManager2.getInstance().getPlatformConfig().isDebugEnabled()) {
                    String msg = "广告曝光，广告商: " + response.commonParams().getCp() + " 标题: " + ((NativeAd2) response).getTitle() + " 描述: " + ((NativeAd2) response).getTitle() + " 布局: " + ((NativeAd2) response).getLayout() + " 布局中第几个广告: " + ((NativeAd2) response).getChildrenIndex() + " 是否有摇一摇: " + response.commonParams().getExtra().shake;
                }
            }
            AdLogManager.getInstance().appendShow(adBaseList);
        }
    }

    /**
     * Reports the end of a display with a reduced field set. Priority is not assigned and stays at
     * the event default. The extras are only scene, with no buildReportParams. The event goes to
     * the display-end queue.
     */
    public static void reportAdLoad(AdWrapper response) {
        List<AdBase> adBaseList = new ArrayList<>();
        AdShowEvent adShowEvent = new AdShowEvent();
        adShowEvent.sessionId = response.commonParams().getSlot().sessionId;
        adShowEvent.requestId = response.commonParams().getRealRequestId();
        adShowEvent.siteId = response.commonParams().getExtra().siteId;
        adShowEvent.cpName = response.commonParams().getReportCp();
        adShowEvent.placeId = response.commonParams().getRequestPlaceId();
        adShowEvent.ecpmLevel = response.commonParams().getRealEcpm();
        adShowEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adShowEvent.adType = response.commonParams().getAdType();
        adShowEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adShowEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adShowEvent.policyId = response.commonParams().getExtra().policyId;
        adShowEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = response.commonParams().getExtra().materialKey;
        adShowEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        adShowEvent.displayEnd = false;
        adShowEvent.extras = new HashMap<>();
        adShowEvent.extras.put("scene", String.valueOf(response.commonParams().getSlot().scene));

        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adShowEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }
        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendDisplayEnd(adBaseList);
    }

    /**
     * Handles a successful material pull. The response time is recorded and fillExtraInfo runs for
     * every call. The material record and the result event are sent only when the slot has
     * material notifications enabled.
     */
    public static void reportAdDisplay(AdWrapper response) {
        // Recorded before the enableMatNotify gate, so the timing store is updated even for slots
        // that send no pull events.
        AdResponseTimeStore.recordResponseTime(response.commonParams().getSlot());

        // Must run before reportAdMaterial and before mediaId is read below, both of which use the
        // materialKey it computes.
        fillExtraInfo(response);

        if (!response.commonParams().getSlot().enableMatNotify) return;

        // The material record is queued before the result event that references it by mediaId.
        reportAdMaterial(response);

        List<AdBase> adBaseList = new ArrayList<>();
        AdResultEvent adResultEvent = new AdResultEvent();
        adResultEvent.sessionId = response.commonParams().getSlot().sessionId;
        adResultEvent.requestId = response.commonParams().getRealRequestId();
        // Site id is the slot config's, unlike the extra-based site id used by the show events.
        adResultEvent.siteId = response.commonParams().getSlot().adContentItem.config.siteId;
        adResultEvent.cpName = response.commonParams().getReportCp();
        adResultEvent.placeId = response.commonParams().getRequestPlaceId();
        adResultEvent.ecpmLevel = response.commonParams().getRealEcpm();

        adResultEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adResultEvent.adType = response.commonParams().getAdType();
        adResultEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adResultEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adResultEvent.priority = response.commonParams().getSlot().adContentItem.config.priority;
        adResultEvent.policyId = response.commonParams().getExtra().policyId;
        adResultEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adResultEvent.timestamp = System.currentTimeMillis() / 1000L;
        adResultEvent.mediaId = response.commonParams().getExtra().materialKey;
        // Status 0 with an empty result marks this pull as successful; reportAdError uses status 1
        // with the error text.
        adResultEvent.status = 0;
        adResultEvent.result = "";
        adResultEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        // onlyRequestId true returns the request-level keys only; layout, price and click fields
        // are left out of pull results.
        adResultEvent.extras = buildReportParams(response, true, false);
        // origSiteId is added only when the slot was requested for a different, non-zero origin
        // site; see hasOrigSite.
        if (hasOrigSite(response.commonParams().getSlot())) {
            adResultEvent.extras.put("origSiteId", String.valueOf(response.commonParams().getSlot().originId));
        }
        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adResultEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }
        adBaseList.add(adResultEvent);
        AdLogManager.getInstance().appendMaterialPull(adBaseList);
    }

    /**
     * Reports a failed material pull from the slot alone, since no response exists. Cp, place, ad
     * type and priorities come from the slot config, while ecpm, policy and mediaId are zero or
     * empty. The response time is still recorded even when notifications are disabled for the
     * slot.
     */
    public static void reportAdError(AdRequest2 slot, String error) {
        AdResponseTimeStore.recordResponseTime(slot);
        if (!slot.enableMatNotify) return;

        List<AdBase> adBaseList = new ArrayList<>();
        AdResultEvent adResultEvent = new AdResultEvent();
        adResultEvent.sessionId = slot.sessionId;
        // Uses the slot's requestKey; success reports use the response's real request id instead,
        // so the two id sources differ between outcomes.
        adResultEvent.requestId = slot.requestKey;
        adResultEvent.siteId = slot.adContentItem.config.siteId;
        adResultEvent.cpName = slot.adContentItem.config.cp;
        adResultEvent.placeId = slot.adContentItem.config.placeId;
        adResultEvent.ecpmLevel = 0;

        adResultEvent.resId = String.valueOf(slot.bookId);
        adResultEvent.adType = slot.adContentItem.config.adType;
        adResultEvent.love = slot.adContentItem.config.love;
        adResultEvent.trueLove = slot.adContentItem.config.trueLove;
        adResultEvent.priority = slot.adContentItem.config.priority;
        adResultEvent.policyId = 0;
        adResultEvent.siteCfgId = slot.siteCfgId;
        adResultEvent.timestamp = System.currentTimeMillis() / 1000L;
        adResultEvent.mediaId = "";
        adResultEvent.status = 1;
        adResultEvent.result = error;
        // isEmpty treats null and empty alike, so a null error skips classification and leaves
        // failType at its default.
        if (!TextUtils.isEmpty(error)) {
            // Exact match "preempt" gives failType 1, and any text containing "style_error" gives
            // 2. Example: "load style_error 3" gives 2. Any other text leaves failType unset.
            if (error.equals("preempt")) {
                adResultEvent.failType = 1;
            } else if (error.contains("style_error")) {
                adResultEvent.failType = 2;
            }
        }
        adResultEvent.duration = System.currentTimeMillis() - slot.createTime;
        adResultEvent.extras = new HashMap<>();
        if (hasOrigSite(slot)) {
            adResultEvent.extras.put("origSiteId", String.valueOf(slot.originId));
        }
        // Added by hand because buildReportParams needs a response; on success the same reqMode
        // key comes from that builder.
        adResultEvent.extras.put("reqMode", String.valueOf(slot.requestMode));
        if (slot.extraMap != null && slot.extraMap.size() > 0) {
            adResultEvent.secondaryExtras = slot.extraMap;
        }
        adBaseList.add(adResultEvent);
        AdLogManager.getInstance().appendMaterialPull(adBaseList);
    }

    /**
     * Sends the creative description of a response (text fields, style, size, video type, download
     * flag) keyed by the materialKey that fillExtraInfo stored. It recomputes the text fields the
     * same way fillExtraInfo does, so the two stay consistent only while both extraction blocks
     * match.
     */
    public static void reportAdMaterial(AdWrapper response) {
        boolean isDownload = response.commonParams().isDownload();
        int isDownloadInt = isDownload ? 1 : 0;
        String title = "";
        String description = "";
        String appName = "";
        String url = "";
        if (response instanceof NativeAd2) {
            title = ((NativeAd2) response).getTitle();
            description = ((NativeAd2) response).getDesc();
            appName = ((NativeAd2) response).getAppInfo() == null ? "" : ((NativeAd2) response).getAppInfo().appName;
            url = ((NativeAd2) response).getImageUrls() == null || ((NativeAd2) response).getImageUrls().size() <= 0 ? "" : ((NativeAd2) response).getImageUrls().get(0);
        }

        int mediaSize = response.isVerticalAd() ? 2 : 1;

        List<AdBase> adBaseList = new ArrayList<>();
        AdMaterial adMaterial = new AdMaterial();
        adMaterial.materialId = response.commonParams().getExtra().materialKey;
        adMaterial.cpName = response.commonParams().getReportCp();
        adMaterial.title = title;
        adMaterial.description = description;
        adMaterial.appName = appName;
        adMaterial.url = url;
        adMaterial.style = response.commonParams().getMaterialType();
        adMaterial.size = mediaSize;
        // Same site-based split as mediaType in fillExtraInfo: siteId 28 gives videoType 2, any
        // other site gives 1. For non-video material types videoType is left at its default.
        if (response.commonParams().getMaterialType() == 2) {
            if (response.commonParams().getSlot().adContentItem.config.siteId == 28) {
                adMaterial.videoType = 2;
            } else {
                adMaterial.videoType = 1;
            }
        }
        // The boolean download flag is sent as 1 or 0.
        adMaterial.isDownload = isDownloadInt;
        adMaterial.timestamp = System.currentTimeMillis() / 1000L;
        adMaterial.extras = new HashMap<>();
        adBaseList.add(adMaterial);
        AdLogManager.getInstance().appendMaterial(adBaseList);
    }

    /** The pool event under the names the pools call it by. */
    public static void reportPool(AdWrapper response, String poolAct, String poolLoser, String poolCap, String poolSize, String origSiteId, String poolMin,
                                  AdWrapper biddingSuccessResponse, int priceFactor) {
        // Pure delegation; the arguments pass through unchanged, so behaviour is entirely that of
        // reportBidPool.
        reportBidPool(response, poolAct, poolLoser, poolCap, poolSize, origSiteId, poolMin, biddingSuccessResponse, priceFactor);
    }

    public static void reportPoolAction(AdWrapper response, String poolAct, String poolLoser, String poolCap, String poolSize, String origSiteId, String poolMin,
                                        AdWrapper biddingSuccessResponse, int priceFactor) {
        // Identical delegate to reportBidPool; a change to the parameter list must be made in all
        // three signatures.
        reportBidPool(response, poolAct, poolLoser, poolCap, poolSize, origSiteId, poolMin, biddingSuccessResponse, priceFactor);
    }

    /**
     * Logs one pool action for a response to the pool queue. Caller-supplied pool values are added
     * to the full extras set, along with bidding details for some actions. poolCap, poolMin and
     * poolSize are stored as passed, even when null. poolLoser and origSiteId are added only when
     * non-empty. The price weight is sent both as bidWidget here and as weight from
     * buildReportParams.
     */
    public static void reportBidPool(AdWrapper response, String poolAct, String poolLoser, String poolCap, String poolSize, String origSiteId, String poolMin,
                                     AdWrapper biddingSuccessResponse, int priceFactor) {
        List<AdBase> adBaseList = new ArrayList<>();
        AdCompleteEvent adShowEvent = new AdCompleteEvent();
        int adPriceWeight = response.commonParams().getAdPriceWeight();
        adShowEvent.sessionId = response.commonParams().getSlot().sessionId;
        adShowEvent.requestId = response.commonParams().getRealRequestId();
        adShowEvent.siteId = response.commonParams().getSlot().adContentItem.config.siteId;
        adShowEvent.cpName = response.commonParams().getReportCp();
        adShowEvent.placeId = response.commonParams().getRequestPlaceId();
        adShowEvent.ecpmLevel = response.commonParams().getRealEcpm();
        adShowEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adShowEvent.adType = response.commonParams().getAdType();
        adShowEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adShowEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adShowEvent.priority = response.commonParams().getSlot().adContentItem.config.priority;
        adShowEvent.policyId = response.commonParams().getExtra().policyId;
        adShowEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = response.commonParams().getExtra().materialKey;
        adShowEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        adShowEvent.extras = buildReportParams(response, false, false);
        adShowEvent.extras.put("scene", String.valueOf(response.commonParams().getSlot().scene));
        adShowEvent.extras.put("poolAct", poolAct);
        if (!TextUtils.isEmpty(poolLoser)) {
            adShowEvent.extras.put("poolLoser", poolLoser);
        }
        if (!TextUtils.isEmpty(origSiteId)) {
            adShowEvent.extras.put("origSiteId", origSiteId);
        }
        adShowEvent.extras.put("poolCap", poolCap);
        adShowEvent.extras.put("poolMin", poolMin);
        adShowEvent.extras.put("poolSize", poolSize);
        adShowEvent.extras.put("bidWidget", String.valueOf(adPriceWeight));

        // Bidding details are added only when poolAct is the text "4", "5" or "7" and the response
        // is a bidding ad. bidEcpm is the response's own ecpm, and winAd is the winner's cp when a
        // winner is given.
        if ((String.valueOf(4).equals(poolAct) || String.valueOf(5).equals(poolAct) || String.valueOf(7).equals(poolAct)) && response.commonParams().isBidding()) {
            adShowEvent.extras.put("bidEcpm", String.valueOf(response.commonParams().getEcpm()));
            if (biddingSuccessResponse != null) {
                adShowEvent.extras.put("winAd", biddingSuccessResponse.commonParams().getCp());
                // A reference comparison: when the response is itself the winner, winEcpm uses its
                // insured ecpm, otherwise the winner's real ecpm. Example: A reported with winner
                // B gives B's real ecpm, while A reported with winner A gives A's insured ecpm.
                if (response != biddingSuccessResponse) {
                    adShowEvent.extras.put("winEcpm", String.valueOf(biddingSuccessResponse.commonParams().getRealEcpm()));
                } else {
                    adShowEvent.extras.put("winEcpm", String.valueOf(biddingSuccessResponse.commonParams().getInsuredEcpm()));
                }
            }
        }

        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adShowEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }
        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendPool(adBaseList);
    }

    /**
     * Logs a pool step configuration change with no ad behind it. A fixed site id 666 and poolAct
     * "8" set it apart from per-ad pool events in the same queue. String.valueOf on a null start
     * or step value stores the text null.
     */
    public static void reportPoolConfigStep(String cp, int configUpStep, int configDownStep, int upStep, int downStep, String userStartValue, String userRealStepValue) {
        List<AdBase> adBaseList = new ArrayList<>();
        AdCompleteEvent adShowEvent = new AdCompleteEvent();
        adShowEvent.sessionId = "";
        adShowEvent.requestId = "";
        adShowEvent.siteId = 666;
        adShowEvent.cpName = cp;
        adShowEvent.placeId = "";
        adShowEvent.ecpmLevel = 0;
        adShowEvent.resId = "";
        adShowEvent.adType = 0;
        adShowEvent.love = 0;
        adShowEvent.trueLove = 0;
        adShowEvent.priority = 0;
        adShowEvent.policyId = 0;
        adShowEvent.siteCfgId = 0;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = "";
        adShowEvent.duration = 0;
        adShowEvent.extras = new HashMap<>();
        adShowEvent.extras.put("poolAct", String.valueOf(8));
        adShowEvent.extras.put("cfgUpStep", String.valueOf(configUpStep));
        adShowEvent.extras.put("cfgDwnStep", String.valueOf(configDownStep));
        adShowEvent.extras.put("upStep", String.valueOf(upStep));
        adShowEvent.extras.put("downStep", String.valueOf(downStep));
        adShowEvent.extras.put("startValue", String.valueOf(userStartValue));
        adShowEvent.extras.put("stepValue", String.valueOf(userRealStepValue));
        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendPool(adBaseList);
    }

    /**
     * Builds the same show event as an exposure, minus priority and the exposure-only keys, and
     * sends it to the real-show queue. No exposed flag or click tracker is touched, so calling it
     * does not affect the ecpm accumulation in reportExposure.
     */
    public static void reportAdPoolResult(AdWrapper response) {
        List<AdBase> adBaseList = new ArrayList<>();

        AdShowEvent adShowEvent = new AdShowEvent();

        adShowEvent.sessionId = response.commonParams().getSlot().sessionId;
        adShowEvent.requestId = response.commonParams().getRealRequestId();
        adShowEvent.siteId = response.commonParams().getExtra().siteId;
        adShowEvent.cpName = response.commonParams().getReportCp();
        adShowEvent.placeId = response.commonParams().getRequestPlaceId();
        adShowEvent.ecpmLevel = response.commonParams().getRealEcpm();
        adShowEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adShowEvent.adType = response.commonParams().getAdType();
        adShowEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adShowEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adShowEvent.policyId = response.commonParams().getExtra().policyId;
        adShowEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = response.commonParams().getExtra().materialKey;
        adShowEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        adShowEvent.displayEnd = false;

        adShowEvent.extras = buildReportParams(response, false, false);
        adShowEvent.extras.put("scene", String.valueOf(response.commonParams().getSlot().scene));
        adShowEvent.extras.put("fromPool", String.valueOf(response.commonParams().getSlot().fromPool));

        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adShowEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }

        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendRealShow(adBaseList);
    }

    /**
     * Logs a reward moment to the should-click queue with the full extras set, passing isClicked
     * true so click coordinates are included when clickMode is positive. Reward, sensitivity,
     * scene and fromPool are added as in a click report.
     */
    public static void reportAdReward(AdWrapper response) {
        List<AdBase> adBaseList = new ArrayList<>();

        AdShowEvent adShowEvent = new AdShowEvent();

        adShowEvent.sessionId = response.commonParams().getSlot().sessionId;
        adShowEvent.requestId = response.commonParams().getRealRequestId();
        adShowEvent.siteId = response.commonParams().getExtra().siteId;
        adShowEvent.cpName = response.commonParams().getReportCp();
        adShowEvent.placeId = response.commonParams().getRequestPlaceId();
        adShowEvent.ecpmLevel = response.commonParams().getRealEcpm();
        adShowEvent.resId = String.valueOf(response.commonParams().getSlot().bookId);
        adShowEvent.adType = response.commonParams().getAdType();
        adShowEvent.love = response.commonParams().getSlot().adContentItem.config.love;
        adShowEvent.trueLove = response.commonParams().getSlot().adContentItem.config.trueLove;
        adShowEvent.priority = response.commonParams().getSlot().adContentItem.config.priority;
        adShowEvent.policyId = response.commonParams().getExtra().policyId;
        adShowEvent.siteCfgId = response.commonParams().getSlot().siteCfgId;
        adShowEvent.timestamp = System.currentTimeMillis() / 1000L;
        adShowEvent.mediaId = response.commonParams().getExtra().materialKey;
        adShowEvent.duration = System.currentTimeMillis() - response.commonParams().getSlot().createTime;
        adShowEvent.displayEnd = false;

        adShowEvent.extras = buildReportParams(response, false, true);
        adShowEvent.extras.put("scene", String.valueOf(response.commonParams().getSlot().scene));
        adShowEvent.extras.put("fromPool", String.valueOf(response.commonParams().getSlot().fromPool));
        adShowEvent.extras.put("sensitivity", String.valueOf(response.commonParams().getAdSensitivity()));
        if (response.commonParams().getExtra().hasReward()) {
            adShowEvent.extras.put("reward", String.valueOf(response.commonParams().getExtra().rewardValue));
        }

        if (response.commonParams().getSlot().extraMap != null && response.commonParams().getSlot().extraMap.size() > 0) {
            adShowEvent.secondaryExtras = response.commonParams().getSlot().extraMap;
        }

        adBaseList.add(adShowEvent);
        AdLogManager.getInstance().appendShouldClick(adBaseList);
    }


    /**
     * Builds a fresh extras map per call, so callers may add keys freely. The first part holds
     * request-level keys, several of which are always present: adReqId, ip, shake, adIndex, ver,
     * reqMode and biddingAd. The rest are added only when their source value is non-zero or
     * non-empty. With onlyRequestId false, display, price, click and pool keys follow. isClicked
     * only controls the position keys.
     */
    private static HashMap<String, String> buildReportParams(AdWrapper response, boolean onlyRequestId, boolean isClicked) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("adReqId", response.commonParams().getAdRequestId());
        extras.put("ip", YYNet.getIp());
        extras.put("shake", response.commonParams().getExtra().shake ? "1" : "0");
        extras.put("adIndex", String.valueOf(response.commonParams().getAdIndex()));
        extras.put("ver", String.valueOf(YYAppUtil.getAppFullVersionName(AdSdk.getContext())));
        if (response.commonParams().getSlot().relatedSiteId != 0) {
            extras.put("relatedSiteId", String.valueOf(response.commonParams().getSlot().relatedSiteId));
        }
        if (response.commonParams().getSlot().startAdPosition != 0) {
            extras.put("popAdPos", String.valueOf(response.commonParams().getSlot().startAdPosition));
        }
        // adSourceInfo takes precedence: the separate adSourceName and adSourcePlaceName fields
        // are consulted only when it is null, and then each only if non-empty.
        if (response.commonParams().getExtra().adSourceInfo != null) {
            extras.put("adSource", response.commonParams().getExtra().adSourceInfo.name);
            extras.put("adSourcePlace", response.commonParams().getExtra().adSourceInfo.placeName);
            // For this one source name, the response cp and the dsp source place are added as
            // well, so the outer source and the inner cp are both recorded.
            if ("yydsp".equals(response.commonParams().getExtra().adSourceInfo.name)) {
                extras.put("dspAdS", response.commonParams().getCp());
                extras.put("dspAdSPlace", response.commonParams().getExtra().dspSourcePlace);
            }
        } else {
            if (!TextUtils.isEmpty(response.commonParams().getExtra().adSourceName)) {
                extras.put("adSource", response.commonParams().getExtra().adSourceName);
            }
            if (!TextUtils.isEmpty(response.commonParams().getExtra().adSourcePlaceName)) {
                extras.put("adSourcePlace", response.commonParams().getExtra().adSourcePlaceName);
            }
        }
        extras.put("reqMode", String.valueOf(response.commonParams().getSlot().requestMode));
        if (response.commonParams().getExtra().nextMaxPrice != 0) {
            extras.put("nextMaxPrice", String.valueOf(response.commonParams().getExtra().nextMaxPrice));
        }

        // For this one cp value, the second ecpm, its extra payload, bookId and chapterId are
        // logged at debug level and added as extras.
        if ("yytsapi".equals(response.commonParams().getCp())) {
            YYLog.logD("yyts", "yytsSecondEcpm: " + response.commonParams().getExtra().secondEcpm + "yytsExtra:" + response.commonParams().getExtra().yytsExtra
                    + " bookId:" + response.commonParams().getSlot().bookId + " chapterId:" + response.commonParams().getSlot().chapterId);
            extras.put("yytsSecondEcpm", String.valueOf(response.commonParams().getExtra().secondEcpm));
            extras.put("yytsExtra", response.commonParams().getExtra().yytsExtra);
            extras.put("bookId", String.valueOf(response.commonParams().getSlot().bookId));
            extras.put("chapterId", String.valueOf(response.commonParams().getSlot().chapterId));
        }

        AdConfig2 adConfig2 = response.commonParams().getSlot().adContentItem.config;
        // Only this block checks the config for null. For the matching cp it adds getRequestId
        // rather than the real request id, plus the config place id and the dsp ad type.
        if (adConfig2 != null) {
            if ("yydsp".equals(adConfig2.cp)) {
                extras.put("requestId", "" + response.commonParams().getRequestId());
                extras.put("placeId", "" + adConfig2.placeId);
                extras.put("dspAdType", String.valueOf(response.commonParams().getExtra().dspAdType));
            }
        }

        // configEcpm, the slot item's configured ecpm level, is sent only for bidding ads, while
        // biddingAd is always present as 1 or 0.
        if (response.commonParams().isBidding()) {
            extras.put("configEcpm", String.valueOf(response.commonParams().getSlot().adContentItem.getEcpmLevel()));
        }
        extras.put("biddingAd", response.commonParams().isBidding() ? "1" : "0");

        // Material pull reports only need the request-level fields above
        if (onlyRequestId) {
            return extras;
        }

        // Template ads add their layout and child index. Layouts classed as native by
        // AdLayoutUtils also add the multi-ad and pool position fields from the extra.
        if (response instanceof TemplateAdContract) {
            int layoutType = ((TemplateAdContract) response).getLayout();
            extras.put("gridType", String.valueOf(layoutType));
            extras.put("gridIndex", String.valueOf(((TemplateAdContract) response).getChildrenIndex()));
            if (AdLayoutUtils.isNativeLayout(layoutType)) {
                extras.put("multiAdId", response.commonParams().getExtra().multiAdId);
                extras.put("poolIdx", String.valueOf(response.commonParams().getExtra().poolIdx));
                extras.put("ecpmPoolIdx", String.valueOf(response.commonParams().getExtra().ecpmPoolIdx));
                extras.put("difCp", String.valueOf(response.commonParams().getExtra().difCp));
                extras.put("cps", response.commonParams().getExtra().cps);
            }
        }

        // Always present in the full set; reportBidPool sends the same weight again as bidWidget.
        extras.put("weight", String.valueOf(response.commonParams().getAdPriceWeight()));

        // This extras key is separate from the event's numeric adType field: adStyle 64 gives
        // "live", every other style gives "other".
        if (response.commonParams().getAdStyle() == 64) {
            extras.put("adType", "live");
        } else {
            extras.put("adType", "other");
        }

        // Here realEcpm carries getEcpm, while the event's ecpmLevel carries getRealEcpm. When
        // both this condition and showRealEcpm hold, the later block rewrites realEcpm and
        // offerEcpm with the same values.
        if (response.isBivalenceAd()) {
            extras.put("realEcpm", "" + response.commonParams().getEcpm());
            extras.put("offerEcpm", "" + response.commonParams().getExtra().offerEcpm);
            extras.put("secondEcpm", "" + response.commonParams().getExtra().secondEcpm);
            if (AdManager2.getInstance().getPlatformConfig().isDebugEnabled()) {
                String msg = "广告商: " + response.commonParams().getCp() + " 结算价格: " + response.commonParams().getRealEcpm() + " 对应上报真实价格: " + response.commonParams().getEcpm() + " 出价: " + response.commonParams().getExtra().offerEcpm + " bidding排行第二的价格：" + response.commonParams().getExtra().secondEcpm;
            }
        }
        if (response.commonParams().getExtra().showRealEcpm) {
            extras.put("realEcpm", "" + response.commonParams().getEcpm());
            extras.put("offerEcpm", String.valueOf(response.commonParams().getExtra().offerEcpm));
        }
        // freeType is sent only when positive; zero or negative omits the key.
        if (response.commonParams().getExtra().freeType > 0) {
            extras.put("freeType", String.valueOf(response.commonParams().getExtra().freeType));
        }

        // Site ids 5 and 15, or any slot with a differing origin site, add the full-screen total
        // from FullScreenAdManager and the read seconds from the extra.
        if (response.commonParams().getSlot().adContentItem.config.siteId == 5 || response.commonParams().getSlot().adContentItem.config.siteId == 15
                || hasOrigSite(response.commonParams().getSlot())) {
            extras.put("touchCfgId", "" + FullScreenAdManager.getInstance().getFullScreenTotal());
            extras.put("readSeconds", String.valueOf(response.commonParams().getExtra().readSeconds));
        }
        // All click-behaviour keys depend on a positive clickMode; with clickMode 0 none of them,
        // nor the cpc keys, are sent.
        if (response.commonParams().getExtra().clickMode > 0) {
            extras.put("clickMode", String.valueOf(response.commonParams().getExtra().clickMode));
            extras.put("touchLevel", String.valueOf(response.commonParams().getExtra().touchLevel));
            extras.put("fullClickTimes", String.valueOf(response.commonParams().getExtra().fullClickTimes));
            extras.put("clickType", String.valueOf(response.commonParams().getPerhapsBehavior()));
            extras.put("keywords", response.commonParams().getExtra().keywords);
            // Positions are included only when the caller passes isClicked, which reportExposure
            // does for clicks and reportAdReward always does.
            if (isClicked) {
                extras.put("xPosition", String.valueOf(response.commonParams().getExtra().xPosition));
                extras.put("yPosition", String.valueOf(response.commonParams().getExtra().yPosition));
                if (AdManager2.getInstance().getPlatformConfig().isDebugEnabled()) {
                    String msg = "setExtraNew xPosition: " + response.commonParams().getExtra().xPosition + " yPosition：" + response.commonParams().getExtra().yPosition;
                }
            }

            // Styles 4, 6 and 8 with an index from 0 up to below Integer.MAX_VALUE report a
            // one-based cpcPosition; the upper bound keeps index plus one from overflowing.
            // Example: style 6 with index 0 gives cpcPosition "1". Style 5 reports cpcInnerType
            // only when the inner type is 1. Style 7 reports only the list type, and any other
            // style adds nothing.
            int cpcStyle = CpcAdManager.getInstance().getConfigType();
            int cpcIn = response.commonParams().getExtra().cpcInnerType;
            int type = response.commonParams().getExtra().cpcIndex;
            if (cpcStyle == 6 && type >= 0 && type < Integer.MAX_VALUE) {
                extras.put("cpcListType", String.valueOf(cpcStyle));
                extras.put("cpcPosition", String.valueOf(type + 1));
            } else if (cpcStyle == 4 && type >= 0 && type < Integer.MAX_VALUE) {
                extras.put("cpcListType", String.valueOf(cpcStyle));
                extras.put("cpcPosition", String.valueOf(type + 1));
            } else if (cpcStyle == 5 && cpcIn == 1) {
                extras.put("cpcListType", String.valueOf(cpcStyle));
                extras.put("cpcInnerType", String.valueOf(1));
            } else if (cpcStyle == 7) {
                extras.put("cpcListType", String.valueOf(cpcStyle));
            } else if (cpcStyle == 8 && type >= 0 && type < Integer.MAX_VALUE) {
                extras.put("cpcListType", String.valueOf(cpcStyle));
                extras.put("cpcPosition", String.valueOf(type + 1));
            }
            // accurateMatch is sent only when the likely click behaviour equals 11.
            if (response.commonParams().getPerhapsBehavior() == 11) {
                extras.put("accurateMatch", String.valueOf(response.commonParams().getExtra().accurateMatch));
            }
            // averageEcpm is omitted when zero or negative, while ecpmHit is always sent inside
            // this clickMode block.
            if (response.commonParams().getAverageEcpm() > 0) {
                extras.put("averageEcpm", String.valueOf(response.commonParams().getAverageEcpm()));
            }
            extras.put("ecpmHit", String.valueOf(response.commonParams().getExtra().ecpmHit));
        }
        // The remaining keys follow the same rule: each is added only when its source is positive,
        // or, for the channel, non-empty.
        if (response.commonParams().getExtra().clickPageType > 0) {
            extras.put("clickPageType", String.valueOf(response.commonParams().getExtra().clickPageType));
        }
        if (response.commonParams().getSlot().poolSiteId > 0) {
            extras.put("poolSiteId", String.valueOf(response.commonParams().getSlot().poolSiteId));
        }
        if (response.commonParams().getExtra().deepLinkState > 0) {
            extras.put("deepLinkState", "" + response.commonParams().getExtra().deepLinkState);
        }

        // The slot's channel is reported under the key activeTags.
        if (!TextUtils.isEmpty(response.commonParams().getSlot().channel)) {
            extras.put("activeTags", response.commonParams().getSlot().channel);
        }
        return extras;
    }
}
