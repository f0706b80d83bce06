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

    /**
     * This form leaves isLast false, levelIndex 0 and dynamicRequest false.
     */
    public AdContentItem(AdConfig2 config) {
        this.config = config;
    }

    public AdContentItem(AdConfig2 config, boolean isLast, int levelIndex) {
        this.config = config;
        this.isLast = isLast;
        this.levelIndex = levelIndex;
        // Only this constructor marks an entry as dynamic.
        this.dynamicRequest = true;
    }

    /** Bidding (mode 1) rather than a fixed-price (waterfall) entry. */
    public boolean isBidding() {
        // Any mode other than 1 counts as not bidding.
        return config.mode == 1;
    }

    /**
     * This goes through the config's method, while the floor and price getters below read
     * ecpmLevel directly.
     */
    public int getEcpmLevel() {
        return config.getEcpmLevel();
    }

    /** The floor price a network is asked to beat: the configured price level. */
    public int getBidFloor() {
        return config.ecpmLevel;
    }

    /** No price weight is configured, so fixed prices sort unweighted. */
    public boolean isPriceWeightDisabled() {
        // A zero or negative weight both count as disabled.
        return config.cpWeight <= 0;
    }

    /** A download popup is configured, so the SDK must not start downloads on its own. */
    public boolean isAutoDownloadDisabled() {
        return config.showDlPopup == 1;
    }

    /** The ad's price is above the configured bidding upper bound (none when the bound is 0). */
    public boolean isOverPriceCap(int ecpm) {
        // For example, with a bound of 500, 501 is over and 500 is not; a bound of 0 or below
        // never caps.
        return config.biddingUpper > 0 && ecpm > config.biddingUpper;
    }

    // The same price cap check under the names the pools call it.
    public boolean isOverPriceLimit(int ecpm) {
        return isOverPriceCap(ecpm);
    }

    public boolean exceedsLimitPrice(int ecpm) {
        return isOverPriceCap(ecpm);
    }

    /** The configured price of a fixed-price entry. */
    public int getEcpm() {
        return config.ecpmLevel;
    }

    public int getPrice() {
        return config.ecpmLevel;
    }

    // Whether the network is asked to bid, as the adapters read it.
    public boolean getBidding() {
        return isBidding();
    }

    public boolean isBiddingEnabled() {
        return isBidding();
    }

    /**
     * Both this and getExtraParams return the bidding flag.
     */
    public boolean biddingInfo() {
        return isBidding();
    }

    public boolean getExtraParams() {
        return isBidding();
    }

    /** Shake-to-open is the configured trigger (trigger mode 1). */
    public boolean isShakeEnabled() {
        return config.triggerMode == 1;
    }

    /** The entry is configured for multi-level loading. */
    public boolean isLayered() {
        return config.isMultiLevel == 1;
    }

    /** Countdown (seconds) configured for the entry. */
    public int getCountDown() {
        return config.showCountdown;
    }

    /** Display time (seconds) configured for the entry. */
    public int getRewardDuration() {
        return config.time;
    }

    /** A further level follows this entry's. */
    public boolean hasNextLevel() {
        // Only isLast decides this; levelIndex is not checked.
        return !isLast;
    }

    /** The entry is switched on: it carries a config. */
    public boolean isEnabled() {
        // The other accessors dereference config and throw on null, so check this first.
        return config != null;
    }

    /** The media mask takes clicks: the entry has a touch level above 0. */
    public boolean isClickable() {
        return config.touchLevel > 0;
    }

    /**
     * Refresh time (seconds) of a bidding banner: the entry's bidding duration; 0 when it is unset
     * or not a number, so the caller falls back to its other sources. The ecpm is not used.
     */
    public int getBiddingRefreshTime(int ecpm) {
        try {
            // A null duration throws and is caught, giving 0. Surrounding spaces are trimmed, so "
            // 30 " gives 30, and a negative number is returned as is.
            return Integer.parseInt(config.biddingDuration.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean isDynamicRequest() {
        return dynamicRequest;
    }
}
