/*
 * Checks an ad config's daily effective time range, then FailTimeController's block state for the
 * request's origin.
 */
package app.ad.filter.rule;

import android.text.TextUtils;

import ad.sdk.core.content.AdContentItem;
import app.ad.control.FailTimeController;
import app.config2.AdManager2;

public class TimeRangeFilter implements Filter {
    @Override
    public FilterResult filter(AdContentItem config, int originId) {
        String timeRange = config.config.noEffectTime;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "无返回每天生效起止时间，配置: " + timeRange;
        }
        // An empty range skips this check; outside a set range the result carries userConfig true,
        // so callers let the request through without the block check.
        if (!TextUtils.isEmpty(timeRange)) {
            if (!FailTimeController.isInTimeRange(timeRange)) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                return new FilterResult(true,true);
            }
        }
        // A blocked config is filtered with userConfig false, so callers drop the request.
        if (FailTimeController.isRequestBlocked(config, originId)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "无返回过滤，广告商: " + config.config.cp + " 代码位: " + config.config.placeId;
            }
            return new FilterResult(true,false);
        }
        return new FilterResult(false,false);
    }
}
