package ad.sdk.core.content;

import ad.sdk.config.AdConfig2;

/**
 * One placement config as an entry of a request level: the config, the level it sits in and whether
 * it is the last entry of the last level.
 */
public class AdContentItem {
    public AdConfig2 config;
    public boolean isLast;
    public int levelIndex;
    /** Built by the dynamic request strategy from the user's value levels. */
    public boolean dynamicRequest;

    public AdContentItem(AdConfig2 config) {
        this.config = config;
    }

    public AdContentItem(AdConfig2 config, boolean isLast, int levelIndex) {
        this.config = config;
        this.isLast = isLast;
        this.levelIndex = levelIndex;
        this.dynamicRequest = true;
    }

    /** Bidding (mode 1) rather than a fixed-price (waterfall) entry. */
    public boolean isBidding() {
        return config.mode == 1;
    }

    public int getEcpmLevel() {
        return config.getEcpmLevel();
    }

    /** The floor price a network is asked to beat: the configured price level. */
    public int getBidFloor() {
        return config.ecpmLevel;
    }

    /** No price weight is configured, so fixed prices sort unweighted. */
    public boolean isPriceWeightDisabled() {
        return config.cpWeight <= 0;
    }

    /** A download popup is configured, so the SDK must not start downloads on its own. */
    public boolean isAutoDownloadDisabled() {
        return config.showDlPopup == 1;
    }

    public boolean isDynamicRequest() {
        return dynamicRequest;
    }

    /** More levels follow this entry's level, so the round goes on to the next one. */
    public boolean hasNextLevel() {
        return !isLast;
    }

    /** The price is above the configured bidding ceiling (none when it is 0). */
    public boolean exceedsLimitPrice(int ecpm) {
        return config.biddingUpper > 0 && ecpm > config.biddingUpper;
    }
}
