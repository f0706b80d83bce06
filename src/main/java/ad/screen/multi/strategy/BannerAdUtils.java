/*
 * Selects and prepares a group of banner ads to be shown together. fetchBannerAds is the entry
 * point: it checks the site rule's thresholds and filters the candidates through
 * helper.filterByTime. It then picks a group with helper.pickPrimaryGroup or
 * helper.pickPriorityGroup and writes a shared refresh time, a shake flag and group metadata into
 * each chosen ad's extra data. Each step is reached through the BannerAdHelper so overrides apply,
 * and the helper's defaults call back into the static routines here.
 */
package ad.screen.multi.strategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.config.model.item.SiteRule;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.sdk.core.content.RefreshConfig;
import ad.callback.AdInfo;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.style.ShakeControlledAd;
import ad.group.model.AdGroup;

public final class BannerAdUtils {
    /**
     * Drops ads that are reserved but not for immediate use and ads that do not support multi-ad
     * display. Survivors are numbered from 1 in index, and those whose sort eCPM does not exceed
     * siteRule.ecpm also get a running ecpmIndex. An ad above the rule's eCPM is kept only when
     * the rule's eCPM is 0 or negative. With rule eCPM 100 and ads at 80, 120, 90: indexes are 1,
     * 2, 3, ecpmIndex 1 and 2 go to 80 and 90, and 120 is dropped. With rule eCPM 0 all three are
     * kept.
     */
    public static List filterAds(BannerAdHelper helper, List config, SiteRule siteRule) {
        List<TemplateAdContract> filterAdList = new ArrayList<>();
        int eCount = 1;
        int ecpmCount = 1;
        for (TemplateAdContract response : (List<TemplateAdContract>) config) {
            if (response.isReserved() && !response.isImmUse()) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    helper.onAdLoaded(response,"被预留了，但是不立即执行，过滤出去: ", BannerAdHelper.BANNER_TAG);
                }
                continue;
            }
            if (!response.isSupportMulti()) {

                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    helper.onAdLoaded(response,"广告不支持多拼: ", BannerAdHelper.BANNER_TAG);
                }
                continue;
            }
            // This index counts every ad that passed the two checks above, including ads dropped
            // by the eCPM test below, so the kept ads' indexes can skip numbers.
            response.commonParams().getExtra().setIndex(eCount);
            eCount++;
            //广告ecpm是否不高于规则ecpm
            boolean greeterOrEqualECpm =
                    response.commonParams().getSortEcpm() <= siteRule.ecpm;
            if (greeterOrEqualECpm) {
                response.commonParams().getExtra().setEcpmIndex(ecpmCount);
                ecpmCount++;
            }
            if (!(siteRule.ecpm > 0 && !greeterOrEqualECpm)) {
                filterAdList.add(response);
            }
        }
        return filterAdList;

    }

    /**
     * Returns null when a rule check fails or no group can be picked. Otherwise it returns the
     * chosen group's responses in group order, with refreshTime, showShake, layout, child index
     * and group fields set. The group must hold at least two responses, since the first two are
     * read directly.
     */
    public static List fetchBannerAds(BannerAdHelper helper, List config, SiteRule siteRule,
                                      RefreshConfig bannerRefreshTime, int useSiteId, int adCountLimit) {
        if (siteRule == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        // The coin balance must exceed readDuration times 60; with readDuration 2, a balance of
        // 120 returns null and 121 passes.
        if (AdSdk.getCoinBalance() <= siteRule.readDuration * 60) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        // BannerCache's request-id count grows by one per distinct id given to addRequestId and
        // drops to zero on a date change; until it reaches exposureCount, no group is built.
        if (BannerCache.getInstance().getRequestIdCount() < siteRule.exposureCount) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        //过滤广告
        helper.onAdListLoaded(config, "过滤前广告列表111", BannerAdHelper.BANNER_TAG);
        // Goes through the helper so an overridden filter applies; the default is filterAds, and
        // the conformCount check below counts only the ads that survive it.
        config = helper.filterByTime(config, siteRule);
        helper.onAdListLoaded(config, "过滤后广告列表222", BannerAdHelper.BANNER_TAG);
        if (config.size() < siteRule.conformCount) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        AdGroup adGroup;
        // An exposed rule uses the primary picker, and if exposureFull is also set its result is
        // kept only for style 13 or 14; otherwise the priority picker is used with no style check.
        if (siteRule.isExposed()) {
            adGroup = helper.pickPrimaryGroup(config);
            if (siteRule.isExposureFull() && adGroup != null) {
                if (adGroup.getStyle() == 13
                        || adGroup.getStyle() == 14) {
                } else {
                    adGroup = null;
                }
            }
        } else {
            adGroup = helper.pickPriorityGroup(config);
        }
        if (adGroup == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        // Copied into a new ArrayList so the returned list is separate from the group's own list.
        List<TemplateAdContract> requestAdList = new ArrayList<>(adGroup.getResponses());
        int layout = adGroup.getLayout();
        int groupEcpm = adGroup.getSecondEcpm();
        String groupId = adGroup.getGroupId();
        boolean differentCp = adGroup.isDifferentCp();
        String cpList = adGroup.getCpList();
        helper.onLoadFailed(layout, BannerAdHelper.BANNER_TAG);
        // Only the first two responses take part in the refresh-time and shake steps; any further
        // responses get the group fields in the loop below but keep their own refreshTime.
        TemplateAdContract firstAd = requestAdList.get(0);
        TemplateAdContract secondAd = requestAdList.get(1);
        int firstAdTime = helper.getSlotRefreshTime(firstAd, bannerRefreshTime, useSiteId);
        int secondAdTime = helper.getSlotRefreshTime(secondAd, bannerRefreshTime, useSiteId);
        // Both ads get the smaller of the two slot refresh times so they refresh together; with 30
        // and 20 both become 20, and on a tie they get the shared value.
        if (firstAdTime < secondAdTime) {
            firstAd.commonParams().getExtra().refreshTime = firstAdTime;
            secondAd.commonParams().getExtra().refreshTime = firstAdTime;
        } else {
            firstAd.commonParams().getExtra().refreshTime = secondAdTime;
            secondAd.commonParams().getExtra().refreshTime = secondAdTime;
        }
        //多拼时标记摇一摇按钮
        if (adGroup.getStyle() == 12
                || adGroup.getStyle() == 14) {
            // This block runs only for styles 12 and 14; shake support and control are read only
            // from NativeAd2 ads, and any other type counts as neither shaking nor controlled.
            boolean isShake1 = false;
            boolean isShakeControlled1 = false;
            if (firstAd instanceof NativeAd2) {
                isShake1 =
                        ((NativeAd2) firstAd).isSupportShake();
                isShakeControlled1 =
                        ((NativeAd2) firstAd).isShakeControlled();
            }
            boolean isShake2 = false;
            boolean isShakeControlled2 = false;
            if (secondAd instanceof NativeAd2) {
                isShake2 =
                        ((NativeAd2) secondAd).isSupportShake();
                isShakeControlled2 =
                        ((NativeAd2) secondAd).isShakeControlled();
            }

            // The flag goes on the partner of a shaking ad that is not shake-controlled, with the
            // first ad checked first. Only when both support shake and neither passed those checks
            // does eCPM decide. If exactly one ad shakes and it is controlled, or neither shakes,
            // no flag is set.
            if (!isShakeControlled1 && isShake1) {
                secondAd.commonParams().getExtra().showShake =
                        true;
            } else if (!isShakeControlled2 && isShake2) {
                firstAd.commonParams().getExtra().showShake =
                        true;
            } else if (isShake1 && isShake2) {
                //按照ecpm决定摇一摇按钮
                if (firstAd.commonParams().getSortEcpm()
                        < secondAd.commonParams().getSortEcpm()) {
                    // The ad with the lower sort eCPM gets the flag; on equal eCPM the else branch
                    // flags the second ad.
                    firstAd.commonParams().getExtra().showShake =
                            true;
                } else {
                    secondAd.commonParams().getExtra().showShake =
                            true;
                }
            }
        }
        //设置位置信息
        for (int i = 0; i < requestAdList.size(); i++) {
            // NativeAd2 responses always get layout 302; others take the group's layout. Child
            // index follows list position from 0, and every response gets the group id, the
            // group's second eCPM, the different-cp flag and the cp list. extra.siteId receives
            // the adCountLimit argument.
            TemplateAdContract response = requestAdList.get(i);
            if (response instanceof NativeAd2) {
                response.setLayout(302);
            } else {
                response.setLayout(layout);
            }
            response.setChildrenIndex(i);
            response.commonParams().getExtra().groupId = groupId;
            response.commonParams().getExtra().siteId = adCountLimit;
            response.commonParams().getExtra().groupEcpm = groupEcpm;
            response.commonParams().getExtra().setDiffCp(differentCp);
            response.commonParams().getExtra().cpList = cpList;
            helper.onAdLoaded(response,"BANNER多拼取到广告", BannerAdHelper.BANNER_TAG);
        }
        return requestAdList;
    }

    /**
     * Falls back in order: adRefreshTime if it is at least 5, then the banner config's refresh
     * time if that is at least 5, then useSiteId unchanged even if below 5. For example, 3 with a
     * config of 10 gives 10, and 3 with a config of 4 or a null config gives useSiteId.
     */
    public static int getRefreshTime(BannerAdHelper helper, int adRefreshTime,
                                     RefreshConfig bannerRefreshTime, int useSiteId) {
        if (adRefreshTime < 5 && bannerRefreshTime != null) {
            adRefreshTime = bannerRefreshTime.config.refreshTime;
        }
        return adRefreshTime >= 5 ? adRefreshTime : useSiteId;
    }
    /**
     * Dynamic-request slots with a positive dynamicRefreshTime skip the rest and run that value
     * through helper.computeRefreshTime. Otherwise bidding and non-bidding ads take separate
     * fallback chains, each ending at useSiteId when every earlier value is below 5.
     */
    public static int getRefreshInterval(BannerAdHelper helper, TemplateAdContract response,
                                         RefreshConfig bannerRefreshTime, int useSiteId) {
        AdInfo adInfo = response.commonParams();
        if (adInfo.getSlot().adContentItem.isDynamicRequest()) {
            if (adInfo.getExtra().dynamicRefreshTime > 0) {
                return helper.computeRefreshTime(adInfo.getExtra().dynamicRefreshTime,
                        bannerRefreshTime, useSiteId);
            }
        }
        int adRefreshTime;
        if (adInfo.isBidding()) {
            //竞价时间
            adRefreshTime = response.commonParams().getSlot().adContentItem.getBiddingRefreshTime(
                    response.commonParams().getSortEcpm());
            // A bidding tier value of 5 or more is used as is and marks the ad biddingRefresh; a
            // smaller value is replaced by the ad's stored adRefreshTime.
            if (adRefreshTime < 5) {
                adRefreshTime = response.commonParams().getExtra().adRefreshTime;
            } else {
                response.commonParams().getExtra().biddingRefresh = true;
            }
            if (adRefreshTime < 5) {
                // Here the slot config time is tried only when the value is 0 or below, so a
                // stored value of 1 to 4 goes straight to the banner config. With stored 3,
                // config.time 8 and banner config 10, a bidding ad gets 10 while a non-bidding ad
                // gets 8.
                if (adRefreshTime <= 0) {
                    adRefreshTime = response.commonParams().getSlot().adContentItem.config.time;
                }
                if (adRefreshTime < 5 && bannerRefreshTime != null) {
                    adRefreshTime = bannerRefreshTime.config.refreshTime;
                }
                if (adRefreshTime < 5) {
                    adRefreshTime = useSiteId;
                }
            }
        } else {
            adRefreshTime = response.commonParams().getExtra().adRefreshTime;
            if (adRefreshTime < 5) {
                adRefreshTime = response.commonParams().getSlot().adContentItem.config.time;
            }
            if (adRefreshTime < 5 && bannerRefreshTime != null) {
                adRefreshTime = bannerRefreshTime.config.refreshTime;
            }
            if (adRefreshTime < 5) {
                adRefreshTime = useSiteId;
            }
        }
        return adRefreshTime;
    }

    /**
     * Builds candidates for styles 13, 14, 11 and 12. The style-13 group is fed every ad in list
     * order. For styles 14, 11 and 12, a fresh group is seeded with each ad and later ads are
     * added one at a time. Whenever a trial group reports complete, helper.mergeGroup compares it
     * with the current best, and the inner scan stops once all three trial groups are complete.
     * Styles 13 and 14 are offered first; 11 and 12 are offered only if that yields no first
     * group. Returns the first entry after onItemsFiltered, or null.
     */
    public static AdGroup pickBestGroup(BannerAdHelper helper, List<TemplateAdContract> filterAdList) {
        // The best-group holders start as new, empty groups, so onItemReady and onMultiAdLoaded
        // receive a group even when no complete combination was found.
        AdGroup optimalComplexGroup = new ShakeControlledAd(13);
        AdGroup optimalNativeGroup = new ShakeControlledAd(14);
        AdGroup optimalUpperGroup = new ShakeControlledAd(11);
        AdGroup optimalLowerGroup = new ShakeControlledAd(12);
        int count = filterAdList.size();
        for (int i = 0; i < count; i++) {
            TemplateAdContract firstResponse = filterAdList.get(i);
            optimalComplexGroup.addResponse(firstResponse);

            AdGroup nativeGroup = new ShakeControlledAd(14);
            nativeGroup.addResponse(firstResponse);
            AdGroup upperGroup = new ShakeControlledAd(11);
            upperGroup.addResponse(firstResponse);
            AdGroup lowerGroup = new ShakeControlledAd(12);
            lowerGroup.addResponse(firstResponse);
            for (int y = i + 1; y < count; y++) {
                TemplateAdContract secondResponse = filterAdList.get(y);
                nativeGroup.addResponse(secondResponse);
                if (nativeGroup.isComplete()) {
                    // With the default mergeGroup, the trial group replaces the best only when its
                    // sort-eCPM sum is strictly higher, so the earliest group found wins ties.
                    optimalNativeGroup = helper.mergeGroup(nativeGroup, optimalNativeGroup);
                }
                upperGroup.addResponse(secondResponse);
                if (upperGroup.isComplete()) {
                    optimalUpperGroup = helper.mergeGroup(upperGroup, optimalUpperGroup);
                }
                lowerGroup.addResponse(secondResponse);
                if (lowerGroup.isComplete()) {
                    optimalLowerGroup = helper.mergeGroup(lowerGroup, optimalLowerGroup);
                }
                if (nativeGroup.isComplete() && upperGroup.isComplete() && lowerGroup.isComplete()) {
                    break;
                }
            }
        }
        helper.onItemReady(optimalComplexGroup,"ReadBannerAdSupport");
        helper.onItemReady(optimalNativeGroup,"ReadBannerAdSupport");
        helper.onItemReady(optimalUpperGroup,"ReadBannerAdSupport");
        helper.onItemReady(optimalLowerGroup,"ReadBannerAdSupport");
        List<AdGroup> groupList = new ArrayList<>();
        // groupList is the collection onMultiAdLoaded fills; which of the offered groups it adds
        // is decided by the helper.
        helper.onMultiAdLoaded(groupList, optimalComplexGroup);
        helper.onMultiAdLoaded(groupList, optimalNativeGroup);
        AdGroup firstGroup;
        if (groupList.size() > 0) {
            helper.onItemsFiltered(groupList);
            firstGroup = groupList.get(0);
        } else {
            firstGroup = null;
        }

        if (firstGroup == null) {
            helper.onMultiAdLoaded(groupList, optimalUpperGroup);
            helper.onMultiAdLoaded(groupList, optimalLowerGroup);
            if (groupList.size() > 0) {
                helper.onItemsFiltered(groupList);
                firstGroup = groupList.get(0);
            }
        }
        return firstGroup;
    }

    /**
     * Bidding variant with two candidates. A style-11 group is fed every ad in list order. The
     * best style-12 pair is found by seeding a group with each ad and adding later ads until the
     * pair is complete. The style-11 holder and every trial pair are set differentCp false. Both
     * candidates are offered in that order, and the first entry after onItemsFiltered is returned,
     * or null when nothing was added.
     */
    public static AdGroup pickBestBidding(BannerAdHelper helper, List<TemplateAdContract> adBiddingAdCache) {
        AdGroup optimalNativeGroup = new ShakeControlledAd(11);
        optimalNativeGroup.setDifferentCp(false);
        AdGroup optimalUpperGroup = new ShakeControlledAd(12);
        int count = adBiddingAdCache.size();
        for (int i = 0; i < count; i++) {
            TemplateAdContract firstResponse = adBiddingAdCache.get(i);
            optimalNativeGroup.addResponse(firstResponse);

            AdGroup upperGroup = new ShakeControlledAd(12);
            upperGroup.setDifferentCp(false);
            upperGroup.addResponse(firstResponse);
            for (int y = i + 1; y < count; y++) {
                TemplateAdContract secondResponse = adBiddingAdCache.get(y);
                upperGroup.addResponse(secondResponse);
                if (upperGroup.isComplete()) {
                    optimalUpperGroup = helper.mergeGroup(upperGroup, optimalUpperGroup);
                }
                // The scan for a seed ad ends at the first later ad that completes the pair, so
                // each seed gives at most one comparison.
                if (upperGroup.isComplete()) {
                    break;
                }
            }
        }
        helper.onItemReady(optimalNativeGroup,"ReadBannerAdSupport");
        helper.onItemReady(optimalUpperGroup,"ReadBannerAdSupport");
        List<AdGroup> groupList = new ArrayList<>();

        helper.onMultiAdLoaded(groupList, optimalNativeGroup);
        helper.onMultiAdLoaded(groupList, optimalUpperGroup);
        AdGroup firstGroup = null;
        if (groupList.size() > 0) {
            helper.onItemsFiltered(groupList);
            firstGroup = groupList.get(0);
        }
        return firstGroup;
    }

    /**
     * Merges the cached and newly requested banners, cache first, into a new list, ranks it with
     * the helper's sortByEcpmLatest and returns the top entry. It returns null when both lists are
     * empty; neither input list is modified.
     */
    public static TemplateAdContract getFirstBanner(BannerAdHelper helper, List<TemplateAdContract> bannerTemplateCache,
                                                    List<TemplateAdContract> requestAdList) {
        List<TemplateAdContract> list = new ArrayList<>();
        list.addAll(bannerTemplateCache);
        list.addAll(requestAdList);
        helper.sortByEcpmLatest(list);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 返回ecpm总和更高的广告组合，相等时取afterAd
     */
    public static AdGroup pickHigherEcpm(@NonNull BannerAdHelper helper,
                                         @NonNull AdGroup preAd, AdGroup afterAd) {
        // For example, sums 200 and 150 return preAd, and 150 and 150 return afterAd.
        if (preAd.getSortEcpmSum() <= afterAd.getSortEcpmSum()) {
            return afterAd;
        } else {
            return preAd;
        }
    }

}
