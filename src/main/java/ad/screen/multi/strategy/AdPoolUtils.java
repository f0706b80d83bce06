/*
 * Picks up to five pooled template ads for a feed request, following the caller's cp order, and
 * answers whether a pool has reached its lower limit. fillPool and reachedLowerLimit both purge
 * expired ads through the pool before reading it. fillPool then works on a sorted copy, builds
 * local cp/index maps, fills the result in stages, and hands each chosen ad back to the pool
 * stamped with the request stamp. removeFromIndex is the body of AdPool.addToIndex and edits
 * fillPool's local index map during selection.
 */
package ad.screen.multi.strategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ad.callback.AdInfo;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.config.AdConfig2;
import app.ad.track.AdTypeNames;
import app.config2.AdManager2;

/**
 * 信息流广告获取工具
 */
public final class AdPoolUtils {

    public static List fillPool(AdPool pool, List cps) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "获取信息流墙广告 移除超时之前广告池广告数量: " + pool.getPoolSize() + " 配置下限: " + pool.getLowerLimit();
        }
        // 移除无效广告
        pool.removeExpiredAds();

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "获取信息流墙广告 移除超时之后广告池广告数量: " + pool.getPoolSize() + " 配置下限: " + pool.getLowerLimit();
        }

        // Copying lets the sort and later removals change only this working list, not the pool's
        // own list.
        List<TemplateAdContract> ads = new ArrayList<>(pool.getAds());
        pool.sortByEcpmLatest(ads);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            for (TemplateAdContract ad : ads) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
                String msg = "可以使用的缓存池广告: " + adInfo.getCp() + " 类型: " + adInfo.getAdStyle()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 阶数: " + adConfig.ecpmLevel
                        // 信息流广告比价
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " 广告尺寸: " + (ad.isVerticalAd() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getTypeLabel(adConfig.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleLabel(adConfig.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
            }
        }

        // 添加cp到index映射，基于顺序
        Map<String, Integer> cpToIndex = new HashMap<>();
        int index = 0;
        // A repeated cp keeps its last position, since later puts overwrite earlier ones.
        for (String cp : (List<String>) cps) {
            cpToIndex.put(cp, index++);
        }

        // 构建index到cp的映射，基于index顺序
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(cpToIndex.entrySet());
        // Renumbers distinct cps densely by position; for cps [A, B, A], cpToIndex is A=2, B=1, so
        // indexToCp becomes 0=B, 1=A and idx continues from 2.
        Collections.sort(entryList, (e1, e2) -> e1.getValue().compareTo(e2.getValue()));
        Map<Integer, String> indexToCp = new HashMap<>();
        int idx = 0;
        for (Map.Entry<String, Integer> entry : entryList) {
            indexToCp.put(idx++, entry.getKey());
        }


        List<TemplateAdContract> adList = new ArrayList<>();
        // 初始化：如果映射少于5个，生成默认顺序
        if (cpToIndex.size() < 5) {
            Set<TemplateAdContract> addedAds = new HashSet<>();
            // Fewer than five distinct requested cps: each round takes the first ad, in sorted
            // order, whose cp is still unmapped and maps that cp, so every round adds a different
            // cp. For cps [A, B] and ads with cps A, C, C, D, three rounds add the first C and D,
            // and the third finds nothing.
            int needed = (5 - cpToIndex.size());
            for (int i = 0; i < needed; i++) {
                for (TemplateAdContract ad : ads) {
                    String adCp = ad.commonParams().getCp();
                    // 检查 cp 是否已被映射
                    if (!cpToIndex.containsKey(adCp) && !addedAds.contains(ad)) {
                        adList.add(ad);
                        addedAds.add(ad);
                        cpToIndex.put(adCp, idx);
                        indexToCp.put(idx++, adCp);
                        break;
                    }
                }
            }
            // 从ads中移除已添加的广告
            for (TemplateAdContract ad : adList) {
                // Dropping the chosen ads keeps the next stage from returning them again, since
                // that stage uses a fresh addedAds set.
                ads.remove(ad);
            }
        }

        // 顺序选择：从0开始检查，直到找到5个
        if (adList.size() < 5) {
            Set<TemplateAdContract> addedAds = new HashSet<>();
            // Each pass i adds at most one ad, so adList never exceeds five.
            int needed = 5 - adList.size();
            for (int i = 0; i < needed; i++) {
                // indexToCp may lack key i, giving null, which no cp equals, so that pass falls
                // through to the new-cp search.
                String targetCp = indexToCp.get(i);
                boolean found = false;
                for (TemplateAdContract ad : ads) {
                    String adCp = ad.commonParams().getCp();
                    if (adCp.equals(targetCp) && !addedAds.contains(ad)) {
                        adList.add(ad);
                        addedAds.add(ad);
                        cpToIndex.put(adCp, idx);
                        // With idx below 10 this removes one indexToCp entry holding adCp, and the
                        // next line re-adds the cp under idx, moving it to the end of the order.
                        pool.addToIndex(adCp, indexToCp, idx, 10);
                        indexToCp.put(idx++, adCp);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // 新cp：仅在广告池有广告时添加
                    boolean addedNew = false;
                    // No ad for the target cp: take the first ad whose cp has not been mapped yet.
                    for (TemplateAdContract ad : ads) {
                        String adCp = ad.commonParams().getCp();
                        if (!cpToIndex.containsKey(adCp) && !addedAds.contains(ad)) {
                            adList.add(ad);
                            addedAds.add(ad);
                            cpToIndex.put(adCp, idx);
                            indexToCp.put(idx++, adCp);
                            addedNew = true;
                            break;
                        }
                    }
                    if (!addedNew) {
                        // rotation：广告池无新cp时，复用indexToCp中匹配的广告
                        for (int j = 0; j < 10; j++) {
                            String reuseCp = indexToCp.get(j);
                            for (TemplateAdContract ad : ads) {
                                String adCp = ad.commonParams().getCp();
                                if (adCp.equals(reuseCp) && !addedAds.contains(ad)) {
                                    adList.add(ad);
                                    addedAds.add(ad);
                                    cpToIndex.put(adCp, idx);
                                    pool.addToIndex(adCp, indexToCp, idx, 10);
                                    indexToCp.put(idx++, adCp);
                                    addedNew = true;
                                    break;
                                }
                            }
                            if (addedNew) break;
                        }
                    }
                }
            }
        }

        // 标记广告请求时间戳
        for (TemplateAdContract lastIndex : adList) {
            // Every returned ad is stamped with the pool's current request stamp and passed to
            // addAd.
            lastIndex.commonParams().getExtra().requestStamp = pool.getRequestStamp();
            pool.addAd(lastIndex);
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String summary = "获取广告池广告数量: " + adList.size() + " 剩余广告池广告数量: " + pool.getPoolSize();
            for (TemplateAdContract ad : adList) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
                String msg = "取出可以使用的缓存池广告: " + adInfo.getCp() + " 类型: " + adInfo.getAdStyle()
                        + " 配置代码位: " + adInfo.getConfigPlaceId()
                        + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                        + " 阶数: " + adConfig.ecpmLevel
                        // 信息流广告比价
                        + " 广告竞价价格: " + adInfo.getEcpm()
                        + " 广告价格权重: " + adInfo.getAdPriceWeight()
                        + " 广告排序价格: " + adInfo.getSortEcpm()
                        + " 广告保价: " + adInfo.getInsuredEcpm()
                        + " 广告尺寸: " + (ad.isVerticalAd() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getTypeLabel(adConfig.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleLabel(adConfig.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
            }
        }
        // May hold fewer than five ads, or none, when the pool runs short.
        return adList;
    }

    /**
     * Edits only the given map; pool is not read.
     */
    public static void removeFromIndex(AdPool pool, String cp, Map<Integer, String> indexToCp, int index, int POOL_MIN_SIZE) {
        // At or beyond POOL_MIN_SIZE the map is left alone; fillPool passes 10.
        if (index >= POOL_MIN_SIZE) {
            return;
        }

        // 移除旧值中的cp
        Iterator<Map.Entry<Integer, String>> it = indexToCp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if (entry.getValue().equals(cp)) {
                it.remove();
                // Only one entry is removed, the first in the map's iteration order whose value
                // equals cp.
                break;
            }
        }
    }

    /**
     * Predicate method to check if the lower limit is reached.
     *
     * @return True if the lower limit is reached, otherwise false.
     */
    public static boolean reachedLowerLimit(AdPool pool) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "判断是否达到下限 移除超时之前广告池广告数量: " + pool.getPoolSize() + " 配置下限: " + pool.getLowerLimit();
        }
        // Expired ads are purged first so they do not count toward the limit; a lower limit of 0
        // always returns true.
        pool.removeExpiredAds();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "判断是否达到下限 移除超时之后广告池广告数量: " + pool.getPoolSize() + " 配置下限: " + pool.getLowerLimit();
        }
        // 判断广告池数量是否达到下限
        return pool.getPoolSize() >= pool.getLowerLimit();
    }
}
