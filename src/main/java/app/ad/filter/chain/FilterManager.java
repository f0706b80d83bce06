package app.ad.filter.chain;

import ad.sdk.core.content.AdContentItem;
import ad.store.AdLocalStore;
import app.ad.filter.rule.FilterResult;
import app.ad.filter.rule.ModeFilter;
import app.ad.filter.rule.RequestCountFilter;
import app.ad.filter.rule.TimeRangeFilter;
import app.config2.AdManager2;

/**
 * 过滤器管理类（单例）
 * 依次执行模式过滤、请求次数过滤和时间范围过滤
 */
public class FilterManager {

    private static final FilterManager instance = new FilterManager();

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return instance;
    }

    /**
     * These rules run in the order mode, request count, time range inside shouldFilter.
     */
    public ModeFilter modeFilter = new ModeFilter();
    public RequestCountFilter requestCountFilter = new RequestCountFilter();
    public TimeRangeFilter timeRangeFilter = new TimeRangeFilter();

    /**
     * 判断广告请求是否被过滤
     *
     * 过滤流程说明：
     * 1. 模式过滤命中则直接返回true
     * 2. 请求次数过滤、时间范围过滤命中时，userConfig为true返回false，否则返回true
     * 3. 全部未命中时更新本地有效请求记录并返回false
     *
     * @param content 广告内容项
     * @param originId 原始ID，请求来源
     * @return 是否需要过滤请求
     */
    public boolean shouldFilter(AdContentItem content, int originId) {
        FilterResult result = modeFilter.filter(content,originId);
        if (result.filtered) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "仅可用过滤，广告商: " + content.config.cp + " 代码位: " + content.config.placeId;
            }
            return true;
        }

        result = requestCountFilter.filter(content,originId);
        if (result.filtered) {
            // userConfig true means the rule asks for a pass, so the request proceeds without
            // running any later rule or the local record update below.
            if (result.userConfig) // 放行当前请求
                return false;
            return true;
        }

        result = timeRangeFilter.filter(content,originId);
        if (result.filtered) {
            if (result.userConfig) // 放行当前请求
                return false;
            return true;
        }

        // update local
        String nValidKey = AdLocalStore.buildAdContentKey(content.config);
        AdLocalStore.saveNValidRecord(nValidKey, AdLocalStore.getNValidTimes(nValidKey));
        return false;
    }

    /** The request filter chain under the name the screen pool calls it by. */
    public boolean isFrequencyLimited(AdContentItem content, int originId) {
        return shouldFilter(content, originId);
    }

    /** Mode one ads may only fill inserts (they are filtered out of site 5). */
    public boolean isInsertOnly(int onlyUse) {
        return isModeOne(onlyUse);
    }

    /** Mode two ads may only fill banners (they are filtered out of site 15). */
    public boolean isBannerOnly(int onlyUse) {
        return isModeTwo(onlyUse);
    }

    public boolean isModeOne(int adType) {
        return modeFilter.isModeOne(adType);
    }

    public boolean isModeTwo(int adType) {
        return modeFilter.isModeTwo(adType);
    }

}
