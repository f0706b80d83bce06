/*
 * Loads native ads from the com.qq.e SDK for one AdConfig2 and passes the ads that survive
 * filtering to an AdLoadListener as NativeAdItem objects. loadAd copies config values into fields,
 * writes the shake flag into the SDK's global settings and initializes the SDK. It then starts a
 * NativeUnifiedAD request whose anonymous listener trims the batch, applies keyword, single-video,
 * floor-price and material checks, and reports each ad as loaded or dropped. The private price
 * helpers turn the ad's eCPM and the config into the numbers stored in each AdParams2 report
 * record. destroy only clears the listener, so a load still in flight ends without notifying
 * anyone.
 */
package com.galtedor.adsdk.ext.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.DurationChecker;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.ext.initializers.GdtSdkInitializer;
import com.galtedor.adsdk.ext.model.AdConfig2;
import com.galtedor.adsdk.ext.model.AdParams2;
import com.galtedor.adsdk.ext.nativead.bidding.GdtBidNotifier;
import com.galtedor.adsdk.ext.util.AdConfigUtil;
import com.galtedor.adsdk.ext.util.AdLogParams;
import com.galtedor.adsdk.ext.util.LogUtil;
import com.galtedor.adsdk.ext.util.PriceUtil;
import com.galtedor.adsdk.ext.util.SensitiveWordFilter;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtNativeAdLoader implements AdLoader{
    /**
     * Replaced on every loadAd call; the field keeps the SDK request object referenced while its
     * load is running.
     */
    private NativeUnifiedAD nativeAd;
    /**
     * Set to null by destroy; every callback path checks it before reporting success or an error
     * code.
     */
    private AdLoadListener listener;
    private Context context;
    private AdConfig2 adConfig;
    /**
     * Copied from the config on each load and passed unchanged into every reportLoaded and
     * reportDropped call.
     */
    private int requestCount = 0;
    private String placementId;

    /**
     * These four values are copied at load time and read by the listener when it builds items and
     * reports, so a second loadAd on the same instance changes what a pending callback from the
     * first load sees.
     */
    private String adSource;
    private String titleKey;
    private String posId;
    private String slotId;


    @Override
    public void destroy() {
        listener = null;
    }

    @Override
    public void loadAd(AdConfig2 adConfig, AdLoadListener listener) {
        // The fields are assigned before the availability check so that the error path below can
        // reach the listener.
        this.context = adConfig.getContext();
        this.listener = listener;
        this.adConfig = adConfig;

        // When the SDK is unavailable, the loader reports 100162 and returns before any SDK class
        // is used.
        if (!AdConfigUtil.isGdtSdkAvailable()){
            LogUtil.info("galtedor_NAI", "getAd, gdt aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
            return;
        }
        try {
            requestCount = adConfig.getRequestCount();
            placementId = this.adConfig.getPlacementId();
            adSource = this.adConfig.getAdSource();
            titleKey = this.adConfig.getTitleKey();
            posId = adConfig.getPosId();
            slotId = adConfig.getSlotId();
            // type and limit are final so the anonymous listener can capture the values taken at
            // request time.
            final int type = adConfig.getPriceType();
            final int limit = AdLogParams.getMaxAdCount(adConfig);

            // The shake flag lives in the SDK's global settings, so every load writes it: "1" when
            // this load may shake, else "0", so an earlier load's "1" does not carry over.
            Map<String, String> map = new HashMap<>();
            map.put("shakable", "0");
            if (!adConfig.isShakeForbidden()) {
                if (adConfig.isShakable()) {
                    map.put("shakable", "1"); //摇一摇
                    LogUtil.info("galtedor_NAI", "gdt shakable open");
                }
            }
            GlobalSetting.setExtraUserData(map);
            // The extra user data is written before init, so the SDK is set up with this load's
            // shake flag already in place.
            GdtSdkInitializer.getInstance().init(context, this.adConfig);

            NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(final List<NativeUnifiedADData> data) {
                    try {
                        LogUtil.info("galtedor_NAI", "gdt onADLoaded");
                        if (GdtNativeAdLoader.this.listener == null) {
                            LogUtil.warn("galtedor_NAI", "gdt no listener abort");
                            return;
                        }
                        if (data != null && !data.isEmpty()) {
                            List<NativeUnifiedADData> list = new ArrayList<>();
                            // Trims the batch to the configured maximum: if 5 ads come back and
                            // limit is 3, only the first three are examined, copied out of the
                            // subList into a separate list.
                            if (data.size() > limit) {
                                List<NativeUnifiedADData> temp = data.subList(0, limit);
                                list.addAll(temp);
                            } else {
                                list.addAll(data);
                            }

                            if (GdtNativeAdLoader.this.listener != null) {
                                List<NativeAdItem> adCaches = new ArrayList<>();
                                // Set once a video ad passes the keyword check, before any price
                                // or duration check, so a video that is later dropped for price or
                                // duration still causes later videos in the batch to be rejected.
                                boolean videoHas = false;
                                for (int i = 0; i < list.size(); ++i) {
                                    NativeUnifiedADData nativeUnifiedADData = list.get(i);
                                    if (nativeUnifiedADData == null) {
                                        LogUtil.warn("galtedor_NAI", "NativeUnifiedADData is null ignore");
                                    } else {
                                        String title = nativeUnifiedADData.getTitle();
                                        String desc = nativeUnifiedADData.getDesc();
                                        // A new id is made for every non-null ad, including
                                        // dropped ones, so each drop report has its own id.
                                        String adId = IdGenerator.newId();

                                        // p1 is the eCPM with the reserve price as fallback, p2 is
                                        // the bid price for the price type, p3 is the level price,
                                        // gdt is the raw eCPM and gp1 is the discounted price.
                                        int p1 = getEcpmOrDefault(nativeUnifiedADData);
                                        int p2 = getPriceByLevel(nativeUnifiedADData);
                                        int p3 = getLevelPrice(nativeUnifiedADData);
                                        int gdt = readEcpm(nativeUnifiedADData);
                                        int gp1 =getPriceAfterDiscount(nativeUnifiedADData);
                                        MhExtSdk.logi("galtedor_NAI", "gdt type=" + GdtNativeAdLoader.this.adConfig.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3 + " rp=" + GdtNativeAdLoader.this.adConfig.getReservePrice());
                                        AdParams2 extData = buildReportInfo(p1, p2, p3, gdt, gp1);
                                        // Ads whose title or description matches a filter keyword
                                        // are dropped with reason 3 before the video rule is
                                        // applied.
                                        if (SensitiveWordFilter.containsKeyword(adConfig.getFilterKeywords(), title, desc)) {
                                            LogUtil.warn("galtedor_NAI", "gdt keyWorks filter " + adConfig.getFilterKeywords());
                                            AdReporter.reportDropped(context, requestCount, placementId, 2, 1, posId, slotId, adId, 3, type, extData);
                                        } else if (nativeUnifiedADData.getAdPatternType() == 2 && videoHas) {
                                            // only one video ad is kept per load
                                            LogUtil.warn("galtedor_NAI", "gdt has video not need video");
                                            AdReporter.reportDropped(context, requestCount, placementId, 2, 1, posId, slotId, adId, 2, type, extData);
                                        } else {
                                            if (nativeUnifiedADData.getAdPatternType() == 2) {
                                                videoHas = true;
                                            }
                                            MhExtSdk.logi("galtedor_NAI", "filP=" + GdtNativeAdLoader.this.adConfig.getFilterPrice());
                                            // A filter price of zero or less means no floor, so
                                            // the ad is accepted and reported with code 1 as long
                                            // as buildAdItem returns an item.
                                            if (GdtNativeAdLoader.this.adConfig.getFilterPrice() <= 0) {
                                                LogUtil.info("galtedor_NAI", "gdt no final price load success");
                                                NativeAdItem nativeAdItem = buildAdItem(nativeUnifiedADData, extData, adId);
                                                if (nativeAdItem != null) {
                                                    adCaches.add(nativeAdItem);
                                                    AdReporter.reportLoaded(context, requestCount, placementId, 2, 1, posId, slotId, adId, 1, type, extData);
                                                } else {
                                                    LogUtil.warn("galtedor_NAI", "gdt filter fail ignore");
                                                }
                                            } else if (isLowPrice(nativeUnifiedADData)) {
                                                LogUtil.info("galtedor_NAI", "gdt invalid fail");
                                                reportData(nativeUnifiedADData, 0);
                                                AdReporter.reportDropped(context, requestCount, placementId, 2, 1, posId, slotId, adId, 5, type, extData);
                                            } else if (p1 >= GdtNativeAdLoader.this.adConfig.getFilterPrice()) {
                                                LogUtil.info("galtedor_NAI", "gdt  final price bidding success");
                                                NativeAdItem nativeAdItem = buildAdItem(nativeUnifiedADData, extData, adId);
                                                if (nativeAdItem != null) {
                                                    adCaches.add(nativeAdItem);
                                                    AdReporter.reportLoaded(context, requestCount, placementId, 2, 1, posId, slotId, adId, 2, type, extData);
                                                } else {
                                                    LogUtil.warn("galtedor_NAI", "gdt filter fail ignore");
                                                }
                                            } else {
                                                LogUtil.info("galtedor_NAI", "gdt bid fail");
                                                reportData(nativeUnifiedADData, 0);
                                                AdReporter.reportDropped(context, requestCount, placementId, 2, 1, posId, slotId, adId, 1, type, extData);
                                            }
                                        }
                                    }
                                }

                                // A batch where every ad was filtered out gets the same 100172
                                // code as an empty response.
                                if (adCaches.size() == 0) {
                                    LogUtil.info("galtedor_NAI", "gdt no ad size =0");
                                    if (GdtNativeAdLoader.this.listener != null) {
                                        GdtNativeAdLoader.this.listener.onADError(100172);
                                    }
                                    return;
                                }

                                if (GdtNativeAdLoader.this.listener != null) {
                                    LogUtil.info("galtedor_NAI", "gdt load finish");
                                    GdtNativeAdLoader.this.listener.onADLoaded(adCaches);
                                } else {
                                    LogUtil.warn("galtedor_NAI", "gdt load finish no listener");
                                }
                            }
                        } else {
                            LogUtil.info("galtedor_NAI", "gdt no ad");
                            if (GdtNativeAdLoader.this.listener != null) {
                                GdtNativeAdLoader.this.listener.onADError(100172);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.error("galtedor_NAI", "gdt load Exception", e);
                        if (GdtNativeAdLoader.this.listener != null) {
                            GdtNativeAdLoader.this.listener.onADError(102006);
                        }

                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.warn("galtedor_NAI", "getGDTNativeUnifiedAD，onNoAD， err: " + adError.getErrorCode() + " msg=" + adError.getErrorMsg());
                    if (GdtNativeAdLoader.this.listener != null) {
                        GdtNativeAdLoader.this.listener.onADError(100167);
                    }

                }


                // Fills an item from the SDK data and the copied config fields, and returns null
                // when a video's duration fails DurationChecker or an image ad has no image URL.
                private NativeAdItem buildAdItem(NativeUnifiedADData data, AdParams2 extData, String adId) {
                    NativeAdItem nad = new NativeAdItem(context);
                    nad.setReportInfo(extData);
                    nad.setAdId(adId);
                    nad.setPosId(posId);
                    nad.setSlotId(slotId);
                    nad.setAdSource(adSource);
                    nad.setTitleKey(titleKey);
                    nad.setAdConfig(GdtNativeAdLoader.this.adConfig);
                    nad.setTitle(data.getTitle());
                    nad.setDesc(data.getDesc());
                    nad.setImageUrl(data.getImgUrl());
                    nad.setIconUrl(data.getIconUrl());
                    // App-download ads get interaction type 1 and a download button label; every
                    // other ad gets type 0 and a details label.
                    if (data.isAppAd()) {
                        nad.setInteractionType(1);
                        nad.setButtonText("立即下载");
                        // Failures while reading the app info are caught, so the item is still
                        // built without the app details.
                        try {
                            NativeUnifiedADAppMiitInfo appInfo = data.getAppMiitInfo();
                            if (appInfo != null) {
                                nad.setAppName(appInfo.getAppName());
                                nad.setDeveloper(appInfo.getAuthorName());
                                nad.setPackageSize((int) appInfo.getPackageSizeBytes());
                                nad.setPermissionsUrl(appInfo.getPermissionsUrl());
                                nad.setPrivacyUrl(appInfo.getPrivacyAgreement());
                                nad.setAppVersion(appInfo.getVersionName());
                                nad.setDescriptionUrl(appInfo.getDescriptionUrl());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        nad.setInteractionType(0);
                        nad.setButtonText("查看详情");
                    }

                    nad.setPlatformType(4);

                    if (data.getAdPatternType() == 2) {
                        nad.setMaterialType(1);  // 广告类型 0：图文 1：视频
                        nad.setVideoHeight(data.getPictureHeight()); // 视频高度
                        nad.setVideoWidth(data.getPictureWidth()); // 视频宽度
                        nad.setVideoDuration(data.getVideoDuration()); // 视频时长
                        int duration = data.getVideoDuration();
                        LogUtil.debug("galtedor_NAI", "video width=" + data.getPictureWidth() + " height=" + data.getPictureHeight() + "  video=" + duration);
                        // The duration is checked only after the video fields are set, but a
                        // failure returns null, so the half-filled item is discarded.
                        if (DurationChecker.isDurationInvalid(GdtNativeAdLoader.this.adConfig, duration)) {
                            AdLog.warn("galtedor_NAI", "gdt sdk duration min=" + GdtNativeAdLoader.this.adConfig.getMinVideoDuration() + " min=" + GdtNativeAdLoader.this.adConfig.getMinVideoDuration() + " max=" + GdtNativeAdLoader.this.adConfig.getMaxVideoDuration() + "  video=" + duration);
                            return null;
                        }
                    } else {
                        nad.setMaterialType(0);
                        nad.setImageHeight(data.getPictureHeight());
                        nad.setImageWidth(data.getPictureWidth());
                        LogUtil.debug("galtedor_NAI", "img width=" + data.getPictureWidth() + " height=" + data.getPictureHeight());
                        if (TextUtils.isEmpty(data.getImgUrl())) {
                            AdLog.warn("galtedor_NAI", "gdt image url=" + data.getImgUrl() + " ignore");
                            return null;
                        }
                    }
                    // The SDK data object is attached last, only to items that passed every check
                    // above.
                    nad.setGdtUnifiedData(data, adConfig.getGdtOption());
                    LogUtil.debug("galtedor_NAI", "setGDTUnifiedData  success id=" + data.hashCode() + "  Extdata id=" + nad.hashCode());
                    return nad;
                }
            };
            // The config's title key is the id given to the SDK request, and the anonymous
            // listener receives all of its callbacks.
            nativeAd = new NativeUnifiedAD(context, this.adConfig.getTitleKey(), unifiedListener);

            // Duration limits are applied locally in buildAdItem through DurationChecker rather
            // than on the SDK request.
            nativeAd.setMinVideoDuration(0);
            nativeAd.setMaxVideoDuration(0);
            // Requests adCount ads; if more come back than the configured maximum, onADLoaded
            // trims them.
            nativeAd.loadData(this.adConfig.getAdCount());
        } catch (Throwable e) {
            AdLog.error("galtedor_NAI", "gdt loadAd error", e);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }

    /**
     * Combines the config's pricing settings with the computed prices; if adConfig is null, only
     * the computed prices are filled in.
     */
    private AdParams2 buildReportInfo(int m, int n, int i, int gdt,int gp1) {
        AdParams2 adParams = new AdParams2();
        if (adConfig != null){
            adParams.filterPrice = adConfig.getFilterPrice();
            adParams.reservePrice = adConfig.getReservePrice();
            adParams.fixedPrice = adConfig.getFixedPrice();
            adParams.priceType = adConfig.getPriceType();
            adParams.discountRate = adConfig.getDiscountRate();
        }
        adParams.ecpm = m;
        adParams.bidPrice = n;
        adParams.levelPrice = i;
        adParams.rawEcpm = gdt;
        adParams.discountedPrice = gp1;
        return adParams;
    }

    /**
     * Returns the SDK's raw eCPM, or 0 for null data or an exception; unlike getEcpmOrDefault, it
     * never falls back to the reserve price.
     */
    private int readEcpm(NativeUnifiedADData data) {
        try {
            if (data != null) {
                return data.getECPM();
            }
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Sends a loss notice carrying the loss-ratio price; exceptions are swallowed so a failed
     * notice cannot interrupt the per-ad loop.
     */
    private void reportData(NativeUnifiedADData nativeUnifiedADData, int type) {
        try {
            if (nativeUnifiedADData != null) {
                GdtBidNotifier.notifyLoss(nativeUnifiedADData, type, getDiscountedPrice(nativeUnifiedADData));
            }
        }catch (Throwable e){

        }
    }


    // in price type 1 an ad without a usable eCPM is treated as invalid
    private boolean isLowPrice(NativeUnifiedADData data) {
        try {
            // Because getEcpmOrDefault falls back to the reserve price, this is true only when
            // both the eCPM and the reserve price are below 1, for example eCPM 0 with reserve 0.
            if (adConfig.getPriceType() == 1) {
                if (getEcpmOrDefault(data)<1){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An eCPM below 1 is replaced by the reserve price: eCPM 0 with reserve 30 gives 30, and eCPM
     * 150 gives 150; null data or an exception gives 0.
     */
    private int getEcpmOrDefault(NativeUnifiedADData data) {
        try {
            if (data != null) {
                int i = data.getECPM();
                return i < 1 ? adConfig.getReservePrice() : i;
            }
        }catch (Exception e){

        }
        return 0;
    }

    private int getPriceAfterDiscount(NativeUnifiedADData data) {
        try {
            // Takes the eCPM-or-reserve price times one minus the parsed discount, truncated
            // toward zero: 200 with a parsed discount of 0.1 gives 180. Negative results are
            // clamped to 0.
            int dis = (int) (getEcpmOrDefault(data) * (1.0f - PriceUtil.parseDiscount(adConfig.getDiscountRate())));
            return Math.max(dis, 0);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Price types 0 and 2 use the fixed price, type 1 uses the discounted eCPM, and any other type
     * or an exception gives 0.
     */
    private int getLevelPrice(NativeUnifiedADData data) {
        try {
            if (adConfig.getPriceType() == 0) {
                return adConfig.getFixedPrice();
            } else if (adConfig.getPriceType() == 1) {
                return getPriceAfterDiscount(data);
            } else if (adConfig.getPriceType() == 2) {
                return adConfig.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Matches getLevelPrice except that type 0 yields -1 instead of the fixed price; unknown types
     * and exceptions give 0.
     */
    private int getPriceByLevel(NativeUnifiedADData data) {
        int price = 0;
        try {
            if (adConfig.getPriceType() == 0) {
                price = -1;
            } else if (adConfig.getPriceType() == 1) {
                price = getPriceAfterDiscount(data);
            } else if (adConfig.getPriceType() == 2) {
                price = adConfig.getFixedPrice();
            }
        } catch (Exception e) {
        }
        return price;
    }

    private int getDiscountedPrice(NativeUnifiedADData data) {
        // The loss ratio times the eCPM-or-reserve price, truncated: a ratio of 0.8 and an eCPM of
        // 100 give 80.
        return (int) (PriceUtil.getLossPriceRatio() * getEcpmOrDefault(data));
    }
}
