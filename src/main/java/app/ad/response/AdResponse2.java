package app.ad.response;

import java.util.List;

import ad.bridge.BaseData;
import app.ad.response.bid.BidDetail;

/**
 * Jumo (TG SSP) answer: a status code and message, a more-flag and the bids.
 */
public class AdResponse2 extends BaseData {
    public int code;
    public String message;
    public boolean flag;
    /**
     * Can be null when the answer has no bids, so check it before iterating.
     */
    public List<BidDetail> data;
}
