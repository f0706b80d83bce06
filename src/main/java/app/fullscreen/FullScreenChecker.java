/*
 * Static checks over FullScreenAdManager and CpcAdManager state. The mode comes only from the ad's
 * cp; isMulti is accepted but never changes the mode. pickFullScreenAd and canUseDirectly read the
 * mode, and markReserved stamps the position and mode on the ad before ReservedAdChecker compares
 * it with the ad reserved earlier.
 */
package app.fullscreen;

import java.util.List;

import ad.nativead.model.template.TemplateAdContract;

/**
 * Full-screen rules the pools apply to their candidates: which ads may show full screen, in which
 * mode (1 on the first screen, 2 at once), and which one is held back (reserved) for it.
 */
public class FullScreenChecker {

    public static boolean isFullScreenEnabled() {
        // A daily limit of 0 or less turns full screen off.
        return FullScreenAdManager.getInstance().getDailyLimit() > 0;
    }

    /** A blacklisted placement ends the full-screen scan. */
    public static boolean isRiskyAd(TemplateAdContract ad) {
        return CpcAdManager.getInstance().isInBlackList(ad);
    }

    /** An ad that can never show full screen is used as it is. */
    public static boolean canUseDirectly(TemplateAdContract ad) {
        return getFullScreenMode(ad, false) == 0;
    }

    /**
     * The mode the ad's cp may use now: 2 (at once) for the priority cps, 1 (first screen) for the
     * other cps with full-screen clicks left today, 0 when its cp may not show full screen.
     */
    public static int getFullScreenMode(TemplateAdContract ad, boolean isMulti) {
        // ad.commonParams() must not be null. The cp allowance is checked first, so a priority cp
        // with no allowance left still gets 0.
        String cp = ad.commonParams().getCp();
        if (!FullScreenAdManager.getInstance().canShowForCp(cp)) {
            return 0;
        }
        return FullScreenAdManager.getInstance().isPriorityCp(cp) ? 2 : 1;
    }

    public static int getFullScreenType(TemplateAdContract ad, boolean isMulti) {
        return getFullScreenMode(ad, isMulti);
    }

    /**
     * Reserves the ad for the position when it may show full screen and the ad before it was not
     * already full screen, then lets ReservedAdChecker settle it against the ad reserved earlier.
     */
    public static void markReserved(TemplateAdContract ad, TemplateAdContract firstReservedAd, int position,
                                    boolean isLastAd, boolean prevAdContainsFullMode, boolean isMulti) {
        // If either condition holds, the ad stays unmarked and ReservedAdChecker is not called.
        if (prevAdContainsFullMode || getFullScreenMode(ad, isMulti) == 0) {
            return;
        }
        ad.setReservedPosition(position);
        // The mode is computed a second time; both calls read manager state, so they agree unless
        // that state changes in between.
        ad.setFullScreenHitType(getFullScreenMode(ad, isMulti));
        ReservedAdChecker.checkReservedAd(ad, firstReservedAd, position, isLastAd, isMulti);
    }

    /** The first candidate (in the given order) that may show full screen, or null. */
    public static TemplateAdContract pickFullScreenAd(List<TemplateAdContract> sortedCandidates) {
        for (TemplateAdContract ad : sortedCandidates) {
            // Order matters: for candidates A (mode 0), B (blacklisted) and C (mode 2), the loop
            // passes A, returns null at B and never reaches C. An empty list also gives null.
            if (isRiskyAd(ad)) {
                return null;
            }
            if (getFullScreenMode(ad, false) != 0) {
                return ad;
            }
        }
        return null;
    }
}
