package ad.splash.pool;

import ad.sdk.core.content.AdContentItem;
import app.ad.filter.rule.FilterResult;
import ad.store.AdLocalStore;

/**
 * The policy check returns true when the ad should be skipped.
 */
public final class PolicyCheck {

    public static boolean checkPolicy(AdPolicy validityPolicy, AdContentItem info, int maxAdCount) {
        FilterResult result = AdPolicy.defaultPolicy.filter(info, maxAdCount);
        // A filter hit that came from user config does not block the ad.
        if (result.filtered) {
            return !result.userConfig;
        }
        result = AdPolicy.fallbackPolicy.filter(info, maxAdCount);
        if (result.filtered) {
            return !result.userConfig;
        }
        // 两种策略都未拦截时，更新本地记录
        String adKey = AdLocalStore.buildAdContentKey(info.config);
        AdLocalStore.saveNValidRecord(adKey, AdLocalStore.getNValidTimes(adKey));
        return false;
    }
}
