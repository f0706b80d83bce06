package ya.b.yg.y0.yl.yc.y0;

public interface AdResponse2 {
    /**
     * Implementations may return "" or null for these strings when no ad is attached.
     */
    String getId();

    String getRequestId();

    String getRealRequestId();

    String getExtra();

    String getCp();

    /** The placement id the ad was requested for; empty where the response does not know it. */
    default String getPlaceId() {
        return "";
    }

    boolean isValid();

    void onDestroy();

    void onPause();

    void onResume();

    int getAdType();

    int getSourceType();

    int getRank();

    int getWeight();

    int getPriority();

    int getFloorPrice();

    String getInfoTag();

    /** The network's own source name for the ad, reported as its channel. */
    default String getChannel() {
        return "";
    }

    boolean isBidding();

    //是否支持摇一摇
    boolean isSupportShake();

    int getBidFloor();

    int getRenderType();

    /**
     * Reports that this ad lost the auction, with the price, reason code and the identifier passed
     * by the caller.
     */
    void notifyLoss(int loss_price, int loss_reason, String adn_id);


    int getEcpm();

    /**
     * 竞价成功调用
     */
    void biddingSuccess(final int price);

    /**
     * Settled second price recorded at biddingSuccess; 0 until then or when not bivalence.
     */
    int getWindEcpm();
    int getReturnPrice();
}
