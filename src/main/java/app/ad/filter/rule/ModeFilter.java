/*
 * Blocks mode-one ad configs from origin 5 and mode-two configs from origin 15; its results never
 * set userConfig, so callers drop a matched request. The mode helpers only compare an ad type with
 * the two constants.
 */
package app.ad.filter.rule;

import ad.sdk.core.content.AdContentItem;

public class ModeFilter implements Filter{

    @Override
    public FilterResult filter(AdContentItem config, int originId) {
        boolean filtered = (config.config.adType == Mode.MODE_ONE && originId == 5)
                || (config.config.adType == Mode.MODE_TWO && originId == 15);
        return new FilterResult(filtered,false);
    }

    public interface Mode {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
    }

    public boolean isModeOne(int adType) {
        return adType == Mode.MODE_ONE;
    }

    public boolean isModeTwo(int adType) {
        return adType == Mode.MODE_TWO;
    }
}
