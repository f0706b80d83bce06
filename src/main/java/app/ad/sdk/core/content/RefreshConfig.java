package app.ad.sdk.core.content;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.sdk.config.SiteConfig;

/**
 * A site's placement config as the mediation applies it.
 */
public class RefreshConfig {
    public SiteConfig config;

    public RefreshConfig(SiteConfig config) {
        this.config = config;
    }

    /** The site's placement entries; an empty list when the site has none. */
    public List<AdConfig2> getAdConfigs() {
        // Without a config this list is not attached to anything, so adding to it changes nothing.
        if (config == null) {
            return new ArrayList<>();
        }
        // Unlike the null case, the new list is written back, so later additions land in the
        // config.
        if (config.adContentList == null) {
            config.adContentList = new ArrayList<>();
        }
        return config.adContentList;
    }

    /** A config with at least one entry, in its own or its default list. */
    public boolean isValid() {
        // Valid with only defaultAdContentList filled, even though getAdConfigs then returns an
        // empty list.
        return config != null && ((config.adContentList != null && !config.adContentList.isEmpty())
                || (config.defaultAdContentList != null && !config.defaultAdContentList.isEmpty()));
    }

    public boolean isConfigInvalid() {
        return !isValid();
    }

    /** Layered (rtl) loading is switched off for the site. */
    public boolean isUnSupportRtl() {
        // A missing config counts as unsupported. Only rtlSwitch exactly 1 turns it on.
        return config == null || config.rtlSwitch != 1;
    }

    /** A touch on the ad jumps straight to its target. */
    public boolean isRedirect() {
        return config != null && config.touchJump == 1;
    }

    /** The site is configured for layered (multi-level) loading. */
    public boolean isLayered() {
        return config != null && config.isMultiLevel == 1;
    }

    /** Leaves both placement lists non-null so the pools built from them can iterate. */
    public void normalize() {
        if (config == null) {
            return;
        }
        if (config.adContentList == null) {
            config.adContentList = new ArrayList<>();
        }
        if (config.defaultAdContentList == null) {
            config.defaultAdContentList = new ArrayList<>();
        }
    }

    /** The site's configured price (eCPM). */
    public int getPrice() {
        // 0 without a config. The same holds for the minutes and interval below.
        return config == null ? 0 : config.ecpm;
    }

    /** Ad-free time granted by a reward (the click-reward read time). */
    public int getFreeMinutes() {
        return config == null ? 0 : config.clickRewardReadTime;
    }

    /** Interval between ad-free grants (the click-reward interval). */
    public int getIntervalSeconds() {
        return config == null ? 0 : config.clickRewardInterval;
    }

    /** The site loads together with the shared reward/insert pool (pool switch on). */
    public boolean isJointLoad() {
        // Only 1 means on. Any other value, and a missing config, mean off.
        return config != null && config.poolSwitch == 1;
    }

    /** The site's pool mode (bidding mode: 4 layered, 3 concurrent, 2 priority, else cyclic). */
    public int getAdType() {
        // Without a config this returns 0, which falls to cyclic.
        return config == null ? 0 : config.mode;
    }
}
