/*
 * Runs the request-count rule and then the time-range rule on an ad config. A match from either
 * ends the check: the request is filtered unless that rule set userConfig, which lets it through.
 * When neither matches, the ad's valid-request record is saved again under its key and the request
 * passes.
 */
package app.ad.check;

import ad.sdk.core.content.AdContentItem;
import ad.store.AdLocalStore;
import app.ad.filter.rule.FilterResult;

public final class FilterHelper {

    public static boolean shouldFilter(AdFilter filter,
                                  AdContentItem adContent, int originId) {

        FilterResult result =
                AdFilter.requestFilter
                        .filter(adContent, originId);

        if (result.filtered) {
            return !result.userConfig;
        }

        result =
                AdFilter.timeFilter
                        .filter(adContent, originId);

        if (result.filtered) {
            return !result.userConfig;
        }

        // 更新本地数据
        String nValidKey =
                AdLocalStore.buildAdContentKey(
                        adContent.config);

        int validCount =
                AdLocalStore.getNValidTimes(nValidKey);

        AdLocalStore.saveNValidRecord(
                nValidKey, validCount);

        return false;
    }
}
