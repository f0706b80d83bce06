/*
 * Decides via allowAd whether an ad item fits under a maximum count; interface fields make both
 * filters shared constants.
 */
package ad.splash.pool;

import ad.sdk.core.content.AdContentItem;
import app.ad.filter.rule.RequestCountFilter;
import app.ad.filter.rule.TimeRangeFilter;

public interface AdPolicy {
    /**
     * 默认最大数量模式验证,优先检查
     */
    RequestCountFilter defaultPolicy = new RequestCountFilter();
    /**
     * 间隔时间模式,作为兜底方案
     */
    TimeRangeFilter fallbackPolicy = new TimeRangeFilter();

    boolean allowAd(AdContentItem info, int maxAdCount);
}
