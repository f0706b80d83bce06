/*
 * Decides whether an ad config may be requested now from its per-config limits: a first-round
 * count, a maximum valid count, a request-count interval and a time interval in seconds. It reads
 * the daily request count, valid count and last load time for the config's key and writes the
 * daily count back. It then tests the limits in order, stopping at the first that blocks.
 */
package app.ad.filter.rule;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.store.AdLocalStore;
import app.ad.control.FailTimeController;
import app.ad.track.AdTypeNames;
import app.ads.core.AdResponseTimeStore;
import app.config2.AdManager2;

public class RequestCountFilter implements Filter {

    public final String tag = "RequestTimeFilter";
    @Override
    public FilterResult filter(AdContentItem adContent, int originId) {
        AdConfig2 c = adContent.config;
        int firstRoundRequests = c.firstReqTimes;
        int maxRequests = c.reqTimes;
        int requestInterval = c.reqIntervalRound;
        int requestIntervalTime = c.reqIntervalTime;

        // With all four limits zero the result is always filtered and only FailTimeController
        // decides: not blocked gives userConfig true, which callers treat as letting the request
        // through without the time-range check.
        if (firstRoundRequests == 0 && maxRequests == 0
                && requestInterval == 0 && requestIntervalTime == 0) {
            if (!FailTimeController.isRequestBlocked(adContent, originId)) {
                return new FilterResult(true, true);
            }
            return new FilterResult(true, false);
        }

        // 计算当前广告这一次的请求次数
        String nValidKey = AdLocalStore.buildAdContentKey(c);
        int validCount = AdLocalStore.getNValidTimes(nValidKey);
        int requestTimes = AdLocalStore.getDailyRequestTimes(nValidKey);
        long lastLoadTime = AdResponseTimeStore.getLoadTime(c);
        // The daily count is written back before any limit is checked, so it is stored even when
        // this request is then blocked.
        AdLocalStore.saveDailyRequestTimes(nValidKey, requestTimes);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "一次广告请求，过滤请求次数，广告 cp: " + c.cp
                    + " 代码位: " + c.placeId + " 请求次数: " + requestTimes
                    + " 有效请求次数: " + validCount + " 首轮请求次数: " + firstRoundRequests
                    + " 最大请求次数: " + maxRequests
                    + " 请求间隔数: " + requestInterval
                    + " 是否达到最大请求次数: " + (maxRequests != 0 && validCount >= maxRequests)
                    + " 是否未达到间隔数: " + ((requestTimes % (requestInterval + 1) != 0))
                    + " 请求间隔时间: " + requestIntervalTime
                    + " 是否未达到间隔时间: " + ((System.currentTimeMillis() / 1000 - lastLoadTime) < requestIntervalTime)
                    + " 时间差值: " + (System.currentTimeMillis() / 1000 - lastLoadTime)
                    + " 阶数: " + c.ecpmLevel + " 请求数量: " + c.reqCount
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(c.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(c.style)
                    + " 位置: " + c.priority
                    + " 是否是竞价广告: " + adContent.isBidding() + " 请求数量：" + c.reqCount;
        }

        // A maxRequests of zero means no cap; with a cap of 3, a valid count of 3 blocks.
        if (maxRequests != 0 && validCount >= maxRequests) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "超过最大限制数，广告商: " + c.cp + " 代码位: " + c.placeId;
            }
            return new FilterResult(true, false);
        }

        boolean isFirstRound = false;
        // With firstRoundRequests 2, request counts 0 and 1 are blocked, and count 2 passes
        // straight through, skipping both interval checks below.
        if (firstRoundRequests != 0) {
            if (requestTimes < firstRoundRequests) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String log = "首轮请求次数限制，广告商: " + c.cp + " 代码位: " + c.placeId;
                }
                return new FilterResult(true, false);
            } else if (requestTimes == firstRoundRequests) {
                isFirstRound = true;
            }
        }

        // The time interval is checked only when no count interval is set, comparing seconds since
        // lastLoadTime: with 30 and a load 10 seconds ago the request is blocked.
        if (!isFirstRound) {
            // Counts after the first round pass once every requestInterval plus one: with first
            // round 2 and interval 2, counts 3 and 4 are blocked and 5 passes.
            if (requestInterval != 0
                    && ((requestTimes - firstRoundRequests) % (requestInterval + 1) != 0)//doesn't meet the request interval count
            ) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String log = "没有达到间隔数，广告商: " + c.cp + " 代码位: " + c.placeId;
                }
                return new FilterResult(true, false);
            } else if (requestInterval == 0
                    && requestIntervalTime != 0
                    && System.currentTimeMillis() / 1000 - lastLoadTime < requestIntervalTime) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String log = "没有达到间隔时间，广告商: " + c.cp + " 代码位: " + c.placeId;
                }
                return new FilterResult(true, false);
            }
        }
        return new FilterResult(false, false);
    }
}
