/*
 * Keeps a cache of returned ads in a shared pool, a bidding pool and five category lists, and
 * serves the banner site (5) and the insert site (15) from them. Returned ads pass through
 * onAdsReturned, which drops blocked, underpriced, over-limit or duplicate ads and routes each
 * survivor into one list, tagging the category that later removal relies on. beginLoading builds
 * and dispatches one layer of requests, and stopLoading ends the layer by loading the next one,
 * refilling toward lowerLimit, running a dynamic fill pass or trimming back to upperLimit. When a
 * slot waits, attemptLoadFromPool picks a multi-ad group or a single ad, removes it from the
 * lists, settles its bidding price against what remains and hands it to the slot listener.
 */
package ad.screen.multi.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.sdk.report.bid.AdKeywordFilter;
import ad.sdk.report.bid.ConfigHolder;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.config.model.item.SiteRule;
import app.ads.block.AdBlockConfig;
import ad.sdk.AdSdk;
import app.ad.prime.AdSlot2;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.sdk.core.content.RefreshConfig;
import ad.constant.AdErrorCode;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.BaseAdPool;
import app.ads.pool.chain.LayeredAdAdapter;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.nativead.model.template.TemplateAdContract;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.request.AdRequest2;
import app.fullscreen.CpcAdManager;
import app.fullscreen.FullScreenAdManager;
import app.fullscreen.FullScreenChecker;
import ad.cache.pool.AdActionCheck;
import app.ad.filter.chain.FilterManager;
import app.ad.log.AdReporter;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;
import app.ad.track.TagLog;
import app.config2.AdManager2;
import app.coroutine.task.scheduler.TaskScheduler;

public class AdPoolManager extends AbsAdPoolManager<TemplateAdContract> implements MultiAdProvider, AdPool, BannerAdHelper, AdPoolStrategy {

    /**
     * Log tags for verbose logs. Most calls pass logTagMain and logTagAdapter together as one
     * array, and the config dump in loadConfigSlots also adds logTagMixture.
     */
    public final String logTagMain = "YYReadPoolManager";

    public final String logTagMixture = "CheckMixtureInfo";

    public final String logTagAdapter = "OptimizeRequestAdapter";

    public final String logTagGdt = "GDTRepeatAd";

    /**
     * Entries carry category 5. Insert matching reads this list through pickInsertAd's sort and
     * selectAds, and the banner lookups never include it.
     */
    public final List<TemplateAdContract> insertOnlyPool = new ArrayList<>(); //仅插屏可用广告
    /**
     * Entries carry category 3 and are filled from SplashAd2 responses. loadInsertAd sorts this
     * list in place, so index 0 is its best ad when the insert template is forced.
     */
    public final List<TemplateAdContract> insertTemplatePool = new ArrayList<>(); //插屏模板(开屏)广告

    /**
     * Category 6. Banner matching merges it into the candidate list, and pickBannerAd hands it to
     * sortPoolAds as the replaceable pool.
     */
    public final List<TemplateAdContract> bannerOnlyPool = new ArrayList<>(); //仅Banner可用广告
    /**
     * Category 4. Only ads with adStyle 65 are added. getFirstAd compares its best ad, together
     * with bannerTemplatePool, against the shared pick.
     */
    public final List<TemplateAdContract> banner203Pool = new ArrayList<>(); //Banner 20:3 广告
    /**
     * Category 7. It receives banner third-style ads, and also restricted ads from requests whose
     * requestAdType is 15.
     */
    public final List<TemplateAdContract> bannerTemplatePool = new ArrayList<>(); //Banner模板广告

    /**
     * Passed into FullScreenChecker.markReserved for both slots. In pickInsertAd a true value
     * sends every ad down the reservation path, so no ad is taken directly with zeroed prices.
     */
    public boolean prevAdContainsFullMode;

    /**
     * Banner刷新时间
     */
    public int bannerRefreshTime = 0;

    /**
     * Set by loadConfigSlots from site rules 5, 15 and 1 and nulled by reset. bannerConfig and
     * insertConfig go straight to buildGroups and selectAds. A null compatConfig turns off forcing
     * of the insert template.
     */
    public SiteRule bannerConfig; //banner多拼配置
    public SiteRule insertConfig; //插屏多拼配置
    public SiteRule compatConfig; //插屏兼容开屏配置

    /**
     * 当前层放入公共池的广告数量
     */
    public int returnedCount;

    /**
     * refillingPool is set when stopLoading restarts the same loader because the pool is still
     * short of lowerLimit. dynamicFilling is set when the pool is full enough but some user value
     * levels are unset, and it makes shouldFilterRequest drop most requests. beginLoading clears
     * both when a round runs out of items, and stopLoading clears both before moving to another
     * loader.
     */
    public boolean refillingPool = false;
    public boolean dynamicFilling = false;
    /**
     * 本轮请求的序号
     */
    public int requestStamp;
    /**
     * Set by onSlotAdded and read by notifyPendingSlots. Only reset clears them, so once a site
     * has been requested it is re-notified on every later slot addition.
     */
    public boolean insertRequested = false;
    public boolean bannerRequested = false;

    /**
     * Site rules are read at once so the three SiteRule fields are ready before the first matching
     * call.
     */
    public AdPoolManager() {
        loadConfigSlots();
    }

    /**
     * True only when a pool config exists, no round is active and the pool is below
     * poolConfig.lowerCap. For example, lowerCap 4 with 3 ads gives true, while any active round
     * gives false whatever the size.
     */
    public boolean needFillPoolToLowerLimit() {
        RefreshConfig config = currentConfig;
        if (config != null && config.config.poolConfig != null && !roundActive) {
            String log = "是否需要填充下限 "
                    + "竞价+保价广告数量: " + getTotalPoolSize()
                    + " 配置加速请求下限: " + currentConfig.config.poolConfig.lowerCap;
            return getTotalPoolSize() < currentConfig.config.poolConfig.lowerCap;
        }
        String log = "是否需要填充下限 "
                + "配置为空"
                + " isLoadingAds: " + roundActive;
        return false;
    }

    /**
     * Builds a new list that concatenates all seven lists, so callers can iterate it while the
     * lists change. An ad present in two lists appears twice.
     */
    @Override
    @NonNull
    public List<TemplateAdContract> getAds() {
        List<TemplateAdContract> ads = new ArrayList<>();
        ads.addAll(sharedAds);
        ads.addAll(biddingAds);
        ads.addAll(insertOnlyPool);
        ads.addAll(insertTemplatePool);
        ads.addAll(bannerOnlyPool);
        ads.addAll(banner203Pool);
        ads.addAll(bannerTemplatePool);
        return ads;
    }

    @Override
    public int getLowerLimit() {
        return lowerLimit;
    }

    /**
     * requestStamp goes up by one each time beginLoading dispatches a layer, so it identifies the
     * latest round.
     */
    @Override
    public int getRequestStamp() {
        return requestStamp;
    }

    /**
     * 读取各广告位的多拼配置
     */
    public void loadConfigSlots() {
        // Null entries and other siteIds are skipped. A later rule with the same siteId overwrites
        // an earlier one. A site that has no rule keeps whatever value its field already held,
        // because nothing here clears the fields.
        if (ConfigHolder.getSiteRules() != null) {
            for (SiteRule configEntity : ConfigHolder.getSiteRules()) {
                if (configEntity == null) {
                    continue;
                }
                if (configEntity.siteId == 5) {
                    bannerConfig = configEntity;
                } else if (configEntity.siteId == 15) {
                    insertConfig = configEntity;
                } else if (configEntity.siteId == 1) { //读页插屏兼容开屏参数
                    compatConfig = configEntity;
                }
            }
        }

        // Read from the static flag: this runs while AdLoaderRegistry is first built, which
        // AdManager2's own construction can be waiting on.
        if (ad.config.AdManager2.Config.DEBUG) {
            if (bannerConfig != null) {
                TagLog.logVerbose(new String[]{logTagMain, logTagMixture, logTagAdapter},
                        "双Banner多配置 阅读时长: " + bannerConfig.readDuration
                                + " 广告池满足条件广告数量: " + bannerConfig.conformCount
                                + " 曝光广告数量: " + bannerConfig.exposureCount
                );
            }

            if (insertConfig != null) {
                TagLog.logVerbose(new String[]{logTagMain, logTagMixture, logTagAdapter},
                        "插屏多拼多配置 阅读时长: " + insertConfig.readDuration
                                + " 广告池满足条件广告数量: " + insertConfig.conformCount
                                + " 曝光广告数量: " + insertConfig.exposureCount
                );
            }

            if (compatConfig != null) {
                TagLog.logVerbose(new String[]{logTagMain, logTagMixture, logTagAdapter},
                        "插屏兼容开屏 阅读时长: " + compatConfig.readDuration
                                + " 广告池满足条件广告数量: " + compatConfig.conformCount
                                + " 曝光广告数量: " + compatConfig.exposureCount
                );
            }
        }
    }

    /**
     * The SDK controller refreshes the site's contents with currentConfig after the base class has
     * applied it. A new load starts only when needRetry is true, so a plain config update sends no
     * requests.
     */
    @Override
    public void onAdConfigApplied(Context context, boolean needRetry) {
        super.onAdConfigApplied(context, needRetry);
        //刷新广告站点配置
        AdSdk.getSdkController().refreshAdContents(siteId, currentConfig, true);
        if (needRetry) {
            loadAd(context);
        }
    }

    /**
     * Cleanup of the lists runs before the configs are cleared. Afterwards the three SiteRule
     * fields stay null until loadConfigSlots runs again, and in this class only the constructor
     * calls it.
     */
    @Override
    public void reset() {
        super.reset();
        clearExpiredAds();
        clearConfigs();
        insertRequested = false;
        bannerRequested = false;
        bannerConfig = null;
        insertConfig = null;
        compatConfig = null;
    }

    /**
     * Marks the banner or insert site as requested and re-notifies every flagged site. A banner
     * request therefore also re-notifies site 15 if an insert slot was requested earlier. Other
     * site ids only reach the base class.
     */
    @Override
    public void onSlotAdded(ad.core2.AdRequest2 requestBean) {
        super.onSlotAdded(requestBean);
        int siteId = requestBean.siteId;
        if (siteId == 5) { //banner
            bannerRequested = true;
            notifyPendingSlots();
        } else if (siteId == 15) { //插屏
            insertRequested = true;
            notifyPendingSlots();
        }
    }

    /**
     * A failed request lowers its content item's value level through reportContentFail(true).
     * FailTimeController then records the error code, message and site so it can count failures
     * for that content item.
     */
    @Override
    public void notifyLoadError(int errorCode, String errorMessage, AdRequest2 requestBean) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "广告返回错误 cp: " + requestBean.adContentItem.config.cp
                    + " 错误码: " + errorCode
                    + " 错误信息: " + errorMessage
                    + " placeId: " + requestBean.adContentItem.config.placeId
                    + " 阶数: " + requestBean.adContentItem.config.ecpmLevel
                    + " 是否是Bidding竞价:" + requestBean.adContentItem.isBidding();
        }
        reportContentFail(requestBean.adContentItem, true);
        FailTimeController.handleAdFail(requestBean.adContentItem, errorCode, errorMessage, requestBean.siteId);
    }

    /**
     * Ads are pooled first. Then every ad in the list, including ones onAdsReturned discarded,
     * gets a success update for its content item's value level.
     */
    @Override
    public void notifyAdLoaded(List<TemplateAdContract> templateAds) {
        onAdsReturned(templateAds);
        for (TemplateAdContract ad : templateAds) {
            reportContentFail(ad.commonParams().getSlot().adContentItem, false);
        }
    }

    /**
     * 广告返回后按类型放入对应的池子
     */
    public void onAdsReturned(List<TemplateAdContract> responses) {

        // Each response goes through these steps in order: block check, bidding floor, price
        // ceiling, adapter notice, duplicate check, then routing to the first add method that
        // accepts it (restricted, 20:3, splash template, bidding, shared). An ad rejected at any
        // step is counted as a failure and skipped, and the rest of the list still runs.
        for (TemplateAdContract response : responses) {
            // The block list is checked only for ads that AdPoolStrategyHelper.isAdUsable rejects,
            // so a usable ad is never flagged here. The flag is reused by addBannerOrInsertAd,
            // which routes a blocked ad that survives into a banner or insert-only list.
            boolean isHitServerBlock = !AdPoolStrategyHelper.isAdUsable(this, response) ? AdBlockConfig.isBlocked(response) : false;

            //是否仅插页可用
            boolean isOnlyUsePoolsAd = FilterManager.getInstance().isInsertOnly(response.commonParams().getOnlyUse());

            // A blocked ad is dropped only when blocking is enabled or the ad is insert-only.
            // Otherwise it continues, and isHitServerBlock steers it into a restricted list.
            if (AdBlockConfig.isBlockEnabled() || isOnlyUsePoolsAd) {
                //广告命中屏蔽词，丢弃返回广告
                if (isHitServerBlock) {

                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String log = "广告命中屏蔽词, 是否开启屏蔽: " + AdBlockConfig.isBlockEnabled() +
                                " 是否是仅插页可用: " + isOnlyUsePoolsAd + "，所以不放入池子中: ";
                    }

                    FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
                    // Action 9 is reported with the current pool size. If AdActionCheck marks that
                    // action as special, reportPoolAction destroys the ad first.
                    reportPoolAction(response, 9, response.commonParams().getRealRequestId(), totalPoolSize(), "", null, 0);
                    continue;
                }
            }
            //bidding广告数据处理
            final AdInfo adInfo = response.commonParams();
            // A bidding ad must reach its insured floor. For example, ecpm 80 against insuredEcpm
            // 100 is rejected with a loss notice, while ecpm 100 goes on to the ceiling check.
            if (adInfo.isBidding()) {
                if (adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        final String log = "广告价格小于保价，不放入池子中 cp: " + adInfo.getCp()
                                + " 配置代码位: " + adInfo.getConfigPlaceId()
                                + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                                + " 广告类型type: " + adInfo.getAdStyle()
                                + " 广告竞价价格: " + adInfo.getEcpm()
                                + " 广告价格权重: " + adInfo.getAdPriceWeight()
                                + " 广告排序价格: " + adInfo.getSortEcpm()
                                + " 广告保价: " + adInfo.getInsuredEcpm();
                    }
                    FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);

                    //竞价失败上报
                    final String adInfoCp = response.commonParams().getCp();
                    // The floor, not another ad, beat this ad. So the winning price is
                    // insuredEcpm, and the ad's own cp fills both the loser and the winner fields.
                    BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(response.commonParams().getEcpm(),
                            adInfoCp, response.commonParams().getInsuredEcpm(), adInfoCp, response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
                    // The price and winner passed to biddingFail come from the bean, so the loss
                    // notice and the action 7 report carry the same figures.
                    response.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
                    reportPoolAction(response, 7, response.commonParams().getRealRequestId(), totalPoolSize(), "", response, biddingReportBean.priceFactor);
                    continue;
                } else {
                    // The raw ecpm is checked against the content item's ceiling
                    // (config.biddingUpper). An ad over it is destroyed without a pool report. An
                    // ad within it has its site's native under-price counter reset.
                    if (adInfo.getSlot().adContentItem.isOverPriceLimit(adInfo.getEcpm())) {//广告限高过滤
                        YYLog.logD(logTagMain, "广告限高，不进池子，直接丢弃"
                                + ", 配置限高价格: " + adInfo.getSlot().adContentItem.config.biddingUpper
                                + " 代码位: " + adInfo.getSlot().adContentItem.config.placeId
                                + " 广告竞价价格: " + adInfo.getEcpm());
                        FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
                        destroyAd(response);
                        continue;
                    } else { // 竞价成功上报
                        FailTimeController.resetNativeUnderPrice(response, adInfo.getSlot().siteId);
                    }
                }
            }

            // The adapter is read into a local once, so a change to the field between the null
            // check and the call cannot cause a null dereference.
            BaseAdPool adapter = this.adapter;
            if (adapter != null) {
                adapter.onAdReturned(response);
            }

            // isValidAd may remove a cheaper duplicate that is already pooled, so it must run
            // before the new ad is added anywhere.
            if (!isValidAd(response)) {
                FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
                continue;
            }
            // Reached only by ads that passed every check, so the slot's failure count is reset
            // only for ads that will be pooled.
            FailTimeController.resetSlotFail(adInfo.getSlot().adContentItem, adInfo.getSlot().siteId);
            //仅插屏、仅Banner可用广告
            if (addBannerOrInsertAd(response, isHitServerBlock)) {
                continue;
            }
            //是否是20：3 banner广告
            if (addAdToBanner203Pool(response)) {
                continue;
            }
            //是否是插屏模板(开屏)广告
            if (addCachedInsertAd(response)) {
                continue;
            }
            // Remaining bidding ads go to the bidding pool and everything else to the shared pool.
            // Only addCachedAdToPool raises returnedCount, so stopLoading's empty-layer check
            // counts just the non-bidding ads that reach the shared pool.
            if (response.commonParams().isBidding()) {
                addBiddingBannerAd(response);
                continue;
            }
            //缓存广告池
            addCachedAdToPool(response);
        }
    }

    /**
     * For a bidding ad, a loss notice with reason 2 is sent, using the winner's sort ecpm and cp,
     * or price 0 and an empty cp when no winner is given. The report uses action 11 when the extra
     * biddingCut flag is set and action 4 otherwise. The base class handling runs last.
     */
    @Override
    public void onAdInvalidated(TemplateAdContract response, TemplateAdContract bidWinResponse) {
        TemplateAdContract winResponse;
        int priceFactor;
        if (response.commonParams().isBidding()) {
            String bidWinningAdCp;
            int bidWinPrice;
            if (bidWinResponse != null) {
                bidWinPrice = bidWinResponse.commonParams().getSortEcpm();
                bidWinningAdCp = bidWinResponse.commonParams().getCp();
            } else {
                bidWinningAdCp = "";
                bidWinPrice = 0;
            }
            BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(response.commonParams().getRealEcpm(),
                    response.commonParams().getCp(), bidWinPrice, bidWinningAdCp, response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
            response.biddingFail(biddingReportBean.price, 2, biddingReportBean.winAd, biddingReportBean);
            priceFactor = biddingReportBean.priceFactor;
            winResponse = bidWinResponse;
        } else {
            winResponse = null;
            priceFactor = 0;
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "广告过期 placeId: "
                    + " 配置代码位: " + response.commonParams().getConfigPlaceId()
                    + " 实际请求代码位: " + response.commonParams().getRequestPlaceId();
        }

        // The bidWinResponse argument is passed on to the report only for bidding ads; non-bidding
        // ads are reported with no winner and price factor 0.
        int adActionType = response.commonParams().getExtra().biddingCut ? 11 : 4;
        reportPoolAction(response, adActionType, response.commonParams().getRealRequestId(), totalPoolSize(), "", winResponse, priceFactor); //广告统计

        super.onAdInvalidated(response, bidWinResponse);
    }

    /**
     * Returns the summed size of all seven lists, which is the count getAds would return at that
     * moment. getPoolSize delegates here.
     */
    @Override
    public int getAdType() {
        return biddingAds.size() + sharedAds.size()
                + insertTemplatePool.size()
                + banner203Pool.size()
                + bannerOnlyPool.size()
                + bannerTemplatePool.size()
                + insertOnlyPool.size();
    }

    /**
     * Returns 0 when no config is loaded. Otherwise it returns the configured siteSize unchanged.
     */
    public int currentSiteSize() {
        RefreshConfig config = currentConfig;
        if (config == null) {
            return 0;
        }
        return config.config.siteSize;
    }

    /**
     * Counts the ads a site can draw on. Site 15 counts shared, bidding, insert template and
     * insert-only. Site 5 counts shared, bidding and the three banner lists. Any other id gives 0.
     * For example, 2 shared, 1 bidding and 3 banner-only ads give 6 for site 5 and 3 for site 15.
     */
    @Override
    public int getAdCountLimit(int placeId) {
        int adCount = 0;
        if (placeId == 15) {
            adCount = biddingAds.size()
                    + sharedAds.size()
                    + insertTemplatePool.size()
                    + insertOnlyPool.size();
        } else if (placeId == 5) {
            adCount = biddingAds.size()
                    + sharedAds.size()
                    + banner203Pool.size()
                    + bannerOnlyPool.size()
                    + bannerTemplatePool.size();
        }
        return adCount;
    }


    /**
     * 广点通相同request_id的广告只保留价格高的一条
     */
    @Override
    public boolean isValidAd(TemplateAdContract response) {
        boolean canAddAdToPool = true;
        if ("guangdiantong".equals(response.commonParams().getCp())) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                logGdtPoolDebug("移除之前");
                String log = "等待添加到池子的广告商: " + response.commonParams().getCp()
                        + " 广告价格: " + response.commonParams().getEcpm()
                        + " 广告请求Id: " + response.commonParams().getAdRequestId();
            }
            int eCpm = response.commonParams().getEcpm();
            String requestPlaceId = response.commonParams().getRequestPlaceId();
            String adRequestId = response.commonParams().getAdRequestId();
            // A null request id becomes empty, and an empty id skips the duplicate search
            // entirely, so the ad is accepted.
            if (adRequestId == null) {
                adRequestId = "";
            }

            if (!TextUtils.isEmpty(adRequestId)) {
                // A snapshot of all seven lists is searched, so a duplicate is found whichever
                // list holds it.
                List<TemplateAdContract> poolGdtAd = new ArrayList<>();
                poolGdtAd.addAll(sharedAds);
                poolGdtAd.addAll(biddingAds);
                poolGdtAd.addAll(bannerOnlyPool);
                poolGdtAd.addAll(insertOnlyPool);
                poolGdtAd.addAll(insertTemplatePool);
                poolGdtAd.addAll(banner203Pool);
                poolGdtAd.addAll(bannerTemplatePool);

                TemplateAdContract removeAd = null;
                canAddAdToPool = true;
                int recallIndex = 0;
                // recallIndex holds the price of the last matching pooled ad. A pricier match sets
                // canAddAdToPool to false but the loop goes on, and the first match the new ad can
                // beat is removed. For example, pooled 120 and 90 with a new ad at 100: 120
                // rejects the new ad, 90 is removed and reported as lost at 100, and the new ad's
                // loss is reported at 90.
                for (TemplateAdContract ad : poolGdtAd) {
                    if (ad == null
                            || !adRequestId.equals(ad.commonParams().getAdRequestId())
                            || !requestPlaceId.equals(ad.commonParams().getRequestPlaceId())) {
                        continue;
                    }
                    recallIndex = ad.commonParams().getEcpm();
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String log = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (eCpm >= recallIndex);
                    }
                    if (eCpm < recallIndex) {
                        canAddAdToPool = false;
                        continue;
                    }
                    if (ad.commonParams().isBidding()) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String log = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + eCpm;
                        }
                        reportBiddingLoss(ad, eCpm, "guangdiantong");
                    }
                    removeAd = ad;
                    break;
                }
                // Removal goes through the same path used for served ads. A null removeAd, meaning
                // no beatable match was found, returns at once.
                prepareAdForReport(removeAd);//移除广告
                if (canAddAdToPool) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String log = "添加到广告池中 adRequestId: " + response.commonParams().getAdRequestId()
                                + " requestId: " + response.commonParams().getSlot().requestKey
                                + " category: " + response.commonParams().getExtra().category;
                    }
                } else {
                    // A rejected new ad gets a loss notice only if it is a bidding ad. Non-bidding
                    // ads are rejected silently.
                    if (response.commonParams().isBidding()) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String log = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + recallIndex;
                        }
                        reportBiddingLoss(response, recallIndex, "guangdiantong");
                    }
                }
            }
            logGdtPoolDebug("检测完之后");
        }
        return canAddAdToPool;
    }

    @Override
    public int getPoolSize() {
        return getAdType();
    }

    /**
     * Takes the next layer of content items for the slot's site (site 0 when adSlot is null). It
     * then either dispatches a round or, when no items are left, closes out loading. A
     * LayeredAdAdapter builds requests from every item, while other adapters filter items and may
     * pull further layers.
     */
    @Override
    public void beginLoading(Context context, final ad.core2.AdRequest2 adSlot) {
        int adSlotId = adSlot != null ? adSlot.siteId : 0;
        List<AdContentItem> requestBeans = getAdInfos(adSlotId);
        if (requestBeans.size() > 0 && adSlot != null) {
            //条件满足，可以进行广告请求操作
            List<AdRequest2> adSlots;
            if (adapter instanceof LayeredAdAdapter) {
                adSlots = buildRequestsForSlot(requestBeans, adSlot);
            } else {
                adSlots = buildRequestsWithRetry(requestBeans, adSlot);
            }
            if (AdManager2.getInstance().getPlatformConfig().isDebug() && currentConfig != null) {
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "请求一层广告，使用广告配置: " + currentConfig.config.siteCfgId
                        + " 是否达到下限动态请求填充价格: " + dynamicFilling
                        + " 请求模式: " + getAdapterType());
            }
            // When every item was filtered out, the layer ends through onLoadTimeout without
            // calling super.beginLoading or changing requestStamp.
            if (adSlots.size() <= 0) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                onLoadTimeout();
                return;
            }
            // The base class starts the round before this layer's counter is reset and the stamp
            // is bumped.
            super.beginLoading(context, adSlot);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "loadAd 并发请求广告数量: " + adSlots.size());
            }

            // returnedCount is reset per layer because stopLoading reads it to decide whether this
            // layer produced any shared-pool ads.
            returnedCount = 0;
            requestStamp++;
            // On the main thread, requests go to the background dispatcher through a wrapper that
            // reports exceptions instead of throwing them. Off the main thread they run on the
            // caller's thread, where an exception propagates.
            if (AdUtils.isMainThread()) {
                TaskScheduler.run(Dispatcher.BACKGROUND, () -> runRequestsInBackground(adSlots));
            } else {
                dispatchAdSlots(adSlots);
            }
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "一轮请求结束 adapter: " + adapter);
        }
        //请求结束逻辑
        if (requestBeans.size() <= 0 && adapter instanceof LayeredAdAdapter && !isActiveLoadersEmpty()) {
            onLoadTimeout();
        }
        refillingPool = false;
        dynamicFilling = false;
        trimPoolToLimit();
    }

    /**
     * Runs when a layer finishes and picks the next step. If no shared-pool ads arrived and the
     * adapter isn't ready, the next layer starts. If every loader is finished, the code refills,
     * runs a dynamic pass or trims. Otherwise the next loader starts through loadAd.
     */
    @Override
    public void stopLoading() {
        super.stopLoading();

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "当前层请求结束 "
                    + "保价广告返回数量: " + returnedCount
                    + " adapter: " + this.adapter
                    + " 共用广告数量: " + getTotalPoolSize());
        }
        BaseAdPool adapter = this.adapter;
        if (adapter != null) {
            adapter.onRoundEnd();
            // The lower-limit flag is set here and again further down, because clearExpiredAds
            // runs in between and can shrink the pool.
            this.adapter.setReachedLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        //清理过期广告
        clearExpiredAds();

        // A layer that returned only bidding or restricted ads also counts as empty here, since
        // returnedCount tracks shared-pool additions only.
        if (returnedCount <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "当前请求阶中没有保价返回广告，直接请求下一阶: "
                        + " 共用广告数量: " + getTotalPoolSize()
                        + " 是否达到广告池下限: " + (getTotalPoolSize() >= lowerLimit)
                        + " 配置下限: " + lowerLimit);
            }
            // The round is ended before the recursive beginLoading call, so the next layer starts
            // a fresh round on the same slot.
            endRound();
            beginLoading(context, currentLoader.slot);
            return;
        }

        // Serving a waiting slot from the pool happens only after a regular layer, not after a
        // refill or dynamic pass.
        if (!dynamicFilling && !refillingPool) {
            logNormalMatch();
        }
        //更新本次请求结束状态
        BaseAdPool currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.setReachedLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        // Every loader is finished, so the choice is between another pass on the current slot and
        // ending the round.
        if (isActiveLoadersEmpty()) {
            // Filling counts as done when the adapter reports ready, or when the pool has reached
            // lowerLimit and the adapter isn't layered. For example, lowerLimit 5 with 5 pooled
            // ads and a non-layered adapter counts as reached.
            if (isAdapterReady() || (getTotalPoolSize() >= lowerLimit && !(this.adapter instanceof LayeredAdAdapter))) {
                refillingPool = false;
                // If some user value levels are still unset, a dynamic pass runs, and
                // shouldFilterRequest then keeps only dynamic requests from providers with
                // unfilled value.
                if (!UserValueManager.isAllLevelsSet()) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "达到下限后，动态请求填充价格: "
                                + " 共用广告数量: " + getTotalPoolSize());
                    }
                    dynamicFilling = true;
                    beginLoading(context, currentLoader.slot);
                } else {
                    dynamicFilling = false;
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "本轮请求结束: "
                                + " 共用广告数量: " + getTotalPoolSize());
                    }
                    trimPoolToLimit();
                }
            } else {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "本轮请求未结束，继续填广告池，是否达到广告池下限: "
                            + (getTotalPoolSize() >= lowerLimit)
                            + " 共用广告数量: " + getTotalPoolSize()
                            + " 配置下限: " + lowerLimit);
                }
                // The pool is still short, so the same slot is loaded again with refillingPool
                // set, which also skips the normal match step in the next stopLoading.
                refillingPool = true;
                beginLoading(context, currentLoader.slot);
            }
            // In this branch endRound runs after the new beginLoading call, unlike the other two
            // branches, where it runs before.
            endRound();
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "还有需要获取广告的代码位: "
                    + pollActiveLoader(false).getKey()
                    + " 共用广告数量: " + getTotalPoolSize()
                    + " 是否达到下限: " + (getTotalPoolSize() >= lowerLimit));
        }
        //还有广告需要请求，继续请求
        endRound();
        // Both flags are cleared before loadAd, so the next loader starts as a regular pass.
        refillingPool = false;
        dynamicFilling = false;
        loadAd(context);
    }

    /**
     * 先从池子匹配广告，再请求广告
     */
    @Override
    public void prepareLoad() {
        // Expired ads are cleared before matching, so a waiting slot isn't served a stale ad.
        // Passing true means an unsupported site id gets no onAdLoad(null) callback.
        super.prepareLoad();
        clearExpiredAds();
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = pollActiveLoader(false);

        String log = "优先匹配广告，再请求广告，需要使用的广告位: "
                + (entry != null ? "是否已经预加载: " + entry.getValue().preLoadAd
                + " 是否已经匹配广告: " + entry.getValue().fitted : "空");

        attemptLoadFromPool(entry, true);
    }

    /**
     * 以池中最优广告为准，清除各池子的过期广告
     */
    private void clearExpiredAds() {
        // Sorts a snapshot of all ads with sortByEcpmLatest and takes selectBest of it. That ad is
        // then passed to prepareOptimal for each list, under that list's own lock. The lists are
        // locked one after another, so the seven lists are not updated as a single atomic step.
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(banner203Pool);
        allAds.addAll(insertTemplatePool);
        allAds.addAll(biddingAds);
        allAds.addAll(sharedAds);
        allAds.addAll(insertOnlyPool);
        allAds.addAll(bannerOnlyPool);
        allAds.addAll(bannerTemplatePool);

        sortByEcpmLatest(allAds);

        TemplateAdContract containSplashAd = selectBest(allAds);

        synchronized (banner203Pool) {
            prepareOptimal(banner203Pool, containSplashAd);
        }
        synchronized (insertTemplatePool) {
            prepareOptimal(insertTemplatePool, containSplashAd);
        }

        synchronized (sharedAds) {
            prepareOptimal(sharedAds, containSplashAd);
        }
        synchronized (biddingAds) {
            prepareOptimal(biddingAds, containSplashAd);
        }

        synchronized (insertOnlyPool) {
            prepareOptimal(insertOnlyPool, containSplashAd);
        }

        synchronized (bannerOnlyPool) {
            prepareOptimal(bannerOnlyPool, containSplashAd);
        }

        synchronized (bannerTemplatePool) {
            prepareOptimal(bannerTemplatePool, containSplashAd);
        }
    }

    @Override
    public void removeExpiredAds() {
        clearExpiredAds();
    }

    /**
     * 从各池子中移除广告
     *
     * @param response
     */
    @Override
    public void addAd(TemplateAdContract response) {
        prepareAdForReport(response);
    }

    /**
     * 从所有池子中移除该广告
     *
     * @param allAds
     */
    private void prepareAdForReport(TemplateAdContract allAds) {
        // Shared and bidding removal are always called. Each of the five category removals first
        // checks the category stored by the add path, so an ad is looked for only in the list it
        // was tagged for. Matching uses identity, and only the first occurrence is removed.
        if (allAds == null) {
            return;
        }
        removeFromSharedPool(allAds);

        removeFromBiddingPool(allAds);

        removeFromInsertTemplatePool(allAds);

        removeFromInsertOnlyPool(allAds);

        removeFromBannerOnlyPool(allAds);

        removeFromBannerTemplatePool(allAds);

        removeFromBanner203Pool(allAds);
    }

    /**
     * Category 4 is set only by addAdToBanner203Pool, so other ads skip the locked scan.
     */
    private void removeFromBanner203Pool(TemplateAdContract ad) {
        if (ad.commonParams().getExtra().category == 4) {
            synchronized (banner203Pool) {
                for (Iterator<TemplateAdContract> itr = banner203Pool.iterator(); itr.hasNext(); ) {
                    if (itr.next() == ad) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Category 7 is set only when addBannerOrInsertAd puts an ad into the banner template list.
     */
    private void removeFromBannerTemplatePool(TemplateAdContract ad) {
        if (ad.commonParams().getExtra().category == 7) {
            synchronized (bannerTemplatePool) {
                for (Iterator<TemplateAdContract> itr = bannerTemplatePool.iterator(); itr.hasNext(); ) {
                    if (itr.next() == ad) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }


    /**
     * 移除广告
     *
     * @param ad
     */
    private void removeFromInsertTemplatePool(final TemplateAdContract ad) {
        // Both addCachedInsertAd and the insert branch of addBannerOrInsertAd set category 3, so
        // ads from either path are found here.
        if (ad.commonParams().getExtra().category == 3) {
            synchronized (insertTemplatePool) {
                for (Iterator<TemplateAdContract> itr = insertTemplatePool.iterator(); itr.hasNext(); ) {
                    if (itr.next() == ad) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 移除广告
     *
     * @param ad
     */
    private void removeFromInsertOnlyPool(final TemplateAdContract ad) {
        // Category 5 is set only inside the insert-only branch of addBannerOrInsertAd.
        if (ad.commonParams().getExtra().category == 5) {
            synchronized (insertOnlyPool) {
                for (Iterator<TemplateAdContract> itr = insertOnlyPool.iterator(); itr.hasNext(); ) {
                    if (itr.next() == ad) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 移除广告
     *
     * @param ad
     */
    private void removeFromBannerOnlyPool(final TemplateAdContract ad) {
        // Category 6 is set only when addBannerOrInsertAd puts an ad into the banner-only list.
        if (ad.commonParams().getExtra().category == 6) {
            synchronized (bannerOnlyPool) {
                for (Iterator<TemplateAdContract> itr = bannerOnlyPool.iterator(); itr.hasNext(); ) {
                    if (itr.next() == ad) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops every insert-only ad that is a recommend-book ad for the given bookId. Removal is
     * silent, with no report, destroy or failure count, and no other list is scanned.
     */
    public void removeRecommendBookAds(int bookId) {
        synchronized (insertOnlyPool) {
            Iterator<TemplateAdContract> itr = insertOnlyPool.iterator();
            while (itr.hasNext()) {
                TemplateAdContract ad = itr.next();
                if (!ad.isRecommendBook() || ad.commonParams().getExtra().bookId != bookId) {
                    continue;
                }
                itr.remove();
            }
        }
    }

    /**
     * 池子超过上限时，移除多余的广告
     */
    private void trimPoolToLimit() {
        // Runs only when the total exceeds upperLimit. The top lowerLimit shared and bidding ads
        // are kept out of the candidates. The rest are merged with all category lists and sorted,
        // and every candidate from index upperLimit - lower onward is removed. For example,
        // upperLimit 10, lowerLimit 4, 8 shared/bidding ads and 4 category ads: 4 are kept, there
        // are 8 candidates, and indices 6 and 7 go, leaving 10.
        if (totalPoolSize() <= upperLimit) {
            return;
        }

        // lower drops to getTotalPoolSize() when that is below lowerLimit. This moves the cut
        // index upperLimit - lower up by the shortfall.
        int lower = lowerLimit;
        if (getTotalPoolSize() < lowerLimit) {
            lower = getTotalPoolSize();
        }
        List<TemplateAdContract> commonAdsByEcpm = new ArrayList<>();
        commonAdsByEcpm.addAll(sharedAds);
        commonAdsByEcpm.addAll(biddingAds);

        sortByEcpm(commonAdsByEcpm);

        //截取广告
        List<TemplateAdContract> removalCandidates = new ArrayList<>();
        for (int i = lowerLimit; i < commonAdsByEcpm.size(); i++) {
            removalCandidates.add(commonAdsByEcpm.get(i));
        }
        removalCandidates.addAll(banner203Pool);
        removalCandidates.addAll(insertTemplatePool);
        removalCandidates.addAll(insertOnlyPool);
        removalCandidates.addAll(bannerOnlyPool);
        removalCandidates.addAll(bannerTemplatePool);

        sortByEcpm(removalCandidates);

        List<TemplateAdContract> needRemoveAds = new ArrayList<>();
        for (int i = upperLimit - lower; i < removalCandidates.size(); i++) {
            needRemoveAds.add(removalCandidates.get(i));
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "移除多余广告之前，广告池广告数量: " + totalPoolSize()
                    + " 下限: " + lowerLimit
                    + " 上限: " + upperLimit
                    + " 公共广告池: " + getSharedPoolSize()
                    + " 竞价广告池: " + getBiddingPoolSize()
                    + " 插屏模板数量(开屏): " + insertTemplatePool.size()
                    + " Banner20:3广告池: " + banner203Pool.size()
                    + " 仅插屏可用广告池: " + insertOnlyPool.size()
                    + " 仅Banner可用广告池: " + (bannerOnlyPool.size() + bannerTemplatePool.size());
            logPoolState();
        }

        // The reported winner is whichever list head has the higher sort ecpm. On a tie, the head
        // of the candidate list is chosen.
        TemplateAdContract adBySort1 = null;
        if (commonAdsByEcpm.size() > 0) {
            adBySort1 = commonAdsByEcpm.get(0);
        }
        TemplateAdContract adBySort2 = null;
        if (removalCandidates.size() > 0) {
            adBySort2 = removalCandidates.get(0);
        }
        TemplateAdContract nativeAd = adBySort2 == null ? adBySort1 : (adBySort1 == null ? adBySort2 : (adBySort1.commonParams().getSortEcpm() > adBySort2.commonParams().getSortEcpm() ? adBySort1 : adBySort2));

        for (TemplateAdContract response : needRemoveAds) {
            //竞价失败上报
            TemplateAdContract winResponse;
            int priceFactor;
            if (response.commonParams().isBidding()) {
                int bidWinPrice;
                String bidWinningAdCp;
                if (nativeAd != null) {
                    bidWinPrice = nativeAd.commonParams().getSortEcpm();
                    bidWinningAdCp = nativeAd.commonParams().getCp();
                } else {
                    bidWinningAdCp = "";
                    bidWinPrice = 0;
                }
                BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(response.commonParams().getRealEcpm(),
                        response.commonParams().getCp(), bidWinPrice, bidWinningAdCp, response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
                // Each removed bidding ad gets a loss notice with reason 4 against that winner, or
                // against price 0 and an empty cp when both lists are empty.
                response.biddingFail(biddingReportBean.price, 4, biddingReportBean.winAd, biddingReportBean);
                priceFactor = biddingReportBean.priceFactor;
                winResponse = nativeAd;
            } else {
                winResponse = null;
                priceFactor = 0;
            }
            // The ad is removed before the report, so the reported pool size already excludes it.
            prepareAdForReport(response);
            reportPoolAction(response, 5, response.commonParams().getRealRequestId(), totalPoolSize(), "", winResponse, priceFactor); //广告统计
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            logPoolState();
        }
    }

    public void setPrevAdContainsFullMode(boolean prevAdContainsFullMode) {
        this.prevAdContainsFullMode = prevAdContainsFullMode;
    }

    /**
     * Read by buildGroups and getSlotRefreshTime when a banner is served.
     */
    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    /**
     * Walks the sorted candidates, clearing each ad's reservation and letting FullScreenChecker
     * mark new ones. After the walk it returns the first unreserved ad in commonAds' own order, or
     * null when every ad is reserved.
     */
    private TemplateAdContract pickBannerAd(List<TemplateAdContract> commonAds) {
        TemplateAdContract adInfo = null;
        int commonSize = commonAds.size();
        boolean find = false;
        boolean isRiskyAd = false;
        TemplateAdContract riskyAd = null;
        int selectedIndex = 0;
        for (TemplateAdContract ad : sortPoolAds(commonAds, bannerOnlyPool)) {
            // The reset comes before the skip test. Once the walk stops reserving, later ads are
            // only cleared, which leaves them free for the final pick.
            ad.resetReserved();
            selectedIndex++;
            // Banner-only ads never take part in reservation. They can still be the final pick if
            // they stay unreserved.
            if (find || isRiskyAd || FilterManager.getInstance().isBannerOnly(ad.commonParams().getOnlyUse())) {
                continue;
            }
            // Once a risky ad has been marked, every later ad is skipped.
            isRiskyAd = FullScreenChecker.isRiskyAd(ad);
            // The lists passed in already contain the replaceable list, so sizes match and isLast
            // is true only for the final ad.
            boolean isLast = selectedIndex == commonSize;
            FullScreenChecker.markReserved(ad, riskyAd, 5, isLast, prevAdContainsFullMode, false);
            // Outside replace, precise and full-screen modes, or for ads whose fullScreenFlag is
            // 0, a reserved ad that meets its satisfy state ends reservation. In those modes, an
            // older reserved ad from a priority provider can end it first through
            // shouldReplaceReservedAd.
            if (!CpcAdManager.getInstance().isReplaceMode() && !CpcAdManager.getInstance().isPreciseMode()
                    && (!CpcAdManager.getInstance().isFullScreenMode() || ad.commonParams().getExtra().fullScreenFlag == 0)) {
                if (!ad.isReserved()) {
                    continue;
                }
                // riskyAd tracks the latest reserved ad. Reserving a new one releases the old one,
                // so these branches keep one reservation alive.
                if (riskyAd != null) {
                    riskyAd.resetReserved();
                }
                if (ad.isHasSatisfyState()) {
                    riskyAd = ad;
                    find = true;
                    continue;
                }
            } else {
                if (shouldReplaceReservedAd(riskyAd, ad, 5)) {
                    AdManager2.getInstance().getPlatformConfig().isDebug();
                    find = true;
                    continue;
                }
                if (!ad.isReserved()) {
                    continue;
                }
                if (riskyAd != null) {
                    riskyAd.resetReserved();
                }
            }
            riskyAd = ad;
        }

        for (TemplateAdContract ad : commonAds) {
            if (!ad.isReserved()) {
                adInfo = ad;
                break;
            }
        }
        return adInfo;
    }

    /**
     * Clears every reservation first, then walks the sorted list and stops at the first risky ad.
     * An ad that is usable directly is taken at once. Others go through reservation, where a held
     * ad (riskyBiddingAd) may be kept.
     */
    private TemplateAdContract pickInsertAd(List<TemplateAdContract> commonAds) {
        for (TemplateAdContract ad : commonAds) {
            ad.resetReserved();
        }
        List<TemplateAdContract> sortedAds = sortPoolAds(commonAds, insertOnlyPool);
        int commonSize = commonAds.size();
        TemplateAdContract adInfo = null;
        TemplateAdContract riskyBiddingAd = null;
        int selectedIndex = 0;
        for (TemplateAdContract ad : sortedAds) {
            selectedIndex++;
            if (FullScreenChecker.isRiskyAd(ad)) {
                break;
            }
            // The reservation path is used when the ad isn't usable on its own, when the previous
            // ad held full mode, or when FullScreenChecker won't allow direct use.
            if (!AdPoolStrategyHelper.isAdUsable(this, ad) || prevAdContainsFullMode || !FullScreenChecker.canUseDirectly(ad)) {
                FullScreenChecker.markReserved(ad, riskyBiddingAd, 15, selectedIndex == commonSize, prevAdContainsFullMode, false);
                // The first reserved ad that doesn't yet meet its state is held and the walk
                // continues, so a later ad can either replace it or be used alongside it.
                if (riskyBiddingAd == null && ad.isReserved() && !ad.isHasSatisfyState()) {
                    riskyBiddingAd = ad;
                    continue;
                }
                if (!CpcAdManager.getInstance().isReplaceMode() && !CpcAdManager.getInstance().isPreciseMode()
                        && (!CpcAdManager.getInstance().isFullScreenMode() || ad.commonParams().getExtra().fullScreenFlag == 0)) {
                    if (!ad.isReserved() || !ad.isHasSatisfyState()) {
                        continue;
                    }
                    if (riskyBiddingAd != null) {
                        riskyBiddingAd.resetReserved();
                    }
                    // Breaking here leaves adInfo unset. The result then comes from the held ad
                    // only if it is an immediate-use ad, and otherwise from the fallback scan.
                    if (!ad.isImmUse()) {
                        break;
                    }
                } else {
                    // In the special modes, a held immediate-use ad wins outright, ahead of any
                    // later candidate.
                    if (riskyBiddingAd != null && riskyBiddingAd.isImmUse()) {
                        AdManager2.getInstance().getPlatformConfig().isDebug();
                        adInfo = riskyBiddingAd;
                        break;
                    }
                    if (shouldReplaceReservedAd(riskyBiddingAd, ad, 15)) {
                        AdManager2.getInstance().getPlatformConfig().isDebug();
                        break;
                    }
                    if (!ad.isReserved()) {
                        continue;
                    }
                    // A reserved ad that isn't for immediate use replaces the held ad without
                    // resetting the old one.
                    if (!ad.isImmUse()) {
                        riskyBiddingAd = ad;
                        continue;
                    }
                    if (riskyBiddingAd != null) {
                        riskyBiddingAd.resetReserved();
                    }
                }
            } else {
                //直接使用的广告价格置为0
                ad.commonParams().setInsuredEcpm(0);
                ad.commonParams().setRealEcpm(0);
                ad.commonParams().setSortEcpm(0);
            }
            // Reached by a direct-use ad, whose prices were zeroed just above, or by a reserved
            // immediate-use ad.
            adInfo = ad;
            break;
        }
        // A held ad wins only when it is for immediate use. For example, with held ad A (immediate
        // use) and picked ad B, A is returned, while with A not for immediate use, B is returned.
        TemplateAdContract result = riskyBiddingAd;
        if (result == null || !result.isImmUse()) {
            result = adInfo;
        }

        // When nothing was picked, the first unreserved valid ad in commonAds order is returned,
        // or null.
        if (result == null) {
            for (TemplateAdContract ad : commonAds) {
                if (!ad.isReserved() && ad.isValid()) {
                    return ad;
                }
            }
        }
        return result;
    }

    /**
     * Covers the same seven lists as getAdType, but reads shared and bidding through their size
     * accessors.
     */
    private int totalPoolSize() {
        return getSharedPoolSize()
                + getBiddingPoolSize()
                + banner203Pool.size()
                + insertTemplatePool.size()
                + insertOnlyPool.size()
                + bannerOnlyPool.size()
                + bannerTemplatePool.size();
    }

    /**
     * Switches the adapter's fill controller on only when a config exists and has reportAdPool
     * set. With no adapter it does nothing.
     */
    private void updateDynamicFilling() {
        BaseAdPool adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        RefreshConfig config = currentConfig;
        adapter.fillController.setEnabled(config != null && config.config.reportAdPool);
    }

    /**
     * Filters only while an adapter exists and dynamicFilling is on. It drops non-dynamic
     * requests, requests whose cp has no value level, and requests whose cp already has a non-zero
     * level. For example, a dynamic request from a cp with all-zero levels is kept.
     */
    public boolean shouldFilterRequest(AdContentItem requestBean) {
        if (adapter != null && dynamicFilling) {
            if (!requestBean.isDynamicRequest()) {
                return true;
            }
            String cp = requestBean.config.cp;
            if (!UserValueManager.hasValueLevel(cp)) {
                return true;
            }
            boolean hasUserValue = UserValueManager.hasNonZeroLevel(cp);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "是否需要过滤掉该条请求 广告商: " + cp + " 是否有填充过用户价值: " + hasUserValue;
            }
            return hasUserValue;
        }
        return false;
    }

    /**
     * 构建一层广告请求，过滤动态请求、频控和数量限制
     */
    private List<AdRequest2> buildBannerRequests(List<AdContentItem> requestBeans, ad.core2.AdRequest2 replaceSiteId) {
        // adCount is taken once from insertOnlyPool and is reused for every item's count check.
        List<AdRequest2> adSlots = new ArrayList<>();
        int adCount = countAds(insertOnlyPool);
        for (AdContentItem requestBean : requestBeans) {
            //对于请求数据进行过滤
            if (shouldFilterRequest(requestBean)) {
                String log = "动态请求过滤，广告商: " + requestBean.config.cp
                        + " 代码位: " + requestBean.config.placeId;
                continue;
            }
            //频控
            if (FilterManager.getInstance().isFrequencyLimited(requestBean, replaceSiteId.siteId)) {
                String log = "广告进行频控，广告商: " + requestBean.config.cp
                        + " 代码位: " + requestBean.config.placeId;
                continue;
            }
            //数量控制
            if (isCountAvailable(requestBean, adCount)) {
                continue;
            }
            // An adType of 0 is treated as 63. The six listed style types never produce a request.
            int styleType = requestBean.config.adType;
            if (styleType == 0) {
                styleType = 63;
            }
            if (styleType != 11 && styleType != 12 && styleType != 13 && styleType != 14
                    && styleType != 16 && styleType != 69) {
                adSlots.add(buildRequest(requestBean, replaceSiteId, styleType, adapter));
            }
        }
        return adSlots;
    }

    /**
     * Used for a LayeredAdAdapter. Apart from the style exclusions it does no filtering, so every
     * item in the layer is requested.
     */
    private List<AdRequest2> buildRequestsForSlot(List<AdContentItem> requestBeans, ad.core2.AdRequest2 requestBean) {
        List<AdRequest2> adSlots = new ArrayList<>();
        for (AdContentItem item : requestBeans) {
            int styleType = item.config.adType;
            if (styleType == 0) {
                styleType = 63;
            }
            if (styleType != 11 && styleType != 12 && styleType != 13 && styleType != 14
                    && styleType != 16 && styleType != 69) {
                adSlots.add(buildRequest(item, requestBean, styleType, adapter));
            }
        }
        return adSlots;
    }

    /**
     * The caller guarantees at least one item, so get(0) is safe here. When the first item has a
     * next level, exactly one more layer is added. A layer that yields nothing after filtering
     * makes the loop pull another one, until a layer yields requests or getAdInfos returns empty.
     */
    private List<AdRequest2> buildRequestsWithRetry(List<AdContentItem> requestBeans, ad.core2.AdRequest2 requestBean) {
        updateDynamicFilling();
        int siteId = requestBean.siteId;
        List<AdRequest2> adSlots = buildBannerRequests(requestBeans, requestBean);
        if (requestBeans.get(0).hasNextLevel()) {
            //本层都被过滤时继续取下一层
            boolean isBannerRequested = false;
            while (!isBannerRequested) {
                List<AdContentItem> nextBeans = getAdInfos(siteId);
                if (nextBeans.size() > 0) {
                    List<AdRequest2> bannerSolts = buildBannerRequests(nextBeans, requestBean);
                    if (bannerSolts.size() <= 0) {
                        continue;
                    }
                    adSlots.addAll(bannerSolts);
                }
                isBannerRequested = true;
            }
        }
        return adSlots;
    }

    /**
     * 对池中广告排序，用于预留和匹配
     */
    private List<TemplateAdContract> sortPoolAds(List<TemplateAdContract> commonAds,
                                                 List<TemplateAdContract> canReplaceAds) {
        // In double-ad mode the candidates are commonAds alone. They are sorted into a copy only
        // in sort-by-ecpm mode, and otherwise returned as the same instance, with canReplaceAds
        // unused.
        if (CpcAdManager.getInstance().isDoubleAdMode()) {
            if (CpcAdManager.getInstance().isSortByEcpm()) {
                ArrayList<TemplateAdContract> sortedAds = new ArrayList<>(commonAds);
                // Higher meddle priority first, then higher sort ecpm, then the older load time.
                // priorityHelper.update runs on both ads at each comparison, so priorities are
                // refreshed during the sort.
                Collections.sort(sortedAds, (o1, o2) -> {
                    priorityHelper.update(o1);
                    priorityHelper.update(o2);
                    int priority1 = o1.commonParams().getMeddlePriority();
                    int priority2 = o2.commonParams().getMeddlePriority();
                    if (priority1 != priority2) {
                        return priority2 - priority1;
                    } else {
                        int result = o2.commonParams().getSortEcpm() - o1.commonParams().getSortEcpm();
                        if (result == 0) {
                            return Long.compare(o1.commonParams().loadTime(), o2.commonParams().loadTime());
                        } else {
                            return result;
                        }
                    }
                });
                return sortedAds;
            }
            return commonAds;
        }
        // Outside double-ad mode the list is rebuilt from biddingAds, sharedAds and canReplaceAds.
        // commonAds then supplies only the size used by the callers.
        List<TemplateAdContract> sortedAds = new ArrayList<>(biddingAds);

        // Average ecpm is filled in for bidding ads unless the type is 6. The comparator below
        // reads it only for types 4 and 5.
        if (CpcAdManager.getInstance().getType() != 6) {
            for (TemplateAdContract templateAdContract : sortedAds) {
                templateAdContract.commonParams().setAverageEcpm(CpcAdManager.getInstance().getAverageEcpm(templateAdContract));
            }
        }
        sortedAds.addAll(sharedAds);
        sortedAds.addAll(canReplaceAds);

        Collections.sort(sortedAds, (o1, o2) -> {
            priorityHelper.update(o1);
            priorityHelper.update(o2);
            int priority1 = o1.commonParams().getMeddlePriority();
            int priority2 = o2.commonParams().getMeddlePriority();
            if (priority1 != priority2) {
                return priority2 - priority1;
            } else {
                int result = 0;
                // Prices are compared only for types 4 and 5, and a bidding ad with a positive
                // average competes at that average. For example, bidding A with sort 100 and
                // average 150 ranks above shared B at 120. For other types, equal-priority ads are
                // ordered by load time alone.
                if (CpcAdManager.getInstance().getType() == 4
                        || CpcAdManager.getInstance().getType() == 5) {
                    //竞价广告有均价时按均价比较
                    int o2Price = o2.commonParams().getSortEcpm();
                    int averageEcpm = 0;
                    if (o2.commonParams().isBidding() && (averageEcpm = o2.commonParams().getAverageEcpm()) > 0) {
                        o2Price = averageEcpm;
                    }
                    int o1Price = o1.commonParams().getSortEcpm();
                    if (o1.commonParams().isBidding() && (averageEcpm = o1.commonParams().getAverageEcpm()) > 0) {
                        o1Price = averageEcpm;
                    }
                    result = o2Price - o1Price;
                }
                if (result == 0) {
                    return Long.compare(o1.commonParams().loadTime(), o2.commonParams().loadTime());
                } else {
                    return result;
                }
            }
        });

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            for (TemplateAdContract t : sortedAds) {
                AdInfo adInfo = t.commonParams();
                AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
                String log = "预留前广告列表 缓存池广告: " + adInfo.getCp()
                        + " 类型: " + adInfo.getAdStyle()
                        + " 代码位: " + slotData.placeId
                        + " 阶数: " + slotData.ecpmLevel
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " 广告均价: " + adInfo.getAverageEcpm()
                        + " 广告尺寸: " + (t.isVerticalAd() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
            }
        }

        return sortedAds;
    }

    /**
     * 旧的预留广告是否优先于新广告
     */
    private boolean shouldReplaceReservedAd(TemplateAdContract firstReservedAd, TemplateAdContract response, int siteId) {
        if (firstReservedAd == null) {
            return false;
        }
        if (!CpcAdManager.getInstance().isSortByEcpm()) {
            return false;
        }
        if (FullScreenAdManager.getInstance().isPriorityCp(firstReservedAd.commonParams().getCp())
                && CpcAdManager.getInstance().isPreferredAd(firstReservedAd)
                && !FullScreenAdManager.getInstance().isPriorityCp(response.commonParams().getCp())) {
            if (FullScreenChecker.getFullScreenType(firstReservedAd, false) == 2 && siteId == 15) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                }
                firstReservedAd.setSatisfyState(2);
            }
            return true;
        }
        return false;
    }

    /**
     * 从池中为待展示的广告位匹配广告
     */
    private void attemptLoadFromPool(Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry, boolean cleanAdIfFail) {
        // Entries that are already preloaded or fitted are skipped. Only sites 5 and 15 are
        // matched, and any other site gets onAdLoad(null) only when cleanAdIfFail is false.
        if (entry != null && !entry.getValue().preLoadAd && !entry.getValue().fitted) {
            int placeId = entry.getKey();
            AdRequestHolder<TemplateAdContract> holder = entry.getValue();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "需要使用广告的广告位: "
                        + placeId
                        + " 竞价广告池数量: " + biddingAds.size()
                        + " 保价广告池数量: " + sharedAds.size()
                        + " 仅Banner可用数量: " + bannerOnlyPool.size()
                        + " 仅插页可用广告数量: " + insertOnlyPool.size()
                        + " banner模板: " + bannerTemplatePool.size()
                        + " 20:3Banner: " + banner203Pool.size()
                        + " 插页模板: " + insertTemplatePool.size());
            }
            // The matching flag is set around the match and cleared afterwards even when the match
            // throws, because the catch below swallows the exception.
            setMatchingAd(true);
            try {
                boolean matchSuccess;
                if (placeId == 5) {
                    matchSuccess = loadBannerAd(holder.listener, placeId);
                } else if (placeId == 15) {
                    matchSuccess = loadInsertAd(holder.listener, placeId);
                } else {
                    if (!cleanAdIfFail) {
                        holder.listener.onAdLoad(null);
                    }
                    matchSuccess = false;
                }

                // The holder is marked fitted only on success, so a failed match leaves it open
                // for the next attempt.
                if (matchSuccess) {
                    holder.setFitted(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setMatchingAd(false);
            logPoolState();
        }
    }

    /**
     * Banner广告匹配
     */
    private boolean loadBannerAd(final AdLoadListener<TemplateAdContract> adLoadListener, final int initialCategory) {

        // Banner candidates come from the bidding, shared and banner-only lists, sorted before
        // reservation.
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(biddingAds);
        allAds.addAll(sharedAds);
        allAds.addAll(bannerOnlyPool);

        sortByEcpmLatest(allAds);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "Banner可以使用的广告数量: " + allAds.size();

            for (TemplateAdContract ad : allAds) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
                boolean isShakeControlled;
                boolean isSupportShake;
                boolean isNativeAd;
                if (ad instanceof NativeAd2) {
                    NativeAd2 nativeAd = (NativeAd2) ad;
                    isShakeControlled = nativeAd.isShakeControlled();
                    isSupportShake = nativeAd.isSupportShake();
                    isNativeAd = true;
                } else {
                    isSupportShake = false;
                    isShakeControlled = false;
                    isNativeAd = false;
                }
                String infoLog = "Banner可以使用的广告: " + adInfo.getCp()
                        + " 类型: " + adInfo.getAdStyle()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 阶数: " + slotData.ecpmLevel
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " 类型: " + adInfo.getMaterialType()
                        + " 是否是自渲染广告: " + isNativeAd
                        + " 是否支持摇一摇: " + isSupportShake
                        + " 摇一摇是否可控: " + isShakeControlled;
            }
        }

        // maxPriceIndex is the single pick's sort ecpm, or 0 when nothing was picked, and it is
        // the bar the 20:3 and template ad must beat.
        int maxPriceIndex;
        TemplateAdContract bannerAd = pickBannerAd(allAds);
        if (bannerAd != null) {
            maxPriceIndex = bannerAd.commonParams().getSortEcpm();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = bannerAd.commonParams();
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "公共广告池中取到的最优 "
                        + "广告商: " + adInfo.getCp()
                        + " 这并不是最终需要使用的广告 appKey: " + adInfo.getSlot().adContentItem.config.appKey
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " obj: " + bannerAd);
            }
        } else {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            maxPriceIndex = 0;
        }

        boolean isBanner203Adbest;
        // The 20:3 or template ad wins only with a strictly higher sort ecpm. At 120 against 120,
        // the single pick is kept.
        TemplateAdContract banner203Ad = getFirstAd(banner203Pool, bannerTemplatePool);
        if (banner203Ad != null) {
            isBanner203Adbest = banner203Ad.commonParams().getSortEcpm() > maxPriceIndex;
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = banner203Ad.commonParams();
                TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "20:3和BANNER模板广告池中取到的最优 "
                        + "广告商: " + adInfo.getCp()
                        + " 这并不是最终需要使用的广告 appKey: " + adInfo.getSlot().adContentItem.config.appKey
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm());
            }
        } else {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            isBanner203Adbest = false;
        }

        // A multi-ad group is tried only when the 20:3 or template ad didn't win. A null result
        // from buildGroups falls through to a single ad.
        if (!isBanner203Adbest) {
            //多拼广告
            List<TemplateAdContract> adGroups = buildGroups(allAds, bannerConfig, currentConfig, bannerRefreshTime, 5);
            if (adGroups != null) {
                // Each grouped ad is removed before its price is settled, so applyBiddingEcpm's
                // search can't find the ad's own price in the pool.
                for (TemplateAdContract ad : adGroups) {
                    prepareAdForReport(ad); //移除广告
                    applyBiddingResult(ad, initialCategory, ad.commonParams().getExtra().reserveEcpm);
                }

                // The next price is the best unreserved banner ad left after the removals. A
                // result of 0 leaves each ad's own sort ecpm in place.
                int nextAdPrice = bannerMaxSortEcpm();
                for (TemplateAdContract ad : adGroups) {
                    int totalEcpm = ad.commonParams().getSortEcpm();
                    if (nextAdPrice != 0) {
                        totalEcpm = nextAdPrice;
                    }
                    String log = "Banner多拼 匹配广告，记录使用广告的下一个广告价格是: " + totalEcpm;
                    ad.commonParams().getExtra().nextAdPrice = totalEcpm;
                }
                adLoadListener.onAdLoad(adGroups);
                return true;
            }
        }

        // The layout depends on the winner's type. A 20:3 winner that is style 65, a template ad
        // or a native ad keeps going, and any other winner becomes null.
        TemplateAdContract naAdInfo = bannerAd;
        if (isBanner203Adbest) {
            naAdInfo = banner203Ad;
            if (banner203Ad.commonParams().getAdStyle() == 65) {
                naAdInfo.setLayout(301);
            } else if (naAdInfo instanceof app.ad.template.TemplateAdContract) {
                naAdInfo.setLayout(305);
            } else if (naAdInfo instanceof NativeAd2) {
                if (naAdInfo.commonParams().getExtra().thirdStyle) {
                    naAdInfo.setLayout(306);
                }
            } else {
                naAdInfo = null;
            }
        } else if (naAdInfo instanceof app.ad.template.TemplateAdContract) {
            naAdInfo.setLayout(305);
        } else if (naAdInfo instanceof NativeAd2) {
            if (naAdInfo.commonParams().getExtra().thirdStyle) { //第三方样式
                naAdInfo.setLayout(306);
            } else {
                naAdInfo.setLayout(230);
                if (AdKeywordFilter.hasDiscountTag((NativeAd2) naAdInfo)) {
                    naAdInfo.setLayout(232);
                }
            }
        } else {
            naAdInfo = null;
        }
        // No usable ad is reported to the listener as error 20005, and the holder stays unfitted.
        if (naAdInfo == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            adLoadListener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            return false;
        }

        // Child index, refresh interval and the using site are set before removal and settlement,
        // so the served ad carries them.
        naAdInfo.setChildrenIndex(0);
        naAdInfo.commonParams().getExtra().refreshInterval = getSlotRefreshTime(naAdInfo, currentConfig, bannerRefreshTime);
        naAdInfo.commonParams().getExtra().useSiteId = initialCategory;

        // The single-ad path settles with category 5 and reserve 0, while the group path uses
        // initialCategory and each ad's reserveEcpm.
        prepareAdForReport(naAdInfo);
        applyBiddingResult(naAdInfo, 5, 0);
        int totalMaxEcpm = naAdInfo.commonParams().getSortEcpm();
        int nextAdPriceSingle = bannerMaxSortEcpm();
        if (nextAdPriceSingle != 0) {
            totalMaxEcpm = nextAdPriceSingle;
        }
        String log = "Banner 匹配广告，记录使用广告的下一个广告价格是: " + totalMaxEcpm;
        naAdInfo.commonParams().getExtra().nextAdPrice = totalMaxEcpm;

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = naAdInfo.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;

            String title = "";
            String desc;
            if (naAdInfo instanceof NativeAd2) {
                NativeAd2 nativeAd = (NativeAd2) naAdInfo;
                title = nativeAd.getTitle();
                desc = nativeAd.getDesc();
            } else {
                desc = "";
            }
            TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "banner使用广告 "
                    + "广告商: " + adInfo.getCp()
                    + " appKey: " + slotData.appKey
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 是否特惠标签样式: " + (naAdInfo.getLayout() == 232)
                    + " 标题: " + title
                    + " 描述: " + desc);
            // onAdLoaded runs only in debug builds, as part of the log.
            onAdLoaded(naAdInfo, "banner使用单一广告商", "ReadBannerAdSupport");
        }

        List<TemplateAdContract> loadAds = new ArrayList<>();
        loadAds.add(naAdInfo);
        adLoadListener.onAdLoad(loadAds);
        return true;
    }

    /**
     * 插屏广告匹配
     */
    private boolean loadInsertAd(final AdLoadListener<TemplateAdContract> cacheAdListener, final int slotId) {

        //如果没有广告可以使用
        if (getSharedPoolSize() + getBiddingPoolSize() + insertTemplatePool.size() + insertOnlyPool.size() <= 0) {
            // Fails fast with 20005 when all four insert-capable lists are empty.
            cacheAdListener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            return false;
        }

        // Insert candidates come from the shared, bidding and insert-only lists. The template list
        // is compared separately, through its head.
        List<TemplateAdContract> allAds = new ArrayList<>();

        allAds.addAll(sharedAds);
        allAds.addAll(biddingAds);
        allAds.addAll(insertOnlyPool);

        if (allAds.size() > 1) {
            sortByEcpmLatest(allAds);
        }

        // This sorts the live template list in place, so get(0) later returns its best ad.
        if (insertTemplatePool.size() > 1) {
            sortByEcpmLatest(insertTemplatePool);
        }

        //插屏模板池与其他池各取最优比较
        List<TemplateAdContract> insertAdList = new ArrayList<>();
        if (insertTemplatePool.size() > 0) {
            insertAdList.add(insertTemplatePool.get(0));
        }

        if (allAds.size() > 0) {
            insertAdList.add(allAds.get(0));
        }

        if (insertAdList.size() > 1) {
            sortByEcpmLatest(insertAdList);
        }

        // insertAdList holds at most the two list heads, so firstAd is the better of the template
        // head and the best other ad.
        TemplateAdContract firstAd = insertAdList.get(0);
        boolean forceUseSplash;

        // Forcing the template is considered only when the best head comes from an adType 10
        // config and its cp isn't excluded.
        if (firstAd.commonParams().getSlot().adContentItem.config.adType == 10
                && !AdManager2.getInstance().isExcludedCp(firstAd.commonParams().getCp())) {

            //插屏是否满足兼容开屏的条件
            int newExposureType = BannerCache.getInstance().getRequestIdCount();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "检测是否能匹配插屏广告，配置是否为空: " + (compatConfig != null);
                if (compatConfig != null) {
                    log += " 阅读时间是否满足: " + (AdSdk.getReadSeconds() > compatConfig.readDuration * 60);
                    log += " 曝光数量是否满足: " + (newExposureType >= compatConfig.exposureCount);
                    log += " 配置曝光数量: " + compatConfig.exposureCount;
                    log += " 曝光广告数量: " + newExposureType;
                }
            }
            //阅读时长和曝光数量满足配置才能使用兼容开屏
            SiteRule compat = compatConfig;
            // When readDuration and exposureCount are both 0, the template is never forced.
            // Otherwise the read seconds must exceed readDuration times 60 and the exposure count
            // must reach exposureCount. Example: readDuration 3 needs more than 180 seconds.
            forceUseSplash = compat != null && (compat.readDuration + compat.exposureCount > 0)
                    && AdSdk.getReadSeconds() > compat.readDuration * 60
                    && newExposureType >= compat.exposureCount;
        } else {
            forceUseSplash = false;
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "插屏可以使用的广告数量: " + allAds.size();

            for (TemplateAdContract ad : allAds) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
                String infoLog = "插屏可以使用的广告: " + adInfo.getCp()
                        + " 类型: " + adInfo.getAdStyle()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 阶数: " + slotData.ecpmLevel
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " 类型: " + adInfo.getMaterialType()
                        + " 广告尺寸: " + (ad.isVerticalAd() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adInfo.loadTime()));
            }
        }

        // The single pick is made before the group attempt, and it is also the ad selectAds works
        // from.
        TemplateAdContract advertiseInsert = pickInsertAd(allAds);
        // Multi-ad grouping is skipped when the template is forced or when the picked ad is usable
        // on its own (AdPoolStrategyHelper.isAdUsable). A null pick is passed to isAdUsable here.
        if (!forceUseSplash && !AdPoolStrategyHelper.isAdUsable(this, advertiseInsert)) {
            //多拼广告
            List<TemplateAdContract> insertAds = selectAds(allAds, insertConfig, advertiseInsert, slotId);
            if (insertAds != null) {
                for (TemplateAdContract ad : insertAds) {
                    prepareAdForReport(ad); //移除广告
                    applyBiddingResult(ad, slotId, ad.commonParams().getExtra().reserveEcpm);
                }

                int nextAdPrice = insertMaxSortEcpm();
                for (TemplateAdContract ad : insertAds) {
                    int totalEcpm = ad.commonParams().getSortEcpm();
                    if (nextAdPrice != 0) {
                        totalEcpm = nextAdPrice;
                    }
                    String log = "插页多拼 匹配广告，记录使用广告的下一个广告价格是: " + totalEcpm;
                    ad.commonParams().getExtra().nextAdPrice = totalEcpm;
                }
                cacheAdListener.onAdLoad(insertAds);
                return true;
            }
        }

        // A forced template always serves the template list's head with layout 408, skipping the
        // null and empty checks below.
        if (forceUseSplash) { //开屏模板广告
            advertiseInsert = insertTemplatePool.get(0);
            advertiseInsert.setLayout(408);
        } else {
            // Unlike the empty-pool case, this returns false without calling the listener.
            if (allAds.size() <= 0 || advertiseInsert == null) {
                return false;
            }
            // The layout is chosen by the first matching test, in order: live coupon, recommend
            // book, template ad, third style, discount-tagged native ad, then the default 402.
            if (advertiseInsert instanceof LiveCouponAd && ((LiveCouponAd) advertiseInsert).isLiveAd()) {
                //直播样式
                advertiseInsert.setLayout(407);
            } else if (advertiseInsert.isRecommendBook()) {
                advertiseInsert.setLayout(418);
            } else if (advertiseInsert instanceof app.ad.template.TemplateAdContract) {
                if (FilterManager.getInstance().isInsertOnly(advertiseInsert.commonParams().getOnlyUse())) {
                    advertiseInsert.setLayout(421);
                } else {
                    advertiseInsert.setLayout(420);
                }
            } else if (advertiseInsert.commonParams().getExtra().thirdStyle) {
                //第三方样式
                advertiseInsert.setLayout(410);
            } else if (advertiseInsert instanceof NativeAd2
                    && AdKeywordFilter.hasDiscountTag((NativeAd2) advertiseInsert)) {
                advertiseInsert.setLayout(425);
            } else {
                advertiseInsert.setLayout(402);
            }
        }

        // The ad is removed before settlement with category 15 and reserve 0, so its own price is
        // absent from the second-price search.
        prepareAdForReport(advertiseInsert);
        applyBiddingResult(advertiseInsert, 15, 0);
        int totalMaxEcpm = advertiseInsert.commonParams().getSortEcpm();
        int nextAdPriceSingle = insertMaxSortEcpm();
        if (nextAdPriceSingle != 0) {
            totalMaxEcpm = nextAdPriceSingle;
        }
        String log = "插页 匹配广告，记录使用广告的下一个广告价格是: " + totalMaxEcpm;
        advertiseInsert.commonParams().getExtra().nextAdPrice = totalMaxEcpm;

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = advertiseInsert.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            TagLog.logVerbose(new String[]{logTagMain, logTagAdapter}, "插屏使用广告 "
                    + "广告商: " + adInfo.getCp()
                    + " appKey: " + slotData.appKey
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm());
            onAdLoaded(advertiseInsert, "插屏使用单一广告商", "ReadScreenMultiAd");
        }
        List<TemplateAdContract> loadAds = new ArrayList<>();
        // useSiteId is set just before delivery, after the debug log.
        advertiseInsert.commonParams().getExtra().useSiteId = slotId;

        loadAds.add(advertiseInsert);
        cacheAdListener.onAdLoad(loadAds);
        return true;
    }

    /**
     * Returns the sort ecpm of the best unreserved ad in the banner-capable lists, or 0 when they
     * are empty or all reserved.
     */
    private int bannerMaxSortEcpm() {
        List<TemplateAdContract> sources = new ArrayList<>();
        sources.addAll(sharedAds);
        sources.addAll(biddingAds);
        sources.addAll(bannerOnlyPool);
        sources.addAll(banner203Pool);
        sources.addAll(bannerTemplatePool);
        sortByEcpmLatest(sources);
        for (TemplateAdContract ad : sources) {
            if (!ad.isReserved()) {
                return ad.commonParams().getSortEcpm();
            }
        }
        return 0;
    }

    /**
     * Polls the active loader with true, unlike prepareLoad, and passes cleanAdIfFail as false, so
     * an unsupported site receives onAdLoad(null).
     */
    private void logNormalMatch() {
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = pollActiveLoader(true);
        String log = "正常匹配广告，需要使用的广告位: "
                + (entry != null ? "是否已经预加载: " + entry.getValue().preLoadAd
                + " 是否已经匹配广告: " + entry.getValue().fitted : "空");
        attemptLoadFromPool(entry, false);
    }

    /**
     * The background wrapper catches any exception from dispatch, prints it and reports it to the
     * SDK, so a failing request doesn't end the background task.
     */
    private void runRequestsInBackground(List<AdRequest2> adSlots) {
        try {
            dispatchAdSlots(adSlots);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportException(e);
        }
    }

    /**
     * Routes each request by requestAdType: 10 to splash, 15 to insert, and anything else to
     * native.
     */
    private void dispatchAdSlots(List<AdRequest2> adSlots) {
        for (AdRequest2 requestBean : adSlots) {
            int adType = requestBean.requestAdType;
            if (adType == 10) {
                requestSplashAd(requestBean);
            } else if (adType == 15) {
                requestInsertAd(requestBean);
            } else {
                requestNativeAd(requestBean);
            }
        }
    }

    /**
     * Debug-only. It lists the pooled ads whose cp matches the literal used in isValidAd, before
     * and after the duplicate check.
     */
    private void logGdtPoolDebug(String flag) {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(sharedAds);
        allAds.addAll(biddingAds);
        allAds.addAll(bannerOnlyPool);
        allAds.addAll(insertOnlyPool);
        allAds.addAll(insertTemplatePool);
        allAds.addAll(banner203Pool);
        allAds.addAll(bannerTemplatePool);
        for (TemplateAdContract ad : allAds) {
            if (!"guangdiantong".equals(ad.commonParams().getCp())) {
                continue;
            }
            String log = flag + "池子中，检测广告商: " + ad.commonParams().getCp()
                    + " 广告价格: " + ad.commonParams().getEcpm()
                    + " 广告请求Id: " + ad.commonParams().getAdRequestId()
                    + " category: " + ad.commonParams().getExtra().category;
        }
    }

    /**
     * Debug-only. Each category list is copied before iterating, so changes made on other threads
     * don't break the loop.
     */
    private void logPoolState() {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }
        String log = "缓存池 广告数量: " + totalPoolSize()
                + " 竞价池子数量: " + getBiddingPoolSize()
                + " 共用数量: " + getSharedPoolSize()
                + " 20:3Banner数量: " + banner203Pool.size()
                + " 插屏模板数量(开屏): " + insertTemplatePool.size()
                + " 仅插屏可用数量: " + insertOnlyPool.size()
                + " 仅Banner可用数量: " + (bannerOnlyPool.size()
                + bannerTemplatePool.size());
        logSharedPool(logTagMain);
        List<TemplateAdContract> banner203Pool1 = new ArrayList<>(banner203Pool);
        for (TemplateAdContract response : banner203Pool1) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            String infoLog = "Banner20:3 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + slotData.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(adInfo.loadTime()));
        }

        List<TemplateAdContract> bannerTemplatePool1 = new ArrayList<>(bannerTemplatePool);
        for (TemplateAdContract response : bannerTemplatePool1) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            String infoLog = "Banner模板 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + slotData.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(adInfo.loadTime()));
        }

        List<TemplateAdContract> insertTemplatePool1 = new ArrayList<>(insertTemplatePool);
        for (TemplateAdContract response : insertTemplatePool1) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            String infoLog = "插屏模板(开屏) 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + slotData.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(adInfo.loadTime()));
        }

        List<TemplateAdContract> insertOnlyPool1 = new ArrayList<>(insertOnlyPool);
        for (TemplateAdContract response : insertOnlyPool1) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            String infoLog = "仅插屏可用广告 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + slotData.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(adInfo.loadTime()));
        }

        List<TemplateAdContract> bannerOnlyPoolAll = new ArrayList<>();
        bannerOnlyPoolAll.addAll(bannerOnlyPool);
        bannerOnlyPoolAll.addAll(bannerTemplatePool);
        for (TemplateAdContract response : bannerOnlyPoolAll) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 slotData = adInfo.getSlot().adContentItem.config;
            String infoLog = "仅Banner可用广告 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + slotData.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isVerticalAd() ? "竖版" : "横版")
                    + " 是否是模板广告: " + (response instanceof app.ad.template.TemplateAdContract)
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(slotData.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(slotData.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(adInfo.loadTime()));
        }

    }

    /**
     * A bidding ad is settled at second price if it is a bivalence ad, through applyBiddingWin if
     * it is a second-price win, and otherwise at its own ecpm. Every ad, bidding or not, is then
     * reported with action 2 and the category as the site string.
     */
    private void applyBiddingResult(TemplateAdContract nativeAd, int category, int reserveEcpm) {
        if (nativeAd.commonParams().isBidding()) {
            if (nativeAd.isBivalenceAd()) {
                applyBiddingEcpm(nativeAd, reserveEcpm);
            } else if (nativeAd.isBidSucSecondPrice()) {
                applyBiddingWin(nativeAd, reserveEcpm);
            } else {
                nativeAd.biddingSuccess(nativeAd.commonParams().getEcpm());
            }
        }
        reportPoolAction(nativeAd, 2, "", totalPoolSize(), String.valueOf(category), null, 0);
    }

    /**
     * Sets the requested size. For the cp matched by the literal check with style 15, an
     * insert-only item gets the screen width minus 30 px in dp, and any other item gets the full
     * width with height 54. All other requests use 690 by 338.
     */
    private AdRequest2 buildRequest(AdContentItem item,
                                   ad.core2.AdRequest2 replaceSiteId,
                                   int adStyle,
                                   BaseAdPool adapter) {
        // App info is fetched only for an OptimizedAdPool adapter and the second cp literal. It is
        // null otherwise.
        AdSlot2 topBuzAppInfo = adapter instanceof OptimizedAdPool && "toutiao".equals(item.config.cp)
                ? ((OptimizedAdPool) adapter).getAppInfo(item.config) : null;
        int originHeight;
        int originWidth;
        if (item.config.cp.equals("guangdiantong") && adStyle == 15) {
            if (FilterManager.getInstance().isInsertOnly(item.config.readOnly)) {
                int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());
                int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
                // For example, a 1080 by 2400 screen gives a ratio of 0.45, which is at or below
                // the threshold, so the height is 600. A 1080 by 1800 screen gives 0.6, so the
                // height is 470.
                originWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context) - 30);
                // The ratio is taken from the SDK context, while the width comes from the manager's context.
                originHeight = (float) screenWidth / screenHeight <= 0.5624F ? 600 : 470;
            } else {
                originWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context));
                originHeight = 54;
            }
        } else {
            originWidth = 690;
            originHeight = 338;
        }
        AdRequest2 newRequest = buildAdSlotParams(item, replaceSiteId, adStyle, originWidth, originHeight, topBuzAppInfo)
                .setStartAdPosition(0)
                .build();
        // The new request key is registered before dispatch.
        addRequestId(newRequest.requestKey);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = newRequest.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ";
            log += " 缓存池开始请求广告 cp: " + newRequest.adContentItem.config.cp
                    + " placeId: " + newRequest.adContentItem.config.placeId
                    + " 阶数: " + newRequest.adContentItem.config.ecpmLevel
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(newRequest.adContentItem.config.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(newRequest.adContentItem.config.style)
                    + " 位置: " + newRequest.adContentItem.config.position
                    + " 请求数量：" + newRequest.adContentItem.config.reqCount
                    + " slot.requestAdType：" + newRequest.requestAdType
                    + " 需要广告的广告位：" + newRequest.siteId
                    + " 请求模式：" + getAdapterType();
        }
        return newRequest;
    }

    /**
     * Notification needs a loaded config, so site requests made before any config is applied are
     * notified only on a later call.
     */
    private void notifyPendingSlots() {
        if (currentConfig != null && insertRequested) {
            AdSdk.getSiteNotifier().notifySite(15, currentConfig, true);
        }
        if (currentConfig != null && bannerRequested) {
            AdSdk.getSiteNotifier().notifySite(5, currentConfig, true);
        }
    }

    /**
     * Same as the banner lookup, but over the insert-capable lists, including the template list.
     */
    private int insertMaxSortEcpm() {
        List<TemplateAdContract> sources = new ArrayList<>();
        sources.addAll(sharedAds);
        sources.addAll(biddingAds);
        sources.addAll(insertOnlyPool);
        sources.addAll(insertTemplatePool);
        sortByEcpmLatest(sources);
        for (TemplateAdContract ad : sources) {
            if (!ad.isReserved()) {
                return ad.commonParams().getSortEcpm();
            }
        }
        return 0;
    }

    /**
     * 以池中不高于自身的最高价作为竞胜价格，并记录保价后的价格
     */
    private void applyBiddingEcpm(TemplateAdContract nativeAd, int reserveEcpm) {
        // Second-price settlement: the lists are sorted by sortByEcpmLatest, and the first real
        // ecpm that is at most the ad's own and above reserveEcpm wins. For example, own 100,
        // reserve 0 and pool prices 150, 90, 80 give 90. If nothing qualifies, reserveEcpm is
        // used.
        int winningPrice = nativeAd.commonParams().getRealEcpm();

        logPoolState();

        List<TemplateAdContract> sources = new ArrayList<>();
        sources.addAll(sharedAds);
        sources.addAll(banner203Pool);
        sources.addAll(biddingAds);
        sources.addAll(insertTemplatePool);
        sources.addAll(insertOnlyPool);
        sources.addAll(bannerOnlyPool);
        sources.addAll(bannerTemplatePool);

        sortByEcpmLatest(sources);

        int nPrice = reserveEcpm;
        for (TemplateAdContract response : sources) {
            int adBiddingPrice = response.commonParams().getRealEcpm();
            if (adBiddingPrice <= winningPrice && adBiddingPrice > nPrice) {
                nPrice = adBiddingPrice;
                break;
            }
        }

        // The settled price is also stored as biddingPrice. Then realEcpm is overwritten with the
        // wind ecpm, so later reads of realEcpm no longer show the original bid.
        nativeAd.biddingSuccess(nPrice);
        nativeAd.commonParams().getExtra().biddingPrice = nPrice;

        int ecpm = nativeAd.commonParams().getWindEcpm();
        nativeAd.commonParams().setRealEcpm(ecpm);

    }

    /**
     * 二价竞胜：以池中不高于自身的最高价上报
     */
    private void applyBiddingWin(TemplateAdContract nativeAd, int reserveEcpm) {
        // Uses the same price search as applyBiddingEcpm, but leaves realEcpm and biddingPrice
        // unchanged.
        int currentRealPrice = nativeAd.commonParams().getRealEcpm();

        logPoolState();

        List<TemplateAdContract> sources = new ArrayList<>();
        sources.addAll(sharedAds);
        sources.addAll(banner203Pool);
        sources.addAll(biddingAds);
        sources.addAll(insertTemplatePool);
        sources.addAll(insertOnlyPool);
        sources.addAll(bannerOnlyPool);
        sources.addAll(bannerTemplatePool);

        sortByEcpmLatest(sources);

        int compeletePrice = reserveEcpm;
        for (TemplateAdContract response : sources) {
            int adBiddingPrice = response.commonParams().getRealEcpm();
            if (adBiddingPrice <= currentRealPrice && adBiddingPrice > compeletePrice) {
                compeletePrice = adBiddingPrice;
                break;
            }
        }

        nativeAd.biddingSuccess(compeletePrice);
    }

    /**
     * Sends a reason 0 loss notice and an action 7 report. The loser itself is also passed as the
     * winner argument to reportPoolAction.
     */
    private void reportBiddingLoss(TemplateAdContract loser, int winPrice, String winAd) {
        BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(loser.commonParams().getRealEcpm(), loser.commonParams().getCp(),
                winPrice, winAd, loser.commonParams().isBidding(), AdUtils.getTitle(loser), AdUtils.getAppName(loser),
                AdUtils.getPackageName(loser));
        loser.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
        reportPoolAction(loser, 7, loser.commonParams().getRealRequestId(), totalPoolSize(), "", loser, biddingReportBean.priceFactor);
    }

    private void reportPoolAction(AdWrapper response, int poolAct, String poolLoser, int poolSize, String origSiteId,
                                  AdWrapper biddingSuccessResponse, int priceFactor) {
        // Actions that AdActionCheck marks as special (discards) destroy the ad before the report.
        // Reporting is skipped when a config exists and is disabled.
        if (AdActionCheck.isSpecialAction(poolAct)) {
            destroyAd(response);
        }
        // poolSize is whatever the caller computed. trimPoolToLimit, for example, passes the size
        // after removal. The limits are sent as strings.
        if (response != null) {
            RefreshConfig config = this.currentConfig;
            if (config == null || config.config.reportAdPool) {
                AdReporter.reportPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit),
                        String.valueOf(poolSize), origSiteId, String.valueOf(lowerLimit), biddingSuccessResponse, priceFactor);
            }
        }
    }

    /**
     * Called with true on a load error and false on each loaded ad, which keeps UserValueManager's
     * per-content value level current.
     */
    private void reportContentFail(AdContentItem adContentItem, boolean fail) {
        UserValueManager.updateValueLevel(adContentItem, fail);
    }

    /**
     * 直接缓存广告到公共池子中
     *
     * @param response
     */
    private void addCachedAdToPool(TemplateAdContract response) {
        // The only place returnedCount is raised, which makes the shared pool the signal
        // stopLoading uses to decide whether a layer returned anything.
        addToSharedPool(response);
        returnedCount++;

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = response.commonParams();
            String msg = "addAd 添加缓存广告到公共广告池 "
                    + "cp: " + adInfo.getCp()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 广告类型type: " + adInfo.getAdStyle()
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm();
        }

        reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计
    }

    /**
     * Routing uses adStyle 65. The category is set under the same lock as the add, so
     * category-based removal finds the ad once it is in the list.
     */
    private boolean addAdToBanner203Pool(TemplateAdContract response) {
        int adType = response.commonParams().getAdStyle();
        if (adType == 65) {//Banner20:3
            synchronized (banner203Pool) {
                response.commonParams().getExtra().category = 4;
                banner203Pool.add(response);
            }
            reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = response.commonParams();
                String msg = "addAd 添加缓存广告到20:3广告池 "
                        + "cp: " + adInfo.getCp()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告类型type: " + adInfo.getAdStyle()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any SplashAd2 instance that reaches this step goes to the template list with category 3.
     */
    private boolean addCachedInsertAd(TemplateAdContract response) {
        if (response instanceof SplashAd2) {
            synchronized (insertTemplatePool) {
                response.commonParams().getExtra().category = 3;
                insertTemplatePool.add(response);
            }
            reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = response.commonParams();
                String msg = "addAd 添加缓存广告到插屏模板(开屏)广告池 "
                        + "cp: " + adInfo.getCp()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告类型type: " + adInfo.getAdStyle()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives every bidding ad that cleared the earlier routing steps, whatever slot it was
     * requested for.
     */
    private void addBiddingBannerAd(TemplateAdContract response) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = response.commonParams();
            final String msg = "广告价格大于等于保价，放入池子中 "
                    + "cp: " + adInfo.getCp()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 广告类型type: " + adInfo.getAdStyle()
                    + " 池子大小：" + getBiddingPoolSize()
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm();
        }
        addToBiddingPool(response);

        reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计
    }

    /**
     * Returns false at once for an ad with onlyUse 0 that is neither blocked nor third-style.
     * Otherwise it routes the ad to the insert side or the banner side and reports action 1.
     */
    private boolean addBannerOrInsertAd(TemplateAdContract response, boolean isBlockIdLimit) {
        if (response.commonParams().getOnlyUse() == 0 && !isBlockIdLimit && !response.commonParams().getExtra().thirdStyle) {
            return false;
        }
        AdInfo adInfo = response.commonParams();
        boolean isThirdStyle = response.commonParams().getExtra().thirdStyle;
        //第三方样式的投放位置：2 为Banner，其余为插屏
        int thirdPosition;
        AdConfig2 thirdConfig;
        // For example, a third-style ad whose thirdConfig.readOnly is 2 goes to the banner side,
        // while a missing thirdConfig or any other value goes to the insert side.
        if (isThirdStyle && (thirdConfig = response.commonParams().getExtra().thirdConfig) != null && thirdConfig.readOnly == 2) {
            thirdPosition = 2;
        } else {
            thirdPosition = 1;
        }
        // Insert-only ads and insert-side third-style ads land here. A SplashAd2 goes to the
        // template list, and anything else to insert-only.
        if (FilterManager.getInstance().isInsertOnly(adInfo.getOnlyUse()) || (isThirdStyle && thirdPosition == 1)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "广告放入仅插屏可用池子中 "
                        + "cp: " + adInfo.getCp()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告类型type: " + adInfo.getAdStyle()
                        + " 池子大小：" + getBiddingPoolSize()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm();
            }
            if (response instanceof SplashAd2) {
                synchronized (insertTemplatePool) {
                    response.commonParams().getExtra().category = 3;
                    insertTemplatePool.add(response);
                }
            } else {
                synchronized (insertOnlyPool) {
                    // The ad is added, with category 5, only when containsAd(response,
                    // insertOnlyPool) returns true. The action 1 report below runs in either case.
                    if (containsAd(response, insertOnlyPool)) {
                        response.commonParams().getExtra().category = 5;
                        insertOnlyPool.add(response);
                    }
                }
            }
            reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计
            return true;
        }
        // An ad that is neither banner-only, nor blocked, nor banner third-style returns false and
        // continues to the 20:3, splash, bidding and shared checks.
        if (!FilterManager.getInstance().isBannerOnly(adInfo.getOnlyUse()) && !isBlockIdLimit && (!isThirdStyle || thirdPosition != 2)) {
            return false;
        }
        // An ad goes to bannerOnlyPool with category 6 when its request type isn't 15 and it isn't
        // banner third-style. Otherwise it goes to bannerTemplatePool with category 7, so banner
        // third-style ads always end up there.
        if (response.commonParams().getSlot().requestAdType != 15 && (!isThirdStyle || thirdPosition != 2)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "广告放入仅Banner可用池子中 "
                        + "cp: " + adInfo.getCp()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告类型type: " + adInfo.getAdStyle()
                        + " 池子大小：" + getBiddingPoolSize()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm();
            }
            synchronized (bannerOnlyPool) {
                response.commonParams().getExtra().category = 6;
                bannerOnlyPool.add(response);
            }
        } else {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "广告放入仅Banner模板广告池子中 "
                        + "cp: " + adInfo.getCp()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 广告类型type: " + adInfo.getAdStyle()
                        + " 池子大小：" + getBiddingPoolSize()
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm();
            }
            synchronized (bannerTemplatePool) {
                response.commonParams().getExtra().category = 7;
                bannerTemplatePool.add(response);
            }
        }
        reportPoolAction(response, 1, "", totalPoolSize(), "", null, 0); //广告统计
        return true;
    }

}
