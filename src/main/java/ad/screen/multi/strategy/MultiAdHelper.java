/*
 * Chooses and arranges a multi-ad group from loaded ads. selectMultiAd is the entry point: it
 * checks the SiteRule gates (coin balance and exposure count), then calls provider.filterAds (by
 * default groupAdsByCp) to fill a flat candidate list and a per-cp map. It builds a group through
 * one of the provider's three builder hooks, reorders reserved or portrait groups, and stamps
 * group metadata on each member. Each provider hook's default body calls back into a static here,
 * so overriding one hook replaces exactly one step while selectMultiAd keeps the order of calls.
 */
package ad.screen.multi.strategy;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ad.sdk.AdSdk;
import app.fullscreen.FullScreenAdManager;
import app.fullscreen.FullScreenChecker;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.report.bid.ConfigHolder;
import app.config.model.item.SiteRule;
import app.ad.style.ChannelRestrictedAd;
import app.ad.style.ChannelSpecificAd;
import app.ad.style.FullScreenAd;
import app.ad.style.InterstitialAd;
import ad.group.model.AdGroup;
import app.config2.AdManager2;

public final class MultiAdHelper {

    /**
     * Returns null when any gate fails or no group can be built; otherwise it returns a new list
     * holding the group's ads in display order. mode is written into each ad's extra position.
     */
    public static List selectMultiAd(MultiAdProvider provider, List ads, SiteRule config,
                                     TemplateAdContract preselectedAd, int mode) {
        if (config == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        // A preselected ad that cannot join a multi group is dropped here, so groupAdsByCp will
        // not place it first in the candidate lists.
        if (preselectedAd != null && !preselectedAd.isSupportMulti()) {
            preselectedAd = null;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder builder2 = new StringBuilder().append("插屏多拼配置，阅读时长: ").append(config.readDuration)
                    .append(" 广告池满足广告数量: ").append(config.conformCount)
                    .append(" 曝光间隔数: ").append(config.exposureCount)
                    .append(" 是否支持4/6拼配置值: ").append(config.fsSwitch)
                    .append(" 是否支持4/6拼: ").append(config.fsSwitch == 1)
                    .append(" 插屏区分是否广告源配置值: ").append(config.isExposure)
                    .append(" 插屏区分是否广告源: ").append(config.isExposure == 1)
                    .append(" 多拼广告组Ecpm: ").append(config.ecpm);
        }
        // The gate fails on equality. For example, readDuration 5 gives a threshold of 300, so a
        // balance of 300 returns null and 301 passes.
        if (AdSdk.getCoinBalance() <= (config.readDuration * 60)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder().append("阅读时间不满足，当前阅读时间: ").append(AdSdk.getCoinBalance());
            }
            return null;
        }
        // For example, exposureCount 3 with a BannerCache group count of 2 returns null; a count
        // of 3 or more passes.
        int groupCount = BannerCache.getInstance().getGroupIdCount();
        if (groupCount < config.exposureCount) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder().append("非第一次，曝光广告数量间隔不满足，曝光广告数量: ").append(groupCount)
                        .append(" 配置曝光数量: ").append(config.exposureCount);
            }
            return null;
        }
        provider.onAdListLoaded(ads, "过滤前广告列表111", "ReadScreenMultiAd");
        // resultAds and cpGroups start empty and are filled as out-parameters by filterAds. The
        // LinkedHashMap keeps cp names in first-seen order, and buildForceFitGroups relies on that
        // order when it takes the "first" cps.
        List resultAds = new ArrayList();
        LinkedHashMap<String, List<TemplateAdContract>> cpGroups = new LinkedHashMap<>();
        provider.filterAds(ads, resultAds, cpGroups, preselectedAd, config);
        provider.onAdListLoaded(resultAds, "过滤后广告列表222", "ReadScreenMultiAd");
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            new StringBuilder().append("广告数量(除去20:3的广告): ").append(resultAds.size())
                    .append(" 配置数量: ").append(config.conformCount)
                    .append(" 服务器配置是否能展示4、6拼: ").append(config.isFsEnabled());
        }
        // At least two ads are always required, even when conformCount is 0 or 1.
        if (resultAds.size() < config.conformCount || resultAds.size() < 2) {
            return null;
        }
        // Four/six-ad groups need at least four ads and the server switch
        AdGroup adGroup;
        // With 5 candidates and isFsEnabled true, buildFullGroup takes the first 4. With 3
        // candidates, or with the switch off, the choice between the cp-map builder and the plain
        // builder depends on isExposed.
        if (resultAds.size() < 4 || !config.isFsEnabled()) {
            if (config.isExposed()) {
                adGroup = provider.buildGroupFromMap(cpGroups, config.isExposureFull());
            } else {
                adGroup = provider.buildDefaultGroup(resultAds);
            }
        } else {
            adGroup = provider.buildFullGroup(resultAds);
        }
        if (adGroup == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return null;
        }
        // ArrayList copies the group's response list, so the reordering below changes display
        // order without touching the AdGroup itself.
        List displayAds = new ArrayList(adGroup.getResponses());
        int layout = adGroup.getLayout();
        int pageIndex = adGroup.getSecondEcpm();
        boolean isReserved = adGroup.isImmUse();
        boolean isVerticalAd = adGroup.getImmResponse() != null && adGroup.getImmResponse().isVerticalAd();
        int locIndex = adGroup.getSortEcpmSum();
        String groupId = adGroup.getGroupId();
        boolean isDiffCp = adGroup.isDifferentCp();
        String cpName = adGroup.getCpList();
        // A non-reserved group can still be promoted to reserved. This needs a nonzero minimum
        // interval, locIndex at or above it, and full screen enabled. For example, an interval of
        // 3 with locIndex 5 qualifies, but only if findVerticalAd returns an ad, which is then
        // forced vertical.
        if (!isReserved) {
            int minShowInterval = FullScreenAdManager.getInstance().getMinShowInterval();
            if (minShowInterval != 0 && locIndex >= minShowInterval && FullScreenChecker.isFullScreenEnabled()) {
                TemplateAdContract verticalAd = provider.findVerticalAd(displayAds);
                if (verticalAd != null) {
                    verticalAd.commonParams().getExtra().setForceVertical(true);
                    isVerticalAd = verticalAd.isVerticalAd();
                    isReserved = true;
                }
            }
        }
        // When the first ad is already reserved and supports reservation, the order is left as it
        // is. Otherwise the list is re-sorted, with layout 406 passed as the full-screen flag.
        if (isReserved) {
            TemplateAdContract firstAd = (TemplateAdContract) displayAds.get(0);
            if (!firstAd.isReserved() || !firstAd.isSupportReserved()) {
                provider.adjustGroupLayout(displayAds, layout == 406, isVerticalAd);
                // Layout 406 without a vertical ad switches to 419
                if (layout == 406 && !isVerticalAd) {
                    layout = 419;
                }
            }
        } else {
            // In a non-reserved 406 group of one vertical and two horizontal ads, the vertical ad
            // is moved to index 0.
            if (layout == 406 && adGroup.getVerticalCount() == 1 && adGroup.getHorizontalCount() == 2) {
                provider.rearrangeForPortrait(displayAds);
            }
        }
        // This is called with the final layout, after any switch to 419, and before any ad is
        // stamped.
        provider.onLoadFailed(layout, "ReadScreenMultiAd");
        // Ordering must be finished before this loop, because childrenIndex records each ad's
        // final position. Every member gets the same groupId, position, pageIndex, diff-cp flag
        // and cp name.
        for (int i = 0; i < displayAds.size(); i++) {
            TemplateAdContract ad = (TemplateAdContract) displayAds.get(i);
            ad.setLayout(layout);
            ad.setChildrenIndex(i);
            ad.commonParams().getExtra().groupId = groupId;
            ad.commonParams().getExtra().position = mode;
            ad.commonParams().getExtra().pageIndex = pageIndex;
            ad.commonParams().getExtra().setDiffCp(isDiffCp);
            ad.commonParams().getExtra().cpName = cpName;
            provider.onAdLoaded(ad, "插屏多拼取到广告", "ReadScreenMultiAd");
        }
        return displayAds;
    }

    /**
     * Fills result as a flat list and cpGroups as lists keyed by each ad's cp, holding the same ad
     * objects. Every eligible ad gets a running multiIndex starting at 1. Ads whose sortEcpm is at
     * or below config.ecpm also get a separate running lowEcpmIndex.
     */
    public static void groupAdsByCp(MultiAdProvider provider, List ads, List result,
                                    LinkedHashMap cpGroups, TemplateAdContract preselectedAd,
                                    SiteRule config) {
        int multiIndexCounter = 1;
        int ecpmIndexCounter = 1;
        boolean isReservedIncluded = false;
        // The preselected ad is put first only when it is reserved, marked for immediate use, and
        // full screen is enabled. It then sits at index 0 of result and leads its cp list.
        if (preselectedAd != null && preselectedAd.isReserved() && preselectedAd.isImmUse()) {
            if (FullScreenChecker.isFullScreenEnabled()) {
                isReservedIncluded = true;
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    StringBuilder sb = new StringBuilder().append("全屏广告，排序价格: ").append(preselectedAd.commonParams().getSortEcpm())
                            .append(" 请求Id: ").append(preselectedAd.commonParams().getRealRequestId());
                }
                String cp = preselectedAd.commonParams().getCp();
                result.add(preselectedAd);
                List list = (List) cpGroups.get(cp);
                if (list == null) {
                    list = new ArrayList();
                    cpGroups.put(cp, list);
                }
                list.add(preselectedAd);
            }
        }
        Iterator iterator = ads.iterator();
        while (iterator.hasNext()) {
            TemplateAdContract ad = (TemplateAdContract) iterator.next();
            // An ad is skipped by this branch only when mode one is on and the ad is a NativeAd2
            // that supports shake but is not shake-controlled. All other ads go through the
            // eligibility checks below.
            if (!ConfigHolder.isModeOne() || !(ad instanceof NativeAd2) || ((NativeAd2) ad).isShakeControlled() || !((NativeAd2) ad).isSupportShake()) {
                // Reserved ads not meant for immediate use are left out, and so are ads that do
                // not support multi.
                if (ad.isReserved() && !ad.isImmUse()) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        provider.onAdLoaded(ad, "被预留了，但是不立即执行，过滤出去: ", "ReadScreenMultiAd");
                    }
                } else if (!ad.isSupportMulti()) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        provider.onAdLoaded(ad, "广告不支持多拼: ", "ReadScreenMultiAd");
                    }
                } else {
                    ad.commonParams().getExtra().setMultiIndex(multiIndexCounter);
                    multiIndexCounter++;
                    // With config.ecpm 100, an ad at 80 gets a lowEcpmIndex and is added, while an
                    // ad at 120 keeps only its multiIndex and is not added. When config.ecpm is 0
                    // or less, every eligible ad is added.
                    boolean isLowEcpm = ad.commonParams().getSortEcpm() <= config.ecpm;
                    if (isLowEcpm) {
                        ad.commonParams().getExtra().setLowEcpmIndex(ecpmIndexCounter);
                        ecpmIndexCounter++;
                    }
                    // The preselected ad was already added above
                    if ((config.ecpm <= 0 || isLowEcpm) && !(isReservedIncluded && ad == preselectedAd)) {
                        String cp = ad.commonParams().getCp();
                        result.add(ad);
                        List list = (List) cpGroups.get(cp);
                        if (list == null) {
                            list = new ArrayList();
                            cpGroups.put(cp, list);
                        }
                        list.add(ad);
                    }
                }
            } else if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                provider.onAdLoaded(ad, "当前广告是不可控摇一摇: ", "ReadScreenMultiAd");
            }
        }
    }

    /**
     * The caller reaches this only with at least 4 ads. Six or more take the first six, and 4 or 5
     * take the first four, keeping the incoming order. Every member is marked as not different-cp.
     */
    public static AdGroup buildFourOrSixGroup(@NonNull MultiAdProvider provider, List sortedAds) {
        AdGroup adGroup;
        int requiredSize;
        if (sortedAds.size() >= 6) {
            requiredSize = 6;
            adGroup = new InterstitialAd(9);
        } else {
            requiredSize = 4;
            adGroup = new FullScreenAd(9);
        }
        adGroup.setDifferentCp(false);
        for (int i = 0; i < requiredSize; i++) {
            adGroup.addResponse((TemplateAdContract) sortedAds.get(i));
        }
        return adGroup;
    }

    /**
     * Takes ads from the front of each cp list in map order. Lists are never empty, because
     * entries are created only when an ad is added. A true allowRelax suppresses the three-ad
     * mixes for two cps and every single-cp group, so one cp under relax, or no cps at all,
     * returns null.
     */
    public static AdGroup buildForceFitGroups(@NonNull MultiAdProvider provider, LinkedHashMap cpGroups, boolean allowRelax) {
        List groups = new ArrayList();
        String[] cpNames = (String[]) cpGroups.keySet().toArray(new String[0]);
        // With three or more cps, the first ad of each of the first three cps forms the group, and
        // any further cps are ignored.
        if (cpNames.length >= 3) {
            ChannelSpecificAd adGroup = new ChannelSpecificAd(8);
            adGroup.addResponse((TemplateAdContract) ((List) cpGroups.get(cpNames[0])).get(0));
            adGroup.addResponse((TemplateAdContract) ((List) cpGroups.get(cpNames[1])).get(0));
            adGroup.addResponse((TemplateAdContract) ((List) cpGroups.get(cpNames[2])).get(0));
            groups.add(adGroup);
        } else if (cpNames.length == 2) {
            List aList = (List) cpGroups.get(cpNames[0]);
            List bList = (List) cpGroups.get(cpNames[1]);
            // For example, if cp A has 2 ads and cp B has 3 and relax is off, both (A0,B0,B1) and
            // (A0,A1,B0) become candidates.
            if (bList.size() >= 2 && !allowRelax) {
                ChannelSpecificAd adGroup = new ChannelSpecificAd(7);
                adGroup.addResponse((TemplateAdContract) aList.get(0));
                adGroup.addResponse((TemplateAdContract) bList.get(0));
                adGroup.addResponse((TemplateAdContract) bList.get(1));
                groups.add(adGroup);
            }
            if (aList.size() >= 2 && !allowRelax) {
                ChannelSpecificAd adGroup = new ChannelSpecificAd(6);
                adGroup.addResponse((TemplateAdContract) aList.get(0));
                adGroup.addResponse((TemplateAdContract) aList.get(1));
                adGroup.addResponse((TemplateAdContract) bList.get(0));
                groups.add(adGroup);
            }
            // When neither three-ad mix applies, the two leading ads form a pair. Its layout is 5
            // if either ad is vertical, otherwise 4.
            if (groups.size() <= 0) {
                TemplateAdContract aAd = (TemplateAdContract) aList.get(0);
                TemplateAdContract bAd = (TemplateAdContract) bList.get(0);
                int layout = 4;
                if (aAd.isVerticalAd() || bAd.isVerticalAd()) {
                    layout = 5;
                }
                ChannelRestrictedAd adGroup = new ChannelRestrictedAd(layout);
                adGroup.addResponse(aAd);
                adGroup.addResponse(bAd);
                groups.add(adGroup);
            }
        } else if (cpNames.length == 1 && !allowRelax) {
            List cpList = (List) cpGroups.get(cpNames[0]);
            int layout;
            // For one cp, three or more ads form a three-ad group. Exactly two form a pair with
            // layout 2 if either is vertical, otherwise 1.
            if (cpList.size() >= 3) {
                layout = 3;
                ChannelSpecificAd adGroup = new ChannelSpecificAd(layout);
                adGroup.addResponse((TemplateAdContract) cpList.get(0));
                adGroup.addResponse((TemplateAdContract) cpList.get(1));
                adGroup.addResponse((TemplateAdContract) cpList.get(2));
                groups.add(adGroup);
            } else if (cpList.size() >= 2) {
                TemplateAdContract ad1 = (TemplateAdContract) cpList.get(0);
                TemplateAdContract ad2 = (TemplateAdContract) cpList.get(1);
                layout = 1;
                if (ad1.isVerticalAd() || ad2.isVerticalAd()) {
                    layout = 2;
                }
                ChannelRestrictedAd adGroup = new ChannelRestrictedAd(layout);
                adGroup.addResponse(ad1);
                adGroup.addResponse(ad2);
                groups.add(adGroup);
            }
        }
        // The provider hook sees the candidates only when there are two or more; the first entry
        // afterwards is returned.
        if (groups.size() > 1) {
            provider.onItemsFiltered(groups);
        }
        return groups.size() >= 1 ? (AdGroup) groups.get(0) : null;
    }

    /**
     * Takes the first three ads, or the first two with layout 2 if either is vertical and 1
     * otherwise. Returns null below two, which selectMultiAd's size check already rules out.
     */
    public static AdGroup buildThreeOrTwoGroup(@NonNull MultiAdProvider provider, List sortedAds) {
        if (sortedAds.size() >= 3) {
            ChannelSpecificAd adGroup = new ChannelSpecificAd(3);
            adGroup.setDifferentCp(false);
            adGroup.addResponse((TemplateAdContract) sortedAds.get(0));
            adGroup.addResponse((TemplateAdContract) sortedAds.get(1));
            adGroup.addResponse((TemplateAdContract) sortedAds.get(2));
            return adGroup;
        } else if (sortedAds.size() >= 2) {
            TemplateAdContract ad1 = (TemplateAdContract) sortedAds.get(0);
            TemplateAdContract ad2 = (TemplateAdContract) sortedAds.get(1);
            int layout = (ad1.isVerticalAd() || ad2.isVerticalAd()) ? 2 : 1;
            ChannelRestrictedAd adGroup = new ChannelRestrictedAd(layout);
            adGroup.setDifferentCp(false);
            adGroup.addResponse(ad1);
            adGroup.addResponse(ad2);
            return adGroup;
        }
        return null;
    }

    /**
     * Sorts a copy, so the caller's display order is unchanged. The pick is made from the sorted
     * copy.
     */
    public static TemplateAdContract prepareAds(@NonNull MultiAdProvider provider, List candidates) {
        List sortedCandidates = new ArrayList(candidates);
        provider.sortByEcpmLatest(sortedCandidates);
        return FullScreenChecker.pickFullScreenAd(sortedCandidates);
    }

    /**
     * Ads that are reserved and marked for immediate use come first. When isFullScreen is true and
     * isUseFullScreen is false, the only remaining key is vertical-before-horizontal, and
     * Collections.sort keeps earlier order for ties. Otherwise a higher sortEcpm comes first (80
     * before 50), and ties go to the earlier loadTime.
     */
    public static void sortByPriority(@NonNull MultiAdProvider provider, List<TemplateAdContract> ads, boolean isFullScreen, boolean isUseFullScreen) {
        Collections.sort(ads, (adA, adB) -> {
            int flagA = (adB.isReserved() && adB.isImmUse() ? 1 : 0) - (adA.isReserved() && adA.isImmUse() ? 1 : 0);
            if (flagA != 0) return flagA;
            if (isFullScreen && !isUseFullScreen) {
                return (adB.isVerticalAd() ? 1 : 0) - (adA.isVerticalAd() ? 1 : 0);
            }
            int ecpmDiff = adB.commonParams().getSortEcpm() - adA.commonParams().getSortEcpm();
            return ecpmDiff != 0 ? ecpmDiff : Long.compare(adA.commonParams().loadTime(), adB.commonParams().loadTime());
        });
    }

    /**
     * Vertical ads come first, then a higher sortEcpm, then the earlier loadTime. For a 406 group
     * with one vertical ad, that ad lands at index 0.
     */
    public static void sortByVerticalAndEcpm(@NonNull MultiAdProvider provider, List<TemplateAdContract> ads) {
        Collections.sort(ads, (adA, adB) -> {
            int flag = (adB.isVerticalAd() ? 1 : 0) - (adA.isVerticalAd() ? 1 : 0);
            if (flag != 0) return flag;
            int ecpmDiff = adB.commonParams().getSortEcpm() - adA.commonParams().getSortEcpm();
            return ecpmDiff != 0 ? ecpmDiff : Long.compare(adA.commonParams().loadTime(), adB.commonParams().loadTime());
        });
    }
}
