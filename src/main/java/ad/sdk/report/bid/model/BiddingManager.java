package ad.sdk.report.bid.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.config.model.item.CpReportItem;

/**
 * Builds the loss notices sent to bidding networks from the per-network report config (aaReportList),
 * and remembers the winning ad of each site for networks that ask for it on their next request.
 */
public class BiddingManager {
    /**
     * Both maps are plain HashMaps guarded by the class lock, and every access goes through a
     * synchronized method.
     */
    private static final Map<String, CpReportItem> reportConfig = new HashMap<>();
    private static final Map<Integer, BiddingReportBean> siteAds = new HashMap<>();
    private static final Random random = new Random();

    /** Replaces the per-network report config; entries are keyed by cpName. */
    public static synchronized void setBiddingConfig(List<CpReportItem> items) {
        // Cleared first, so a null list drops every network and a later duplicate cpName replaces
        // the earlier one.
        reportConfig.clear();
        if (items == null) {
            return;
        }
        for (CpReportItem item : items) {
            if (item != null && item.cpName != null) {
                reportConfig.put(item.cpName, item);
            }
        }
    }

    private static synchronized CpReportItem config(String cp) {
        return cp == null ? null : reportConfig.get(cp);
    }

    /** A configured network is reported to for samplingRatio percent of auctions. */
    public static boolean shouldReport(String cp) {
        CpReportItem item = config(cp);
        // nextInt(100) gives 0 to 99, so a samplingRatio of 30 reports about 30% of auctions. A
        // value of 0 or less never reports, and 100 or more always does.
        return item != null && random.nextInt(100) < item.samplingRatio;
    }

    /** The winner's name as told to the network: only when its config returns ad names. */
    public static String getWinAdName(String cp, String winAd) {
        CpReportItem item = config(cp);
        // Returns an empty string rather than null when the network is not told the winner.
        return item != null && item.returnAdName == 1 && winAd != null ? winAd : "";
    }

    /** The winning price scaled by the network's price factor (percent); unchanged without one. */
    public static int computeWinPrice(String cp, int price) {
        CpReportItem item = config(cp);
        if (item == null || item.priceFactor <= 0) {
            return price;
        }
        // Widened to long so the product cannot overflow int. For example, 250 at factor 80 gives
        // 200, and the division truncates.
        return (int) ((long) price * item.priceFactor / 100);
    }

    /**
     * The notice for an ad of network cp (own price ecpm) that lost to winCp at winEcpm; the winning
     * ad's title, advertiser and package are included only when cp's config returns information.
     */
    public static BiddingReportBean buildReportBean(int ecpm, String cp, int winEcpm, String winCp, boolean bidding,
                                                    String title, String userName, String pkg) {
        BiddingReportBean bean = new BiddingReportBean();
        CpReportItem item = config(cp);
        bean.bidding = bidding;
        // Mirrors computeWinPrice, where a non-positive factor counts as 100.
        bean.priceFactor = item != null && item.priceFactor > 0 ? item.priceFactor : 100;
        bean.price = computeWinPrice(cp, winEcpm);
        bean.winAd = getWinAdName(cp, winCp);
        if (item != null && item.returnInfo == 1) {
            bean.adTitle = title == null ? "" : title;
            bean.adUserName = userName == null ? "" : userName;
            bean.adPkg = pkg == null ? "" : pkg;
        }
        return bean;
    }

    /** Records the ad shown on a site, for the next auction's loss notices. */
    public static synchronized void addSiteAd(int siteId, int ecpm, String cp) {
        BiddingReportBean bean = new BiddingReportBean();
        bean.price = ecpm;
        bean.winAd = cp == null ? "" : cp;
        // One entry per site, so a later ad replaces the earlier one.
        siteAds.put(siteId, bean);
    }

    public static synchronized BiddingReportBean getReportBean(int siteId) {
        // Null when no ad was recorded for the site.
        return siteAds.get(siteId);
    }
}
