/*
 * Adapts a JADSplash splash ad to the AdAdapter contract. loadAd copies ids and pricing settings
 * from an AdConfig2, initialises the SDK through JdSdkInitializer, builds a slot sized in dp and
 * starts loading with an anonymous listener. That listener turns SDK events into AdCallback calls
 * and AdReporter reports. On a successful render it checks the bid against the configured floor
 * before keeping the rendered view, and showAd later places that kept view into the caller's
 * container. The price getters derive bid, display and final prices from the SDK's extra price and
 * the config's bid mode, and destroy releases the SDK object and drops the held references.
 */
package com.galtedor.adsdk.ext.jd;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashCountDownListener;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.ext.initializers.JdSdkInitializer;
import com.galtedor.adsdk.ext.model.AdConfig2;
import com.galtedor.adsdk.ext.model.AdParams2;
import com.galtedor.adsdk.ext.model.SourceInfo;
import com.galtedor.adsdk.ext.util.AdConfigUtil;
import com.galtedor.adsdk.ext.util.AdUtil;
import com.galtedor.adsdk.ext.util.ExtLog;
import com.galtedor.adsdk.ext.util.PriceUtil;

import java.lang.ref.WeakReference;

/**
 * Each instance serves one load: loadAd and the SDK callbacks fill its fields, and the reporting
 * and price methods read them later. Calling those methods before loadAd gives null ids and zero
 * prices, because every price path catches the resulting exceptions and returns 0.
 */
public class JdSplashAd implements AdAdapter {

    /**
     * Created in loadAd before loading finishes, so a non-null value only means a load was
     * started, not that an ad arrived. destroy releases the SDK object but leaves this field set.
     */
    private JADSplash splash;
    private Context context;
    private AdCallback listener;
    private AdConfig2 adInfo;
    private String ownerId;
    private String posId;

    /**
     * Filled only when the SDK is present, otherwise getSlotId returns null. The slot itself is
     * built from adConfig.getSlotId(), not from this field.
     */
    private String slotId;

    private String appKey;
    private String sourceId;
    /**
     * Passed to every AdReporter call; it stays 0 when the SDK check in loadAd fails.
     */
    private int adTypeCode = 0;
    /**
     * Generated fresh in onRenderSuccess, so anything built before a render carries null, and each
     * render replaces it.
     */
    private String requestId;
    /**
     * Holds the rendered view weakly. It is set only after a render passes the floor check, and
     * showAd refuses to show when the reference or its view is null.
     */
    private WeakReference<View> viewRef;

    /**
     * Calls splash.destroy and clears listener, context and adInfo, including the context stored
     * on adInfo. Afterwards the SDK callbacks no longer reach a listener, and getDisplayPrice and
     * computeAdType return 0 through their caught exceptions.
     */
    @Override
    public void destroy() {
        try {
            if (splash != null) {
                ExtLog.info("galtedor_SPIExp", "jd destroy()");
                splash.destroy();
            }
            viewRef = null;
            listener = null;
            context = null;
            if (adInfo != null) {
                adInfo.setContext(null);
            }
            adInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 100166 and returns when the splash, the container or the kept view is missing.
     * Otherwise it replaces whatever the container holds with the rendered view.
     */
    @Override
    public void showAd(ViewGroup container, View iconContainer) {
        if (null == splash) {
            if (null != listener) {
                listener.onADError(100166);
                ExtLog.info("galtedor_SPIExp", "showAd mJdNativeAd == null");
            }
            return;
        }

        if (container == null) {
            if (null != listener) {
                listener.onADError(100166);
                ExtLog.info("galtedor_SPIExp", "showAd container == null");
            }
            return;
        }
        try {
            if (viewRef == null || viewRef.get() == null) {
                if (null != listener) {
                    listener.onADError(100166);
                    ExtLog.info("galtedor_SPIExp", "jd showAd ad is null");
                }
                return;
            }
            try {
                // Hiding the optional icon container is best effort; a failure there is swallowed
                // so the ad is still added.
                if (iconContainer != null) {
                    iconContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            View view = viewRef.get();
            // Clearing first leaves only this ad view in the container. A view that already has a
            // parent elsewhere would make addView throw, and the outer catch turns that into
            // 100166.
            container.removeAllViews();
            container.addView(view);

        } catch (Throwable e) {
            ExtLog.error("galtedor_SPIExp", "showAd jd", e);
            if (listener != null) {
                listener.onADError(100166);
            }
        }
    }

    /**
     * Stores context, listener, config and ids before checking for the SDK, so the error path and
     * later getters still see them. Without the SDK it only reports 100162. Results arrive solely
     * through the listener callbacks.
     */
    @Override
    public void loadAd(final AdConfig2 adConfig, final AdCallback mListener) {
        this.context = adConfig.getContext();
        listener = mListener;
        adInfo = adConfig;
        posId = adConfig.getPosId();
        sourceId = adConfig.getSourceId();

        if (AdConfigUtil.hasJdSdk()) {
            try {
                ExtLog.info("galtedor_SPIExp", "jd version=" + AdConfigUtil.getJdSdkVersion());
                AdLog.info("galtedor_SPIExp", "JD getAd version=" + GaltedorSDK.getVersion());
                // The static accessors read these copies from inside the callbacks, so they have
                // to be set before splash.loadAd starts.
                adTypeCode = adConfig.getAdTypeCode();
                ownerId = adInfo.getOwnerId();
                appKey = adInfo.getAppKey();
                slotId = adInfo.getSlotId();
                posId = adConfig.getPosId();
                sourceId = adConfig.getSourceId();

                JdSdkInitializer.getInstance().init(adConfig);
                AdLog.info("galtedor_SPIExp", "JD init next thread=" + Thread.currentThread().getName());
                // Captured as finals because the anonymous listener reads them later in
                // onRenderSuccess. The floor decides whether a rendered ad is accepted, and the
                // bid mode is passed through to the load reports.
                final int filp = adConfig.getFloorPrice();
                final int adType = adConfig.getBidMode();
                int width;
                int height;
                // The configured size is used only when both width and height are non-zero. If
                // either is 0, both fall back to the screen size, and in every case pixels are
                // converted to dp for the slot.
                if (adInfo.getWidth() != 0 && adInfo.getHeight() != 0) {
                    width = AdUtil.pxToDp(context, adInfo.getWidth());
                    height = AdUtil.pxToDp(context, adInfo.getHeight());
                } else {
                    width = AdUtil.pxToDp(context, AdUtil.getScreenWidth(context));
                    height = AdUtil.pxToDp(context, AdUtil.getScreenHeight(context));
                }

                final JADSlot slot = new JADSlot.Builder()
                        .setSlotID(adConfig.getSlotId())
                        .setSize(width, height)
                        .setSkipTime(5)
                        .build();
                AdLog.info("galtedor_SPIExp", "JD loadAd build");
                // Assigned before loadAd, so the callbacks, which read the field through
                // getSplash, see this instance.
                splash = new JADSplash(context, slot);
                AdLog.info("galtedor_SPIExp", "JD loadAd exe");
                splash.loadAd(new JADSplashListener() {
                    // Notifies the listener first, then reports the click with the full price set;
                    // any failure while building or sending the report is swallowed. The click
                    // report is sent even when the listener has been cleared.
                    @Override
                    public void onClick() {
                        AdLog.info("galtedor_SPIExp", "JD onClick");
                        if (listener != null) {
                            listener.onADClicked(getSourceInfo(JdSplashAd.this));
                        }
                        try {
                            int p1 = getBidPrice(JdSplashAd.this);
                            int p2 = getAdType(JdSplashAd.this);
                            int p3 = getDisplayPrice();
                            int p4 = getJadPrice(JdSplashAd.this);
                            int p5 = getFinalPrice(JdSplashAd.this);
                            AdParams2 params = buildReportOf(JdSplashAd.this, p1, p2, p3, p4, p5);
                            AdReporter.reportClick(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                    getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), params);
                        } catch (Exception e) {

                        }
                    }

                    // The exposure report and onADExposure both run only while a listener is set,
                    // and they share the same params object.
                    @Override
                    public void onExposure() {
                        AdLog.info("galtedor_SPIExp", "JD onExposure");
                        if (listener != null) {
                            int p1 = getBidPrice(JdSplashAd.this);
                            int p2 = getAdType(JdSplashAd.this);
                            int p3 = getDisplayPrice();
                            int p4 = getJadPrice(JdSplashAd.this);
                            int p5 = getFinalPrice(JdSplashAd.this);
                            AdParams2 params = buildReportOf(JdSplashAd.this, p1, p2, p3, p4, p5);
                            AdReporter.reportExposure(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                    getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), params);
                            listener.onADExposure(params, getSourceInfo(JdSplashAd.this));
                        }
                    }

                    @Override
                    public void onClose() {
                        AdLog.info("galtedor_SPIExp", "JD onClose");
                        if (listener != null) {
                            listener.onADClosed(getSourceInfo(JdSplashAd.this));
                        }
                    }

                    // SDK codes 3101 and 3000 map to 100177, and every other code maps to 100167.
                    // Nothing is sent through AdReporter here.
                    @Override
                    public void onLoadFailure(int code, String error) {
                        AdLog.info("galtedor_SPIExp", "jd error code: " + code + ", error: " + error);
                        if (listener != null) {
                            if (code == 3101 || code == 3000) {
                                listener.onADError(100177);
                            } else {
                                listener.onADError(100167);
                            }
                        }
                    }

                    // Only attaches the countdown listener; the loaded state is announced later
                    // from onRenderSuccess.
                    @Override
                    public void onLoadSuccess() {
                        AdLog.info("galtedor_SPIExp", "jd onLoadSuccess");
                        try {
                            if (getSplash(JdSplashAd.this) != null) {
                                getSplash(JdSplashAd.this).setCountDownListener(new JADSplashCountDownListener() {
                                    @Override
                                    public void onCountdown(int i) {
                                        try {
                                            ExtLog.info("galtedor_SPIExp", "JD onCountdown exp " + i);
                                            if (listener != null) {
                                                // The countdown value is multiplied by 1000 before
                                                // it is passed on, so 3 becomes 3000.
                                                listener.onADTick(i * 1000);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Decides whether the rendered ad is kept, reporting load reason 5 for an
                    // invalid bid, 1 for a bid below the floor, 2 for a floor that is met, and 1
                    // when there is no floor. Both failure paths return before bindView, so showAd
                    // later finds no view. Example: with a floor of 200, an SDK price of 150 gives
                    // p1 = 150, a reason-1 failure and 100176.
                    @Override
                    public void onRenderSuccess(View view) {
                        try {
                            AdLog.info("galtedor_SPIExp", "JD onRenderSuccess");
                            // Made before any report below, so the load report, the later show,
                            // click and close reports, and SourceInfo all share this id.
                            requestId = IdGenerator.generateId();
                            int p1 = getBidPrice(JdSplashAd.this);
                            int p2 = getFinalPrice(JdSplashAd.this);
                            int p3 = getDisplayPrice();
                            int p4 = getJadPrice(JdSplashAd.this);
                            int p5 = getFinalPrice(JdSplashAd.this);
                            AdParams2 params = buildReportOf(JdSplashAd.this, p1, p2, p3, p4, p5);
                            MhExtSdk.logi("galtedor_SPIExp", "filP=" + filp);
                            MhExtSdk.logi("galtedor_SPIExp", "jd p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                            // A floor of 0 or below skips every bid check.
                            if (filp > 0) {
                                // Checked before the floor comparison. Because readPrice has
                                // already replaced a price below 1 with the base price, this only
                                // triggers when that base price is also below 1.
                                if (isInvalidBid(JdSplashAd.this)){
                                    ExtLog.info("galtedor_SPIExp", "jd invalid fail");
                                    AdReporter.reportLoadFail(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                            getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), 5, adType, params);
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                } else   if (p1 < filp) {
                                    AdReporter.reportLoadFail(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                            getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), 1, adType, params);
                                    ExtLog.info("galtedor_SPIExp", "jd  no bid  final price load bidding fail");
                                    if (listener != null) {
                                        listener.onADError(100176);
                                    }
                                    return;
                                } else {
                                    ExtLog.info("galtedor_SPIExp", "jd  no bid final price bidding success");
                                    AdReporter.reportLoadSuccess(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                            getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), 2, adType, params);
                                    if (listener != null) {
                                        // The ad is advertised as valid until 30 minutes from now
                                        // on the elapsedRealtime clock, that is now plus 1,800,000
                                        // ms.
                                        listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                                    }
                                }
                            } else {
                                ExtLog.info("galtedor_SPIExp", "jd  no bid no final price load success");
                                AdReporter.reportLoadSuccess(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                        getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), 1, adType, params);
                                if (listener != null) {
                                    listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                                }
                            }
                            // Reached only on the two success paths; a null view leaves viewRef
                            // unchanged.
                            bindView(JdSplashAd.this, view);
                        } catch (Exception e) {
                            // Any exception while pricing or reporting ends in a reason-6 failure
                            // reported without params, followed by 100168.
                            ExtLog.error("galtedor_SPIExp", "jd load success error", e);
                            AdReporter.reportLoadFail(getContext(JdSplashAd.this), getAdTypeCode(JdSplashAd.this), getOwnerId(JdSplashAd.this), 1, 3, getPosId(JdSplashAd.this),
                                    getSourceId(JdSplashAd.this), getRequestId(JdSplashAd.this), 6, adType, null);
                            if (listener != null) {
                                listener.onADError(100168);
                            }
                        }
                    }

                    // A render failure reports 100167, the same code used for load failures
                    // outside 3101 and 3000.
                    @Override
                    public void onRenderFailure(int i, String s) {
                        AdLog.info("galtedor_SPIExp", "JD onRenderFailure");
                        if (listener != null) {
                            listener.onADError(100167);
                        }
                    }
                });
                AdLog.info("galtedor_SPIExp", "JD loadAd finish");
            } catch (Throwable e) {
                // Any throwable from initialisation, slot building or starting the load reports
                // 100167; callbacks that fire later are handled by the listener above.
                AdLog.error("galtedor_SPIExp", "JD loadAd error", e);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            ExtLog.info("galtedor_SPIExp", "getAd, gdt aar failed");
            if (null != listener) {
                listener.onADError(100162);
            }
        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Returns the bid price after the configured discount; see computeFinalPrice.
     */
    @Override
    public int getFinalPrice() {
        return computeFinalPrice();
    }

    @Override
    public String getPosId() {
        return posId;
    }

    /**
     * Returns the SDK price with the base-price fallback applied.
     */
    @Override
    public int getBidPrice() {
        return readPrice();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    /**
     * The value depends on the bid mode; see computeAdType.
     */
    @Override
    public int getAdType() {
        return computeAdType();
    }

    /**
     * Uses the stored fields directly, so the request id is the one made in onRenderSuccess, or
     * null if no render happened.
     */
    @Override
    public void reportShow() {
        AdReporter.reportShow(context, adTypeCode, ownerId, 1, 3, posId, sourceId, requestId);
    }

    @Override
    public void reportClose() {
        AdReporter.reportClose(context, adTypeCode, ownerId, 1, 3, posId, sourceId, requestId);
    }

    /**
     * A started load sends a bid result with the full price set, while no splash sends a no-ad
     * report. Exceptions from either path are swallowed.
     */
    @Override
    public void reportBidResult() {
        try {
            if (splash != null)
            {
                AdParams2 params = buildReport(readPrice(), computeAdType(), getDisplayPrice(), readJadPrice(), computeFinalPrice());
                AdReporter.reportBidResult(context, adTypeCode, ownerId, 1, 3, posId, sourceId, requestId, params);
            } else {
                AdReporter.reportBidNoAd(context, adTypeCode, ownerId, 1, 3, posId, sourceId, requestId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBidFail() {
        ExtLog.info("galtedor_SPIExp", "jd bidFail");
    }

    @Override
    public void onUserCancelJdJump() {

    }

    /**
     * Win and loss notices are only logged, and no price is passed back to the SDK object.
     */
    @Override
    public void sendLossNotification(int lossPrice, int reason) {
        ExtLog.info("galtedor_SPIExp", "jd sendLossNotification price=" + lossPrice + " reason=" + reason);
    }

    @Override
    public void sendWinNotification(int winPrice) {
        ExtLog.info("galtedor_SPIExp", "jd sendWinNotification price=" + winPrice);
    }

    /**
     * Bid modes 0 and 2 show the fixed price, mode 1 shows the discounted final price, and any
     * other mode or a missing config gives 0. Example: mode 1 with an SDK price of 500 and a
     * discount rate of 0.2 gives 400.
     */
    @Override
    public int getDisplayPrice() {
        int displayPrice = 0;
        try {
            if (adInfo.getBidMode() == 0) {
                displayPrice = adInfo.getFixedPrice();
            } else if (adInfo.getBidMode() == 1) {
                displayPrice = computeFinalPrice();
            } else if (adInfo.getBidMode() == 2) {
                displayPrice = adInfo.getFixedPrice();
            }
        } catch (Exception e) {
        }

        return displayPrice;
    }

    /**
     * 获取SDK返回的出价，出价小于1时取配置的底价
     *
     * @return 出价
     */
    private int readPrice() {
        // Returns 0 when no splash exists or reading the SDK extra throws. The fallback applies to
        // 0 and to negative prices alike; for example, an SDK price of 0 with a base price of 300
        // gives 300.
        int price = 0;
        try {
            if (splash != null) {
                price = splash.getJADExtra().getPrice();
                price = price < 1 ? adInfo.getBasePrice() : price;
            }
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Raw SDK price without the base-price fallback; it is reported as rawPrice next to the
     * adjusted bid price.
     */
    private int readJadPrice() {
        int price = 0;
        try {
            if (splash != null) {
                price = splash.getJADExtra().getPrice();
            }
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Applies the discount rate to readPrice, truncating toward zero and clamping at 0. For
     * example, 333 with a rate of 0.25 gives (int) 249.75 = 249, and a rate above 1 gives 0. Any
     * exception also gives 0.
     */
    private int computeFinalPrice() {
        int price = 0;
        try {
            price = Math.max((int) (readPrice() * (1 - PriceUtil.toRate(adInfo.getDiscount()))), 0);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Bid mode 0 gives -1, mode 1 the discounted final price and mode 2 the fixed price. Any other
     * mode, or a missing config, gives 0.
     */
    private int computeAdType() {
        int type = 0;
        try {
            if (adInfo.getBidMode() == 0) {
                type = -1;
            } else if (adInfo.getBidMode() == 1) {
                type = computeFinalPrice();
            } else if (adInfo.getBidMode() == 2) {
                type = adInfo.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Config fields are copied only when adInfo is set, so after destroy only the five passed
     * values are filled. p1 to p5 become bid, ad type, display, raw and final price, in that
     * order.
     */
    private AdParams2 buildReport(int p1, int p2, int p3, int p4, int p5) {
        AdParams2 params = new AdParams2();
        if (null != adInfo) {
            params.floorPrice = adInfo.getFloorPrice();
            params.basePrice = adInfo.getBasePrice();
            params.fixedPrice = adInfo.getFixedPrice();
            params.bidMode = adInfo.getBidMode();
            params.discount = adInfo.getDiscount();
        }
        params.bidPrice = p1;
        params.adType = p2;
        params.displayPrice = p3;
        params.rawPrice = p4;
        params.finalPrice = p5;
        return params;
    }

    /**
     * True only in bid mode 1 with a bid price below 1; a missing config or any exception counts
     * as valid.
     */
    private boolean isInvalidBid(JdSplashAd adapter) {
        try {
            if (adapter.adInfo.getBidMode() == 1 && getBidPrice(adapter)<1){
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * These static accessors take the adapter explicitly and read its fields at call time. That
     * way the anonymous listeners see values set after they were created, such as requestId.
     */
    private static int getBidPrice(JdSplashAd adapter) {
        return adapter.readPrice();
    }

    private static int getJadPrice(JdSplashAd adapter) {
        return adapter.readJadPrice();
    }

    private static int getFinalPrice(JdSplashAd adapter) {
        return adapter.computeFinalPrice();
    }

    private static String getOwnerId(JdSplashAd adapter) {
        return adapter.ownerId;
    }

    private static String getPosId(JdSplashAd adapter) {
        return adapter.posId;
    }

    private static String getSourceId(JdSplashAd adapter) {
        return adapter.sourceId;
    }

    private static String getRequestId(JdSplashAd adapter) {
        return adapter.requestId;
    }

    private static int getAdTypeCode(JdSplashAd adapter) {
        return adapter.adTypeCode;
    }

    private static SourceInfo getSourceInfo(JdSplashAd adapter) {
        return adapter.buildSourceInfo();
    }

    private static int getAdType(JdSplashAd adapter) {
        return adapter.computeAdType();
    }

    private static Context getContext(JdSplashAd adapter) {
        return adapter.context;
    }

    static JADSplash getSplash(JdSplashAd adapter) {
        return adapter.splash;
    }

    private static void bindView(JdSplashAd adapter, View view) {
        adapter.setView(view);
    }

    private static AdParams2 buildReportOf(JdSplashAd adapter, int p1, int p2, int p3, int p4, int p5) {
        return adapter.buildReport(p1, p2, p3, p4, p5);
    }

    /**
     * Platform 3 and ad type 1 are fixed for every SourceInfo made here, and the request id stays
     * null until onRenderSuccess runs.
     */
    private SourceInfo buildSourceInfo() {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.platform = 3;
        sourceInfo.adType = 1;
        sourceInfo.requestId = getRequestId();
        sourceInfo.posId = posId;
        sourceInfo.sourceId = sourceId;
        sourceInfo.ownerId = ownerId;
        return sourceInfo;
    }

    /**
     * A null view leaves any earlier reference in place rather than clearing it.
     */
    private void setView(View view) {
        try {
            if (view != null) {
                viewRef = new WeakReference<>(view);
            }
        } catch (Exception e) {
            ExtLog.error("galtedor_SPIExp", "jd loadSuccess error", e);
        }

    }
}
