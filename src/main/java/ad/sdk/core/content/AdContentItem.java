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

    public AdContentItem(AdConfig2 config) {
        this.config = config;
    }

    public AdContentItem(AdConfig2 config, boolean isLast, int levelIndex) {
        this.config = config;
        this.isLast = isLast;
        this.levelIndex = levelIndex;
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
}
