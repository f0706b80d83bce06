/*
 * Adapts the JADNative SDK's native ad loading to the AdLoader contract. loadAd2 stores the
 * listener and slot config, initializes the SDK, requests a 16:9 image slot, and handles the
 * asynchronous result in an anonymous JADNativeLoadListener. On success it takes up to the
 * requested number of materials, prices them with the private price helpers, filters them by
 * sensitive words and a floor price, and turns the survivors into NativeAdItem objects through
 * buildAdItem, reporting each outcome through AdReporter. The listener and jadNative fields are
 * shared between the request and the callback, and release clears the listener so that a late
 * callback notifies nobody.
 */
package com.galtedor.adsdk.ext.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.DurationChecker;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.ext.model.AdConfig2;
import com.galtedor.adsdk.ext.model.AdParams2;
import com.galtedor.adsdk.ext.util.AdConfigUtil;
import com.galtedor.adsdk.ext.util.AdLogParams;
import com.galtedor.adsdk.ext.util.AdUtil;
import com.galtedor.adsdk.ext.util.ExtLog;
import com.galtedor.adsdk.ext.util.PriceUtil;
import com.galtedor.adsdk.ext.util.SensitiveWordFilter;
import com.galtedor.adsdk.ext.initializers.JdSdkInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance handles one load at a time: loadAd2 overwrites every field, and the callback reads
 * the fields rather than values captured at request time.
 */
public class JdNativeAdapter implements AdLoader {
    private int adType = 0;
    private String appKey;
    private AdLoadListener listener;
    private JADNative jadNative;
    private String posCode;
    private AdConfig2 slotConfig;
    private String tagId;
    private String extraKey;
    private String extraValue;

    /**
     * Returns the raw SDK price with no default-price substitution, unlike getPriceWithFallback.
     * It yields 0 when the ad is null or reading the extra throws. The load callback records this
     * value as the gear price.
     */
    private int getJadPrice(JADNative jADNative) {
        int price = 0;
        if (jADNative != null) {
            try {
                price = jADNative.getJADExtra().getPrice();
            } catch (Exception e) {
            }
        }
        return price;
    }

    /**
     * One AdParams2 is built per material and handed to both the reporter and the ad item, so
     * reports and rendering see the same prices. The slot's pricing settings are copied only when
     * slotConfig is set; otherwise those fields keep their defaults.
     */
    private AdParams2 buildBidParams(int originalPrice, int biddingPrice, int finalPrice, int gearPrice, int discountPrice) {
        AdParams2 vlookParams = new AdParams2();
        if (this.slotConfig != null) {
            vlookParams.filterPrice = this.slotConfig.getFilterPrice();
            vlookParams.defaultPrice = this.slotConfig.getDefaultPrice();
            vlookParams.fixedPrice = this.slotConfig.getFixedPrice();
            vlookParams.priceType = this.slotConfig.getPriceType();
            vlookParams.discountRate = this.slotConfig.getDiscountRate();
        }
        vlookParams.originalPrice = originalPrice;
        vlookParams.biddingPrice = biddingPrice;
        vlookParams.finalPrice = finalPrice;
        vlookParams.gearPrice = gearPrice;
        vlookParams.discountPrice = discountPrice;
        return vlookParams;
    }

    /**
     * Returns null when a video's duration is rejected by DurationChecker. Callers treat null as a
     * filtered item and skip the success report.
     */
    private NativeAdItem buildAdItem(
            AdConfig2 config,
            JADMaterialData material,
            AdParams2 vlookParams,
            String requestId) {
        NativeAdItem adItem = new NativeAdItem(config.getContext());
        adItem.setRequestId(requestId);
        adItem.setAppKey(this.appKey);
        adItem.setPosCode(this.posCode);
        adItem.setExtraKey(this.extraKey);
        adItem.setExtraValue(this.extraValue);
        adItem.setBidParams(vlookParams);
        adItem.setConfig(config);
        adItem.setExtraData(config.getExtraData());
        adItem.setTitle(material.getTitle());

        // only spec types 10007/10008 with a video url are treated as video
        int setType = material.getMediaSpecSetType();
        boolean hasVideo = (setType == 10007 || setType == 10008)
                && !TextUtils.isEmpty(material.getVideoUrl());

        // The title was already set from the material above; an empty or null title is replaced
        // with a fixed placeholder, so every item carries a title.
        if (TextUtils.isEmpty(material.getTitle())) {
            adItem.setTitle("赞助商");
        }

        adItem.setDescription(material.getDescription());
        // Every item gets the same fixed icon URL, whatever the material contains.
        adItem.setIconUrl("http://static.cdn.example/static/jd_logo_256.png");

        // Video items use material type 1 and style 13; image items use 0 and 12, so the renderer
        // can tell the layouts apart.
        if (hasVideo) {
            adItem.setMaterialType(1);
            adItem.setAdStyle(13);
            adItem.setVideoHeight(material.getVideoResolutionHeight());
            adItem.setVideoWidth(material.getVideoResolutionWidth());
            adItem.setVideoDuration(material.getVideoDuration());
            adItem.setVideoUrl(material.getVideoUrl());

            // The first image becomes the video cover; with no images, the cover stays unset.
            if (material.getImageUrls() != null && !material.getImageUrls().isEmpty()) {
                adItem.setVideoCoverUrl((String) material.getImageUrls().get(0));
            }

            int dur = material.getVideoDuration();
            AdLog.info("adsdk_NAI", "jd  video=" + dur);

            // The duration check runs after the item is filled in, but a rejected item is returned
            // as null, so a partly built video item never reaches the caller.
            if (DurationChecker.isOutOfRange(this.slotConfig, dur)) {
                AdLog.warn("adsdk_NAI", "jd sdk duration min=" + this.slotConfig.getMinVideoDuration()
                        + " min=" + this.slotConfig.getMinVideoDuration() + " max=" + this.slotConfig.getMaxVideoDuration() + "  video=" + dur);
                return null;
            }
        } else {
            adItem.setMaterialType(0);
            adItem.setAdStyle(12);
            adItem.setImageHeight(material.getImageHeight());
            adItem.setImageWidth(material.getImageWidth());
            if (material.getImageUrls() != null && !material.getImageUrls().isEmpty()) {
                adItem.setImageUrl((String) material.getImageUrls().get(0));
            }
        }

        adItem.setActionType(0);
        adItem.setButtonText("查看详情");
        adItem.setJadNative(this.jadNative);
        return adItem;
    }

    /**
     * Maps the slot price type to a bidding price: 0 gives -1, 1 gives the discounted price, 2
     * gives the configured fixed price, and any other type or an exception gives 0. For example,
     * type 2 with a fixed price of 500 returns 500.
     */
    private int getBidPrice(final JADNative jADNative) {
        try {
            if (this.slotConfig.getPriceType() == 0) {
                return -1;
            }
            if (this.slotConfig.getPriceType() == 1) {
                return getDiscountedPrice(jADNative);
            }
            if (this.slotConfig.getPriceType() == 2) {
                return this.slotConfig.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * An SDK price below 1 is replaced by the slot's default price. For example, SDK price 0 with
     * default 300 gives 300, and SDK price 800 gives 800. A null ad, or an exception while
     * reading, gives 0.
     */
    private int getPriceWithFallback(JADNative jADNative) {
        if (jADNative != null) {
            try {
                int price = jADNative.getJADExtra().getPrice();
                return price < 1 ? this.slotConfig.getDefaultPrice() : price;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Applies the discount to the fallback price: if parseRate yields 0.2, a price of 999 becomes
     * (int)(999 * 0.8) = 799, with the cast truncating. The max with 0 keeps a rate above 1 from
     * producing a negative price. Any exception gives 0.
     */
    private int getDiscountedPrice(JADNative jADNative) {
        try {
            float ratio = 1.0f - PriceUtil.parseRate(this.slotConfig.getDiscountRate());
            return Math.max((int) (getPriceWithFallback(jADNative) * ratio), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same mapping as getBidPrice except that type 0 returns the fixed price instead of -1. This
     * value is recorded as the final price.
     */
    private int getTypedPrice(JADNative jADNative) {
        try {
            if (this.slotConfig.getPriceType() == 0) {
                return this.slotConfig.getFixedPrice();
            }
            if (this.slotConfig.getPriceType() == 1) {
                return getDiscountedPrice(jADNative);
            }
            if (this.slotConfig.getPriceType() == 2) {
                return this.slotConfig.getFixedPrice();
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * True only for price type 1 when the fallback price is still below 1, which means both the
     * SDK price and the default price are under 1. An exception gives false.
     */
    private boolean isPriceTooLow(JADNative jADNative) {
        try {
            return this.slotConfig.getPriceType() == 1 && getPriceWithFallback(jADNative) < 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void release() {
        this.listener = null;
    }

    @Override
    public void loadAd2(final AdConfig2 config, AdLoadListener listener) {
        final Context context = config.getContext();
        this.listener = listener;
        this.slotConfig = config;
        // When the SDK library is not available, the load fails at once with an error code and no
        // request is made.
        if (!AdConfigUtil.isJdSdkAvailable()) {
            ExtLog.info("adsdk_NAI", "getAd, jd aar failed");
            if (listener != null) {
                listener.onADError(100162);
                return;
            }
            return;
        }
        try {
            this.adType = config.getAdType();
            this.tagId = this.slotConfig.getPlacementId();
            this.extraKey = this.slotConfig.getExtraKey();
            this.tagId = this.slotConfig.getSlotId();
            this.appKey = config.getAppKey();
            this.posCode = config.getPosCode();

            // The SDK is initialized before the JADNative is created and loaded.
            JdSdkInitializer.getInstance().init(config);

            // The configured price type is captured once and passed to every AdReporter call as
            // the slot type.
            final int slotTypeForLog = config.getPriceType();
            AdLogParams.update(config);

            int width = config.getAdWidth();
            // Height is derived as 16:9 from the width. For example, width 720 gives 405. A width
            // of 0, or of 1 (since 9/16 truncates to 0), falls back to 1280x720 dp converted to
            // pixels.
            int height = (width * 9) / 16;
            if (width == 0 || height == 0) {
                width = AdUtil.dip2px(context, 1280.0F);
                height = AdUtil.dip2px(context, 720.0F);
            }

            ExtLog.info("adsdk_NAI", "jd width: " + width);
            ExtLog.info("adsdk_NAI", "jd height: " + height);

            final JADSlot jADSlot = new JADSlot.Builder()
                    .setSlotID(config.getSlotId())
                    .setImageSize(width, height)
                    .setAdType(2)
                    .build();
            // The ad is kept in a field because the callback reads its data list and the price
            // helpers price from it.
            this.jadNative = new JADNative(jADSlot);
            jadNative.loadAd(new JADNativeLoadListener() {
                @Override
                public void onLoadFailure(int code, String message) {
                    ExtLog.info("adsdk_NAI", "jd error code: " + code + ", error: " + message);
                    if (JdNativeAdapter.this.listener != null) {
                        JdNativeAdapter.this.listener.onADError(100167);
                    }
                }

                @Override
                public void onLoadSuccess() {
                    ExtLog.info("adsdk_NAI", "jd onLoadSuccess");
                    try {
                        // With no listener (after release, for example), the result is dropped
                        // without any reporting.
                        if (JdNativeAdapter.this.listener == null) {
                            ExtLog.warn("adsdk_NAI", "jd no listener abort");
                        } else if (JdNativeAdapter.this.jadNative == null
                                || JdNativeAdapter.this.jadNative.getDataList() == null
                                || JdNativeAdapter.this.jadNative.getDataList().isEmpty()
                                || JdNativeAdapter.this.jadNative.getDataList().get(0) == null) {
                            ExtLog.info("adsdk_NAI", "jd no ad");
                            if (JdNativeAdapter.this.listener != null) {
                                JdNativeAdapter.this.listener.onADError(100172);
                            }
                        } else {
                            // The guard above ensures the list is non-empty and its first entry is
                            // non-null; later entries are not checked individually.
                            List<JADMaterialData> nativeDataLists = JdNativeAdapter.this.jadNative.getDataList();
                            List<NativeAdItem> adList = new ArrayList<>();
                            // An ad count of 0 means one ad, and the count is capped at the number
                            // returned. For example, a request for 3 with 2 materials processes 2.
                            int adSize = config.getAdCount();
                            if (adSize == 0) {
                                adSize = 1;
                            }
                            if (nativeDataLists.size() < adSize) {
                                adSize = nativeDataLists.size();
                            }
                            ExtLog.info("adsdk_NAI", "get jd, size: " + config.getAdCount());
                            ExtLog.info("adsdk_NAI", "get jd , size: " + nativeDataLists.size());
                            for (int i = 0; i < adSize; i++) {
                                JADMaterialData item = (JADMaterialData) nativeDataLists.get(i);
                                NativeAdItem adItem;

                                // All prices are computed from the shared jadNative rather than
                                // from the current item, so every item in one response gets the
                                // same prices; only the request id differs per item.
                                int originalPrice = JdNativeAdapter.this.getPriceWithFallback(JdNativeAdapter.this.jadNative);
                                int biddingPrice = JdNativeAdapter.this.getBidPrice(JdNativeAdapter.this.jadNative);
                                int finalPrice = JdNativeAdapter.this.getTypedPrice(JdNativeAdapter.this.jadNative);
                                int gearPrice = JdNativeAdapter.this.getJadPrice(JdNativeAdapter.this.jadNative);
                                int discountPrice = JdNativeAdapter.this
                                        .getDiscountedPrice(JdNativeAdapter.this.jadNative);
                                // A fresh request id for each material ties its report to the item
                                // built from it.
                                final String requestId = IdGenerator.newRequestId();
                                AdParams2 vlookParams = JdNativeAdapter.this
                                        .buildBidParams(originalPrice, biddingPrice, finalPrice, gearPrice, discountPrice);

                                String title = item.getTitle();
                                String desc = item.getDescription();

                                // Title and description are checked against the configured filter
                                // words. A filtered material is reported as a failure with reason
                                // 3 and produces no item.
                                if (SensitiveWordFilter.isFiltered(config.getFilterWords(), title, desc)) {
                                    AdReporter.reportFail(
                                            context,
                                            JdNativeAdapter.this.adType,
                                            JdNativeAdapter.this.tagId, 2, 3,
                                            JdNativeAdapter.this.appKey,
                                            JdNativeAdapter.this.posCode,
                                            requestId, 3, slotTypeForLog, vlookParams);
                                } else {
                                    // The floor check runs only when a positive filter price is
                                    // configured, and it compares originalPrice, which already
                                    // includes the default-price fallback. For example, floor 500
                                    // and price 400 reports reason 1, while price 600 builds the
                                    // item.
                                    if (config.getFilterPrice() > 0) {
                                        // Reports a failure with reason 5 when, for price type 1,
                                        // neither the SDK price nor the default price reaches 1.
                                        if (JdNativeAdapter.this.isPriceTooLow(JdNativeAdapter.this.jadNative)) {
                                            ExtLog.info("adsdk_NAI", "jd invalid fail");
                                            AdReporter.reportFail(context, JdNativeAdapter.this.adType, JdNativeAdapter.this.tagId, 2, 3, JdNativeAdapter.this.appKey,JdNativeAdapter.this.posCode, requestId, 5, slotTypeForLog, vlookParams);
                                        }

                                        if (originalPrice < config.getFilterPrice()) {
                                            AdReporter.reportFail(context, JdNativeAdapter.this.adType, JdNativeAdapter.this.tagId, 2, 3, JdNativeAdapter.this.appKey,JdNativeAdapter.this.posCode, requestId, 1, slotTypeForLog, vlookParams);
                                            ExtLog.info("adsdk_NAI", "jd  final price load bidding fail");
                                        } else {
                                            // A null item here means the video duration was
                                            // rejected, so nothing is added or reported as a
                                            // success.
                                            adItem = buildAdItem(config, item, vlookParams, requestId);
                                            if (adItem != null) {
                                                adList.add(adItem);
                                                ExtLog.info("adsdk_NAI", "jd  final price bidding success");
                                                // Success after passing the floor is reported with
                                                // reason 2; the no-floor branch below uses 1, so the
                                                // reports distinguish the two paths.
                                                AdReporter.reportSuccess(context, JdNativeAdapter.this.adType, JdNativeAdapter.this.tagId, 2, 3, JdNativeAdapter.this.appKey,JdNativeAdapter.this.posCode, requestId, 2, slotTypeForLog, vlookParams);
                                            } else {
                                                ExtLog.warn("adsdk_NAI", "jd filter fail ignore");
                                            }

                                        }
                                    } else {
                                        ExtLog.info("adsdk_NAI", "jd no final price load success");
                                        // With no floor configured, any material that passes the
                                        // word filter and the duration check is accepted whatever
                                        // its price.
                                        adItem = buildAdItem(config, item, vlookParams, requestId);
                                        if (adItem != null) {
                                            adList.add(adItem);
                                            AdReporter.reportSuccess(context, JdNativeAdapter.this.adType, JdNativeAdapter.this.tagId, 2, 3, JdNativeAdapter.this.appKey, JdNativeAdapter.this.posCode, requestId, 1, slotTypeForLog, vlookParams);


                                        } else {
                                            ExtLog.warn("adsdk_NAI", "jd filter fail ignore");
                                        }
                                    }
                                    // Pricing is logged for every material that passes the word
                                    // filter, whether or not it was accepted.
                                    MhExtSdk.logi("adsdk_NAI", "jd type=" + JdNativeAdapter.this.slotConfig.getPriceType() + " p1=" + originalPrice + " p2=" + biddingPrice + " p3=" + finalPrice);
                                    MhExtSdk.logi("adsdk_NAI", "filP=" + JdNativeAdapter.this.slotConfig.getFilterPrice());
                                }
                            }
                            // An empty list gives the same no-ad error as an empty response, even
                            // when materials arrived but were all filtered out.
                            if (adList.size() == 0) {
                                ExtLog.info("adsdk_NAI", "jd no ad size =0");
                                if (JdNativeAdapter.this.listener != null) {
                                    JdNativeAdapter.this.listener.onADError(100172);
                                }
                            } else if (JdNativeAdapter.this.listener != null) {
                                ExtLog.info("adsdk_NAI", "jd load finish");
                                JdNativeAdapter.this.listener.onADLoaded(adList);
                            } else {
                                ExtLog.warn("adsdk_NAI", "jd load finish no listener");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building items aborts the whole batch, and items
                        // already built are not delivered.
                        ExtLog.error("adsdk_NAI", "jd load Exception", e);
                        if (JdNativeAdapter.this.listener != null) {
                            JdNativeAdapter.this.listener.onADError(100168);
                        }
                    }
                }
            });
        } catch (Throwable e2) {
            // Catches errors from initialization, slot building and the loadAd call itself,
            // reporting them with the same code as an SDK load failure.
            AdLog.error("adsdk_NAI", "jd loadAd error", e2);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }
}
