package ad.sdk.report.bid.model;

/**
 * What a losing bidder is told about the auction: the price to report, the winner, and (where the
 * network's report config allows) the winning ad's title, advertiser and package.
 */
public class BiddingReportBean {
    /** The price reported to the loser, after the network's price factor. */
    public int price;
    /** The price factor (percent) applied for the loser's network, 100 when none is configured. */
    public int priceFactor = 100;
    /** The winning network's name; empty when the loser's network is not told. */
    public String winAd = "";
    /** Whether the losing ad took part as a bidder. */
    public boolean bidding;
    /**
     * These three stay empty unless the loser's network config sets returnInfo to 1;
     * buildReportBean turns null into empty.
     */
    public String adTitle = "";
    public String adUserName = "";
    public String adPkg = "";

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }
}
